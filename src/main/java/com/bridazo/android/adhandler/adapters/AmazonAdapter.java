package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

public class AmazonAdapter extends AdHandlerAdapter implements AdListener
{
	private final String class_tag = AmazonAdapter.class.getName();

	/**
	 * This no-argument Handler needs a Looper on the constructing thread. The constructor then
	 * overwrites it with h, which may be null.
	 */
	Handler mHandle = new Handler();
	/**
	 * This field hides the inherited adView, so getAdView() returns the base field rather than
	 * this banner.
	 */
	private AdLayout adView = null;
	private boolean mIsTablet=false;

	private InterstitialAd interstitialAd;

    public AmazonAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h, boolean isTablet){
        super(adHandlerLayout, network, activity, h);
		mIsTablet = isTablet;
		mHandle = h;
    }

	@Override
	public void handle()
	{
		Activity activity = activityReference.get();

		if (activity != null)
		{
			adView = null;
			// Will log all communication with the Amazon ad servers to the console.
			AdRegistration.enableLogging(true);
			// Create an ad
			if (mIsTablet)
			{
				// Tablet requests get a 728x90 banner and phones get 320x50. This matches the
				// tablet support reported below.
				adView = new AdLayout(activity, AdSize.SIZE_728x90);
			}
			else
			{
				adView = new AdLayout(activity, AdSize.SIZE_320x50);
			}
			// Set this Activity to listen for ad events
			adView.setListener(this);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
	                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
			adView.setLayoutParams(lp);

			// If the app key from param2 is rejected, the method reports the failure and returns
			// before loadAd, so the layout rolls over to the next network.
			try
			{
				// Identify your app with Amazon Ad SDK
			    AdRegistration.setAppKey(network.param2);
			}
			catch (Exception e)
			{
			    Log.e(class_tag, "Exception thrown: " + e.toString());
			    onFailedToReceiveNextAd();
			    return;
			}

			// Create an ad request
			AdTargetingOptions adOptions = new AdTargetingOptions();
			adView.loadAd(adOptions);

		}
	}

	@Override
	public void prepareInterstitialAd(Activity context)
	{
		if (context != null)
		{
			try
			{
				interstitialAd = new InterstitialAd(context);
				interstitialAd.setListener(this);

				try
				{
					// Identify your app with Amazon Ad SDK
					AdRegistration.setAppKey(network.param2);
				}
				catch (IllegalArgumentException e)
				{
					Log.e(class_tag, "Exception thrown: " + e.toString());
					onFailedToReceiveNextAd();
					return;
				}
				loadAd();
			} catch (IllegalArgumentException e)
			{
				Log.e("Adnetwork error", e.toString());
			}
		}
	}

	private void loadAd()
	{
		// Create an ad request
		AdTargetingOptions adOptions = new AdTargetingOptions();

		// A false result is reported as a failure, as onAdFailedToLoad reports one.
		if (!interstitialAd.loadAd(adOptions))
		{
			String text =network.id + " The ad could not be loaded. Check the LogCat for more information. ";
			AdHandlerData.addText(text);
			Log.w(class_tag, text);
			onFailedToReceiveNextAd();
		}
	}

	private void showAd()
	{
		// A shown message (11) is sent only when the SDK reports that the ad was actually
		// displayed.
		if (interstitialAd.showAd())
		{
			sendMessageShowed();
		}
		else
		{
			String text =network.id + "The ad was not shown. Check the LogCat for more information.";
			AdHandlerData.addText(text);
			Log.w(class_tag, text);
		}
	}

	@Override
	public void showInterstitialAd()
	{
		showAd();
	}

	// Called whenever an ad has failed to load.
	@Override
	public void onAdFailedToLoad(Ad ad, AdError error) {
		String text =network.id + " Ad failed to load. Code: " + error.getCode() +", Message: " + error.getMessage();
		AdHandlerData.addText(text);
		Log.w(class_tag, text);

		try
		{
			// Handler fallback order: shared AdHandlerData handler, the base handler, the h passed
			// in, and finally a new Handler on the current thread.
			Handler hand = AdHandlerData.getAdHandler();
			if(hand == null)
			{
				hand = handler;
			}
			if(hand == null)
			{
				hand = mHandle;
			}
			if(hand == null)
			{
				hand = new Handler();
			}
			// Rollover to the next network is delayed by 1000 ms rather than run inside the SDK
			// callback.
			hand.postDelayed(new Runnable() {
				public void run() {
					onFailedToReceiveNextAd();
				}
			}, 1000);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Called when an ad has loaded.
	@Override
	public void onAdLoaded(Ad ad, AdProperties adProperties)
	{
		AdProperties.AdType adType = adProperties.getAdType();
		// Interstitials only report cached (10) and wait for showInterstitialAd. Banners go to the
		// layout with null params, which means the layout adds the view itself.
		if (adType.equals(AdProperties.AdType.INTERSTITIAL))
		{
			sendMessageCashed();
		}
		else
		{
			onReceiveNextAd(adView, null);
		}
	}



	@Override
	public void onAdCollapsed(com.amazon.device.ads.Ad ad) {
	}

	@Override
	public void onAdDismissed(com.amazon.device.ads.Ad ad) {
		sendMessageClosed();
	}

	@Override
	public void onAdExpanded(com.amazon.device.ads.Ad ad) {
	}

	@Override
	public boolean isAdapterSupportTabletResolution()
	{
		return true;
	}
}
