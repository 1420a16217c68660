package com.zalrevex.pvnzoomfree.activities;

/**
 * Kinds of dialog the game can show.
 *
 */
public enum DialogType {
	/**
	 * Dialog asking whether to quit.
	 */
	QUIT,
	MEMORY,
	AD
}
