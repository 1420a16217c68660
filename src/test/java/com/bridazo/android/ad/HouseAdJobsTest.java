package com.bridazo.android.ad;

import static com.bridazo.android.TestAdServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bridazo.android.TestAdServer;
import com.bridazo.android.ad.obj.ExtendableActivity;
import com.bridazo.android.crossreference.AdBannerCRActivity;
import com.bridazo.android.crossreference.OptimizeCRBanner;
import com.bridazo.android.stub.AdServerStub;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The jobs of the library's own server: the house banner and the cross-promotion banner. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdJobsTest {
	private static File overlay;
	private static AdServerStub server;

	@BeforeClass
	public static void startServer() throws Exception {
		overlay = Files.createTempDirectory("house").toFile();
		server = TestAdServer.start(overlay);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static List<String> load(FrameLayout root, String app) throws Exception {
		// This list is safe to write from another thread while waitFor reads it. It goes on
		// collecting after load returns, so later events can still be counted.
		List<String> events = new CopyOnWriteArrayList<String>();
		// The colour 0x0A0B0C turns up in the ad's html as #0a0b0c.
		AdLayout ad = new AdLayout((Activity) root.getContext(), app, "android", "0", 320, 50, 0x0A0B0C, 0x00FF, 0, 0, "", false, true);
		ad.setAdListener(new IAdListener() {
			@Override
			public void onReceivedAd(AdLayout adLayout) {
				events.add("received");
				// This shortens the refresh cycle, so the reload the test waits for comes within
				// waitFor's 20 seconds.
				adLayout.getAdManager().mTimeCycle = 1;
			}

			@Override
			public void onFailedToReceiveAd(AdLayout adLayout) {
				events.add("failed");
			}
		});
		root.removeAllViews();
		root.addView(ad);
		// This returns on the first event. Later ones still go into the same list.
		waitFor(() -> !events.isEmpty());
		return events;
	}

	@Test
	public void houseBannerReceivesAnAdOpensItsLinkAndFailsOnAnEmptyOne() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout root = new FrameLayout(activity);
		activity.setContentView(root);

		List<String> events = load(root, "house");
		assertEquals(List.of("received"), events);
		AdLayout ad = (AdLayout) root.getChildAt(0);
		assertTrue(ad.getOptAd().contains("background-color:#0a0b0c;"));
		WebView web = (WebView) ad.getChildAt(0);
		Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(ad.getOptAd());
		assertTrue(href.find());
		// true means the library takes the link itself. It does so by starting ExtendableActivity
		// with the url in url_message.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href.group(1)));
		Intent click = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExtendableActivity.class.getName(), click.getComponent().getClassName());
		assertEquals(server.getUrl() + "/app/", click.getStringExtra("url_message"));

		// The ad reloads after its refresh cycle, and the network key need not come first.
		TestAdServer.write(overlay, "internal/index", "<a href=\"x\">Ad</a><script>var ad = {\"id\": 1, \"network\": \"Other\"};</script>");
		waitFor(() -> events.size() == 2);
		assertEquals("Other", ad.getFakeNetwork());

		// With an empty index the next load fails.
		TestAdServer.write(overlay, "internal/index", "");
		try {
			assertEquals(List.of("failed"), load(root, "house"));
		} finally {
			// The file is deleted even on failure, so the next test gets the default answer of
			// stubs/adserver again.
			new File(overlay, "internal/index").delete();
		}
		// Neither the detached layout nor the failed one keeps its scheduler thread.
		ThreadPoolExecutor detached = scheduler(ad), failed = scheduler((AdLayout) root.getChildAt(0));
		// A pool size of 0 means the scheduler's threads have ended.
		waitFor(() -> detached.getPoolSize() == 0 && failed.getPoolSize() == 0);
	}

	private static ThreadPoolExecutor scheduler(AdLayout ad) throws Exception {
		// The field is private, so it is read by reflection.
		Field field = AdLayout.class.getDeclaredField("scheduler");
		field.setAccessible(true);
		return (ThreadPoolExecutor) field.get(ad);
	}

	@Test
	public void crossPromotionShowsItsBannerAndATapOpensItsLink() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AtomicBoolean ready = new AtomicBoolean();
		OptimizeCRBanner.getInstance().initCR(activity, "promo", "android", 480, 800);
		// A failed banner request is retried once, at the default size, and then given up.
		TestAdServer.write(overlay, "cr/html", "");
		OptimizeCRBanner.getInstance().prepareCR(activity, () -> ready.set(true));
		waitFor(() -> server.getHits("/cr/html").size() == 2);
		// This waits one second more and then checks that no third request came.
		long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(2, server.getHits("/cr/html").size());
		new File(overlay, "cr/html").delete();
		// The banner opens from within the ready callback.
		OptimizeCRBanner.getInstance().prepareCR(activity, () -> {
			ready.set(true);
			OptimizeCRBanner.getInstance().ShowCR();
		});
		waitFor(ready::get);

		Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AdBannerCRActivity.class.getName(), show.getComponent().getClassName());
		// The activity is built from the intent the library started, so it gets the library's
		// extras.
		AdBannerCRActivity banner = Robolectric.buildActivity(AdBannerCRActivity.class, show).setup().get();
		ViewGroup content = banner.findViewById(android.R.id.content);
		ImageView image = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		waitFor(() -> image.getDrawable() != null);
		assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		image.performClick();
		Intent link = shadowOf(banner).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.getUrl() + "/app/", link.getDataString());

		// A link that starts with www opens over http.
		show.putExtra("url", "<a href=\"www.example.com/app/\">Promo</a>");
		AdBannerCRActivity www = Robolectric.buildActivity(AdBannerCRActivity.class, show).setup().get();
		((ViewGroup) ((ViewGroup) www.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		assertEquals("http://www.example.com/app/", shadowOf(www).getNextStartedActivity().getDataString());
	}
}
