package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.pandas.Panda;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.gl.GLThreadPart;

/**
 * Tests' way into a level: MainActivity started as SelectLevels starts it, its renderer's frames run
 * through the GL stand-in, 1/19 s of Robolectric's clock a frame, and touches go in as Android sends them.
 * The test class needs @Config(instrumentedPackages = "com.zalrevex.pvnzoomfree") for the game to read that clock.
 */
public class Play {
	public static MainActivity game;
	public static ActivityController<MainActivity> screen;
	static GLThreadPart glThread;

	/** scenario and level (0-based) as SelectScenarios and SelectLevels set them, then the game screen and its surface */
	public static MainActivity start(int scenario, int level) {
		Context context = RuntimeEnvironment.getApplication();
		// Every data source gets media info, so the game's MediaPlayer can load its track under
		// Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo()); // the music plays
		// The same steps that SelectScenarios and SelectLevels take, in their order; the level
		// string is 1-based, so level 0 becomes "1".
		GameParameters.loadScenarios(context);
		GameParameters.indexCurrentScenario = scenario;
		GameParameters.setCurrentScenarioInPreferences(context);
		GameParameters.currentScenario = GameParameters.scenarios.get(scenario);
		GameParameters.indexCurrentLevel = level;
		GameParameters.setCurrentLevelInPreferences(context);
		GameParameters.currentLevelStr = String.valueOf(level + 1);
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		game = screen.get();
		// Frames are driven on the game's renderer at the screen size it set up.
		glThread = new GLThreadPart(MainActivity.gameRenderer, Game.mWidth, Game.mHeight);
		return game;
	}

	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// 1000 / 19 = 52 ms in integers, so 19 frames advance the clock by 988 ms, a little
			// less than one second.
			SystemClock.sleep(1000 / 19);
			glThread.frames(1);
		}
	}

	/** taps the tutorial screens away, then runs frames until the camera has come back to the launcher */
	public static void ready() {
		// Each tutorial screen needs a full tap, a down and an up. The loop repeats until none is
		// left.
		while (Level.onTutorial) {
			touch(MotionEvent.ACTION_DOWN, Launcher.launcher.touch_position.x, Launcher.launcher.touch_position.y);
			touch(MotionEvent.ACTION_UP, Launcher.launcher.touch_position.x, Launcher.launcher.touch_position.y);
		}
		while (Level.onLevelStart)
			frames(1);
	}

	/** once the launcher is ready and the camera back at it, grabs it, pulls it (dx, dy) px and lets go; returns the panda once it flies */
	public static Panda shoot(float dx, float dy) {
		// Waits up to 500 frames (about 26 s of clock) for an earlier flight, panda setup, reload
		// or camera scroll to end. After that it grabs the launcher anyway.
		for (int i = 0; i < 500 && (Level.onFly || pandaSetup.settingUp || Level.ondeCharge || Camera.isScrollingStart); i++)
			frames(1);
		Launcher launcher = Launcher.launcher;
		touch(MotionEvent.ACTION_DOWN, launcher.touch_position.x, launcher.touch_position.y);
		touch(MotionEvent.ACTION_MOVE, launcher.touch_position.x + dx, launcher.touch_position.y + dy);
		touch(MotionEvent.ACTION_UP, launcher.touch_position.x + dx, launcher.touch_position.y + dy);
		// Waits at most 40 frames, about 2 s, for take-off. The object at playerObjectIndex is
		// returned whether or not it flew.
		for (int i = 0; i < 40 && !Level.onFly; i++)
			frames(1);
		return (Panda) Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex);
	}

	/** a touch at a point of the level (px), given on the screen where the camera shows that point */
	public static void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Level px go to screen px: x drops the camera's offset in px and is divided by the zoom.
		// y is measured up from the screen's bottom and divided by currentYPosition. With the
		// camera at 0 and scale 1, x stays the same.
		MotionEvent event = MotionEvent.obtain(now, now, action, (x - Camera.currentPosition * Game.GLunit_in_px) / Camera.scale,
				Game.mHeight - (Game.mHeight - y) / Camera.currentYPosition, 0);
		game.onTouchEvent(event);
		// The event goes back to Android's pool once the game has handled it, so it must not be
		// kept.
		event.recycle();
		// One frame lets the game act on the touch before the next one arrives.
		frames(1);
	}
}
