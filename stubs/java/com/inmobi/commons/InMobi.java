// Stand-in for the InMobi SDK: initialisation, which the stand-in does not need.
package com.inmobi.commons;

import android.app.Activity;

public class InMobi {
	public static void initialize(Activity activity, String appId) {}
}
