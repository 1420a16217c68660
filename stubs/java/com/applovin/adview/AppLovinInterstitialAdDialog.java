// Stand-in for the AppLovin SDK: an interstitial dialog that shows nothing.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

public class AppLovinInterstitialAdDialog {
	public void showAndRender(AppLovinAd ad) {}
}
