package com.zalrevex.pvnzoomfree;

public class Values {
	/**
	 * Flag for whether loading has started; nothing in these classes reads it.
	 */
	public static boolean startLoading = false;
	
	
}
