// Stand-in for the AppLovin SDK: an empty ad view.
package com.applovin.adview;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
	public AppLovinAdView(AppLovinAdSize size, Activity activity) {
		super(activity);
	}

	public void renderAd(AppLovinAd ad) {}
}
