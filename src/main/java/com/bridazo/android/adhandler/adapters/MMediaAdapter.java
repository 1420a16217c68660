/*
 * Requests Millennial Media banners and interstitials and passes the results to the base adapter.
 * handle builds a single MMAdView, sized for tablet or phone, attaches a fresh AdListener and
 * calls getAd. The listener then detaches itself and calls either onReceiveNextAd with the view or
 * onFailedToReceiveNextAd. prepareInterstitialAd builds a new MMInterstitial and fetches one if
 * nothing is cached; otherwise it signals readiness through sendMessageCashed, which
 * AdInterstListener also calls once caching starts. showInterstitialAd displays only when an ad is
 * available, and it depends on prepareInterstitialAd having run first.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

import java.util.Hashtable;

public class MMediaAdapter extends AdHandlerAdapter {

	private static String class_tag = MMediaAdapter.class.getName();
	/**
	 * Built from this adapter's activity and apid on its first request and reused afterward.
	 */
	private MMAdView mAdView = null;
	/**
	 * Replaced on every prepareInterstitialAd call, so showInterstitialAd works with whichever
	 * instance was built last.
	 */
	private MMInterstitial interstitial = null;
	
	/**
	 * Tablet banners are 728 by 90 and phone banners 320 by 50; mIsTablet picks the pair only
	 * once, when the view is first built.
	 */
	private final static int BANNER_AD_TABLET_W = 728;
	private final static int BANNER_AD_TABLET_H = 90;
	private final static int BANNER_AD_PHONE_W = 320;
	private final static int BANNER_AD_PHONE_H = 50;
	private boolean mIsTablet = false; 
	
	public MMediaAdapter(IAdHandlerLayout adHandlerLayout,
			Adnetwork network, Activity activity, Handler handler, boolean isTablet) {
		super(adHandlerLayout, network, activity, handler);
		mIsTablet = isTablet;
	}
	
	@Override
	public void handle() {
		Activity activity = activityReference.get();
		
		if(activity != null){
			try {
				// The size, apid and id are applied only when the view is first created; later
				// calls on this adapter keep the first values.
				if (mAdView == null) {
					int w,h;
					
					if(mIsTablet){
						w = BANNER_AD_TABLET_W;
						h = BANNER_AD_TABLET_H;	
					} else {
						w = BANNER_AD_PHONE_W;
						h = BANNER_AD_PHONE_H;
					}
					
					mAdView = new MMAdView(activity);
					mAdView.setWidth(w);
					mAdView.setHeight(h);
					mAdView.setApid(network.param1);
					mAdView.setId(MMSDK.getDefaultAdId());
				}
				
				// A new listener is set on each request because both request callbacks clear it;
				// without this, every request after the first would get no callback.
				mAdView.setListener(new AdListener()); 	
				
				// Each call sends a fresh, empty MMRequest.
				MMRequest request = new MMRequest();        	
				
				mAdView.setMMRequest(request);
				
				mAdView.getAd();
			} catch (IllegalArgumentException ex) { 
				// An IllegalArgumentException from setup or getAd counts as a failed request: the
				// listener is cleared so no later callback also reports, then the failure is
				// passed on.
				mAdView.setListener(null);
				onFailedToReceiveNextAd();
			}
		}
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		if(activity != null){
		    Hashtable<String,String> map = new Hashtable<String,String>();
		    if (network.keywords != null) {
		    	map.put("keywords", network.keywords);
			}
		    
			interstitial = new MMInterstitial(activity);
			interstitial.setApid(network.param1);
			interstitial.setListener(new AdInterstListener());
			// If the SDK already holds a cached ad, readiness is signalled at once instead of
			// fetching again.
			if (interstitial.isAdAvailable() == false) {
				interstitial.fetch();
			} else {
				sendMessageCashed();
			}
		}
	}

	@Override
	public void showInterstitialAd() {
		if (interstitial.isAdAvailable()) {
			interstitial.display();
		}
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution(){
		return true;
	}
	
	class AdListener implements RequestListener {

		@Override
		public void MMAdOverlayClosed(MMAd ad) {}

		@Override
		public void MMAdOverlayLaunched(MMAd ad) {}

		@Override
		public void MMAdRequestIsCaching(MMAd ad) {}

		@Override
		public void onSingleTap(MMAd ad) {}

		@Override
		public void requestCompleted(MMAd ad) {
			// The listener is cleared before reporting so this view stops calling back into the
			// adapter; handle sets a new one on the next request.
			mAdView.setListener(null); 
			mAdView.setVisibility(View.VISIBLE);	
			onReceiveNextAd(mAdView);
		}
		
		@Override
		public void requestFailed(MMAd ad,  MMException exception){
			mAdView.setListener(null); 
			onFailedToReceiveNextAd();
		}
	}
	
	
	class AdInterstListener implements RequestListener {

		@Override
		public void MMAdOverlayClosed(MMAd ad) {
			Handler hand = AdHandlerData.getAdHandler();
			
			if(hand == null){
				hand = handler;
			}
			
	        // Message what 12 goes to the app-level handler if one is registered, else to this
	        // adapter's own handler, if any.
	        Message msg = Message.obtain(hand, 12, 0, 0);
			if (hand != null) {
				hand.sendMessageDelayed(msg, 0);
			}
		}

		@Override
		public void MMAdOverlayLaunched(MMAd ad) {}

		@Override
		public void MMAdRequestIsCaching(MMAd ad) {
			// This is the readiness signal for the interstitial; requestCompleted and
			// requestFailed do nothing for interstitials.
			sendMessageCashed();
		}

		@Override
		public void onSingleTap(MMAd ad) {}

		@Override
		public void requestCompleted(MMAd ad) {}

		@Override
		public void requestFailed(MMAd ad, MMException exception) {}
		
	}
	
}
