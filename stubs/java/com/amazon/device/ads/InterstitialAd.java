// Stand-in for the Amazon Mobile Ads SDK: an interstitial that loads, and on show is shown and dismissed.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity) {}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.INTERSTITIAL));
		});
		return true;
	}

	/**
	 * True here even unloaded; Amazon returns false.
	 */
	public boolean showAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdDismissed(this);
		});
		return true;
	}
}
