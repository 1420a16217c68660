/*
 * Gathers shared constants and device lookups for the ad handler. It defines the log tag, the
 * version string and request URL templates built on AdUtils.serverURL. Its private helpers read
 * the current latitude and longitude through LocationUtil and the device's Android id from the
 * system settings. Each helper returns null rather than throwing when the value is not available.
 */
package com.bridazo.android.adhandler.util;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;
import android.util.Log;

import com.bridazo.android.ad.utils.AdUtils;

import java.util.Iterator;
import java.util.Set;

public class AdHandlerUtils {
	
	public final static String TAG = "main";
	public final static String VERSION = "1.4.0";
	
	//settings
	public static final String OPTION_SETTING_FAKE_ID = "FAKE_ID"; 
	public static final boolean isNookSDK = true;
	
	//urls
	public final static String URL = AdUtils.serverURL + "/sdk/?app=%s&platform=%s&version=%s&lib=%s";
	/**
	 * The first template takes app before platform, but this one and the next two take platform,
	 * app, version, lib and then network. Format arguments must follow the order of each template.
	 */
	public final static String CLICK_URL = AdUtils.serverURL + "/sdk/click/?platform=%s&app=%s&version=%s&lib=%s&network=%s";
	public final static String REQUEST_URL = AdUtils.serverURL + "/sdk/request/?platform=%s&app=%s&version=%s&lib=%s&network=%s";
	public final static String IMPRESSION_URL = AdUtils.serverURL + "/sdk/impression/?platform=%s&app=%s&version=%s&lib=%s&network=%s";
	
	
	//run time creds
	private static String lattitude;
	private static String longtitude;
	private static String userID;
	
	
	private static Iterator<String> registrationIterator;
	private static Set<String> keys;
	
	public static final int TRANSPERA_REQUEST_CODE = 0xbeef;
    public static final String TRANSPERA_URL = "http://android-sdk.transpera.com/tap/ad/Ad";

	/**
	 * Calls LocationUtil.init on every call before asking for the current fix. With no fix it logs
	 * and returns null. Otherwise it returns the latitude as text, so 12.5 becomes "12.5".
	 */
	private static String getLatitude(Context context) {
		LocationUtil.init(context);
		String res = null;
		Location l = LocationUtil.getCurrentLocation();
		if (l != null) {
			res = Double.toString(l.getLatitude());
		} else {
			Log.d(TAG, "   currentLocation is NULL");
		}
		return res;
	}

	/**
	 * Mirrors getLatitude but reads the longitude, and also returns null when there is no
	 * location.
	 */
	private static String getLongtitude(Context context) {
		LocationUtil.init(context);
		String res = null;
		Location l = LocationUtil.getCurrentLocation();
		if (l != null) {
			res = Double.toString(l.getLongitude());
		} else {
			Log.d(TAG, "   currentLocation is NULL");
		}
		return res;
	}

	/**
	 * Tries the secure ANDROID_ID setting first and falls back to the system table's "android_id"
	 * only when that gives null. Any exception is swallowed, so if both lookups fail the caller
	 * gets null.
	 */
	private static String getUserId(Context context) {

		String result = null;
		try {
			result = Settings.Secure.getString(context.getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (result == null) {
			try {
				result = Settings.System.getString(context.getApplicationContext()
						.getContentResolver(), "android_id");
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Returns the cached field; nothing assigns it, so it stays null.
	 */
	public static String getUserID() {
		return userID;
	}
}
