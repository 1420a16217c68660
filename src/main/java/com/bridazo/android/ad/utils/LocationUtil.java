package com.bridazo.android.ad.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Keeps the newest location fix of the enabled providers for ad requests. Without a location
 * permission no provider answers and the location stays null.
 */
public class LocationUtil {

	/**
	 * Updates are asked for at most once a minute and only after 100 m of movement, to save
	 * battery.
	 */
	private static final long MIN_TIME_MS = 60 * 1000;
	private static final float MIN_DISTANCE_M = 100;

	private static LocationManager mLocationManager;
	private static volatile Location mCurrentLocation;

	private static final LocationListener mListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Each update replaces the fix as it arrives, whichever provider sends it and whatever
			// its time.
			mCurrentLocation = location;
		}
	};

	/**
	 * Starts listening once; later calls do nothing until the listeners are removed.
	 */
	public static synchronized void init(Context context) {
		if (mLocationManager != null || context == null) {
			return;
		}
		LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		for (String provider : manager.getProviders(true)) {
			try {
				Location last = manager.getLastKnownLocation(provider);
				// Keeps the newest of the providers' last fixes by timestamp, so a provider with
				// an older fix does not replace a newer one.
				if (last != null && (mCurrentLocation == null || last.getTime() > mCurrentLocation.getTime())) {
					mCurrentLocation = last;
				}
				// Updates are delivered on the main looper, so init can run on a thread without a
				// Looper.
				manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, mListener, Looper.getMainLooper());
			} catch (SecurityException e) {
				AdLog.w(LocationUtil.class.getName(), "No permission for location provider " + provider);
			}
		}
		// Set even when every provider threw, so init does not retry until
		// removeAllLocationListeners clears it.
		mLocationManager = manager;
	}

	/**
	 * Returns null while no fix is known.
	 */
	public static Location getCurrentLocation() {
		return mCurrentLocation;
	}

	public static synchronized void removeAllLocationListeners() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mListener);
			mLocationManager = null;
		}
	}
}
