// Stand-in for the Flurry SDK: ad spaces that always receive an ad, shown as an empty banner.
package com.flurry.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class FlurryAds {
	private static FlurryAdListener listener;

	public static void initializeAds(Context context) {}

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void getAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size, long timeout) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.spaceDidReceiveAd(adSpace);
		});
	}

	public static void displayAd(Context context, String adSpace, ViewGroup container) {
		if (listener != null) listener.shouldDisplayAd(adSpace, FlurryAdType.WEB_BANNER);
	}
}
