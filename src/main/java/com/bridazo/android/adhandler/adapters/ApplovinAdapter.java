/*
 * Interstitial-only adapter: prepareInterstitialAd asks the SDK for the next interstitial, keeps
 * it in mAd and sends the cached message, and showInterstitialAd shows the kept ad. handle() is
 * empty, so banner requests do nothing.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.bridazo.android.adhandler.AdHandlerManager;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class ApplovinAdapter extends AdHandlerAdapter {

	/**
	 * Held strongly, unlike the base class's weak activity reference, and used to run the show
	 * step on the UI thread.
	 */
	Activity mActivity = null;
	AppLovinSdk sdk = null;
	AppLovinAd mAd = null;

	public ApplovinAdapter(
			IAdHandlerLayout adHandlerLayout,
			Adnetwork network,
			Activity activity,
			Handler h
			) {
		super(adHandlerLayout, network, activity, h);
		if(sdk==null)
		{
			// The SDK instance comes from the constructor's activity argument, not from the
			// layout's activity.
			sdk = AppLovinSdk.getInstance(activity);
		}
		mActivity = activity;
	}

	@Override
	public void handle() {
	}
	@Override
	public void prepareInterstitialAd(Activity activity) {
		try
		{
			// Loading is asynchronous and the listener runs later; a failure is only logged, so no
			// rollover or message follows it.
			sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener()
			{
				@Override
				public void adReceived(AppLovinAd ad)
				{
					// Ads of any other size are dropped without a message.
					if ( ad.getSize().equals( AppLovinAdSize.INTERSTITIAL ) )
					{
						mAd = ad;
						sendMessageCashed();

					}
				}

				@Override
				public void failedToReceiveAd(int errorCode)
				{
					if (errorCode == 204) {
						Log.e(class_tag, "Error" + errorCode);
					}
					Log.e(class_tag, "Error" + errorCode);
				}
			});
		} catch (IllegalArgumentException e)
		{
			Log.e("Adnetwork error", e.toString());
		}
	}
	@Override
	public void showInterstitialAd() {
		// Without an ad received earlier, this call does nothing.
		if (mAd != null)
		{

            AdHandlerManager.doRequestRequest(mActivity, network);
			// The interstitial is shown on the UI thread. The shown message (11) is sent only after
			// showAndRender, from that same thread.
			mActivity.runOnUiThread(new Runnable()
	        {
	          public void run()
	          {
	            AppLovinInterstitialAd.create(sdk, mActivity).showAndRender(mAd);
	    		sendMessageShowed();
	          }
	        });
		}
	}

}
