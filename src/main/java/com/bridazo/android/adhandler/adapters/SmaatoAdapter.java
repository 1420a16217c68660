/*
 * Loads one Smaato banner per handle call and reports the outcome to the base adapter through
 * onReceiveNextAd or onFailedToReceiveNextAd. The result comes back asynchronously in
 * bannerViewListener, which works on the bannerView field. Interstitials use a separate
 * VideoBannerView that prepareInterstitialAd attaches to the activity's content and loads after a
 * delay. When the video is ready, videoListener stores it for showInterstitialAd, so
 * prepareInterstitialAd must run and finish preparing before showInterstitialAd is called.
 */
package com.bridazo.android.adhandler.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.IAdHandlerLayout;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.bridazo.android.adhandler.util.LocationUtil;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.VideoBannerView;
import com.smaato.soma.VideoInterface;
import com.smaato.soma.VideoListener;

import java.util.Hashtable;

public class SmaatoAdapter extends AdHandlerAdapter {
	/**
	 * Chooses the LEADERBOARD dimension when true, otherwise DEFAULT.
	 */
	private boolean mIsTablet = false;	
	/**
	 * Replaced with a new view on every handle call; the listener callbacks act on whichever view
	 * is current.
	 */
	private BannerView bannerView;
	private VideoBannerView videoView;
	/**
	 * Assigned only in onVideoPrepared; showInterstitialAd depends on it.
	 */
	private VideoInterface preparedVideo;

	public SmaatoAdapter(IAdHandlerLayout adHandlerLayoutInter, final Adnetwork adnetwork, final Activity activity, final Handler handler, boolean isTablet) {
		super(adHandlerLayoutInter, adnetwork, activity, handler);

		mIsTablet = isTablet;			
	}

	@Override
	public void handle() {
		// If either the layout or the activity reference yields null, nothing is requested and
		// nothing is reported.
		final IAdHandlerLayout adHandlerLayout = adHandlerLayoutReference.get();
		if (adHandlerLayout != null) {

			final Activity activity = activityReference.get();
			if (activity != null) {
				bannerView = new BannerView(activity);
				// param1 and param2 must be decimal integers; a value such as "abc" throws, is
				// logged, and hands control to rollover with no request made.
				try {
					bannerView.getAdSettings().setPublisherId(Integer.parseInt(network.param1));
					bannerView.getAdSettings().setAdspaceId(Integer.parseInt(network.param2));
				}
				catch (NumberFormatException e) {
					android.util.Log.e("main", "Smaato exception", e);
					adHandlerLayout.rollover();
					return;
				}

				// The view's own location updates stay off, so coordinates are set only when
				// network.location is on and LocationUtil returns a fix.
				bannerView.setLocationUpdateEnabled(false);
				if(network.location)
				{
					LocationUtil.init(activity);
					Location location = LocationUtil.getCurrentLocation();
					if (location != null) {
						bannerView.getUserSettings().setLatitude(location.getLatitude());
						bannerView.getUserSettings().setLongitude(location.getLongitude());
					}
				}
				bannerView.getAdSettings().setAdType(AdType.ALL);
				if (mIsTablet) 				
					bannerView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);				
				else 
					bannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);				
				
				bannerView.getUserSettings().setKeywordList(network.keywords);
				
				android.util.Log.d("main", "Smaato starts");				
								
				bannerView.setVisibility(View.VISIBLE);				
				// Auto reload is off, so each handle call produces a single load whose outcome the
				// listener reports once.
				bannerView.setAutoReloadEnabled(false);
				bannerView.addAdListener(bannerViewListener);
			
				bannerView.asyncLoadNewBanner();					

			}
		}
	}
	
	@Override
	public boolean isAdapterSupportTabletResolution() 
	{
		return true;
	}

	@Override
	public void prepareInterstitialAd(Activity activity) {
		if (activity != null) {
			Hashtable<String, String> admanagerTable = new Hashtable<String, String>();
			if (network.keywords != null){
				admanagerTable.put("keywords", network.keywords);
			}			
			// Video setup is skipped entirely while AdHandlerData.admanager is null.
			if (AdHandlerData.admanager != null && activity != null){
				
				// The video view is built and its ids parsed only on the first call; later calls
				// reuse that view and keep its settings.
				if (this.videoView==null){
					videoView = new VideoBannerView(activity);
					try {					
						videoView.getAdSettings().setPublisherId(Integer.parseInt(network.param1));
						videoView.getAdSettings().setAdspaceId(Integer.parseInt(network.param2));
					}
					catch (NumberFormatException e) {
						android.util.Log.e("main", "Smaato video exception", e);
						return;
					}
					videoView.getAdSettings().setAdType(AdType.VIDEO);
				}
				videoView.setVideoListener(videoListener);
				videoView.addAdListener(videoViewListener);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);				
				// A view can have only one parent, so it is detached first or addContentView would
				// throw.
				if (videoView.getParent() != null) {
					((ViewGroup) videoView.getParent()).removeView(videoView);
				}
				activity.addContentView(videoView, lp);
				// The Handler binds to the calling thread's looper, so the load starts on that
				// thread 1200 ms after the view has been added.
				new Handler() {
		            @Override
		            public void handleMessage(Message msg) {        	
		            	videoView.asyncLoadNewBanner();
		            }
		        }.sendEmptyMessageDelayed(0, 1200);	
				
				
			}
			
		}
	}	

	@Override
	public void showInterstitialAd() {		   		
		preparedVideo.start();	   
	}
	

	/**
	 * Any error code other than NO_ERROR, including a failed download, takes the failure path.
	 */
	private final AdListenerInterface bannerViewListener = new AdListenerInterface () {

		@Override
		public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
			ErrorCode errorCode = receivedBannerInterface.getErrorCode();
			if (errorCode == ErrorCode.NO_ERROR) {
				onSuccessReceiveAd(adDownloaderInterface, receivedBannerInterface);
			} else {
				onFailedToReceiveAd(adDownloaderInterface, receivedBannerInterface);
			}
		}
	};
	
	/**
	 * Video responses are only printed; readiness is signalled through videoListener instead.
	 */
	private final AdListenerInterface videoViewListener = new AdListenerInterface () {

		@Override
		public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
			ErrorCode errorCode = receivedBannerInterface.getErrorCode();
			if (errorCode == ErrorCode.NO_ERROR) {
				System.out.println("onSuccessReceiveAd(adDownloaderInterface, receivedBannerInterface);");
			} else {
				System.out.println("onFailedToReceiveAd(adDownloaderInterface, receivedBannerInterface);");				
			}
		}
	};

	private final VideoListener videoListener = new VideoListener() {

		@Override
		public void onVideoPrepared(VideoInterface videoObj) {		
			// Keeps the prepared video for showInterstitialAd to start, then notifies through the
			// base class's sendMessageCashed.
			preparedVideo=videoObj;
			sendMessageCashed();
		}

		@Override
		public void onVideoFinished(VideoInterface videoInteface) {
		}
	};

	private void onSuccessReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {	

		// The listener is removed before the view is handed on, so any later response from this
		// view reports nothing more.
		bannerView.removeAdListener(bannerViewListener);
		bannerView.onWindowFocusChanged(false);
		onReceiveNextAd(bannerView);
	}	
	private void onFailedToReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {		

		bannerView.removeAdListener(bannerViewListener);
		// Before reporting failure, the banner's layout is reset to wrap-content and centred in
		// its parent.
		RelativeLayout.LayoutParams newAdLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		newAdLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		bannerView.setLayoutParams(newAdLayout);

		onFailedToReceiveNextAd();
	}	
}
