// Stand-in for the Flurry SDK: the analytics session, which the stand-in does not need.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {}
}
