// Stand-in for the Amazon Mobile Ads SDK: an empty banner view that always loads.
package com.amazon.device.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdLayout extends FrameLayout implements Ad {
	private AdListener listener;

	public AdLayout(Activity activity, AdSize size) {
		super(activity);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onAdLoaded(this, new AdProperties(AdProperties.AdType.BANNER));
		});
		return true;
	}
}
