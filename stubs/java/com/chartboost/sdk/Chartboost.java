// Stand-in for the Chartboost SDK: interstitials and "more apps" that cache, and on show are shown and
// dismissed. The static API serves the ad library, the shared instance the game.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Chartboost {
	private static final Chartboost shared = new Chartboost();
	private static ChartboostDelegate delegate;
	private ChartboostDelegate sessionDelegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	public static void onCreate(Activity activity) {}

	public static void onStart(Activity activity) {}

	public static void onResume(Activity activity) {}

	public static void onStop(Activity activity) {}

	public static void onDestroy(Activity activity) {}

	public static void cacheInterstitial(String location) {
		cache(delegate, location);
	}

	public static void showInterstitial(String location) {
		show(delegate, location);
	}

	public static void cacheMoreApps(String location) {
		ChartboostDelegate d = delegate;
		post(() -> { if (d != null) d.didCacheMoreApps(location); });
	}

	public static void showMoreApps(String location) {
		ChartboostDelegate d = delegate;
		post(() -> { if (d != null) d.shouldDisplayMoreApps(location); });
	}

	public static Chartboost sharedChartboost() {
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate chartboostDelegate) {
		sessionDelegate = chartboostDelegate;
	}

	public void startSession() {}

	public void cacheInterstitial() {
		cache(sessionDelegate, "Default");
	}

	public void showInterstitial() {
		show(sessionDelegate, "Default");
	}

	// No interstitial stays on screen, so Back is never consumed.
	public boolean onBackPressed() {
		return false;
	}

	private static void cache(ChartboostDelegate d, String location) {
		post(() -> { if (d != null) d.didCacheInterstitial(location); });
	}

	private static void show(ChartboostDelegate d, String location) {
		post(() -> { if (d != null && d.shouldDisplayInterstitial(location)) d.didDismissInterstitial(location); });
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
