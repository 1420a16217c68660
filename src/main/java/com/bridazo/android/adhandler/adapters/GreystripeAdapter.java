/*
 * Registers a network with the ad handler but does nothing with it: the banner method and both
 * interstitial methods are empty, so it never loads or reports an ad.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class GreystripeAdapter extends AdHandlerAdapter {

	public GreystripeAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h) {
		super(adHandlerLayout, network, activity, h);
	}

	@Override
	public void handle() {}

	@Override
	public void prepareInterstitialAd(Activity activity) {
	}

	@Override
	public void showInterstitialAd() {
				
	}
	
}
