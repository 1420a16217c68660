/*
 * Meets the adapter contract with empty bodies: handle neither loads an ad nor reports success or
 * failure, and the interstitial prepare and show calls do nothing.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class TransperaAdapter extends AdHandlerAdapter {	
	
	public TransperaAdapter(IAdHandlerLayout adHandlerLayoutInter,final Adnetwork adnetwork, final Activity activity, final Handler handler) {
		super(adHandlerLayoutInter, adnetwork, activity, handler);						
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
