// Stand-in for the TapIt SDK: an interstitial (the library never gets one).
package com.tapit.advertising;

public interface TapItInterstitialAd {
	void show();
}
