/*
 * Requests an Inneractive banner and acts as its own listener. handle() creates and loads the
 * view, using param1 as the app id. inneractiveBannerLoaded makes the view visible, detaches the
 * listener and hands the view to the base class. Interstitials and all other banner events are
 * ignored, so a failed load reports nothing back.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class InneractiveAdapter extends AdHandlerAdapter implements InneractiveAdView.InneractiveBannerAdListener  {

	/**
	 * Replaced on each handle() call. The loaded callback works on this field, not on its adView
	 * argument.
	 */
	private InneractiveAdView iaAd;
	
	public InneractiveAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h) {
		super(adHandlerLayout, network, activity, h);
	}

	@Override
	public void handle() {
		IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {
			Activity activity = activityReference.get();
			if (activity != null) {
				iaAd = new InneractiveAdView(activity, network.param1, InneractiveAdView.AdType.Banner);
				iaAd.setBannerAdListener(this);
				// The listener is set before loading, so even a synchronous load callback reaches
				// this adapter.
				iaAd.loadAd();
			}
			}
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
	}

	@Override
	public void showInterstitialAd() {
	}
	
	@Override
	public void inneractiveAdWillOpenExternalApp (InneractiveAdView adView) {
	}

	@Override
	public void inneractiveBannerClicked(InneractiveAdView adView) {
	}

	@Override
	public void inneractiveBannerCollapsed(InneractiveAdView adView) {
	}

	@Override
	public void inneractiveBannerExpanded(InneractiveAdView adView) {
	}

	@Override
	public void inneractiveBannerFailed(InneractiveAdView adView,	InneractiveAdView.InneractiveErrorCode errorCode) {
	}

	@Override
	public void inneractiveBannerLoaded(InneractiveAdView adView) {
			iaAd.setVisibility(View.VISIBLE);
			
			// Detaching the listener keeps later events from this view, such as a reload, from
			// calling onReceiveNextAd again.
			iaAd.setBannerAdListener(null);
			onReceiveNextAd(iaAd);
	}

	@Override
	public void inneractiveBannerResized(InneractiveAdView adView) {
	}

	@Override
	public void inneractiveDefaultBannerLoaded(InneractiveAdView adView) {
	}

	@Override
	public void inneractiveInternalBrowserDismissed(InneractiveAdView adView) {
	}
	
}
