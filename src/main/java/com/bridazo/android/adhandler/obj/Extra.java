/*
 * Holds display options with defaults: refreshRate 30, adsFreeRate 0, rotation and test mode off.
 */
package com.bridazo.android.adhandler.obj;

public class Extra {

	public String optional;
	
	public int toaster = 0;
	public int refreshRate = 30;
	public int adsFreeRate = 0;
	public boolean rotation = false;
	public boolean testMode = false;
}
