/*
 * Placeholder adapter whose constructor is marked deprecated and takes the concrete
 * AdHandlerLayout; handle, prepareInterstitialAd and showInterstitialAd do nothing, so it never
 * requests an ad or reports a result.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.AdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class MobgoldAdapter extends AdHandlerAdapter {

	@Deprecated
	public MobgoldAdapter(AdHandlerLayout adHandlerLayout, Adnetwork network,
			Activity activity, Handler handler) {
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
