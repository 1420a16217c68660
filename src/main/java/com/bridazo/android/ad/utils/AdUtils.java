/*
 * Static helpers for building ad requests: the app's version, a default banner size scaled by
 * screen density, device identifiers, and URL templates to fill with String.format. The server
 * base comes from the system property adlib.server, or a fallback address, and is read once when
 * the class loads. The templates are built from it at the same moment, so assigning serverURL
 * later does not change them.
 */
package com.bridazo.android.ad.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AdUtils {

	/**
	 * Banner size in dp; the getters multiply by density and truncate, so density 2.625 gives 840
	 * by 131 px (50 × 2.625 = 131.25).
	 */
	private static final int DEFAULT_WIDTH = 320;
	private static final int DEFAULT_HEIGHT = 50;

	public static final int DEFAULT_TIMEOUT = 30;
	public static final int DEFAULT_TEXT_COLOR = 0x00FF;
	public static final int DEFAULT_BACKGROUND_COLOR = -1;
	public final static String class_tag = AdUtils.class.getName();

	/**
	 * Returns "" for a null activity or an unknown package name; otherwise it returns the
	 * manifest's versionName.
	 */
	public static String getAppVersion(Activity _activity) {
		if (_activity == null) {
			return "";
		}
		PackageInfo pInfo = null;
		String versionName = "";
		if (_activity != null) {
			try {
				pInfo = _activity
						.getApplicationContext()
						.getPackageManager()
						.getPackageInfo(_activity.getPackageName(),
								PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
			}
		}
		if (pInfo != null) {
			versionName = pInfo.versionName;
		}
		return versionName;
	}

	public static int getDefaultWidth(Activity _activity) {
		float scale = _activity.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return (int) (DEFAULT_WIDTH * scale);
	}

	public static int getDefaultHeight(Activity _activity) {
		float scale = _activity.getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return (int) (DEFAULT_HEIGHT * scale);
	}

	/**
	 * Returns "" when READ_PHONE_STATE is not granted or a SecurityException is raised;
	 * getDeviceId itself may return null.
	 */
	public static String getDeviceID(Activity _activity) {
		String deviceId = "";
		try {
			int hasedAcessPhoneStatePermission = _activity.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE);
			if (hasedAcessPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager tm = (TelephonyManager) _activity
						.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			}
		} catch (SecurityException e) {
			AdLog.e(class_tag, "2Requires READ_PHONE_STATE permission");
		}
		return deviceId;
	}

	/**
	 * Tries the Secure settings table first and then the System table with the same key; the
	 * result can still be null.
	 */
	public static String getAndroidID(Activity _activity) {
		String android_id = Settings.Secure.getString(_activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		if (android_id == null) {
			android_id = Settings.System.getString(_activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return android_id;
	}
	
		/**
		 * Reported as the lib parameter in the URLs; it stays "default" until setLibVersion is
		 * called.
		 */
		private static String libVersion = "default";
		
		public static String getLibVersion() {
			return libVersion;
		}
		
		public static void setLibVersion(String libVersion) {
			AdUtils.libVersion = libVersion;
		}
		
		public static String serverURL = System.getProperty("adlib.server", "http://ads.example");
		
		/**
		 * Four %s slots in order: platform, app, version, lib.
		 */
		public static String paramsURL = serverURL + "/sdk/?platform=%s&app=%s&version=%s&lib=%s";
		
		
		/**
		 * width, height and age take ints (%d) and test takes a boolean (%b); arguments of the
		 * wrong type make String.format throw IllegalFormatConversionException.
		 */
		public static String adURL = serverURL + "/internal/?width=%d&height=%d&platform=%s&order=%s&userid=%s&app=%s&version=%s&hid=%s&age=%d&gender=%s&lat=%s&lon=%s&lib=%s&test=%b";
		
		public static final String CLICK_URL = serverURL + "/internal/click/?platform=%s&app=%s&version=%s&lib=%s&network=%s";
}
