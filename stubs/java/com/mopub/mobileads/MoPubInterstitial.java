// Stand-in for the MoPub SDK: an interstitial that loads, and on show is shown and dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialShown(MoPubInterstitial interstitial);
		void onInterstitialClicked(MoPubInterstitial interstitial);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = true;
			if (listener != null) listener.onInterstitialLoaded(this);
		});
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Gives true here even before a load; MoPub gives false unless ready.
	 */
	public boolean show() {
		ready = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onInterstitialShown(this);
				listener.onInterstitialDismissed(this);
			}
		});
		return true;
	}
}
