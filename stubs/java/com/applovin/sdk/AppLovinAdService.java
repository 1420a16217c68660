// Stand-in for the AppLovin SDK: the ad service, whose loads always answer with an ad of the asked size.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {
	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.adReceived(() -> size));
	}
}
