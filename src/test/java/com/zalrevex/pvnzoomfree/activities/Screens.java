package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Scenario;
import com.zalrevex.pvnzoomfree.Values;
import com.zalrevex.pvnzoomfree.XMLScenarioRW;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part in the menu tests: a fresh process, and the moves between screens that Android makes. */
final class Screens {
	/** Every MediaPlayer made since fresh(), in order: the music tracks. */
	static final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	/** The app's static state as a new process has it; Robolectric prepares the raw music. */
	static void fresh() {
		Preferences.settings = null;
		Preferences.editor = null;
		GameParameters.scenarios = null;
		GameParameters.currentScenario = null;
		// Players are released before the reference is dropped, so no track from an earlier test
		// keeps its state.
		MainMenuScreen.MM.releaseAll();
		MainMenuScreen.music = null;
		MainMenuScreen.musicInit = false;
		MainMenuScreen.activity = null;
		MusicManager.musicKeepPlaying = false;
		Values.startLoading = false;
		players.clear();
		// The field is private, so it is cleared by reflection; clearing it makes the saved
		// scenario and level be read anew.
		try { // the saved scenario and level are read anew
			Field editor = GameParameters.class.getDeclaredField("scenarioPreferences_editor");
			editor.setAccessible(true);
			editor.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test instead of leaving stale state behind.
			throw new AssertionError(e);
		}
		// Each data source gets media info, so MediaPlayer can load the music.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		// Records every new player's shadow in creation order, so players.get(0) is the first
		// track made.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	/** The shipped scenarios, for a test to play as the game does before save(). */
	static ArrayList<Scenario> play() {
		GameParameters.loadScenarios(RuntimeEnvironment.getApplication());
		return GameParameters.scenarios;
	}

	/** Saves the progress as the game does; then the process ends and the next screens read it back. */
	static void save() {
		Context app = RuntimeEnvironment.getApplication();
		XMLScenarioRW.writeScenariosFile(app);
		for (Scenario scenario : GameParameters.scenarios)
			XMLScenarioRW.writeScenarioFile(app, scenario);
		// Clearing these makes the next screens load the scenarios from the saved files.
		GameParameters.scenarios = null;
		GameParameters.currentScenario = null;
	}

	static ActivityController<MainMenuScreen> launch() {
		// An ACTION_MAIN intent, as the home screen sends when it starts the app.
		return Robolectric.buildActivity(MainMenuScreen.class, new Intent(Intent.ACTION_MAIN)).setup();
	}

	/** The screen that the current one has started comes to the front over it. */
	static <T extends Activity> ActivityController<T> open(ActivityController<?> from, Class<T> screen) {
		// The intent is read before anything moves. Then, as in Android, the current screen
		// pauses, the new one starts and resumes, and only then does the old one stop.
		Intent next = started(from, screen);
		from.pause();
		ActivityController<T> opened = Robolectric.buildActivity(screen, next).setup();
		from.stop();
		return opened;
	}

	/** The intent of the screen that the current one has started. */
	static Intent started(ActivityController<?> from, Class<? extends Activity> screen) {
		// getNextStartedActivity removes the intent it returns, so each start can be taken only
		// once. When nothing was started it returns null and the next line fails.
		Intent next = shadowOf(from.get()).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The finishing screen goes, the one under it comes back. */
	static void back(ActivityController<?> finishing, ActivityController<?> under) {
		assertTrue(finishing.get().isFinishing());
		// Android's order: the finishing screen pauses, the one under it restarts and resumes, and
		// then the finishing one stops and is destroyed.
		finishing.pause();
		under.restart().resume();
		finishing.stop().destroy();
	}

	static KeyEvent backKey() {
		return new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	}

	/** Runs the main thread for a while: animations end, posted work is done. */
	static void idle() {
		// One second of main-thread time is enough for the animations and posted work that these
		// screens start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
