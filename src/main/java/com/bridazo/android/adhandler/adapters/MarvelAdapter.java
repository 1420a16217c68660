/*
 * Requests AdMarvel banners and interstitials, passing network.param1 and param2 as the request's
 * two id arguments. handle builds a new wrap-content AdMarvelView on each call. Its listener
 * forwards a received view to onReceiveNextAd with no extra parameters, or logs the error and
 * reports failure. handle then requests the ad with an empty targeting map and initializes
 * AdMarvelUtils with an empty publisher map. prepareInterstitialAd creates an
 * AdMarvelInterstitialAds, registers a listener that displays the interstitial as soon as it
 * arrives, and requests it, so display is driven by that callback and not by showInterstitialAd.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.admarvel.android.ads.AdMarvelView;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

import java.util.HashMap;
import java.util.Map;

public class MarvelAdapter extends AdHandlerAdapter {
	
	/**
	 * Strong reference to the constructor's activity; handle and the SDK initialization use this
	 * field, not the base class's activityReference.
	 */
	Activity mActivity = null;
	/**
	 * Set by prepareInterstitialAd and read by the receive callback to display the ad.
	 */
	AdMarvelInterstitialAds adMarvelInterstitialAds = null;
	
	public MarvelAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
		mActivity = activity;
	}

	@Override
	public void handle() {

		final AdMarvelView adMarvelView = new AdMarvelView(mActivity);
		adMarvelView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		adMarvelView.setListener(new AdMarvelView.AdMarvelViewListener() {

			@Override
			public void onRequestAd(AdMarvelView view) {
			
			}

			@Override
			public void onReceiveAd(AdMarvelView view) {
				// A null parameter map means no extra values travel with the banner.
				onReceiveNextAd(view, null);
			}

			@Override
			public void onFailedToReceiveAd(AdMarvelView view,int error_code, AdMarvelUtils.ErrorReason error_reason) {
				Log.e("Marvel adapter",error_reason.toString());
				// The reason is logged first, then failure is reported so the layout can move on.
				onFailedToReceiveNextAd();
			}

			@Override
			public void onExpand() {
			}

			@Override
			public void onClose() {
			}
			
			@Override
			public void onClickAd(AdMarvelView view, String url) {
				
			}
			});
		
		Map<String, Object> targetParams = new HashMap<String, Object>();
	    adMarvelView.requestNewAd(targetParams, network.param1, network.param2);
	    
	    // Initialization errors are only logged; they never become a failed-ad report, because the
	    // request above has already been sent.
	    try{
	    	Map<AdMarvelUtils.SDKAdNetwork, String> publisherIds = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
	    	AdMarvelUtils.initialize(mActivity, publisherIds);
	    }catch(Exception e){
	    	Log.e("Marvel adapter",e.toString());
	    }
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		adMarvelInterstitialAds = new AdMarvelInterstitialAds(activity, 0, 0x726d6d, 0x00ff00, 0);
		Map<String, Object> targetParams = new HashMap<String, Object>();
        
        // setListener is called on the class, so it is static: each call replaces the previous
        // listener, and the callback displays with the activity captured by the latest call.
        AdMarvelInterstitialAds.setListener(new AdMarvelInterstitialAds.AdMarvelInterstitialAdListener() {
			
        	@Override
			public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adNetwork,String publisherID, AdMarvelAd ad) {
                // Display happens the moment the ad arrives, and no readiness message is sent for
                // this network.
                adMarvelInterstitialAds.displayInterstitial(activity, adNetwork, publisherID, ad);
			}

			@Override
			public void onRequestInterstitialAd() {	
			}

			@Override
			public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork adNetwork,String publisherID, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
			}

			@Override
			public void onCloseInterstitialAd() {
			}

			@Override
			public void onClickInterstitialAd(String url) {

			}

			@Override
			public void onAdmarvelActivityLaunched(AdMarvelActivity admvActivity) {

			}

			@Override
			public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity admvAVideoActivity) {

			}
		});
        
        adMarvelInterstitialAds.requestNewInterstitialAd(activity, targetParams, network.param1, network.param2); 
	}

	@Override
	public void showInterstitialAd() {
		if(adMarvelInterstitialAds != null){

		}
	}

}
