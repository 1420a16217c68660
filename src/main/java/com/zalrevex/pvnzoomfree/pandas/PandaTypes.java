package com.zalrevex.pvnzoomfree.pandas;

/**
 * The kinds of panda; the names are also preference keys and tutorial names.
 */
public enum PandaTypes {
	/**
	 * The names are stored as keys, so renaming a constant drops the flags saved under its old
	 * name.
	 */
	PANDANORMAL, PANDAACCELERATE, PANDATRIPLE, PANDAEXPLODE
}
