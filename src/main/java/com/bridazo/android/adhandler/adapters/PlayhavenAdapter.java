/*
 * Shows a PlayHaven full-screen interstitial without preloading: prepareInterstitialAd signals
 * readiness at once. showInterstitialAd then configures the SDK with param1 and param2, sends an
 * OpenRequest and starts the FullScreen activity. Banners are not supported, since handle does
 * nothing.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.playhaven.android.PlayHaven;
import com.playhaven.android.PlayHavenException;
import com.playhaven.android.compat.VendorCompat;
import com.playhaven.android.req.OpenRequest;
import com.playhaven.android.view.FullScreen;

public class PlayhavenAdapter extends AdHandlerAdapter {

	public PlayhavenAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network,
			Activity activity, Handler handler) {
		super(adHandlerLayout, network, activity, handler);
	}

	@Override
	public void handle() {}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		sendMessageCashed();
	}

	@Override
	public void showInterstitialAd() {
		// Everything below needs this activity to be non-null.
		Activity activity = activityReference.get();
		
		try {
			// skip when the PlayHaven overlay layout is not packaged
			int overlayLayoutId = activity.getResources().getIdentifier(VendorCompat.LAYOUT.playhaven_overlay.toString(), "layout", activity.getPackageName());
	        if(overlayLayoutId==0){
	        	return;
	        }
			
			PlayHaven.configure(activity, network.param1, network.param2);    
		} catch (PlayHavenException e) {
			e.printStackTrace();
			return;
		}
		
	    OpenRequest open = new OpenRequest();
	    // The open request is sent before the full-screen activity starts.
	    open.send(activity);
	    
		Intent it = FullScreen.createIntent(activity, "android");
		activity.startActivity(it);
	}

}
