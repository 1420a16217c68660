// Stand-in for the Flurry SDK: the listener of ad spaces.
package com.flurry.android;

public interface FlurryAdListener {
	boolean shouldDisplayAd(String adSpace, FlurryAdType type);
	void onAdClosed(String adSpace);
	void onApplicationExit(String adSpace);
	void onRenderFailed(String adSpace);
	void onRendered(String adSpace);
	void spaceDidReceiveAd(String adSpace);
	void spaceDidFailToReceiveAd(String adSpace);
	void onAdClicked(String adSpace);
	void onAdOpened(String adSpace);
	void onVideoCompleted(String adSpace);
}
