/*
 * Loads an ad configuration from a server, keeps the last good copy in SharedPreferences, and
 * turns it into settings (Extra), a sorted banner network list and a sorted interstitial network
 * list, each walked by its own cursor for fallback. updateServerConfig is the entry point: it
 * fetches or restores the JSON, runs parseConfigurationString, then initCompleted, and the getters
 * and rollover methods assume it has already run. Statistic calls for impressions, requests and
 * clicks go out as GETs on new threads through the inner StatisticRequestThread, without waiting
 * for a result. The lifecycle methods reach the Chartboost adapter only after checking by
 * reflection that the Chartboost SDK class can be loaded, and the current interstitial adapter is
 * shared with other code through AdHandlerData's static fields.
 */
package com.bridazo.android.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bridazo.android.adhandler.adapters.AdHandlerAdapter;
import com.bridazo.android.adhandler.adapters.ChartboostAdapter;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.bridazo.android.adhandler.obj.Extra;
import com.bridazo.android.adhandler.obj.Gender;
import com.bridazo.android.adhandler.util.AdHandlerUtils;
import com.bridazo.android.crossreference.OptimizeCRBanner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdHandlerManager {

	private static final String 			class_tag = AdHandlerManager.class.getName();
	/**
	 * Static, so it is shared by every manager and setConfigExpireTimeout changes it for all of
	 * them; the default is 20 × 60 × 1000 = 1,200,000, which is twenty minutes when counted in
	 * milliseconds.
	 */
	private static long	 					mConfigExpireTimeout = 20 * 60 * 1000;
	/**
	 * Stays 0 until setAge is called.
	 */
	private int								mAge;
	private Extra 							mExtra;
	private Gender 							mGender = Gender.UNKNOWN;
	private String 							mName;
	private String 							mPlatform;
	/**
	 * Held weakly so the manager does not keep the context alive; getContext and
	 * updateServerConfig can see null once it has been collected.
	 */
	private WeakReference<Context> 		mContextReference;
	private String 							mUserAgent;
	private String 							mVersion;
	/**
	 * Banner networks after allow-list filtering and sorting in parseNetworksJson; null until a
	 * config has been parsed.
	 */
	private List<Adnetwork> 				networks;
	private List<Adnetwork> 				interNetworks;
	/**
	 * Cursor over networks used for fallback; it is only assigned together with a new or rotated
	 * networks list, so it walks the current list.
	 */
	private Iterator<Adnetwork> 			rollover;
	/**
	 * Cursor over interNetworks, replaced by parseInterstitialNetworksJson and
	 * resetInterstitialRollover.
	 */
	private Iterator<Adnetwork> 			interRollover;

	/**
	 * Networks and cursors stay null until updateServerConfig parses a config, so that call has to
	 * come before the network getters and rollover methods.
	 */
	public AdHandlerManager(WeakReference<Context> context, String appName, String platfom, int width, int height, String version) {
		mPlatform = "";
		mName = appName;
		mVersion = version;
		mPlatform = platfom;
		mContextReference = context;
	}

	/**
	 * Sets up the same state as the six-argument constructor.
	 */
	public AdHandlerManager(WeakReference<Context> context, String appName, String platfom, int width, int height, String version, String textColor) {
		mPlatform = "";
		mName = appName;
		mVersion = version;
		mPlatform = platfom;
		mContextReference = context;
	}

	/**
	 * Builds a fresh adapter for the given network through AdHandlerAdapter.getAdapter; a null
	 * network returns null without a lookup. The activity is taken from the weak reference at call
	 * time and may be null if it has been collected.
	 */
	public AdHandlerAdapter getInterstitialAdapter(WeakReference<Activity> context, Adnetwork ration, Handler handler) {
		Activity con = context.get();
		return ration != null ? AdHandlerAdapter.getAdapter(con, ration, handler, false) : null;
	}

	/*
	 * Return network by id in main networks
	 */
	public Adnetwork getNetworkById(int id) {
		// Linear scan; with duplicate ids the first entry in sorted order wins, and null comes
		// back both before any parse and when no entry matches.
		if (networks != null) {
			for (Adnetwork network:networks) {
				if (network.id == id) {
					return network;
				}
			}
		}
		return null;
	}

	/*
	 * Return network by id in interstitial networks
	 */
	public Adnetwork getInterNetworkById(int id) {
		// Same lookup over the interstitial list, from which the parse has already removed the
		// Chartboost more-apps entry.
		if (interNetworks != null) {
			for (Adnetwork network:interNetworks) {
				if (network.id == id) {
					return network;
				}
			}
		}
		return null;
	}
	/**
	 * Returns -1 when the interstitial list is missing or empty, otherwise the id of its first
	 * entry after sorting.
	 */
	public int getFirstInterNetworkID() {
		int result=-1;
		if (interNetworks != null && !interNetworks.isEmpty()) {
			Adnetwork network = interNetworks.get(0);
			if (network!=null) {
				result = network.id;
			}
		}
		return result;
	}

	public static void setConfigExpireTimeout(long timeout) {
		mConfigExpireTimeout = timeout;
	}

	public void setVersion(String version) {
		mVersion = version;
	}

	/**
	 * Within this class the value is sent only as the User-Agent header of the config fetch in
	 * updateServerConfig.
	 */
	public void setUserAgent(String userAgent) {
		mUserAgent = userAgent;
	}

	/**
	 * Returns the current gender parameter for ad requests.
	 * 
	 * @return The current value of the gender parameter for ad requests.
	 */
	public Gender getGender() {
		return mGender;
	}

	public String getVersion() {
		return mVersion;
	}

	/**
	 * Sets the gender parameter to pass along in ad requests.
	 * 
	 * @param gender The current value of the gender parameter for ad requests.
	 */
	public void setGender(Gender gender) {
		this.mGender = gender;
	}

	/**
	 * Returns the current age parameter for ad requests.
	 * 
	 * @return The current value of the age parameter for ad requests.
	 */
	public int getAge() {
		return this.mAge;
	}

	/**
	 * Sets the age parameter to pass along in ad requests.
	 * 
	 * @param age The current age parameter for ad requests.
	 */
	public void setAge(int age) {
		this.mAge = age;
	}

	public String getName() {
		return mName;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	/**
	 * Returns the live list, not a copy; resetRollover rotates it in place and each parse replaces
	 * it.
	 */
	public List<Adnetwork> getNetworks() {
		return networks;
	}

	/**
	 * Returns null once the context has been collected.
	 */
	public Context getContext() {
		return mContextReference.get();
	}

	/**
	 * Null until a config is parsed; after a parse error it is a default Extra.
	 */
	public Extra getExtra() {
		return mExtra;
	}
	/**
	 * do impression request in new thread with empty params
	 * @param context context
	 * @param network network
	 */	 
	public static void doRequestImpression(Context context, Adnetwork network) {
		String app_name = AdHandlerData.APP_SHORT_NAME;
		String platform = AdHandlerData.APP_PLATFORM_NAME;
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		String version = AdHandlerData.getAppVersion((Activity)context);
		// The temporary manager holds the application context rather than the activity, so it does
		// not keep the activity alive.
		AdHandlerManager _adManager = new AdHandlerManager(new WeakReference(context.getApplicationContext()), app_name, platform, 0, 0, version);

		try {
			// A WebView is built only to read the platform's default user agent string; any
			// exception from creating it is printed and the agent stays null.
			WebView wv=new WebView(context);
			WebSettings ws = wv.getSettings();
			String agent = ws.getUserAgentString();
			_adManager.setUserAgent(agent);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (_adManager != null) {
			_adManager.doImpressionRequest(network);
		}
	}
	/**
	 * do request request in new thread with empty params
	 * @param context context
	 * @param network network
	 */	
	public static void doRequestRequest(Context context, Adnetwork network) {
		String app_name = AdHandlerData.APP_SHORT_NAME;
		String platform = AdHandlerData.APP_PLATFORM_NAME;
		// Same setup as doRequestImpression; only the statistic type sent differs.
		String version = AdHandlerData.getAppVersion((Activity)context);
		AdHandlerManager _adManager = new AdHandlerManager(new WeakReference(context.getApplicationContext()), app_name, platform, 0, 0, version);

		try {
			WebView wv=new WebView(context);
			WebSettings ws = wv.getSettings();
			String agent= ws.getUserAgentString();
			_adManager.setUserAgent(agent);
		}catch (Exception e) {
			e.printStackTrace();
		}
		if (_adManager != null) {
			_adManager.doRequestRequest(network);
		}
	}
	/**
	 * do impression request in new thread
	 * @param network network
	 */
	public void doImpressionRequest(Adnetwork network) {
		// Optimize entries are skipped, so no impression statistic is sent for them;
		// doClickRequest has no such check.
		if (network.id != Adnetwork.OPTIMIZE_CODE) {
			doRequest(AdHandlerUtils.IMPRESSION_URL, network, "impression");
		}
	}
	/**
	 * do request request in new thread
	 * @param network network
	 */
	public void doRequestRequest(Adnetwork network) {
		// As for impressions, Optimize entries send no request statistic.
		if (network.id != Adnetwork.OPTIMIZE_CODE) {
			doRequest(AdHandlerUtils.REQUEST_URL, network, "request");
		}
	}
	/**
	 * do click request in new thread
	 * @param network network
	 */
	public void doClickRequest(Adnetwork network) {
		// Click statistics go out for every network, Optimize included; for Optimize the thread
		// reports network.fakeId, or Error when that is empty.
		doRequest(AdHandlerUtils.CLICK_URL, network, "click");
	} 
	/**
	 * Fetches the config once, with no headers, caching or fallback, and returns only the banner
	 * networks, parsed by getNetworksJson in JSON order with no allow-list filter and no sort.
	 * Instance state is not touched.
	 */
	public static List<Adnetwork> getServerNetworks(String appName, String platform, String version, String sdk_version) {
		String jsonContent = null;
		List<Adnetwork> cachedNetworks=null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Format arguments go in the order name, platform, version, SDK version.
		String url = String.format(AdHandlerUtils.URL, appName, platform, version, sdk_version);
		AdHandlerData.addText("json URL : "+url+"\n");
		try {
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				InputStream is = httpEntity.getContent();
				jsonContent = convertStreamToString(is);
			}
		} catch (ClientProtocolException e) {
			Log.e("main", "Caught ClientProtocolException in fetchConfig()", e);
		} catch (IOException e) {
			Log.e("main", "Caught IOException in fetchConfig()", e);
		}
		// A failed fetch leaves jsonContent null, which makes the JSON step throw; that and any
		// parse error are caught and null is returned.
		try {
			JSONObject json;
			json = new JSONObject(jsonContent);
			JSONArray jsonNetworks = json.getJSONArray("networks");
			cachedNetworks = getNetworksJson(jsonNetworks);
		} catch (Exception e) {
			Log.d(AdHandlerManager.class_tag, "Cant get json in getServerNetworks "+e.toString());
		}
		return cachedNetworks;
	}
	/**
	 * Fetches the ad config from the server and falls back to the copy cached in SharedPreferences
	 * (named after the app name) when the fetch fails. It then parses the config and runs
	 * initCompleted. Nothing happens if the context held by the weak reference has already been
	 * collected.
	 */
	public void updateServerConfig(Activity activity) {

		Context ctx = mContextReference.get();
		if (ctx != null){
			SharedPreferences p = ctx.getSharedPreferences(mName, Context.MODE_PRIVATE);
			// Read before the fetch, so the log below shows when the previously stored config was
			// saved, not the new one; -1 means none was ever saved.
			long timestamp = p.getLong("ad_timestamp", -1L);
			// Starting from the cached copy means an exception before the body is read, or a
			// response with no body, leaves this cached value in place.
			String jsonContent = p.getString("ad_config", null);
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The SDK version sent to the server is the fixed string 1.4.0, the same value
			// StatisticRequestThread sends.
			String url = String.format(AdHandlerUtils.URL, mName, mPlatform,AdHandlerData.getAppVersion(mContextReference.get()), "1.4.0");
			AdHandlerData.addText("json URL : "+url+"\n");
			HttpGet httpGet = new HttpGet(url);

			if(mUserAgent != null){
				httpGet.setHeader("User-Agent", mUserAgent);
			}
			try {
				HttpResponse httpResponse = httpClient.execute(httpGet);
				HttpEntity httpEntity = httpResponse.getEntity();
				// The config and its timestamp are stored only when the response has a body that
				// could be read. After a read error, convertStreamToString returns null and the
				// cached config is kept.
				if (httpEntity != null) {
					InputStream is = httpEntity.getContent();
					jsonContent = convertStreamToString(is);
					AdHandlerData.addText("Json from server\n");
					if (jsonContent != null) {
						SharedPreferences.Editor editor = p.edit();
						editor.putString("ad_config", jsonContent);
						editor.putLong("ad_timestamp", System.currentTimeMillis());
						editor.commit();
					}
				}
			} catch (Exception e) {
				Log.e("main", "Caught IOException in fetchConfig()", e);
			}
			// Reached when the body read returned null; this rereads the same key, and with no
			// cached copy jsonContent stays null and parsing leaves all state unchanged.
			if (jsonContent == null) {
				AdHandlerData.addText("Json from history\n");
				jsonContent = p.getString("ad_config", null);
			}
			String configLog = "Json :" + mName + " (AD_CONFIG):" + " \"" + jsonContent + "\", \"" + "(AD_TIMESTAMP):" + timestamp;
			Log.d("main", configLog);
			AdHandlerData.addText(configLog);
			// Parsing must come before initCompleted, which walks the interNetworks built here;
			// initCompleted still runs when parsing changed nothing, using whatever list was there
			// before.
			parseConfigurationString(jsonContent);
			initCompleted(activity);
		}
	}

	/*
	 * Return first network
	 */
	public Adnetwork getNetwork() {
		Adnetwork result = null;
		// Always returns the head of networks wherever rollover is, and advances rollover by one
		// so the next getRollover skips that head. Example: with [A, B, C] and a fresh cursor,
		// getNetwork gives A and getRollover then gives B, C, then null. networks must already be
		// set by a parsed config; an empty list gives null.
		Iterator<Adnetwork> iterator = networks.iterator();
		if (iterator.hasNext() == true) {
			result = iterator.next();
		}
		if (rollover != null && rollover.hasNext() == true) {
			rollover.next();
		}
		return result;
	}
	/*
	 * Return next network in rollover
	 */
	public Adnetwork getRollover() {
		Adnetwork result = null;
		// Returns null when no cursor exists or it is exhausted; it does not wrap around, so
		// callers need resetRollover to start again.
		if (rollover == null) {
			return result;
		}
		if (rollover.hasNext() == true) {
			result = rollover.next();
			Log.d("main", "NEXT IS "+" "+result.id);
		}
		return result;
	}

	/*
	 * Reset rollover
	 */
	public void resetRollover() {
		if (networks != null) {
			// With rotation on, the entries the old cursor never reached move to the front before
			// a new cursor starts. Example: [A, B, C] with only C unvisited gives count 1 and
			// Collections.rotate makes [C, A, B]; an exhausted cursor gives count 0 and no change,
			// and an unused one gives count 3, which rotates the list back to itself.
			if (mExtra != null && mExtra.rotation == true) {
				int count = 0;
				// Counting consumes the old cursor, which is discarded right after.
				while (rollover != null && rollover.hasNext() == true) {
					rollover.next();
					count++;
				}

				Collections.rotate(networks, count);
			}
			// Without rotation this just restarts from the head of the unchanged list.
			rollover = networks.iterator();
		}
	}
	/*
	 * Return next network in rollover for interstitial
	 */
	public Adnetwork getInterstitialRollover() {
		Adnetwork result = null;
		// Unlike getRollover this wraps around: once the cursor is exhausted it resets and takes
		// the first entry again, so [X, Y] yields X, Y, X, Y.
		if (interRollover == null) {
			return result;
		}
		try {
			if (interRollover.hasNext() == true) {
				result = interRollover.next();
			} else {
				// The reset goes through the shared AdHandlerData.admanager rather than this
				// instance, so interRollover here gets a fresh cursor only when that is this
				// manager. If the cursor is still empty, including for an empty list, next throws
				// NoSuchElementException, which is caught below and gives null.
				AdHandlerData.admanager.resetInterstitialRollover();
				result = interRollover.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/*
	 * Reset rollover for interstitial
	 */
	public void resetInterstitialRollover() {
		// A null list leaves the old cursor in place.
		if (interNetworks != null) {
			interRollover = interNetworks.iterator();
		}
	}
	/*
	 * Do getting screen size
	 */
	private static Point getScreenSize(Activity ctx) {
		Point result = new Point();
		// getRealSize reports the full display size including system bars; the older branch uses
		// display metrics, which can leave those out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Display display = ctx.getWindowManager().getDefaultDisplay();
			display.getRealSize(result);
		} else {
			result.x = ctx.getResources().getDisplayMetrics().widthPixels;
			result.y = ctx.getResources().getDisplayMetrics().heightPixels;
		}
		return result;
	}
	/*
	 * Init and creation OptimizeCRBanner
	 */
	private void initCompleted(Activity activity) {
		// Runs the Optimize cross-reference setup once for each Optimize entry in the interstitial
		// list; nothing happens when that list is null or holds no such entry.
		int screen_width = 0;
		int screen_height = 0;
		Point size = null;
		if (interNetworks == null) {
			return;
		}
		for (Adnetwork network : interNetworks) {
			if (network.id == Adnetwork.OPTIMIZE_CODE) {
				try {
					// Loading the class by name means a missing cross-reference library ends in an
					// exception that is logged, not a crash of the loop.
					Class hClass = Class.forName("com.bridazo.android.crossreference.OptimizeCRBanner");
					if (hClass != null) {
						size = new Point(0, 0);
						try {
							// getRealSize exists only from API 17 while getScreenSize calls it
							// from HONEYCOMB_MR2 on, so on the levels in between it throws
							// NoSuchMethodError and display metrics are used instead.
							size = getScreenSize(activity);
							screen_width = size.x;
							screen_height = size.y;
						} catch (NoSuchMethodError e) {
							screen_width = activity.getResources().getDisplayMetrics().widthPixels;
							screen_height = activity.getResources().getDisplayMetrics().heightPixels;
						}
						// initCR gets the app name, platform and screen size before
						// createCachedWebView; a second Optimize entry repeats both calls.
						OptimizeCRBanner.getInstance().initCR(activity, this.getName(), this.getPlatform(), screen_width, screen_height);
						OptimizeCRBanner.getInstance().createCachedWebView(activity);
					}
				} catch (Exception e) {
					Log.e("main", e.toString());
				}
			}
		}
	}

	/*
	 * Notify chartboost about -onStop- event.
	 */

	public void onStop(Activity activity) {
		// Runs whenever the Chartboost SDK class can be loaded, whether or not the config has a
		// Chartboost entry; when it cannot, the ClassNotFoundException is printed and nothing else
		// happens.
		try {
			Class hClass = Class.forName("com.chartboost.sdk.Chartboost");
			if (hClass != null) {
				ChartboostAdapter.stop(activity);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Notify chartboost about -onDestroy- event.
	 */
	public void onDestroy(Activity activity) {
		// Same class check as onStop, followed by the adapter's destroy step.
		try {
			Class hClass = Class.forName("com.chartboost.sdk.Chartboost");
			if (hClass != null) {
				ChartboostAdapter.destroy(activity);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/*
	 * Notify chartboost about -onCreate- event.
	 */
	public void onCreate(Activity activity) {
		// Calls ChartboostAdapter.create once for each Chartboost entry in the interstitial list,
		// so it has an effect only after a config has been parsed.
		if (interNetworks != null) {
			for (Adnetwork network : interNetworks) {
				if (network.id == Adnetwork.CHARTBOOST_CODE) {
					try {
						Class hClass = Class.forName("com.chartboost.sdk.Chartboost");
						if (hClass != null) {
							ChartboostAdapter.create(activity,network);
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/*
	 * Notify chartboost about -onResume- event.
	 */
	public void onResume(Activity activity) {
		
		// Mirrors onCreate with start; a duplicate Chartboost entry means start is called twice.
		if (interNetworks != null) {
			for (Adnetwork network : interNetworks) {
				if (network.id == Adnetwork.CHARTBOOST_CODE) {
					try {
						Class hClass = Class.forName("com.chartboost.sdk.Chartboost");
						if (hClass != null) {
							ChartboostAdapter.start(activity,network);
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/*
	 * Show chartboost "more apps" through the current interstitial adapter,
	 * or else through an adapter for each chartboost interstitial network.
	 */

	public void showCharboostMoreApps(Activity activity) {
		// AdHandlerData.interstitialAdapter is static and set by prepareInterstitialAd; when it is
		// already a Chartboost adapter it is reused instead of building another.
		if (AdHandlerData.interstitialAdapter instanceof ChartboostAdapter) {
			((ChartboostAdapter)AdHandlerData.interstitialAdapter).showMoreAds();
		}
		else {
			if (interNetworks != null) {
				for (Adnetwork network : interNetworks) {
					if (network.id == Adnetwork.CHARTBOOST_CODE) {
						try {
							Class hClass = Class.forName("com.chartboost.sdk.Chartboost");
							if (hClass != null) {
								// A new adapter with no message handler is built for each
								// Chartboost entry, only to show more apps.
								ChartboostAdapter adapter = (ChartboostAdapter)AdHandlerAdapter.getAdapter(activity, network,null, false);
								adapter.showMoreAds();
							}
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}
	/*
	 * Preparing interstitial ad
	 */
	public void prepareInterstitialAd(Activity activity, Adnetwork network, Handler msgHandler) {
		// A null activity or network leaves the current shared adapter untouched.
		if (activity != null && network !=null) {
			if (AdHandlerData.interstitialAdapter != null) {
				// The previous adapter is closed before the shared field is overwritten, so at
				// most one interstitial adapter is held there at a time.
				AdHandlerData.interstitialAdapter.closeAdapted();
			}
			AdHandlerData.interstitialAdapter = AdHandlerAdapter.getAdapter(activity, network, msgHandler, false);
			// If getAdapter returns null, the shared field stays null and nothing is prepared.
			if (AdHandlerData.interstitialAdapter != null) {
				AdHandlerData.interstitialAdapter.prepareInterstitialAd(activity);
			}
		}
	}

	/*
	 * Do converting stream to string
	 */
	private static String convertStreamToString(InputStream is) {
		// readLine drops each line terminator (\n, \r or \r\n) and a newline is appended after
		// every line, so a body of a\r\nb comes back as a\nb\n. The reader uses the platform
		// default charset and an 8192-character buffer.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e("main", "Caught IOException in convertStreamToString()", e);
			// A read error returns null, which callers treat as no content; the stream is still
			// closed in finally.
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("main", "Caught IOException in convertStreamToString()", e);
				// A return in finally replaces any earlier result, so a failure to close also
				// yields null even after a full read.
				return null;
			}
		}
		return sb.toString();
	}

	/*
	 * Parsing config: extra, networks and interstitial networks
	 */
	private void parseConfigurationString(String jsonContent) {

		// A null string changes nothing, so the previous extra and network lists stay.
		if (jsonContent != null) {
			try {
				// The sections are read in the order extra, networks, inetworks, and a missing one
				// leaves the earlier ones applied. Example: a config without inetworks updates
				// mExtra and networks, then the catch replaces mExtra with a default Extra while
				// interNetworks keeps its old list.
				JSONObject json = new JSONObject(jsonContent);
				JSONObject jsonExtra = json.getJSONObject("extra");
				parseExtraJson(jsonExtra);
				JSONArray jsonNetworks = json.getJSONArray("networks");
				parseNetworksJson(jsonNetworks);
				JSONArray jsonInterNetworks = json.getJSONArray("inetworks");	
				parseInterstitialNetworksJson(jsonInterNetworks);
			} catch (JSONException e) {
				Log.e("main", "Unable to parse response from JSON. This may or may not be fatal.", e);
				mExtra = new Extra();
			}
		}
	}

	/**
	 * send requests on the SDK to the server
	 * @param url (String) - choose to send part of impression, click or request request
	 * @param network (Adnetwork) - network object, request need key network (if error network = Error)
	 * @param typeUrl (String) - type of request, need for debag
	 */
	private void doRequest(String url, Adnetwork network, String typeUrl) {
		// Each call starts its own thread; the caller returns at once and never learns whether the
		// request succeeded.
		StatisticRequestThread request = new StatisticRequestThread(url, network, typeUrl, this);
		new Thread(request).start();
	}
	/*
	 * Parsing exta json
	 */
	private void parseExtraJson(JSONObject json) {
		Extra extra = new Extra();
		// Keys are read in this order and the first missing or mistyped one stops the reading,
		// leaving later fields at Extra's defaults; the partly filled Extra is still stored.
		// Example: without toaster, refreshRate through rotation are set while toaster and
		// optional keep their defaults.
		try {
			extra.refreshRate = json.getInt("refresh_rate");
			extra.adsFreeRate = json.getInt("ads_free_rate");
			extra.testMode = json.getBoolean("test_mode");
			extra.rotation = json.getBoolean("rotation");
			extra.toaster = json.getInt("toaster");
			extra.optional = json.getString("optional");
		} catch (JSONException e) {
			Log.e("main", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
		}
		mExtra = extra;
	}
	/*
	 * Helper method, check if chartboost lib present in application
	 */
	public static boolean isChartboostActive() {
		// False when the Chartboost SDK class cannot be loaded; otherwise the static flag kept by
		// ChartboostAdapter.
		boolean result=false;
		try {
			Class hClass = Class.forName("com.chartboost.sdk.Chartboost");
			if (hClass != null) {
				result = ChartboostAdapter.mChartboostActive;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/*
	 * Initialization of networks from json
	 */
	private static List<Adnetwork> getNetworksJson(JSONArray json) {
		// Same per-id field rules as parseNetworksJson, but with no allow-list check, no sort and
		// no shared state touched; AMAZON_CODE entries are dropped here as unknown ids.
		List<Adnetwork> result = new ArrayList<Adnetwork>();
		try {
			// A JSONException on any entry, such as a missing param2 where one is read, ends the
			// whole loop; entries already added are still returned.
			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonRation = json.getJSONObject(i);
				if (jsonRation != null) {
					Adnetwork ration = new Adnetwork();
					ration.id = jsonRation.getInt("id");
					ration.priority = jsonRation.getInt("priority");
					ration.keywords = jsonRation.getString("keywords");
					ration.location = jsonRation.getBoolean("location");
					switch (ration.id) {
						case Adnetwork.ADMOB_CODE: {
							ration.param1 = jsonRation.getString("param1");
							break;
						}
						case Adnetwork.MM_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.INMOBI_CODE: {
							ration.param1 = jsonRation.getString("param1");
							break;
						}
						case Adnetwork.SMAATO_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.PONTIFLEX_CODE: {
							ration.param1 = null;
							break;
						}
						case Adnetwork.OPTIMIZE_CODE: {
							ration.param1 = jsonRation.getString("param1");
							break;
						}
						case Adnetwork.NEXAGE_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.GREYSTRIPE_CODE: {
							ration.param1 = jsonRation.getString("param1");
							break;
						}
						case Adnetwork.JUMPTAP_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.MOJIVA_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.MOPUB_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.APPLOVIN_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.INNERACTIVE_CODE: {
							ration.param1 = jsonRation.getString("param1");
							break;
						}
						case Adnetwork.CHARTBOOST_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.TAPIT_CODE: {
							ration.param1 = jsonRation.getString("param1");
							break;
						}
						case Adnetwork.FLARRY_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.SMART_MADE_CHINA_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.YOUMI_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.TREMORE_VIDEO_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.PLAYHAVEN_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.MARVEL_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.APPODIAL_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						case Adnetwork.AUDIENCE_CODE: {
							ration.param1 = jsonRation.getString("param1");
							ration.param2 = jsonRation.getString("param2");
							break;
						}
						default: {
							// continue moves on to the next JSON entry, so an unknown id is
							// dropped with a warning instead of ending the parse.
							Log.w("main", "Don't know how to fetch key for unexpected ration type: " + ration.id);
							continue;
						}
					}
					int order = 0;
					for (Adnetwork network : result) {
						if (network.id == ration.id) {
							order++;
						}
					}
					result.add(ration);               
				}
			}
		} catch (JSONException e) {
			Log.e("main", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
		}
		return result;
	}
	/*
	 * Initialization of networks from json
	 */
	private void parseNetworksJson(JSONArray json) {
		// A new list is built and swapped in only at the end, so a JSONException midway still
		// installs the entries read before it and drops the rest.
		List<Adnetwork> result = new ArrayList<Adnetwork>();
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonRation = json.getJSONObject(i);
				if (jsonRation != null) {
					Adnetwork ration = new Adnetwork();
					ration.id = jsonRation.getInt("id");
					ration.priority = jsonRation.getInt("priority");
					ration.keywords = jsonRation.getString("keywords");
					ration.location = jsonRation.getBoolean("location");
					boolean notAllowed = false;
					// An allow-list from AdHandlerData limits which ids are kept, and null or
					// empty allows every id. Fields id through location are read before this
					// check, so a disallowed entry missing one of them still aborts the parse.
					int[] allowedIds = AdHandlerData.getNetworks();
					if (allowedIds != null && allowedIds.length > 0) {
						notAllowed = true;
						for (int o = 0; o < allowedIds.length; o++) {
							if (allowedIds[o] == ration.id) {
								notAllowed = false;
								break;
							}
						}
					}
					if (notAllowed == false) {
						// Which of param1 and param2 are read depends on the id; PONTIFLEX reads
						// neither and sets param1 to null. This switch accepts AMAZON_CODE, which
						// getNetworksJson does not.
						switch (ration.id) {
							case Adnetwork.ADMOB_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.MM_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.INMOBI_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.SMAATO_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.PONTIFLEX_CODE: {
								ration.param1 = null;
								break;
							}
							case Adnetwork.OPTIMIZE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.NEXAGE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.GREYSTRIPE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.JUMPTAP_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.MOJIVA_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.MOPUB_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.APPLOVIN_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.INNERACTIVE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.CHARTBOOST_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.TAPIT_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.FLARRY_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.AMAZON_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.SMART_MADE_CHINA_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.YOUMI_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.TREMORE_VIDEO_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.PLAYHAVEN_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.MARVEL_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.APPODIAL_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.AUDIENCE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							default: {
								Log.w("main", "Don't know how to fetch key for unexpected ration type: " + ration.id);
								continue;
							}
						}
						// order counts earlier kept entries with the same id, so ids ADMOB, MM,
						// ADMOB get orders 0, 0, 1, telling repeated entries of one network apart.
						int order = 0;
						for (Adnetwork network : result) {
							if (network.id == ration.id) {
								order++;
							}
						}
						ration.order = order;
						result.add(ration);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("main", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
		}
		// Sorting uses Adnetwork's own natural ordering; the list and a new cursor are replaced
		// together so the cursor walks the current list.
		Collections.sort(result);
		networks = result;
		rollover = networks.iterator();
	}

	/*
	 * Initialization of interstitial networks from json
	 */
	private void parseInterstitialNetworksJson(JSONArray json) {
		List<Adnetwork> result = new ArrayList<Adnetwork>();
		try {
			for (int i = 0; i < json.length(); i++) {
				JSONObject jsonRation = json.getJSONObject(i);
				if (jsonRation != null) {
					Adnetwork ration = new Adnetwork();
					ration.id = jsonRation.getInt("id");
					ration.priority = jsonRation.getInt("priority");
					// keywords is not read for interstitial entries, and no order is assigned.
					ration.location = jsonRation.getBoolean("location");
					boolean notAllowed = false;
					// The interstitial allow-list is separate from the banner one but follows the
					// same rule: null or empty allows every id.
					int[] allowedIds = AdHandlerData.getInterNetworks();
					if (allowedIds != null && allowedIds.length > 0) {
						notAllowed = true;
						for (int o = 0; o < allowedIds.length; o++) {
							if (allowedIds[o] == ration.id) {
								notAllowed = false;
								break;
							}
						}
					}
					if (notAllowed == false) {
						// The accepted ids differ from the banner switch: TRANSPERA, YUME and
						// CHARTBOOST_MORE_APPS are added, INMOBI, NEXAGE, JUMPTAP and INNERACTIVE
						// fall to the default and are dropped, and OPTIMIZE also reads param2.
						switch (ration.id) {
							case Adnetwork.ADMOB_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.MM_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.TRANSPERA_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.SMAATO_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.PONTIFLEX_CODE: {
								ration.param1 = null;
								break;
							}
							case Adnetwork.OPTIMIZE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.GREYSTRIPE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.MOJIVA_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.MOPUB_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.APPLOVIN_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.YUME_CODE: {
								// YUME is kept only when the SDK level is at least FROYO; the
								// break inside the if leaves the switch, and on older levels
								// continue drops the entry.
								if (Integer.parseInt(Build.VERSION.SDK)>=Build.VERSION_CODES.FROYO)
								{
									ration.param1 = jsonRation.getString("param1");
									ration.param2 = jsonRation.getString("param2");
									break;
								}
								continue;
							}
							case Adnetwork.CHARTBOOST_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.TAPIT_CODE: {
								ration.param1 = jsonRation.getString("param1");
								break;
							}
							case Adnetwork.FLARRY_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.AMAZON_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.SMART_MADE_CHINA_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.YOUMI_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.TREMORE_VIDEO_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.PLAYHAVEN_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.CHARTBOOST_MORE_APPS_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.MARVEL_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.APPODIAL_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							case Adnetwork.AUDIENCE_CODE: {
								ration.param1 = jsonRation.getString("param1");
								ration.param2 = jsonRation.getString("param2");
								break;
							}
							default: {
								Log.w("main", "Don't know how to fetch key for unexpected ration type: " + ration.id);
								continue;
							}
						}
						result.add(ration);
					}
				}
			}
		} catch (JSONException e) {
			Log.e("main", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
		}
		// Only the last more-apps entry and the last Chartboost entry found are used, because the
		// loop overwrites earlier matches.
		Adnetwork charboostMore = null;
		Adnetwork charboost = null;
		for (Adnetwork network : result) {
			if (network.id == Adnetwork.CHARTBOOST_MORE_APPS_CODE) {
				charboostMore = network;
			}
			if (network.id == Adnetwork.CHARTBOOST_CODE) {
				charboost = network;
			}
		}
		if (charboostMore != null && charboost != null) {
			// The more-apps keys travel on the Chartboost entry as extraParam1 and extraParam2,
			// which is how they outlive the removal below.
			charboost.extraParam1 = charboostMore.param1;
			charboost.extraParam2 = charboostMore.param2;
		}
		if (charboostMore != null) {
			// The entry found above is removed even when there is no Chartboost entry to carry its
			// keys.
			result.remove(charboostMore);
		}
		// Sorted after the removal, then installed together with a fresh cursor.
		Collections.sort(result);
		interNetworks = result;
		interRollover = interNetworks.iterator();
	}


	/**
	 * Sends one statistic GET for a network. The manager is held weakly, so the request is dropped
	 * if the manager has been collected. The response is not read; its connection is closed.
	 */
	public class StatisticRequestThread implements Runnable {
		private Adnetwork	network				= null;
		private String		url					= null;
		private String		typeUrl				= null;
		/**
		 * Held weakly so a pending request does not keep the manager alive; if it is collected
		 * first, run sends nothing.
		 */
		private WeakReference<AdHandlerManager> _adManager;

		public StatisticRequestThread(String url, Adnetwork network,String typeUrl, AdHandlerManager adManager) {
			this.network = network;
			this.url = url;
			this.typeUrl = typeUrl;
			_adManager = new WeakReference<AdHandlerManager>(adManager);
		}
		public void run() {
			// A null network sends nothing.
			if (network != null) {
				try {
					if (_adManager.get() != null) {
						AdHandlerManager adManager = _adManager.get();
						String app_name = adManager.getName();
						String app_platform = adManager.getPlatform();
						String app_version = adManager.getVersion();
						HttpClient httpClient = new DefaultHttpClient();
						String network_type = "";
						if (network.id != Adnetwork.OPTIMIZE_CODE) {
							network_type = Adnetwork.getNetworkNameByID(network.id);
						} else {
							if (network.fakeId != null && network.fakeId.length() != 0) {
								network_type = network.fakeId;
							} else {
								network_type = "Error";
								Log.e(class_tag, "Error network in Optimize adapter");
							}
						}
						// The template takes platform, name, version, the fixed SDK version 1.4.0
						// and the network name, in that order, while the config URL puts name
						// before platform.
						String formatedURL = String.format(url, app_platform, app_name, app_version, "1.4.0", network_type);
						HttpGet httpGet = new HttpGet(formatedURL);
						httpClient.execute(httpGet);
						// A new client is created for each request and shut down after it, so no
						// connections are shared between statistic threads.
						httpClient.getConnectionManager().shutdown();
						Log.d(class_tag, "Do request " + typeUrl + " statistic URL " + formatedURL);
					}
				} catch (ClientProtocolException e) {
					Log.d(class_tag, "ClientProtocolException " + e);
				} catch (IOException e) {
					Log.d(class_tag, "IOException " + e);
				}
			}
		}
	}

}
