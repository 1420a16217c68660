/*
 * Placeholder adapter: its ad hooks and the two listener-style methods all have empty bodies, so
 * it never requests or reports an ad. isPontiflexRegistered ignores its Application argument and
 * always returns false.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class PontiflexAdapter extends AdHandlerAdapter {

	public PontiflexAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network,
			Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}
	
	
	
	@Override
	public void handle() {
	}
	
	public void onReceiveAd() {
	}
	
	public void onFailedToReceiveAd() {
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
	}

	@Override
	public void showInterstitialAd() {
	}

	public static boolean isPontiflexRegistered(Application app)
    {
        return false;
	}
}
