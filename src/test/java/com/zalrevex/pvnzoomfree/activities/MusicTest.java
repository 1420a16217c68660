package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	@Test
	public void theMusicGoesOnFromScreenToScreenAtTheSavedVolumesAndIsReleasedWhenTheAppStops() {
		Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putFloat("musicVolume", 0.4f).putFloat("effectVolume", 0.6f).commit();
		ActivityController<MainMenuScreen> menu = Screens.launch();
		ShadowMediaPlayer music = Screens.players.get(0);
		// The menu starts its music as soon as it opens, at the saved music volume.
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		assertEquals(0.4f, music.getLeftVolume(), 1e-6f);
		assertEquals(0.6f, SoundSystem.sm.getMasterVolume(), 1e-6f);

		menu.get().findViewById(R.id.PlayButton).performClick();
		ActivityController<SelectScenarios> scenarios = Screens.open(menu, SelectScenarios.class);
		// Moving to SelectScenarios must not stop the track.
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		scenarios.get().dispatchKeyEvent(Screens.backKey());
		Screens.back(scenarios, menu);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());
		// Still one player: going to another screen and back keeps the same track instead of
		// making a new one.
		assertEquals(1, Screens.players.size());
		assertEquals(0.4f, music.getLeftVolume(), 1e-6f);

		// in the background the music is released; back in front it plays anew
		menu.pause().stop();
		// END is the state of a released player.
		assertEquals(ShadowMediaPlayer.State.END, music.getState());
		assertFalse(MainMenuScreen.musicInit);
		menu.restart().resume();
		// Coming back to the front builds a second player, which is the new track.
		music = Screens.players.get(1);
		assertEquals(ShadowMediaPlayer.State.STARTED, music.getState());

		menu.get().findViewById(R.id.ExitButton).performClick();
		Dialog quit = ShadowDialog.getLatestDialog();
		quit.findViewById(R.id.quitYes).performClick();
		// After Yes, the menu goes through the rest of its lifecycle as Android would end it.
		menu.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, music.getState());
		assertFalse(MainMenuScreen.musicInit);
	}
}
