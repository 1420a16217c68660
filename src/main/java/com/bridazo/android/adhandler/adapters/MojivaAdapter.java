/*
 * Placeholder adapter: handle, prepareInterstitialAd and showInterstitialAd have empty bodies, so
 * no ad is requested and neither success nor failure ever reaches the layout.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class MojivaAdapter extends AdHandlerAdapter {

	public MojivaAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network,
			Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}

	@Override
	public void handle() {}

	@Override
	public void prepareInterstitialAd(Activity activity) {}

	@Override
	public void showInterstitialAd() {}

}
