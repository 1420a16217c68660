/*
 * Holds ad settings read from the server; only a refresh rate is kept, and it starts at zero.
 */
package com.bridazo.android.ad.obj;

public class AdParams {
	private int refreshRate;
	
	public AdParams() {
		refreshRate = 0;
	}
	public void setRefreshRate(int r) {
		refreshRate = r;
	}
	public int getRefreshRate( ){
		return refreshRate;
	}
}
