// Stand-in for the Smaato SDK: an empty banner view whose loads always succeed.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BannerView extends FrameLayout {
	private final AdSettings adSettings = new AdSettings();
	private final UserSettings userSettings = new UserSettings();
	private final List<AdListenerInterface> listeners = new CopyOnWriteArrayList<AdListenerInterface>();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public UserSettings getUserSettings() {
		return userSettings;
	}

	public void setLocationUpdateEnabled(boolean enabled) {}

	public void setAutoReloadEnabled(boolean enabled) {}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void removeAdListener(AdListenerInterface listener) {
		listeners.remove(listener);
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(this::received);
	}

	void received() {
		for (AdListenerInterface listener : listeners) listener.onReceiveAd(null, () -> ErrorCode.NO_ERROR);
	}
}
