package com.bridazo.android.adhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.bridazo.android.stub.AdServerStub;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerManagerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void bannerRotationFollowsPriorityAndSkipsUnknownIds() throws Exception {
		File config = new File(folder.newFolder("sdk"), "index");
		// Networks go by priority, lowest first: 103, then 138, then 101. Id 999 is unknown and
		// left out, even at priority 1.
		Files.write(config.toPath(), ("{\"extra\": {\"refresh_rate\": 30},"
				+ " \"networks\": [{\"id\": 101, \"priority\": 3, \"keywords\": \"\", \"location\": false, \"param1\": \"a\"},"
				+ " {\"id\": 999, \"priority\": 1, \"keywords\": \"\", \"location\": false, \"param1\": \"b\"},"
				+ " {\"id\": 138, \"priority\": 2, \"keywords\": \"\", \"location\": false, \"param1\": \"c\", \"param2\": \"d\"},"
				+ " {\"id\": 103, \"priority\": 1, \"keywords\": \"\", \"location\": false, \"param1\": \"e\"}],"
				+ " \"inetworks\": []}").getBytes(StandardCharsets.UTF_8));
		AdServerStub server = new AdServerStub(folder.getRoot());
		// This is the port the library is built to call.
		server.start(URI.create(System.getProperty("adlib.server")).getPort());
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			AdHandlerManager manager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()),
					"rotation", "android", 0, 0, "1.0");
			manager.updateServerConfig(activity);

			// getNetwork gives the first network. Each getRollover gives the next, and null once
			// the list is used up.
			assertEquals(103, manager.getNetwork().id);
			assertEquals(138, manager.getRollover().id);
			assertEquals(101, manager.getRollover().id);
			assertNull(manager.getRollover());
			// With no inetworks, -1 is returned.
			assertEquals(-1, manager.getFirstInterNetworkID());
		} finally {
			server.stop();
		}
	}

	@Test
	public void unreadableServerBodyKeepsTheCachedConfig() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The cached config is stored under the app name, which is passed to the manager below,
		// and the key ad_config.
		activity.getApplicationContext().getSharedPreferences("cached", Context.MODE_PRIVATE).edit().putString("ad_config",
				"{\"extra\": {}, \"networks\": [{\"id\": 103, \"priority\": 1, \"keywords\": \"\", \"location\": false,"
				+ " \"param1\": \"e\"}], \"inetworks\": []}").commit();
		// The server announces a longer body than it sends, so reading the body fails.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				URI.create(System.getProperty("adlib.server")).getPort()), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 100);
			exchange.getResponseBody().write('{');
			exchange.close();
		});
		server.start();
		try {
			AdHandlerManager manager = new AdHandlerManager(new WeakReference<Context>(activity.getApplicationContext()),
					"cached", "android", 0, 0, "1.0");
			manager.updateServerConfig(activity);

			// 103 can only come from the cache, as the body from the server is never read whole.
			assertEquals(103, manager.getNetwork().id);
		} finally {
			server.stop(0);
		}
	}
}
