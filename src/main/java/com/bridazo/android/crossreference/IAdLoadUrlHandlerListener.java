/*
 * Lets a listener be told through crossRefWebViewReady; it takes no arguments.
 */
package com.bridazo.android.crossreference;

public interface IAdLoadUrlHandlerListener {
	public void crossRefWebViewReady();
}
