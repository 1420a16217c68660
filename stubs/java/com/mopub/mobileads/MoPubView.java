// Stand-in for the MoPub SDK: an empty banner view that always loads.
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	private OnAdLoadedListener loadedListener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {}

	public void setLocation(Location location) {}

	public void setKeywords(String keywords) {}

	public void setAutorefreshEnabled(boolean enabled) {}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		loadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (loadedListener != null) loadedListener.OnAdLoaded(this);
		});
	}

	public void destroy() {}
}
