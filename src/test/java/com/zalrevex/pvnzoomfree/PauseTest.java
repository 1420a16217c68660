package com.zalrevex.pvnzoomfree;

import static com.zalrevex.pvnzoomfree.EndLevelTest.button;
import static com.zalrevex.pvnzoomfree.EndLevelTest.shows;
import static com.zalrevex.pvnzoomfree.EndLevelTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;

import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.activities.SelectLevels;
import com.zalrevex.pvnzoomfree.menu.GameUI;
import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuPagesList;
import com.zalrevex.pvnzoomfree.pandas.Panda;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class PauseTest {

	@Test
	public void keysAndThePauseButtonPauseAndThePauseScreenWorks() {
		Context context = RuntimeEnvironment.getApplication();
		// Sound is on, and music and effects get different volumes, so each check below can tell
		// which volume it is reading.
		Preferences.getEditorApp(context).putBoolean("soundOn", true).putFloat("musicVolume", 0.6f).putFloat("effectVolume", 0.4f).commit();
		EndLevelTest.fresh();
		Play.start(0, 0);
		Play.ready();
		assertEquals(0.6f, MainMenuScreen.music.getVolume(), 0);

		// Back pauses a flying panda where it is, and Back again lets it go on
		Panda panda = Play.shoot(-35, 40); // short of the ninja, which stays
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MenuPagesList.PAUSEUI, Menu.currentPage);
		assertTrue(shows("PAUSE_PAUSE"));
		float x = Box2d.getCenterX(panda.box2dId);
		// The panda must not move over five paused frames, so physics does not step while the game
		// is paused.
		Play.frames(5);
		assertEquals(x, Box2d.getCenterX(panda.box2dId), 0);
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(MenuPagesList.GAMEUI, Menu.currentPage);
		assertFalse(shows("PAUSE_PAUSE"));
		Play.frames(2);
		// Two frames after resuming, the same panda has moved on to the right.
		assertTrue(Box2d.getCenterX(panda.box2dId) > x);

		// Menu pauses too, and the pause screen's back button resumes
		key(KeyEvent.KEYCODE_MENU);
		assertEquals(MenuPagesList.PAUSEUI, Menu.currentPage);
		tap(button("PAUSE_BACK_OFF"));
		assertEquals(MenuPagesList.GAMEUI, Menu.currentPage);

		// the pause button
		tap(GameUI.pause);
		assertEquals(MenuPagesList.PAUSEUI, Menu.currentPage);

		// the volume control mutes music and sounds, keeping their volumes for when it is turned on again
		tap(button("PAUSE_VOLUME1"));
		assertFalse(Preferences.getSettingsApp(context).getBoolean("soundOn", true));
		assertEquals(0, MainMenuScreen.music.getVolume(), 0);
		assertEquals(0, SoundSystem.sm.getMasterVolume(), 0);
		tap(button("PAUSE_VOLUME1"));
		assertTrue(Preferences.getSettingsApp(context).getBoolean("soundOn", false));
		assertEquals(0.6f, MainMenuScreen.music.getVolume(), 0);
		assertEquals(0.4f, SoundSystem.sm.getMasterVolume(), 0);

		// in the background the music is released; back in front it is built anew
		Object track = MainMenuScreen.music;
		// pause() then stop() is the order Android uses when the app goes to the background.
		Play.screen.pause().stop();
		assertFalse(MainActivity.musicInit);
		Play.screen.restart().resume();
		assertNotSame(track, MainMenuScreen.music);
		assertEquals(0.6f, MainMenuScreen.music.getVolume(), 0);

		// restart: the level anew, with all its pandas
		assertEquals(2, Box2d.level.lives);
		tap(button("PAUSE_RESTART_OFF"));
		assertEquals(MenuPagesList.GAMEUI, Menu.currentPage);
		assertEquals(3, Box2d.level.lives);
		assertFalse(Level.onFly);

		key(KeyEvent.KEYCODE_MENU);
		tap(button("PAUSE_SELECT_LEVEL_OFF"));
		assertTrue(Play.game.isFinishing());
		// Select level finishes the game screen and starts SelectLevels in its place.
		assertEquals(SelectLevels.class.getName(), shadowOf(Play.game).getNextStartedActivity().getComponent().getClassName());

		// main menu: the game screen closes onto the menu below it
		Play.start(0, 0);
		key(KeyEvent.KEYCODE_BACK);
		tap(button("PAUSE_MAIN_MENU_OFF"));
		assertTrue(Play.game.isFinishing());
		// Main menu starts nothing, so the screen below comes back when this one finishes.
		assertNull(shadowOf(Play.game).getNextStartedActivity());
		assertTrue(MainMenuScreen.needRebootSound);
	}

	/**
	 * Only the key-down event is sent; one frame then lets the game act on it.
	 */
	static void key(int code) {
		Play.game.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		Play.frames(1);
	}
}
