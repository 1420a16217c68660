// Stand-in for the TapIt SDK: an empty banner view that receives one ad per zone request.
package com.tapit.advertising;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class TapItBannerAdView extends FrameLayout {
	public interface BannerAdListener {
		void onReceiveBannerAd(TapItBannerAdView ad);
		void onBannerAdError(TapItBannerAdView ad, String error);
		void onBannerAdLeaveApplication(TapItBannerAdView ad);
		void onBannerAdFullscreen(TapItBannerAdView ad);
		void onBannerAdDismissFullscreen(TapItBannerAdView ad);
	}

	private BannerAdListener listener;

	public TapItBannerAdView(Context context) {
		super(context);
	}

	// The library registers its listener after this call, so the answer comes later.
	public void startRequestingAdsForZone(String zone) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onReceiveBannerAd(this);
		});
	}

	public void setListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void stopRequestingAds() {}
}
