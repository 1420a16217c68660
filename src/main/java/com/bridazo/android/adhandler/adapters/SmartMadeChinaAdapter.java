/*
 * Fills the adapter contract with empty methods: handle makes no ad request and reports neither
 * success nor failure, and the interstitial prepare and show calls have no effect.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class SmartMadeChinaAdapter extends AdHandlerAdapter {
	
	public SmartMadeChinaAdapter(IAdHandlerLayout adHandlerLayoutInter, 
			final Adnetwork adnetwork, 
			final Activity activity, 
			final Handler handler) {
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
