/*
 * Stubs the adapter contract with empty bodies: handle loads nothing and reports no result to the
 * base class, and the interstitial prepare and show calls do nothing.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class YuMeAdapter extends AdHandlerAdapter {

	public YuMeAdapter(IAdHandlerLayout adHandlerLayoutInter, Adnetwork adnetwork, Activity activity, Handler handler) {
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
