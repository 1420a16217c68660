// Stand-in for the Inneractive SDK: an empty banner view that always loads.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class InneractiveAdView extends FrameLayout {
	public enum AdType { Banner }

	public static class InneractiveErrorCode {
	}

	public interface InneractiveBannerAdListener {
		void inneractiveAdWillOpenExternalApp(InneractiveAdView adView);
		void inneractiveBannerClicked(InneractiveAdView adView);
		void inneractiveBannerCollapsed(InneractiveAdView adView);
		void inneractiveBannerExpanded(InneractiveAdView adView);
		void inneractiveBannerFailed(InneractiveAdView adView, InneractiveErrorCode errorCode);
		void inneractiveBannerLoaded(InneractiveAdView adView);
		void inneractiveBannerResized(InneractiveAdView adView);
		void inneractiveDefaultBannerLoaded(InneractiveAdView adView);
		void inneractiveInternalBrowserDismissed(InneractiveAdView adView);
	}

	private InneractiveBannerAdListener listener;

	public InneractiveAdView(Context context, String appId, AdType adType) {
		super(context);
	}

	public void setBannerAdListener(InneractiveBannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.inneractiveBannerLoaded(this);
		});
	}
}
