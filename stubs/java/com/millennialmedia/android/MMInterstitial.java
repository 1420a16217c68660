// Stand-in for the Millennial Media SDK: an interstitial that caches, and on display is shown and closed.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MMInterstitial implements MMAd {
	private RequestListener listener;
	private boolean available;

	public MMInterstitial(Context context) {}

	public void setApid(String apid) {}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public boolean isAdAvailable() {
		return available;
	}

	public void fetch() {
		new Handler(Looper.getMainLooper()).post(() -> {
			available = true;
			if (listener != null) {
				listener.MMAdRequestIsCaching(this);
				listener.requestCompleted(this);
			}
		});
	}

	/**
	 * True here even unavailable; Millennial Media returns false.
	 */
	public boolean display() {
		available = false;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.MMAdOverlayLaunched(this);
				listener.MMAdOverlayClosed(this);
			}
		});
		return true;
	}
}
