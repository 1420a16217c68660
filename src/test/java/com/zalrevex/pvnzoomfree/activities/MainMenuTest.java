package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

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
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	@Test
	public void optionsAndAboutOpenTheirScreensOneTapAtATime() {
		ActivityController<MainMenuScreen> menu = Screens.launch();
		menu.get().findViewById(R.id.OptionButton).performClick();
		// a second tap before the menu comes back opens nothing more
		menu.get().findViewById(R.id.AboutButton).performClick();
		ActivityController<Options> options = Screens.open(menu, Options.class);
		options.get().findViewById(R.id.BackButtonOptions).performClick();
		Screens.back(options, menu);
		// Screens.open consumed the Options intent. Nothing else was started, so the About tap was
		// ignored.
		assertNull(shadowOf(menu.get()).getNextStartedActivity());

		menu.get().findViewById(R.id.AboutButton).performClick();
		Screens.open(menu, About.class);
	}

	@Test
	public void theSoundButtonMutesAndUnmutesShowsItAndSavesIt() {
		// the volumes that an earlier run saved
		Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putFloat("musicVolume", 0.9f).putFloat("effectVolume", 0.8f).commit();
		ActivityController<MainMenuScreen> menu = Screens.launch();
		// The first MediaPlayer made since fresh() is the menu's music track.
		ShadowMediaPlayer music = Screens.players.get(0);
		ImageView sound = menu.get().findViewById(R.id.SoundButton);

		sound.performClick();
		// Muting sets the music and effects volumes to zero and swaps the button's drawable.
		assertEquals(0f, music.getLeftVolume(), 0f);
		assertEquals(0f, SoundSystem.sm.getMasterVolume(), 0f);
		assertEquals(R.drawable.main_menu_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertFalse(Preferences.getSettingsApp(menu.get()).getBoolean("soundOn", true));

		sound.performClick();
		// Unmuting restores the saved 0.9 and 0.8, not full volume.
		assertEquals(0.9f, music.getLeftVolume(), 1e-6f);
		assertEquals(0.8f, SoundSystem.sm.getMasterVolume(), 1e-6f);
		assertEquals(R.drawable.main_menu_sound_on, shadowOf(sound.getDrawable()).getCreatedFromResId());
		assertTrue(Preferences.getSettingsApp(menu.get()).getBoolean("soundOn", false));
	}
}
