package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.bridazo.android.TestAdServer;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The screens that nothing in the code starts. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	private static <T extends Activity> ActivityController<T> start(Class<T> screen) throws PackageManager.NameNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// This throws NameNotFoundException for a screen missing from the manifest. Without it,
		// Robolectric would build the activity anyway.
		app.getPackageManager().getActivityInfo(new ComponentName(app, screen), 0);
		return Robolectric.buildActivity(screen).setup();
	}

	@Test
	public void theLoadingScreenStartsTheGameScreenAndCloses() throws Exception {
		ActivityController<LoadingScreen> loading = start(LoadingScreen.class);
		// The test waits until the loading screen is finishing before checking which activity it
		// started.
		TestAdServer.waitFor(() -> loading.get().isFinishing());
		Screens.started(loading, MainActivity.class);
	}

	@Test
	public void betaMessageKeepsTheMusicGoing() throws Exception {
		// The stored volume is set before launch so the menu music starts at 0.5, as asserted at
		// the end.
		Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putFloat("musicVolume", 0.5f).commit();
		ActivityController<MainMenuScreen> menu = Screens.launch();
		MusicManager.musicKeepPlaying = true; // as a screen that starts another sets it
		// This is the order Android uses when one screen starts another: the old one pauses, the
		// new one is set up, then the old one stops.
		menu.pause();
		ActivityController<BetaMessage> beta = start(BetaMessage.class);
		menu.stop();
		beta.get().finish();
		Screens.back(beta, menu);
		// Coming back must not create a second player. The single one must still be playing.
		assertEquals(1, Screens.players.size());
		ShadowMediaPlayer music = Screens.players.get(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertEquals(0.5f, music.getLeftVolume(), 1e-6f);
	}

	@Test
	public void theLicenseDialogClosesTheMainMenuOnOkAndOnBack() {
		MainMenuScreen menu = Screens.launch().get();
		LicenseDialog licence = new LicenseDialog(menu);
		licence.show();
		licence.findViewById(R.id.ButtonLicense).performClick();
		assertTrue(menu.isFinishing());
		// OK also clears the static MainMenuScreen.activity.
		assertNull(MainMenuScreen.activity);

		menu = Screens.launch().get();
		licence = new LicenseDialog(menu);
		licence.show();
		licence.dispatchKeyEvent(Screens.backKey());
		assertTrue(menu.isFinishing());
	}
}
