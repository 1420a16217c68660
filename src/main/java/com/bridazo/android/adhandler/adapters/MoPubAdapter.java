/*
 * Loads MoPub banners and interstitials and reports the results to the base adapter. handle builds
 * a new MoPubView on each call, using param2 as the ad unit on tablets and param1 otherwise. It
 * can also add location and keywords, and it turns auto-refresh off. The two listener fields
 * remove themselves from the banner, then either pass it to onReceiveNextAd or destroy it and call
 * onFailedToReceiveNextAd. The adapter is also the interstitial listener: prepareInterstitialAd
 * builds and loads one interstitial, onInterstitialLoaded sends the readiness message, and
 * showInterstitialAd shows it once it is ready.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.bridazo.android.adhandler.util.LocationUtil;

public class MoPubAdapter extends AdHandlerAdapter implements MoPubInterstitial.InterstitialAdListener{

	/**
	 * Replaced on each handle call; the callbacks act on the banner they receive, not on this
	 * field.
	 */
	MoPubView mBanner = null;
	
	/**
	 * Created only once by prepareInterstitialAd and then kept, so showInterstitialAd needs an
	 * earlier prepare call.
	 */
	private MoPubInterstitial mMoPubInterstitial;
	private boolean mIsTablet = false;
	
	
	public MoPubAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean isTablet) {
		super(adHandlerLayout, network, activity, handler);
		mIsTablet = isTablet;
	}

	@Override
	public void handle() {
		
		final Activity activity = activityReference.get();
		        
        // A null activity is logged and reported as a failure, so the layout rolls over.
        if (activity == null)
        {
        	// The null activity is logged and reported as a failure.
        	Log.d("main","MoPub activity null");
        	onFailedToReceiveNextAd();
        }
        else
        {
    	        	mBanner = new MoPubView(activity);
    	        
    	        	// tablets use a separate ad unit id
    	        	if(mIsTablet){
    	        		mBanner.setAdUnitId(network.param2);
    	        	} else {
    	        		mBanner.setAdUnitId(network.param1);
    	        	}
    	        	
    	        	if (network.location)
    				{
    					// LocationUtil is initialized with the activity before the current
    					// location is read; location is set only when the network config enables
    					// it.
    					LocationUtil.init(activity);
    					Location loc = LocationUtil.getCurrentLocation();
    					mBanner.setLocation(loc);
    				}
    	        	mBanner.setOnAdFailedListener(onAdFailedListener);
    	        	mBanner.setOnAdLoadedListener(onAdLoadedListener);
    	        	
    	        	if(network.keywords!=null){
    	        		mBanner.setKeywords(network.keywords);
    	        	}
    				
    	        	// With auto-refresh off, each handle call produces one load and one callback;
    	        	// another ad needs another handle call.
    	        	mBanner.setAutorefreshEnabled(false);
    				
    	        	mBanner.loadAd();
        }	
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
	    // The null guard means the activity and ad unit from the first successful call stay for
	    // the adapter's whole lifetime, and later calls do nothing.
	    if(mMoPubInterstitial == null && activity != null){
	    	
        	if(mIsTablet){
        		mMoPubInterstitial = new MoPubInterstitial(activity, network.param2);
        	} else {
        		mMoPubInterstitial = new MoPubInterstitial(activity, network.param1);
        	}
	        
	        mMoPubInterstitial.setInterstitialAdListener(this);
	        mMoPubInterstitial.load();
	    }
	}

	@Override
	public void showInterstitialAd() {
		if(mMoPubInterstitial.isReady()){
		    mMoPubInterstitial.show();
		}
	}
	
	@Override
	public void closeAdapted(){
		super.closeAdapted();
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution(){
		return true;
	}

	/**
	 * Both listeners are removed before reporting so this banner cannot call back into the adapter
	 * a second time.
	 */
	private MoPubView.OnAdLoadedListener onAdLoadedListener = new MoPubView.OnAdLoadedListener() {
			public void OnAdLoaded(MoPubView banner) {
				banner.setOnAdFailedListener(null);
				banner.setOnAdLoadedListener(null);
				
				onReceiveNextAd(banner);
			}
	};

	private MoPubView.OnAdFailedListener onAdFailedListener = new MoPubView.OnAdFailedListener() {
		public void OnAdFailed(MoPubView banner) {
			banner.setOnAdFailedListener(null);
			banner.setOnAdLoadedListener(null);
			
			// The failed banner is destroyed before the failure is reported, since it will never
			// be shown.
			banner.destroy();
    	    
    	    onFailedToReceiveNextAd();
		}
	};

	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,MoPubErrorCode errorCode) {}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		// The readiness message is sent only when the base adapter holds a handler.
		if(handler != null){
			sendMessageCashed();
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {}
	
}
