package com.bridazo.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bridazo.android.ad.utils.AdUtils;
import com.bridazo.android.stub.AdServerStub;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The ad server stand-in for the tests, on the address that the build hands to AdUtils.serverURL. */
public final class TestAdServer {

	/** Serves the test's own folder over the default answers of stubs/adserver. */
	public static AdServerStub start(File overlay) throws Exception {
		AdServerStub server = new AdServerStub(overlay, new File("stubs/adserver"));
		// The port comes from serverURL, so the library's own requests reach the stub.
		server.start(URI.create(AdUtils.serverURL).getPort());
		return server;
	}

	public static void write(File folder, String path, String text) throws Exception {
		File file = new File(folder, path);
		// Parent folders are made first, so nested paths like internal/index can be written.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/** Runs the main looper until the condition holds, for at most 20 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			// This fails the test instead of hanging when the condition never comes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling the main looper runs posted callbacks. Without it, a condition set on the
			// main thread would never change.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
