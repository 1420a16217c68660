/*
 * Adapter whose banner and interstitial methods are all empty, so it loads and shows nothing; the
 * getAdapter switch in AdHandlerAdapter has no case that builds it.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class AppodialAdapter extends AdHandlerAdapter
{

	public AppodialAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler handler)
	{
		super(adHandlerLayout, network, activity, handler);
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
