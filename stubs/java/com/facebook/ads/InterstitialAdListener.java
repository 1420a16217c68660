// Stand-in for the Facebook Audience Network SDK: the listener of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);
	void onInterstitialDismissed(Ad ad);
}
