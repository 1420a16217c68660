/*
 * Base class for ad-network adapters, plus a static factory that picks a concrete subclass by
 * network id. The factory checks that the network's SDK class can be loaded (or, for YuMe, the API
 * level) and that tablet resolution is supported, and it returns null otherwise. The static
 * handle() closes the active adapter, puts the new one in a shared static slot and starts it.
 * Subclasses report results through the protected event methods, which write to the AdHandlerData
 * log and call the layout, or through Handler messages tagged with the network id.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;

public abstract class AdHandlerAdapter
{
	public static final String class_tag = AdHandlerAdapter.class.getName();
	protected boolean test = false;

	protected Adnetwork network = null;
	/**
	 * Held weakly so an adapter never keeps the activity or layout alive; every use must cope with
	 * get() returning null.
	 */
	protected final WeakReference<Activity> activityReference;
	protected final WeakReference<IAdHandlerLayout> adHandlerLayoutReference;
	protected View adView = null;
	/**
	 * Target for the shown, closed and cached messages; it may be null, and the sendMessage
	 * methods then create one on first use.
	 */
	protected Handler handler = null;

	/**
	 * Static, so one adapter is current for the whole process; the static handle() replaces it and
	 * closeCurrentAdapter() closes it.
	 */
	private static AdHandlerAdapter mCurrentAdapter = null;

	public AdHandlerAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h)
	{
		this.adHandlerLayoutReference = new WeakReference<IAdHandlerLayout>(adHandlerLayout);
		// When a layout is given, its activity wins over the activity argument; the argument is
		// only used on the layout-less interstitial path.
		if (adHandlerLayout != null)
		{
			this.activityReference = new WeakReference<Activity>(adHandlerLayout.getActivity());
		}
		else
		{
			this.activityReference = new WeakReference<Activity>(activity);
		}
		this.network = network;
		handler = h;
		test = false;
	}

	/**
	 * Posts what-code 10 with the network id as arg1, preferring the global handler from
	 * AdHandlerData and falling back to pHandler; if both are null nothing is sent.
	 */
	protected void casheInterstFinished(Handler pHandler)
	{
		Handler hand = AdHandlerData.getAdHandler();
		if (hand == null)
		{
			hand = pHandler;
		}

		if(hand != null)
		{
			Message msg = Message.obtain(hand, 10, network.id, 0);
			hand.sendMessageDelayed(msg, 0);
		}
	}

	public int getId()
	{
		return network.id;
	}

	public static void closeCurrentAdapter()
	{
		// Does not clear mCurrentAdapter, so a later call closes the same adapter again.
		if (mCurrentAdapter != null)
		{
			mCurrentAdapter.closeAdapted();
		}
	}

	/**
	 * A no-argument Handler binds to the calling thread's Looper, so the first call must come from
	 * a thread that has one; the handler is then kept in the field. The message carries what-code
	 * 11 and the network id as arg1.
	 */
	protected void sendMessageShowed()
	{
		if (handler == null)
		{
			handler = new Handler();
		}
		if (handler != null)
		{
			Message msg = Message.obtain(handler, 11, network.id, 0);
			msg.sendToTarget();
		}

	}

	/**
	 * Same pattern as sendMessageShowed, with what-code 12.
	 */
	protected void sendMessageClosed()
	{
		if (handler == null)
		{
			handler = new Handler();
		}
		if (handler != null)
		{
			Message msg = Message.obtain(handler, 12, network.id, 0);
			msg.sendToTarget();
		}

	}

	/**
	 * Same pattern with what-code 10, the code casheInterstFinished also sends.
	 */
	protected void sendMessageCashed()
	{
		if (handler == null)
		{
			handler = new Handler();
		}
		if (handler != null)
		{
			Message msg = Message.obtain(handler, 10, network.id, 0);
			msg.sendToTarget();
		}
	}

	/**
	 * Banner path: no handler is passed, so any later messages go through one created on first
	 * use.
	 */
	public static AdHandlerAdapter getAdapter(IAdHandlerLayout adHandlerLayout, Activity activity, Adnetwork network, boolean isTabletResolution)
	{
		return getAdapter(adHandlerLayout, network, activity, null, isTabletResolution);
	}

	/**
	 * Interstitial path with no layout; the activity and handler come from the caller.
	 */
	public static AdHandlerAdapter getAdapter(Activity activity, Adnetwork network, Handler h, boolean isTabletResolution)
	{
		return getAdapter(null, network, activity, h, isTabletResolution);
	}

	//Get Adapter for layout or without(interstitial)
	public static AdHandlerAdapter getAdapter(IAdHandlerLayout adHandlerLayout, Adnetwork network, Activity activity, Handler h, boolean isTabletResolution)
	{
    	AdHandlerAdapter adapter = null;
		try
		{
    		// Each case first loads a class from the network's SDK; Class.forName throws
    		// ClassNotFoundException when that SDK is not on the classpath, which lands in the
    		// catch below. Only five constructors receive the tablet flag.
    		switch(network.id)
	    	{
// Inner Active
			case Adnetwork.INNERACTIVE_CODE:
    			if (Class.forName("com.inneractive.api.ads.sdk.InneractiveAdView") != null) {adapter = new InneractiveAdapter(adHandlerLayout, network, activity,h);}
		    	else {adapter=unknownAdNetwork(network); }
    			break;
// Com AdMob
	    	case Adnetwork.ADMOB_CODE:
		    	if (Class.forName("com.google.ads.AdView") != null) {adapter = new AdMobAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// millennial
	    	case Adnetwork.MM_CODE:
		    	if (Class.forName("com.millennialmedia.android.MMAdView") != null) {adapter = new MMediaAdapter(adHandlerLayout, network, activity,h,isTabletResolution);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// inmobi
			case Adnetwork.INMOBI_CODE:
				if (Class.forName("com.inmobi.androidsdk.IMBrowserActivity") != null) {adapter = new InmobiAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
				break;
// applovin
			case Adnetwork.APPLOVIN_CODE:
				if (Class.forName("com.applovin.sdk.AppLovinAd") != null) {adapter = new ApplovinAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
				break;
// Greystripe
	    	case Adnetwork.GREYSTRIPE_CODE:
		    	if (Class.forName("com.greystripe.android.sdk.BannerView") != null) {adapter = new GreystripeAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// Transpera
	    	case Adnetwork.TRANSPERA_CODE:
		    	if (Class.forName("com.transpera.sdk.android.videoad.TransperaAd") != null) {adapter = new TransperaAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// Chartboost
	    	case Adnetwork.CHARTBOOST_CODE:
		    	if (Class.forName("com.chartboost.sdk.Chartboost") != null) {adapter = new ChartboostAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// Jumtap
	    	case Adnetwork.JUMPTAP_CODE:
		    	if (Class.forName("com.jumptap.adtag.JtAdView") != null) {adapter = new JumptapAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// Nexage
	    	case Adnetwork.NEXAGE_CODE:
		    	if (Class.forName("com.nexage.android.NexageAdView") != null) {adapter = new NexageAdapter(adHandlerLayout, network, activity,h);}
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// YuMe
			case Adnetwork.YUME_CODE:
				// YuMe is gated on API level 8 instead of on a class lookup.
				if (isSdkApiMoreOrEquals(8)) {adapter = new YuMeAdapter(adHandlerLayout, network, activity,h);}
				else {Log.w("main", "YuMe is not supported. API level less than 8");adapter=unknownAdNetwork(network); }
				break;
// Smaato
	    	case Adnetwork.SMAATO_CODE:
		    	if (Class.forName("com.smaato.soma.BannerView") != null){ adapter = new SmaatoAdapter(adHandlerLayout, network, activity,h,isTabletResolution) ; }
		    	else {adapter=unknownAdNetwork(network); }
		    	break;
// Playhaven
	    	case Adnetwork.PLAYHAVEN_CODE:
		    	if (Class.forName("com.playhaven.android.view.PlayHavenView") != null) {adapter = new PlayhavenAdapter (adHandlerLayout, network, activity,h); }
    			else {adapter=unknownAdNetwork(network); }
		    	break;
// Optimize
	    	case Adnetwork.OPTIMIZE_CODE:
			    if (Class.forName("com.bridazo.android.ad.AdLayout") != null) {adapter = new OptimizeAdapter(adHandlerLayout, network, activity, h, isTabletResolution); }
			    else {adapter=unknownAdNetwork(network); }
			    break;
			case Adnetwork.MOJIVA_CODE:
				if (Class.forName("com.moceanmobile.mast.MASTAdView") != null) {adapter = new MojivaAdapter(adHandlerLayout, network, activity, h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.YOUMI_CODE:
				if (Class.forName("net.youmi.android.banner.AdView") != null) {adapter = new YoumiAdapter(adHandlerLayout, network, activity, h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.MOPUB_CODE:
				if (Class.forName("com.mopub.mobileads.MoPubActivity") != null) {adapter =  new MoPubAdapter(adHandlerLayout, network, activity, h, isTabletResolution); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.FLARRY_CODE:
				if (Class.forName("com.flurry.android.FlurryAds") != null) {adapter =  new FlurryAdapter(adHandlerLayout, network, activity, h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.AMAZON_CODE:
				if (Class.forName("com.amazon.device.ads.AdLayout") != null) {adapter =  new AmazonAdapter(adHandlerLayout, network, activity, h, isTabletResolution); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.AUDIENCE_CODE:
				if (Class.forName("com.flurry.android.FlurryAds") != null) {adapter =  new AudienceAdapter(adHandlerLayout, network, activity, h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.TREMORE_VIDEO_CODE:
				if (Class.forName("com.tremorvideo.sdk.android.videoad.TremorVideo") != null) {adapter =  new TremorVideoAdapter(adHandlerLayout, network, activity, h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.MARVEL_CODE:
				if (Class.forName("com.admarvel.android.ads.AdMarvelAd") != null) {adapter =  new MarvelAdapter(adHandlerLayout, network, activity, h); }
				else {Log.w("main", "Class not found "+network.id);adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.SMART_MADE_CHINA_CODE:
				if (Class.forName("cn.smartmad.ads.android.SMAdBannerView") != null) {adapter =  new SmartMadeChinaAdapter(adHandlerLayout, network, activity, h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			case Adnetwork.TAPIT_CODE:
				if (Class.forName("com.tapit.adview.AdView") != null) {adapter = new TapItAdapter(adHandlerLayout, network, activity,h); }
				else {adapter=unknownAdNetwork(network); }
				break;
			// An unknown id yields null after a warning.
			default:
				adapter=unknownAdNetwork(network);
    		}
		}
		catch(ClassNotFoundException e)
		{
			// Returns at once with null, skipping the tablet check below.
			Log.e(class_tag, "Class not implemented in this module version. Error = " + e);
			adapter=unknownAdNetwork(network);
			return adapter;
		}
		// Passes when no adapter was built, when no tablet is requested, or when the adapter
		// supports tablets. Example: isTabletResolution true with the base default
		// isAdapterSupportTabletResolution() false goes to the else branch, and null is returned.
		if (adapter == null || isTabletResolution && adapter.isAdapterSupportTabletResolution() || !isTabletResolution)
		{
			//all ok
		}
		else
		{
			Log.e(class_tag, "Adapter dont support tablet resolution");
			adapter=unknownAdNetwork(network);
		}

		return adapter;
	}
	/**
	 * Reads Build.VERSION.SDK_INT through reflection; any reflection failure is logged and the
	 * result stays false.
	 */
	private static boolean isSdkApiMoreOrEquals(int apiLevel)
	{
		boolean suitable = false;

		try
		{
			  Field SDK_INT = Build.VERSION.class.getDeclaredField("SDK_INT");
			  int SdkVersion = SDK_INT.getInt(null);

			  if(SdkVersion >= apiLevel)
			  {
				  suitable = true;
			  }
		}
		catch (NoSuchFieldException e)
		{
			Log.e("main", e.toString());
		}
		catch (SecurityException e)
		{
			Log.e("main", e.toString());
		}
		catch (IllegalAccessException e)
		{
			Log.e("main", e.toString());
		}

		return suitable;
	}
	/**
	 * Always returns null, which callers treat as no adapter.
	 */
	public static AdHandlerAdapter unknownAdNetwork(Adnetwork network)
	{
		Log.w("main", "Unsupported network type: "+network.id);
        return null;
	}
	/**
	 * Closes the adapter currently in use, replaces it with the adapter for the given network and calls its handle()
	 * @throws Throwable
	 */
	public static void handle(IAdHandlerLayout adhandlerLayout, Adnetwork network, Activity activity, boolean isTabletResolution) throws Throwable
	{
		//Close the adapter currently in use
		if (mCurrentAdapter != null)
		{
			// The old adapter is closed before the new one is built, so even a failed lookup
			// leaves nothing open.
			mCurrentAdapter.closeAdapted();
		}

		mCurrentAdapter = AdHandlerAdapter.getAdapter(adhandlerLayout, activity, network, isTabletResolution);

		// On failure the static slot stays null and the exception goes to the caller.
		if(mCurrentAdapter == null)
		{
			throw new Exception("Invalid adapter");
		}

		mCurrentAdapter.handle();
	}

	public View getAdView()
	{
		return adView;
	}

	public abstract void handle();
	public abstract void prepareInterstitialAd(Activity context);
	public abstract void showInterstitialAd();
	/**
	 * Lifecycle hooks default to no-ops; subclasses override the ones their SDK needs.
	 */
	public void closeAdapted(){return;}
	public void startAdapted(Activity context){return;}
	public void stopAdapted(Activity context){return;}
	/**
	 * Defaults to false, so getAdapter rejects any adapter that does not override this whenever
	 * tablet resolution is requested.
	 */
	public boolean isAdapterSupportTabletResolution(){return false;}

	/**********************************************************************************************
	 *
	 * Adapter events
	 *
	 *********************************************************************************************/
	protected void onFailedToReceiveNextAd()
	{
	    // Logs the failure and asks the layout to roll over to the next network; if the layout has
	    // been collected, only the log is written.
	    String log = "Network: " + network.id + " failure \n\n";
	    Log.d(class_tag, log);

	    AdHandlerData.addText(log);
	    IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();

	    if (adHandlerLayout != null)
	    {
	    	adHandlerLayout.rollover();
	    }
	}
	/**
	 * Passes null params, so no fake id is recorded.
	 */
	protected void onReceiveNextAd(ViewGroup nextView, boolean needAddToView)
	{
		onReceiveNextAd(nextView, null, needAddToView);
	}
	/**
	 * Always adds the view to the layout.
	 */
	protected void onReceiveNextAd(ViewGroup nextView, HashMap<String, String> adParams)
	{
		onReceiveNextAd(nextView, adParams, true); //It will Add custom adView on adhandler layout
	}

    /**
     * Hook for subclasses; the base does nothing here.
     */
    protected void onInterAdCashed()
    {
    	//do nothing
    }

	/**
	 * Logs the success, then, only while the layout is still alive, copies a FAKE_ID entry from
	 * adParams onto the shared network object and either adds nextView to the layout or asks it
	 * for the next ad. If the layout has been collected, the fake id is not stored either.
	 */
	protected void onReceiveNextAd(ViewGroup nextView, HashMap<String, String> adParams, boolean needAddToView)
	{
	    String log = "Network: " + network.id + " success \n";
	    AdHandlerData.addText(log);
	    Log.d("main", log);
	    IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();

	    if (adHandlerLayout != null)
	    {
	    	if (adParams != null)
	    	{
	    		String fakeId = adParams.get("FAKE_ID");
	    		if (fakeId != null)
	    		{
	    			network.fakeId = fakeId;
	    			log = "Network fake id is: " + fakeId + "\n";
		    	    AdHandlerData.addText(log);
		    	    Log.d("main", log);
	    		}
	    	}
	    	if (needAddToView)
	    	{
	    		adHandlerLayout.addViewToLayout(nextView, network);
	    	}
	    	else
	    	{
	    		adHandlerLayout.getNextAd();
	    	}
	    }
	}
    /**
     * Same as params null with needAddToView true.
     */
    protected void onReceiveNextAd(ViewGroup nextView)
    {
    	onReceiveNextAd(nextView, null);
    }
    /**
     * Forwards to the layout only while it is still reachable.
     */
    protected void removePrePushView(View adView)
	{
		IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();

		if (adHandlerLayout != null)
		{
			adHandlerLayout.removePrePushView(adView);
		}
	}
}
