/*
 * Builds the library's own AdLayout banner from AdHandlerData settings and routes its results to
 * the base adapter; it also drives a cross-reference interstitial through the OptimizeCRBanner
 * singleton. handle sizes the banner for tablet or phone, reads colors, user profile and test mode
 * from AdHandlerData, builds the layout and registers this object as its IAdListener. onReceivedAd
 * logs diagnostics, detaches, and passes the view plus a FAKE_ID parameter to onReceiveNextAd;
 * onFailedToReceiveAd logs and asks the layout to roll over. prepareInterstitialAd asks the
 * singleton to prepare, mListener sends the readiness message, and showInterstitialAd displays it.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.bridazo.android.ad.AdLayout;
import com.bridazo.android.ad.IAdListener;
import com.bridazo.android.ad.utils.AdUtils;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.AdHandlerLayout;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.bridazo.android.crossreference.IAdLoadUrlHandlerListener;
import com.bridazo.android.crossreference.OptimizeCRBanner;

import java.util.HashMap;

public class OptimizeAdapter extends AdHandlerAdapter implements IAdListener {

	private AdLayout optAd;
	private boolean mIsTablet = false;
	private Activity mActivity  = null;
	
	public OptimizeAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler, boolean isTablet) {
		super(adHandlerLayout, network, activity, handler);
		// The library version is set on every construction, before any AdLayout is built.
		setAdVersion();
		mIsTablet = isTablet;
		mActivity  = activity;
	}

	private void setAdVersion() {
		AdUtils.setLibVersion("1.4.0");
	}

	@Override
	public void handle() {

		IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		
		if(adHandlerLayout != null){
			
			Activity activity = activityReference.get();
			
			if(activity != null){
				
				try{
					
					int w,h;
					
					if(mIsTablet){
						w = 728;
						h = 90;	
					} else {
						w = 320;
						h = 50;
					}
				
					int backcolor = AdHandlerData.getBackgroundColor();
					int fontcolor = AdHandlerData.getTextColor();
					// The network's order value is passed to AdLayout as its alpha argument.
					int alpha     = network.order;		
					int admAge = AdHandlerData.admanager.getAge();
					String admName = AdHandlerData.admanager.getName();
					String admPlatform = AdHandlerData.admanager.getPlatform();
					String admGender = AdHandlerData.admanager.getGender().getGenderString();
					String admMac = "0";
					boolean location = network.location;
					// Stays false unless the ad manager's extra settings turn test mode on.
					boolean isTest = false;
					
					if(AdHandlerData.admanager != null){
						isTest = AdHandlerData.admanager.getExtra().testMode; 
					}
					
					optAd = new AdLayout(activity, admName, admPlatform, admMac, w, h,backcolor, fontcolor, alpha, admAge, admGender, location, isTest);
					// The layout params are one unit larger than the banner in each dimension, for
					// example 321 by 51 on a phone.
					optAd.setLayoutParams(new RelativeLayout.LayoutParams(w+1,h+1));
				} catch (java.lang.IllegalArgumentException ex){
					// An invalid argument while building skips the request and calls rollover
					// directly, instead of going through onFailedToReceiveNextAd.
					adHandlerLayout.rollover();
					return;
				}
				
				Log.d("main","Optimize SHOW");
								
				// Only the listener is attached here; the banner reaches the layout later, through
				// onReceivedAd.
				optAd.setAdListener(this);
			}
		}
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		OptimizeCRBanner.getInstance().prepareCR(activity, mListener);
	}

	/**
	 * Passed to prepareCR; its callback is the only place this adapter sends the interstitial
	 * readiness message.
	 */
	IAdLoadUrlHandlerListener mListener = new IAdLoadUrlHandlerListener(){
		@Override
		public  void crossRefWebViewReady(){
			sendMessageCashed();
		}
	};
	
	@Override
	public void showInterstitialAd() {
		OptimizeCRBanner.getInstance().ShowCR();
	}
	
	@Override
	public void onFailedToReceiveAd(AdLayout view) {
		AdHandlerData.addText("Network: " + "Optimize Server failure --" + "--------\n\n");
		AdHandlerData.addText("User Agent: " + view.getUserAgent() + "\n\n");
		AdHandlerData.addText("Response URL: " + view.getResponseUrl() + "\n\n");
		// The listener is removed before rolling over so this banner cannot report again.
		optAd.setAdListener(null);
		

		
		// Unlike handle, this path casts to the concrete AdHandlerLayout before calling rollover.
		AdHandlerLayout adHandlerLayout = (AdHandlerLayout)adHandlerLayoutReference.get();
		
		if(adHandlerLayout != null){
			adHandlerLayout.rollover();
		}
	}

	@Override
	public void onReceivedAd(AdLayout view) {
		AdHandlerData.addText("User Agent: " + view.getUserAgent() + "\n\n");
		AdHandlerData.addText("Response URL: " + view.getResponseUrl() + "\n\n");
		AdHandlerData.addText("Log  Optimize Server: " + view.getOptAd() + "\n\n");
		
		optAd.setAdListener(null);
		view.setVisibility(View.VISIBLE);
		HashMap<String, String> adParams = new HashMap<String, String>();
		// FAKE_ID carries the view's getFakeNetwork value along with the ad.
		adParams.put("FAKE_ID", view.getFakeNetwork());
		onReceiveNextAd(view, adParams);
	}

	@Override
	public boolean isAdapterSupportTabletResolution(){
		return true;
	}
	
}
