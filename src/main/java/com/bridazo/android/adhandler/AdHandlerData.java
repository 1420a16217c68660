package com.bridazo.android.adhandler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.bridazo.android.ad.utils.AdUtils;
import com.bridazo.android.adhandler.adapters.AdHandlerAdapter;
import com.bridazo.android.crossreference.utils.CRUtils;

/**
 * State shared by the layout, the manager and the adapters: the app name and platform, the current
 * manager and interstitial adapter, and the host's ad settings.
 */
public class AdHandlerData {

	/**
	 * Null until the host assigns them; nothing here sets them.
	 */
	public static String APP_SHORT_NAME;
	public static String APP_PLATFORM_NAME;
	// Written on the layout's scheduler thread, read on the UI thread.
	public static volatile AdHandlerManager admanager;
	public static volatile AdHandlerAdapter interstitialAdapter;

	private static Context mExitBannersContext;

	public static void setupContextForExitBanners(Context context) {
		// Keeps the application context, so the static field holds no activity alive. A null
		// context throws here.
		mExitBannersContext = context.getApplicationContext();
	}

	public static int getBannerWidth(Activity activity) {
		return AdUtils.getDefaultWidth(activity);
	}

	public static int getBannerHeight(Activity activity) {
		return AdUtils.getDefaultHeight(activity);
	}

	/**
	 * The default height is already scaled to the screen density, so the flag changes nothing.
	 */
	public static int getBannerHeight(Activity activity, boolean scaled) {
		return getBannerHeight(activity);
	}

	public static String getAppVersion(Context context) {
		return CRUtils.getAppVersion(context);
	}

	/**
	 * The app registers no handler of its own, so the adapters send their interstitial messages
	 * to the handler they were given.
	 */
	public static Handler getAdHandler() {
		return null;
	}

	/**
	 * Debug text from several threads; it goes to the log.
	 */
	public static void addText(String text) {
		// Everything logs at debug level under the tag "main".
		Log.d("main", text);
	}

	/**
	 * Banner network ids allowed by the app; null keeps every id of the config.
	 */
	public static int[] getNetworks() {
		return null;
	}

	/**
	 * Interstitial network ids allowed by the app; null keeps every id of the config.
	 */
	public static int[] getInterNetworks() {
		return null;
	}

	/**
	 * False: the app runs no Flurry session of its own, so the Flurry adapter starts one.
	 */
	public static boolean getFlaryInApp() {
		return false;
	}

	public static int getBackgroundColor() {
		return AdUtils.DEFAULT_BACKGROUND_COLOR;
	}

	public static int getTextColor() {
		return AdUtils.DEFAULT_TEXT_COLOR;
	}
}
