/*
 * Wraps the Audience Network SDK as an ad adapter. handle() builds a 320x50 banner inside a new
 * LinearLayout and reports success or failure through the base class. prepareInterstitialAd loads
 * an interstitial, and its load callback posts message 10 with the network id. showInterstitialAd
 * then displays it. The interstitialAd field links prepare and show, so show does nothing until
 * prepare has run.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class AudienceAdapter extends AdHandlerAdapter {

	/**
	 * Kept from the constructor and used for both banner and interstitial creation, even when
	 * prepareInterstitialAd is given a different activity.
	 */
	private Activity mActivity = null;
	private InterstitialAd interstitialAd = null;
	
	public AudienceAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h) {
		super(adHandlerLayout, network, activity, h);
		mActivity = activity;
	}

	@Override
	public void handle() {
		// network.param1 is the placement id for the banner here and for the interstitial below.
		final AdView adView = new AdView(mActivity, network.param1, AdSize.BANNER_320_50);
	    
	    final LinearLayout layout = new LinearLayout(mActivity);
	    
		// The listener is attached after loadAd(). On success, the wrapping layout is handed to
		// onReceiveNextAd rather than the AdView itself, with null as the second argument.
		layout.addView(adView);
		adView.loadAd();
		
		
		adView.setAdListener(new AdListener() {
			  public void onError(Ad ad, AdError error) {
				  onFailedToReceiveNextAd();
			  }
			  public void onAdLoaded(Ad ad) {
				 onReceiveNextAd (layout, null);
			  }
			  @Override
			  public void onAdClicked(Ad ad) {}
			});
		
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		
		// Each call replaces the previous interstitial, so showInterstitialAd shows only the most
		// recent one.
		interstitialAd = new InterstitialAd(mActivity, network.param1);
		
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {}

			@Override
			public void onInterstitialDismissed(Ad ad) {}

			@Override
			public void onError(Ad ad, AdError error) {}

			@Override
			public void onAdLoaded(final Ad ad) {
				
				// Falls back to a Handler on the calling thread when the ad handler has none
				// registered.
				Handler hand = AdHandlerData.getAdHandler();
				
				if (hand == null)
					hand = new Handler();

				if (hand != null) {
					// The base class is told about the cached ad before the handler message is
					// queued.
					onInterAdCashed();
					// 10: interstitial cached
					Message msg = Message.obtain (hand, 10, network.id, 0);
					hand.sendMessageDelayed (msg, 0);
				}
				
			}

			@Override
			public void onAdClicked(Ad ad) {}
		});
		interstitialAd.loadAd();
		
	}

	@Override
	public void showInterstitialAd() {
		if (interstitialAd != null)
			interstitialAd.show();
	}

}
