package com.bridazo.android.adhandler.util;

import android.content.Context;
import android.location.Location;

/**
 * The adapters' location source: the same listeners and fix as the own-server ads.
 */
public class LocationUtil {

	/**
	 * Both classes share one listener set, so init through either starts the listeners only once.
	 */
	public static void init(Context context) {
		com.bridazo.android.ad.utils.LocationUtil.init(context);
	}

	public static Location getCurrentLocation() {
		return com.bridazo.android.ad.utils.LocationUtil.getCurrentLocation();
	}
}
