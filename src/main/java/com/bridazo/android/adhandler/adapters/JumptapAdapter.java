/*
 * Placeholder adapter whose three ad hooks, handle, prepareInterstitialAd and showInterstitialAd,
 * have empty bodies, so it requests no banner or interstitial and never reports success or failure
 * back.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class JumptapAdapter extends AdHandlerAdapter {

	private Handler mHandler = new Handler();
	
	public JumptapAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}
	@Override
	public void handle() {
	
	}
	@Override
	public void prepareInterstitialAd(Activity activity) {
	
	}
	@Override
	public void showInterstitialAd() {
	
	}
	
}
