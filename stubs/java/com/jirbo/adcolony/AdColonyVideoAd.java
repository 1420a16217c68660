// Stand-in for the AdColony SDK: a video ad that on show is started and finished.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public class AdColonyVideoAd extends AdColonyAd {
	private AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onAdColonyAdStarted(this);
				listener.onAdColonyAdAttemptFinished(this);
			}
		});
	}
}
