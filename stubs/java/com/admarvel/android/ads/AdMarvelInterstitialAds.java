// Stand-in for the AdMarvel SDK: interstitials that are received, and on display are shown and closed.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class AdMarvelInterstitialAds {
	public interface AdMarvelInterstitialAdListener {
		void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adNetwork, String publisherId, AdMarvelAd ad);
		void onRequestInterstitialAd();
		void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adNetwork, String publisherId, int errorCode, AdMarvelUtils.ErrorReason errorReason);
		void onCloseInterstitialAd();
		void onClickInterstitialAd(String url);
		void onAdmarvelActivityLaunched(AdMarvelActivity activity);
		void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity activity);
	}

	private static AdMarvelInterstitialAdListener listener;

	public AdMarvelInterstitialAds(Context context, int backgroundColor, int textBackgroundColor, int textFontColor, int textBorderColor) {}

	public static void setListener(AdMarvelInterstitialAdListener adListener) {
		listener = adListener;
	}

	public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId, String siteId) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, partnerId, new AdMarvelAd());
		});
	}

	public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork adNetwork, String publisherId, AdMarvelAd ad) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onCloseInterstitialAd();
		});
	}
}
