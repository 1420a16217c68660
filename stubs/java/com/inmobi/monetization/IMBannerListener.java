// Stand-in for the InMobi SDK: the listener of a banner.
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {
	void onShowBannerScreen(IMBanner banner);
	void onLeaveApplication(IMBanner banner);
	void onDismissBannerScreen(IMBanner banner);
	void onBannerRequestSucceeded(IMBanner banner);
	void onBannerRequestFailed(IMBanner banner, IMErrorCode errorCode);
	void onBannerInteraction(IMBanner banner, Map<String, String> params);
}
