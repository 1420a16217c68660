/*
 * Drives the Chartboost SDK through static state shared by every instance. create() and start()
 * record the activity and network, then run SDK initialisation on the main thread; mInitCreated
 * and mInitStarted make the setup run once until destroy() clears them. A single static delegate
 * turns SDK callbacks into ad-handler messages and tracks caching in mCbCashed and mMACashed.
 * prepareInterstitialAd and showInterstitialAd either show a cached interstitial and post message
 * 11, or ask the SDK to cache one, after which didCacheInterstitial posts message 10. handle() is
 * empty, so this adapter produces no banners.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.AdHandlerManager;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class ChartboostAdapter extends AdHandlerAdapter {

	/**
	 * Handler of the most recently constructed instance. The delegate's cache report falls back to
	 * it when no ad handler is registered.
	 */
	protected static Handler mHandler = null;
	
	/**
	 * mInitCreated records that startWithAppId, setDelegate and onCreate have run; mInitStarted
	 * records that onStart has run. Only destroy() resets both.
	 */
	static boolean 	mInitStarted 		= false;
	static boolean 	mInitCreated 		= false;
	
	/**
	 * Set once an interstitial is cached and cleared when it is shown or the SDK is destroyed.
	 */
	static boolean mCbCashed = false;
	/**
	 * Set when the more-apps page is cached; showMoreAds uses it to choose between showing and
	 * caching. Nothing here clears it.
	 */
	static boolean mMACashed = false;
	
	/**
	 * Static, so the latest create, start or prepare call decides them for every instance.
	 * mNetwork.id is the arg1 of the delegate's messages.
	 */
	public static Adnetwork mNetwork = null;
	public static Activity 	mActivity = null;
	/**
	 * True from the moment an interstitial is shown until it is dismissed or closed.
	 */
	public static boolean mChartboostActive = false;
	
	private static final String class_tag = ChartboostAdapter.class.getName();
	
	/**
	 * One delegate for the whole process, registered through setDelegate during initialisation.
	 * Its callbacks read only the static fields above.
	 */
	private static  ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		
		/*
		 * Always allows an interstitial to be displayed.
		 */

		public boolean shouldDisplayInterstitial(String location) {
	        Log.i(class_tag, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
	        return true;
	    }

	    /*
	     * Always allows an interstitial to be requested.
	     */

		public boolean shouldRequestInterstitial(String location) {
	        Log.i(class_tag, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
	        return true;
	    }

	    /*
	     * Tells the ad handler (or the given handler as fallback) that the
	     * interstitial of this network is cached.
	     */

		protected void casheInterstFinished (Handler pHandler) {
			Handler hand = AdHandlerData.getAdHandler();
			
			if (hand == null)
				hand = pHandler;

			if (hand != null) {
				// 10: interstitial cached
				Message msg = Message.obtain (hand, 10, mNetwork.id, 0);
				hand.sendMessageDelayed (msg, 0);
			}
		}
		
	    /*
	     * A cached interstitial is reported once, until it is shown.
	     */

	    public void didCacheInterstitial(String location) {
	        Log.i(class_tag, "INTERSTITIAL '" + location + "' CACHED");

	        // mHandler is the fallback here, while the dismiss and close callbacks fall back to a
	        // new Handler instead.
	        if (!mCbCashed) 
	        	casheInterstFinished (mHandler);

	        mCbCashed = true;
	    }

	    /*
	     * Marks Chartboost as inactive and reports the dismissal.
	     */

	    public void didDismissInterstitial(String location) {
	        Log.i(class_tag, "INTERSTITIAL '" + location + "' DISMISSED");

	        // Dismiss clears the active flag before posting message 12; didCloseInterstitial does
	        // the same two steps in the reverse order.
	        mChartboostActive = false;
			Log.i(class_tag, "mChartboostInactive");

			Handler hand = AdHandlerData.getAdHandler();
			
			if (hand == null)
				hand = new Handler();

			if (hand != null) {
				// 12: interstitial dismissed
				Message msg = Message.obtain (hand, 12, mNetwork.id, 0);
				hand.sendMessageDelayed (msg, 0);
			}
	    }

	    /*
	     * Reports the closing and marks Chartboost as inactive.
	     */

	    public void didCloseInterstitial(String location) {
	        Log.i(class_tag, "INSTERSTITIAL '" + location + "' CLOSED");
	        
	        Handler hand = AdHandlerData.getAdHandler();
			
			if (hand == null)
				hand = new Handler();

			if (hand != null) {
				Message msg = Message.obtain (hand, 12, mNetwork.id, 0);
				hand.sendMessageDelayed (msg, 0);
			}

			mChartboostActive = false;
			Log.i(class_tag, "mChartboostInactive");
	    }

	    /*
	     * Reports a click with the same message as a dismissal.
	     */

	    public void didClickInterstitial(String location) {
	    	
	    	Handler hand = AdHandlerData.getAdHandler();
			
			if (hand != null) {
				// Unlike dismiss and close, arg1 is 0 instead of the network id, and nothing is
				// sent when no ad handler is registered.
				Message msg = Message.obtain (hand, 12, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
	        Log.i(class_tag, "DID CLICK INTERSTITIAL '" + location + "'");
	    }

	    public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
	        Log.i(class_tag, "DID FAIL TO LOAD MOREAPPS " + (location == null ? "null" : location) + " Error: "+error.name());
	    }

	    /*
	     * Marks the more apps page as cached.
	     */

	    public void didCacheMoreApps(String location) {
	        Log.i(class_tag, "MOREAPPS " + location + " CACHED");
	        mMACashed = true;
	    }

	    /*
	     * Always allows the more apps page and tells the ad handler it is displayed.
	     */

	    public boolean shouldDisplayMoreApps(String location) {
	        Log.i(class_tag, "SHOULD DISPLAY MORE APPS: " + (location == null ? "null" : location));
	        
	        Handler hand = AdHandlerData.getAdHandler();
			
			if (hand != null) {
				// 13: more apps displayed
				Message msg = Message.obtain (hand, 13, 0, 0);
				hand.sendMessageDelayed (msg, 0);
			}
	        
	        return true;
	    }

	    /*
	     * Always allows the more apps page to be requested.
	     */

	    public boolean shouldRequestMoreApps(String location) {
	        Log.i(class_tag, "SHOULD REQUEST MORE APPS: " + (location == null ? "null" : location));
	        return true;
	    }

		@Override
		public void didFailToRecordClick(String location, CBError.CBClickError error) {			
		}
	};
	
	public ChartboostAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h) {
		super(adHandlerLayout, network, activity, h);
		mHandler = h;
	}

	@Override
	public void handle() {}
		
	/**
	 * Reached only through create(). Setting mInitCreated lets startChartboost skip the same three
	 * SDK calls later.
	 */
	private static void createChartboost () {
		if (!mInitStarted) {		
			Chartboost.startWithAppId(mActivity, mNetwork.param1, mNetwork.param2);
			Chartboost.setDelegate(chartBoostDelegate);
			Chartboost.onCreate(mActivity);
			mInitCreated = true;
		}
	}
	
	/**
	 * Performs the create steps if create() has not, then calls onStart. Marking the SDK started
	 * makes later start() calls only resume.
	 */
	private static void startChartboost () {
		if (!mInitStarted) {
			if (!mInitCreated) {
				Chartboost.startWithAppId(mActivity, mNetwork.param1, mNetwork.param2);
				Chartboost.setDelegate(chartBoostDelegate);
				Chartboost.onCreate(mActivity);
				mInitCreated = true;
			}

			Chartboost.onStart(mActivity);
			
			mInitStarted = true;
		}
	}
	
    public static void create (Activity activity, Adnetwork network) { 
        mActivity = activity;
        mNetwork = network;
        
        // Runs initialisation directly on the main thread; from any other thread it is posted with
        // runOnUiThread and finishes after this method returns.
        if (mActivity.getMainLooper().getThread() == Thread.currentThread())
        	createChartboost();
        else {
        	mActivity.runOnUiThread(new Runnable() {		
				@Override
				public void run() {
					createChartboost();					
				}
			});
        }
    }

    public static void start (Activity activity, Adnetwork network) { 
        mActivity = activity;
        mNetwork = network;
        
        if (!mInitStarted) {
        	
        	if (mActivity.getMainLooper().getThread() == Thread.currentThread())
        		startChartboost();
        	else {
        		mActivity.runOnUiThread(new Runnable() {		
					@Override
					public void run() {
						startChartboost();					
					}
				});
        	} 
        } else {
        	// Once started, later calls only forward onResume to the SDK.
        	Chartboost.onResume(mActivity);
        }
    }

    @Override
    public void startAdapted(Activity context) {}
    
    /**
     * onStop is forwarded only after a start, and its exceptions are dropped. Clearing mActivity
     * makes showInterstitialAd do nothing until an activity is set again.
     */
    public static void stop (Activity activity) { 
		if (mInitStarted) {
			try {
				Chartboost.onStop(activity);
			} catch (Exception e) {}	
		} 
		
		mActivity = null;
    }
    
    @Override
    public void stopAdapted(Activity context) {}
    
    public static void onDestroy(Activity context) {}
    
    /**
     * All three flags are cleared before onDestroy, so the next create or start repeats full
     * initialisation even if onDestroy throws. mMACashed and mChartboostActive keep their values.
     */
    public static void destroy (Activity activity) {
    	mInitStarted = false;
    	mInitCreated = false;
    	mCbCashed = false;
		try {
			Chartboost.onDestroy(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setStringForMoreApp() {}
	
	/**
	 * Starts the SDK on demand. It then shows the more-apps page if cached, otherwise requests
	 * caching, and didCacheMoreApps sets the flag so a later call shows it.
	 */
	public void showMoreAds() {
		Activity activity = activityReference.get();
		
		if (activity != null) {
			if (!mInitStarted)
				start(activity, mNetwork);

			if (mMACashed)
				Chartboost.showMoreApps("Default");
			else
				Chartboost.cacheMoreApps("Default");	
		}
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		// Needs non-empty param1 and param2, the two values passed to startWithAppId, plus a
		// non-null activity; otherwise the call does nothing.
		if (network.param1.length() > 0 && network.param2.length() > 0 && activity != null) {
			
			mActivity = activity;
			
			if (!mInitStarted)
				start(activity, network);		
			
			try {	
				// With an interstitial already cached, this call shows it instead of only
				// preparing. Otherwise it requests caching, and didCacheInterstitial reports
				// message 10 later.
				if (mCbCashed) {	
					mChartboostActive = true;
					Log.i(class_tag, "mChartboostActive");
					Chartboost.showInterstitial("Default");
					mCbCashed = false;
					
					Handler hand = AdHandlerData.getAdHandler();
					
					if (hand == null)
						hand = new Handler();

					if (hand != null) {
						// 11: interstitial shown
						Message msg = Message.obtain (hand, 11, network.id, 0);
						// The activity travels in msg.obj here, unlike the otherwise identical
						// message sent from showInterstitialAd.
						msg.obj = mActivity;
						hand.sendMessageDelayed (msg, 0);
					}

				} else {
					Chartboost.cacheInterstitial("Default");
				}
			} catch (Exception e) {}
		} 
		
	}

	@Override
	public void showInterstitialAd() {
		if (mActivity != null) {
			// Called for this network on every show attempt, before the cache check.
			AdHandlerManager.doRequestRequest(mActivity, network);

			if (mCbCashed) {
				mChartboostActive = true;
				Log.i(class_tag, "mChartboostActive");
				Chartboost.showInterstitial("Default");
				mCbCashed = false;
				
				Handler hand = AdHandlerData.getAdHandler();
				
				if (hand == null)
					hand = new Handler();

				if (hand != null) {
					Message msg = Message.obtain (hand, 11, network.id, 0);
					hand.sendMessageDelayed (msg, 0);
				}
			} else {
				// Without a cached interstitial, prepare requests one; a later show call finds
				// mCbCashed set once the delegate reports it.
				prepareInterstitialAd(mActivity);
			}
		}
	}
	
}
