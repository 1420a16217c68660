package com.zalrevex.pvnzoomfree;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bridazo.android.adhandler.AdHandlerLayout;

/**
 * Shows the ad library's rotating banner in a screen's ad container. Every AdHandlerLayout runs
 * its own scheduler thread and works through the activity it was made with, so one banner is
 * moved between the containers of the same activity, and a new one is made for another activity.
 */
public class AdBaner {
	private static AdHandlerLayout banner;

	public static void showBanner(Activity activity, RelativeLayout container) {
		if (container == null)
			return;
		// The layout is kept only for the activity it was made with, compared by identity.
		if (banner == null || banner.getContext() != activity)
			banner = new AdHandlerLayout(activity, activity.getPackageName());
		else if (banner.getParent() != null)
			((ViewGroup) banner.getParent()).removeView(banner);
		// A view can have only one parent, so the reused banner is detached first; addView throws
		// otherwise.
		container.addView(banner);
	}
}
