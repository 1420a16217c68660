/*
 * Adapter for the AdMob network id whose banner and interstitial methods are all empty, so
 * handling it neither loads nor shows anything and reports no result.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class AdMobAdapter extends AdHandlerAdapter
{
	public AdMobAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h)
	{
		super(adHandlerLayout, network, activity, h);
	}

	public void handle()
	{
    }
	public void prepareInterstitialAd(Activity context)
	{
	}
	public void showInterstitialAd()
	{
	}
}
