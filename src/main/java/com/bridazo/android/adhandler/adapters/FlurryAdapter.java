/*
 * Adapts Flurry ads. The first banner or interstitial call starts a Flurry session and ad setup
 * once per process, unless AdHandlerData reports Flurry is already in the app. Banners are fetched
 * into a shared static RelativeLayout, which the inner listener detaches and hands to the base
 * class when Flurry asks to display a requested web banner. Interstitials are reported cached up
 * front and fetched only at show time into a throwaway layout. mInitComplited turns true once
 * Flurry calls shouldDisplayAd, onAdClosed, onApplicationExit, onRenderFailed or onAdClicked, and
 * it shortens the cache-report delay.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class FlurryAdapter extends AdHandlerAdapter {

	/**
	 * Shared by all instances and created only in initFlarry, so it stays null when
	 * AdHandlerData.getFlaryInApp() is true.
	 */
	private static RelativeLayout mRL = null;
	
	private static boolean mInitComplited = false;	
	private static boolean mFlarryInited = false;
	
	private MyAdListener mAdListener = new MyAdListener();
	
	/**
	 * Set when a banner is requested and cleared when one is accepted or the request fails, so
	 * handle() keeps at most one banner request outstanding.
	 */
	boolean mAskBanner = false;
	
	public FlurryAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h) {
		super(adHandlerLayout, network, activity, h);
	}
	
	private void initFlarry() {
		Activity activity = activityReference.get();
		
		// param2 is the session key given to onStartSession; param1 is the ad space used by getAd
		// and displayAd.
		if (!AdHandlerData.getFlaryInApp() && !mFlarryInited) {

			mRL = new RelativeLayout (activity);

			FlurryAgent.onStartSession(activity, network.param2);
			FlurryAds.initializeAds(activity);
			mFlarryInited = true;
		}	
	}
	
	@Override
	public void handle() {
		initFlarry();
		Activity activity = activityReference.get();
		
		if (!mAskBanner) {
			mAskBanner = true;		
			try {
				FlurryAds.setAdListener(mAdListener);
				FlurryAds.getAd (activity, network.param1, mRL, FlurryAdSize.BANNER_TOP, 0);
			} catch (Exception e) {}		
		}	
	}
	
	@Override
	public void prepareInterstitialAd(Activity activity) {
		initFlarry();
		// Flurry is not asked for anything here. Message 10 is queued right away, and the ad is
		// requested only in showInterstitialAd.
		if (handler != null) {
			// 10: interstitial cached
			Message msg = Message.obtain (handler, 10, network.id, 0);

			// Until Flurry has answered once, report the cache only after a delay
			if (mInitComplited)
				handler.sendMessageDelayed (msg, 0);
			else
				handler.sendMessageDelayed (msg, 35000L);
		}
	}
	
	@Override
	public void showInterstitialAd() {
		Activity activity = activityReference.get();
		if (activity != null) {	
			RelativeLayout rl = new RelativeLayout (activity);
			
			try {
				// The listener is removed first, so callbacks for this fullscreen request bypass
				// MyAdListener and its banner handling.
				FlurryAds.setAdListener(null);
				FlurryAds.getAd (activity, network.param1, rl, FlurryAdSize.FULLSCREEN, 0);
			} catch (Exception e) {}	
		}
	}
	
	
	
	@Override
	public void closeAdapted() {
	
		// The listener is removed only after Flurry has answered at least once.
		if (mInitComplited) {
			try {
				FlurryAds.setAdListener(null);
			} catch (Exception e) {}
		} 
		
	}	
	
	public class MyAdListener implements FlurryAdListener {
		
		@Override
		public boolean shouldDisplayAd(String myAdSpaceName, FlurryAdType type) {

			mInitComplited = true;
			boolean rez = true;
			// Any type other than a web banner is always allowed to display.
			if (type.equals(FlurryAdType.WEB_BANNER)) {
				// Banners are only shown when one was asked for
				if (mAskBanner) {
					mAskBanner = false;
					// The shared layout is removed from its old parent before being handed on,
					// because an Android view can have only one parent.
					ViewParent currVp = mRL.getParent();
					if (currVp != null) 
						((ViewGroup) currVp).removeView(mRL);
					
					onReceiveNextAd(mRL);
				} else {
					rez = false;
				}
			}
			return rez;
		}
		
		/**
		 * This callback and onApplicationExit, onRenderFailed, onAdClicked and onAdOpened all mark
		 * the ad cached and post message 12 with arg1 0, only when an ad handler is registered.
		 * onAdOpened alone leaves mInitComplited unchanged.
		 */
		@Override
		public void onAdClosed(String myAdSpaceName) {
			mInitComplited = true;
			
			Handler hand = AdHandlerData.getAdHandler();
		
			if (hand != null) {
				onInterAdCashed();
				// 12: interstitial dismissed
				Message msg = Message.obtain (hand, 12, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
		}
		
		@Override
		public void onApplicationExit(String myAdSpaceName) {
			mInitComplited = true;
			Handler hand = AdHandlerData.getAdHandler();
		
			if (hand != null) {
				onInterAdCashed();
				Message msg = Message.obtain (hand, 12, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
		}
		
		@Override
		public void onRenderFailed(String adSpace) {
			mInitComplited = true;
			Handler hand = AdHandlerData.getAdHandler();
		
			if (hand != null) {
				onInterAdCashed();
				Message msg = Message.obtain (hand, 12, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
			
		}
		
		@Override
		public void onRendered(String adSpace) {
		}
		
		@Override
		public void spaceDidReceiveAd(String adSpace) {	
			Activity activity = activityReference.get();
		
			ViewParent currVp = mRL.getParent();		
			if (currVp != null) 
				((ViewGroup) currVp).removeView(mRL);
				
			// Displays into the detached shared layout; the layout reaches the base class later
			// through shouldDisplayAd.
			FlurryAds.displayAd(activity, network.param1, mRL);
		}
		
		@Override
		public void spaceDidFailToReceiveAd(String myAdSpaceName) {
			// Clearing the flag lets the next handle() request again; the listener is also removed
			// before the failure is reported.
			mAskBanner = false;
			
			try {
				FlurryAds.setAdListener(null);
			} catch (Exception e) {}
			
			onFailedToReceiveNextAd();
			
		}
		
		@Override
		public void onAdClicked(String adSpace) {
			mInitComplited = true;
			Handler hand = AdHandlerData.getAdHandler();
		
			if (hand != null) {
				onInterAdCashed();
				Message msg = Message.obtain (hand, 12, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
		}
		
		@Override
		public void onAdOpened(String adSpace) {
			Handler hand = AdHandlerData.getAdHandler();
		
			if (hand != null) {
				onInterAdCashed();
				Message msg = Message.obtain (hand, 12, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
		}
		
		@Override
		public void onVideoCompleted(String adSpace) {}
	}

	@Override
	public boolean isAdapterSupportTabletResolution () {
		return true;
	} 
}
