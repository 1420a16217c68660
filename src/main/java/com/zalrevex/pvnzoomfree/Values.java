package com.zalrevex.pvnzoomfree;

public class Values {
	/**
	 * Set once loading has started, so LoadingScreen does not start a second loading pass.
	 */
	public static boolean startLoading = false;
	
	
}
