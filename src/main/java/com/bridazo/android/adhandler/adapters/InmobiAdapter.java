/*
 * Loads an InMobi banner for the ad handler. handle() initialises the SDK with param1, builds a
 * banner, attaches a listener, and starts loading. The listener reports success with the banner
 * view, or failure, through the base class. It acts only while both the layout and activity weak
 * references still resolve, and the interstitial methods are empty.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

import java.util.Map;

public class InmobiAdapter extends AdHandlerAdapter {

	public InmobiAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h) {
		super(adHandlerLayout, network, activity, h);
	}

	@Override
	public void handle() {
	
		IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		
		if (adHandlerLayout != null) {
			Activity activity = activityReference.get();
			
			if (activity != null) {
				
				// Initialisation runs on every handle() call. param1 serves as the id for both
				// initialize and the banner.
				InMobi.initialize(activity, network.param1);
				
				// 15: 320x50 banner ad unit
				IMBanner banner = new IMBanner(activity, network.param1, 15); 
				banner.setAppId("YOUR_INMOBI_APP_ID");
				
				// Only request success and failure feed back into the handler; the other callbacks
				// only log.
				banner.setIMBannerListener(new IMBannerListener() {
									
					@Override
					public void onShowBannerScreen(IMBanner imBanner) {
						Log.e (class_tag, "onShowBannerScreen");
					}
					
					@Override
					public void onLeaveApplication(IMBanner imBanner) {
						Log.e (class_tag, "onLeaveApplication");
						
					}
					
					@Override
					public void onDismissBannerScreen(IMBanner imBanner) {
						Log.e (class_tag, "onDismissBannerScreen");
					}
					
					@Override
					public void onBannerRequestSucceeded(IMBanner imBanner) {
						Log.e (class_tag, "onBannerRequestSucceeded");
						// The banner itself is the view handed on, with null as the second
						// argument.
						onReceiveNextAd (imBanner, null);
					}
					
					@Override
					public void onBannerRequestFailed(IMBanner imBanner, IMErrorCode errorCode) {
						Log.e (class_tag, "onBannerRequestFailed");
						onFailedToReceiveNextAd();
					}
					
					@Override
					public void onBannerInteraction(IMBanner imBanner, Map<String, String> params) {
						Log.e (class_tag, "onBannerInteraction");
					}
					
					
				});
				
				banner.loadBanner();
				
			}
		}
		
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		
	}

	@Override
	public void showInterstitialAd() {
	}
	
}
