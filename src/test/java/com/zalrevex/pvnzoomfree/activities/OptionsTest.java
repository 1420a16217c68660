package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.pandas.PandaTypes;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	private ActivityController<MainMenuScreen> menu;
	private ActivityController<Options> options;

	@Before
	public void openOptions() {
		Screens.fresh();
		menu = Screens.launch();
		menu.get().findViewById(R.id.OptionButton).performClick();
		options = Screens.open(menu, Options.class);
	}

	@After
	public void fresh() {
		Screens.fresh();
	}

	private void tap(int button, int times) {
		for (int i = 0; i < times; i++)
			options.get().findViewById(button).performClick();
	}

	private String shown(int id) {
		return ((TextView) options.get().findViewById(id)).getText().toString();
	}

	@Test
	public void volumesStepWithinZeroAndOneAreShownAppliedAndSaved() {
		// With no saved volumes, the music starts at 1.0.
		assertEquals("1.0", shown(R.id.MusicVolumeValue));
		// Plus at 1.0 leaves it at 1.0, so the volume never goes above one.
		tap(R.id.MusicVolumePlus, 1);
		// 1.0 − 3 × 0.1 = 0.7.
		tap(R.id.EffectVolumeMinus, 3);
		assertEquals("1.0", shown(R.id.MusicVolumeValue));
		assertEquals("0.7", shown(R.id.EffectVolumeValue));
		assertEquals(0.7f, SoundSystem.sm.getMasterVolume(), 1e-6f);
		// 1.0 − 4 × 0.1 = 0.6, and the value is applied to the playing track at once.
		tap(R.id.MusicVolumeMinus, 4);
		assertEquals("0.6", shown(R.id.MusicVolumeValue));
		assertEquals(0.6f, Screens.players.get(0).getLeftVolume(), 1e-6f);

		// These taps would reach 0.7 − 0.8 and 0.6 − 0.7, both −0.1; each volume stops at 0.0.
		tap(R.id.EffectVolumeMinus, 8);
		tap(R.id.MusicVolumeMinus, 7);
		assertEquals("0.0", shown(R.id.EffectVolumeValue));
		assertEquals("0.0", shown(R.id.MusicVolumeValue));
		tap(R.id.EffectVolumePlus, 1);
		assertEquals("0.1", shown(R.id.EffectVolumeValue));

		options.get().dispatchKeyEvent(Screens.backKey());
		Screens.back(options, menu);
		SharedPreferences saved = Preferences.getSettingsApp(menu.get());
		// Sound stays on because the effects volume is still above zero; compare the next test.
		assertTrue(saved.getBoolean("soundOn", false));
		assertEquals(0f, saved.getFloat("musicVolume", -1), 0f);
		assertEquals(0.1f, saved.getFloat("effectVolume", -1), 1e-6f);
		// The saved music volume of 0 also reaches the playing track.
		assertEquals(0f, Screens.players.get(0).getLeftVolume(), 0f);
		assertEquals(0.1f, SoundSystem.sm.getMasterVolume(), 1e-6f);
	}

	@Test
	public void bothVolumesAtZeroTurnTheSoundOff() {
		// Ten steps down from 1.0 brings each volume to zero.
		tap(R.id.MusicVolumeMinus, 10);
		tap(R.id.EffectVolumeMinus, 10);
		options.get().findViewById(R.id.BackButtonOptions).performClick();
		Screens.back(options, menu);
		assertFalse(Preferences.getSettingsApp(menu.get()).getBoolean("soundOn", true));
		ImageView sound = menu.get().findViewById(R.id.SoundButton);
		assertEquals(R.drawable.main_menu_sound_off, shadowOf(sound.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void cleanLevelsDeletesTheProgressAndShowsTheTutorialsAgain() {
		// Progress is saved to files, so there is something for the clean to delete.
		Screens.play().get(0).levels.get(0).medals = 3;
		Screens.save();
		// The tutorial flags are marked as seen, so their reset can be checked.
		Preferences.editor.putBoolean("PANDANORMAL", false).putBoolean("bamboo", false).commit();

		tap(R.id.CleanLevelsButton, 1);
		assertTrue(options.get().isFinishing());
		assertFalse(Arrays.asList(options.get().fileList()).contains("scenarios.xml"));
		assertFalse(Arrays.asList(options.get().fileList()).contains("scenario1.xml"));
		assertNull(GameParameters.scenarios);
		assertTrue(Level.onTutorial);
		for (PandaTypes type : PandaTypes.values())
			assertTrue(Preferences.settings.getBoolean(type.toString(), false));
		assertTrue(Preferences.settings.getBoolean("bamboo", false));
		// Reloading from the shipped scenarios brings back zero medals.
		assertEquals(0, Screens.play().get(0).levels.get(0).medals);
	}
}
