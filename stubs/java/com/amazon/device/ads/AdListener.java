// Stand-in for the Amazon Mobile Ads SDK: the listener of banners and interstitials.
package com.amazon.device.ads;

public interface AdListener {
	void onAdFailedToLoad(Ad ad, AdError error);
	void onAdLoaded(Ad ad, AdProperties properties);
	void onAdCollapsed(Ad ad);
	void onAdDismissed(Ad ad);
	void onAdExpanded(Ad ad);
}
