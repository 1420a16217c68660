package com.bridazo.android.adhandler.adapters;

import static com.bridazo.android.TestAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.bridazo.android.TestAdServer;
import com.bridazo.android.ad.AdLayout;
import com.bridazo.android.adhandler.AdHandlerData;
import com.bridazo.android.adhandler.AdHandlerLayout;
import com.bridazo.android.adhandler.AdHandlerManager;
import com.bridazo.android.adhandler.obj.Adnetwork;
import com.bridazo.android.stub.AdServerStub;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.millennialmedia.android.MMAdView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mediated jobs, as a host app runs them: banner rotation, interstitial, Chartboost, statistics. */
@RunWith(RobolectricTestRunner.class)
public class MediationJobsTest {
	/**
	 * With an empty network, the query is a prefix that matches the hits of every network.
	 */
	private static final String STATS = "?platform=android&app=%s&version=1.0&lib=1.4.0&network=%s";
	private static File overlay;
	private static AdServerStub server;
	private AdHandlerLayout layout;

	/** A rotation every second over the given banner networks, listed last first, and no cross-promotion interstitial. */
	private static void config(int... networks) throws Exception {
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < networks.length; i++) {
			// Priority counts down from the list's length. For three networks that gives 3, 2 and
			// 1, so the last one listed is tried first.
			list.append(i == 0 ? "" : ", ").append("{\"id\": " + networks[i] + ", \"priority\": " + (networks.length - i)
					+ ", \"keywords\": \"\", \"location\": false, \"param1\": \"p\", \"param2\": \"p\"}");
		}
		TestAdServer.write(overlay, "sdk/index", "{\"extra\": {\"refresh_rate\": 1}, \"networks\": [" + list
				+ "], \"inetworks\": [{\"id\": 217, \"priority\": 1, \"location\": false, \"param1\": \"cb\", \"param2\": \"sig\"},"
				+ " {\"id\": 438, \"priority\": 2, \"location\": false, \"param1\": \"\", \"param2\": \"key\"},"
				+ " {\"id\": 104, \"priority\": 3, \"location\": false, \"param1\": \"1\", \"param2\": \"2\"},"
				+ " {\"id\": 422, \"priority\": 4, \"location\": false, \"param1\": \"zone\"}]}");
	}

	@BeforeClass
	public static void startServer() throws Exception {
		overlay = Files.createTempDirectory("mediation").toFile();
		server = TestAdServer.start(overlay);
		// This is the default config that each test starts from and that stopRotation puts back.
		config(Adnetwork.INNERACTIVE_CODE, Adnetwork.ADMOB_CODE);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void stopRotation() throws Exception {
		layout.removeAd();
		// No house ad (107) stays in flight for the next test.
		config(Adnetwork.INNERACTIVE_CODE, Adnetwork.ADMOB_CODE);
	}

	private AdHandlerManager showLayout(Activity activity, String app) throws Exception {
		layout = new AdHandlerLayout(activity, app, "android");
		activity.setContentView(layout);
		// Waiting for Amazon ensures the server config, with its inetworks, has been loaded.
		waitFor(() -> layout.getAdManager() != null && layout.getAdManager().getInterNetworkById(Adnetwork.AMAZON_CODE) != null);
		// The layout's manager is also the one kept in AdHandlerData.
		assertSame(layout.getAdManager(), AdHandlerData.admanager);
		return layout.getAdManager();
	}

	/** A handler of the host app that records the interstitial messages it gets. */
	private static Handler recorder(List<Integer> messages) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};
	}

	@Test
	public void bannerRollsOverInPriorityOrderAndCountsRequestsAndImpressions() throws Exception {
		config(Adnetwork.INNERACTIVE_CODE, Adnetwork.OPTIMIZE_CODE, Adnetwork.ADMOB_CODE);
		// An empty house index makes the house network fail.
		TestAdServer.write(overlay, "internal/index", "");
		Activity activity = Robolectric.setupActivity(Activity.class);
		layout = new AdHandlerLayout(activity, "banner", "android");
		activity.setContentView(layout);
		String requests = "/sdk/request/" + String.format(STATS, "banner", "");
		String impressions = "/sdk/impression/" + String.format(STATS, "banner", "");
		waitFor(() -> !server.getHits(impressions).isEmpty());

		// AdMob's SDK is absent, the house server has no ad, Inneractive shows.
		assertTrue(layout.getChildAt(0) instanceof InneractiveAdView);
		// The house network has no hit here, as its request goes to /internal/.
		assertEquals(List.of(requests + "AdMob", requests + "InneractiveAd"), server.getHits(requests));
		assertEquals(List.of(impressions + "InneractiveAd"), server.getHits(impressions));
		assertTrue(server.getHits("/internal/").stream().anyMatch(hit -> hit.contains("&app=banner&")));

		// With an ad on the house server the next rotation stops there.
		new File(overlay, "internal/index").delete();
		waitFor(() -> layout.getChildAt(0) instanceof AdLayout);
	}

	@Test
	public void eachActivityGetsItsOwnBannerView() throws Exception {
		config(Adnetwork.MM_CODE);
		for (int i = 0; i < 2; i++) {
			Activity activity = Robolectric.setupActivity(Activity.class);
			layout = new AdHandlerLayout(activity, "mmedia", "android");
			activity.setContentView(layout);
			waitFor(() -> layout.getChildAt(0) instanceof MMAdView);
			// The banner view is built on this activity, not on the one from before.
			assertSame(activity, layout.getChildAt(0).getContext());
			layout.removeAd();
		}
	}

	@Test
	public void layoutHiddenBeforeItWasShown() throws Exception {
		// The layout was never shown, so no screen receiver was registered.
		layout = new AdHandlerLayout(Robolectric.setupActivity(Activity.class), "hidden", "android");
		// Hidden before any visible event registered its screen receiver: no crash.
		layout.dispatchWindowVisibilityChanged(View.GONE);
	}

	@Test
	public void interstitialIsCachedThenShownAndClosed() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdHandlerManager manager = showLayout(activity, "interstitial");
		List<Integer> messages = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		};

		manager.prepareInterstitialAd(activity, manager.getInterNetworkById(Adnetwork.AMAZON_CODE), handler);
		shadowOf(Looper.getMainLooper()).idle();
		// 10 comes after the prepare, and 11 and 12 after the show.
		assertEquals(List.of(10), messages);
		AdHandlerData.interstitialAdapter.showInterstitialAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(10, 11, 12), messages);
	}

	@Test
	public void interstitialPreparedTwiceOrNeverLoaded() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdHandlerManager manager = showLayout(activity, "interstitials");
		List<Integer> messages = new ArrayList<Integer>();

		// Smaato: the same adapter prepared again re-adds its video view.
		manager.prepareInterstitialAd(activity, manager.getInterNetworkById(Adnetwork.SMAATO_CODE), recorder(messages));
		AdHandlerData.interstitialAdapter.prepareInterstitialAd(activity);
		// This runs delayed posts up to 1.2 seconds ahead, so both prepares report.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertEquals(List.of(10, 10), messages);

		// TapIt loads no interstitial, so there is nothing to show.
		manager.prepareInterstitialAd(activity, manager.getInterNetworkById(Adnetwork.TAPIT_CODE), recorder(messages));
		// There is no assertion. The show must only not throw.
		AdHandlerData.interstitialAdapter.showInterstitialAd();

		// Chartboost: a shown interstitial is used up, so the next prepare caches and reports anew.
		Adnetwork chartboost = manager.getInterNetworkById(Adnetwork.CHARTBOOST_CODE);
		messages.clear();
		manager.prepareInterstitialAd(activity, chartboost, recorder(messages));
		shadowOf(Looper.getMainLooper()).idle();
		AdHandlerData.interstitialAdapter.showInterstitialAd();
		// Without the show before it, this second prepare would not report again.
		manager.prepareInterstitialAd(activity, chartboost, recorder(messages));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(10, 10), messages);
		manager.onDestroy(activity);
		// onDestroy clears Chartboost's cached flag.
		assertFalse(ChartboostAdapter.mCbCashed);
	}

	@Test
	public void chartboostFollowsTheHostLifecycle() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AdHandlerManager manager = showLayout(activity, "chartboost");

		manager.onCreate(activity);
		assertTrue(ChartboostAdapter.mInitCreated);
		assertSame(activity, ChartboostAdapter.mActivity);
		manager.onResume(activity);
		assertTrue(ChartboostAdapter.mInitStarted);
		manager.showCharboostMoreApps(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ChartboostAdapter.mMACashed);
		manager.onStop(activity);
		// onStop drops the activity, and onDestroy clears both init flags.
		assertNull(ChartboostAdapter.mActivity);
		manager.onDestroy(activity);
		assertFalse(ChartboostAdapter.mInitStarted || ChartboostAdapter.mInitCreated);
	}

	@Test
	public void statisticsHelpersSendAppPlatformVersionAndNetwork() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		layout = new AdHandlerLayout(activity, "stats", "android");
		layout.removeAd();
		Adnetwork network = new Adnetwork();
		network.id = Adnetwork.CHARTBOOST_CODE;

		AdHandlerManager.doRequestImpression(activity, network);
		AdHandlerManager.doRequestRequest(activity, network);
		String query = String.format(STATS, "stats", "Chartboost");
		// Both hits are sent in the background, so the test waits for them.
		waitFor(() -> server.getHits("/sdk/impression/" + query).size() == 1 && server.getHits("/sdk/request/" + query).size() == 1);
	}
}
