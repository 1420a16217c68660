// Stand-in for the AdColony SDK: every configured zone has an ad available.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {
	private static String[] zones = new String[0];

	public static void configure(Activity activity, String options, String appId, String... zoneIds) {
		zones = zoneIds;
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		String[] available = zones;
		new Handler(Looper.getMainLooper()).post(() -> {
			for (String zone : available) listener.onAdColonyAdAvailabilityChange(true, zone);
		});
	}

	public static void pause() {}

	public static void resume(Activity activity) {}
}
