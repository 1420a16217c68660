// Stand-in for the AdMarvel SDK: initialisation (not needed), ad networks and error reasons.
package com.admarvel.android.ads;

import android.app.Activity;

import java.util.Map;

public class AdMarvelUtils {
	public enum SDKAdNetwork { ADMARVEL }

	public static class ErrorReason {
	}

	public static void initialize(Activity activity, Map<SDKAdNetwork, String> publisherIds) {}
}
