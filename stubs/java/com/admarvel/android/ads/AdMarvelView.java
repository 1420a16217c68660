// Stand-in for the AdMarvel SDK: an empty banner view that always receives an ad.
package com.admarvel.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class AdMarvelView extends FrameLayout {
	public interface AdMarvelViewListener {
		void onRequestAd(AdMarvelView view);
		void onReceiveAd(AdMarvelView view);
		void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);
		void onExpand();
		void onClose();
		void onClickAd(AdMarvelView view, String url);
	}

	private AdMarvelViewListener listener;

	public AdMarvelView(Context context) {
		super(context);
	}

	public void setListener(AdMarvelViewListener listener) {
		this.listener = listener;
	}

	public void requestNewAd(Map<String, Object> targetParams, String partnerId, String siteId) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onReceiveAd(this);
		});
	}
}
