/*
 * Requests TapIt banners for the zone named in param1 and reports the first banner or error to the
 * base adapter. After reporting, it stops requests and clears bannerView, so the next handle call
 * creates a fresh view. prepareInterstitialAd does nothing, so showInterstitialAd has no effect
 * unless an interstitial is set elsewhere.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.RelativeLayout;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.tapit.advertising.TapItBannerAdView;
import com.tapit.advertising.TapItInterstitialAd;

public class TapItAdapter extends AdHandlerAdapter {	

	private TapItBannerAdView bannerView;
	private TapItInterstitialAd interstitialAd;
	private Handler mHandler = new Handler();
	
	
	public TapItAdapter(IAdHandlerLayout adHandlerLayoutInter, Adnetwork adnetwork, Activity activity, Handler handler) {
		super(adHandlerLayoutInter, adnetwork, activity, handler);		
	}

	@Override
	public void handle() {
		final IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			
			final Activity activity = activityReference.get();
			if (activity != null) {
								
				// A new view is made and zone requests start only when none is pending; a repeat
				// call while one is pending just installs a new listener on the same view.
				if (bannerView == null) {
					bannerView = new TapItBannerAdView(activity);
					bannerView.startRequestingAdsForZone(network.param1);
				}
				
				bannerView.setListener(new TapItBannerAdView.BannerAdListener() {
					
					@Override
					public void onReceiveBannerAd(TapItBannerAdView ad) {
						
						// The null check lets only the first callback after a request report. Once
						// the field is cleared, later banner callbacks only log.
						if(bannerView != null) {
							onReceiveNextAd(bannerView);
							
							try {					
								// Stopping keeps this view from loading more ads after its first
								// banner has been handed on.
								bannerView.stopRequestingAds();
								bannerView = null;
							} catch (Exception e) {}					
						}
						
						Log.d(class_tag, "Banner onReceiveBannerAd");
					}
					
					@Override
					public void onBannerAdLeaveApplication(TapItBannerAdView ad) {
						Log.d(class_tag, "Banner onBannerAdLeaveApplication");
					}
					
					@Override
					public void onBannerAdFullscreen(TapItBannerAdView ad) {
						Log.d(class_tag, "Banner onBannerAdFullscreen");
					}
					
					@Override
					public void onBannerAdError(TapItBannerAdView ad, String error) {
						Log.d(class_tag, "Banner onBannerAdError: "+error);
						
						// Errors that arrive after the field is cleared are logged but not
						// reported.
						if(bannerView != null) {
							
							try {										
								bannerView.stopRequestingAds();
								RelativeLayout.LayoutParams newAdLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								newAdLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
								bannerView.setLayoutParams(newAdLayout);				
								
								
								bannerView = null;
							} catch (Exception e) {}
							// This call sits outside the try, so failure is still reported even if
							// stopping or resizing throws.
							onFailedToReceiveNextAd();
						}
					}
					
					@Override
					public void onBannerAdDismissFullscreen(TapItBannerAdView ad) {
						Log.d(class_tag, "Banner onBannerAdDismissFullscreen");
					}
				});												
			}
		}
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
	}
	
	@Override
	public void showInterstitialAd() {
		// Does nothing until an interstitial is set (nothing in this class assigns one); it is
		// cleared after showing so each ad shows once.
		if (interstitialAd != null) {
			interstitialAd.show();
			interstitialAd = null;
		}
	}

}
