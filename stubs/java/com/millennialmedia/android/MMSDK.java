// Stand-in for the Millennial Media SDK: the view id given to banners.
package com.millennialmedia.android;

import android.view.View;

public class MMSDK {
	private static final int DEFAULT_AD_ID = View.generateViewId();

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
