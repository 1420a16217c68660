// Stand-in for the Chartboost SDK: the callbacks that the stand-in makes, each a no-op until overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
	public boolean shouldDisplayInterstitial(String location) {
		return true;
	}

	public void didCacheInterstitial(String location) {}

	public void didDismissInterstitial(String location) {}

	public void didCacheMoreApps(String location) {}

	public boolean shouldDisplayMoreApps(String location) {
		return true;
	}

	public void didFailToRecordClick(String location, CBError.CBClickError error) {}
}
