package com.zalrevex.pvnzoomfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.activities.SelectLevels;
import com.zalrevex.pvnzoomfree.activities.ShowStatistics;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.menu.Button;
import com.zalrevex.pvnzoomfree.menu.EndLevelUI;
import com.zalrevex.pvnzoomfree.menu.Image;
import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuPagesList;
import com.zalrevex.pvnzoomfree.menu.PauseUI;
import com.zalrevex.pvnzoomfree.ninjas.NinjaNormal;
import com.zalrevex.pvnzoomfree.pandas.PandaTypes;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class EndLevelTest {

	@Test
	public void killingEveryNinjaWinsSavesAndNextGoesOnToTheStatistics() throws Exception {
		fresh();
		noTutorials();
		Play.start(0, 8); // scenario1: level9, then level10, its last
		win();
		assertTrue(Level.onWin);
		assertFalse(Level.onLost);
		// 1000 a ninja's hit point (1 + 3), 5000 a panda not launched (3)
		assertEquals(4 * 1000 + 3 * 5000, Level.score);
		assertTrue(shows("LEVEL_STATE_COMPLETE"));
		assertFalse(shows("LEVEL_STATE_FAILED"));
		assertEquals(3, count("LEVEL_FAILED_MEDALS_1"));
		assertEquals(Level.score, number("ENDLEVEL_SCORE"));
		assertEquals(Level.score, number("ENDLEVEL_HIGHSCORE"));
		String saved = read("scenario1.xml");
		// 19000 is 4 * 1000 + 3 * 5000. The attribute names are matched as the file spells them.
		assertTrue(saved, Pattern.compile("name=\"level9\"[^>]* isComplete=\"true\" hightscore=\"19000\" medals=\"3\"").matcher(saved).find());
		assertTrue(saved, saved.contains("name=\"level10\" isOpen=\"true\" isComplete=\"false\""));

		tap(button("ENDLEVEL_NEXT1"));
		assertEquals(MenuPagesList.GAMEUI, Menu.currentPage);
		// The index starts at 0, so 9 is level10.
		assertEquals(9, GameParameters.indexCurrentLevel);
		assertFalse(Level.onWin);
		assertEquals(3, Box2d.level.livesDisapearedNinja);
		assertFalse(Play.game.isFinishing());

		win();
		tap(button("ENDLEVEL_NEXT1"));
		assertTrue(Play.game.isFinishing());
		assertEquals(ShowStatistics.class.getName(), shadowOf(Play.game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void usingUpThePandasLosesAndExitGoesBackToTheLevels() throws Exception {
		fresh();
		Play.start(0, 0); // scenario1_level1.xml: 3 pandas, the ninja at x 620
		Play.ready();
		for (int panda = 0; panda < 3; panda++)
			Play.shoot(-35, 40); // each falls short
		// The loop stops after 600 frames, so a lost level that never ends fails at the
		// assertions.
		for (int i = 0; i < 600 && Menu.currentPage != MenuPagesList.ENDLEVELUI; i++)
			Play.frames(1);
		Play.frames(1);
		assertTrue(Level.onLost);
		assertFalse(Level.onWin);
		assertTrue(shows("LEVEL_STATE_FAILED"));
		assertFalse(shows("LEVEL_STATE_COMPLETE"));
		assertEquals(0, count("LEVEL_FAILED_MEDALS_1"));
		String saved = read("scenario1.xml");
		assertTrue(saved, saved.contains("name=\"level1\" isOpen=\"true\" isComplete=\"false\" hightscore=\"0\" medals=\"0\" pandaused=\"3\""));
		assertTrue(saved, saved.contains("name=\"level2\" isOpen=\"false\""));

		tap(button("ENDLEVEL_NEXT1")); // level2 is still closed
		assertEquals(MenuPagesList.ENDLEVELUI, Menu.currentPage);
		assertFalse(Play.game.isFinishing());
		tap(button("ENDLEVEL_EXIT"));
		assertTrue(Play.game.isFinishing());
		assertEquals(SelectLevels.class.getName(), shadowOf(Play.game).getNextStartedActivity().getComponent().getClassName());
	}

	/** the game's state as a new install starts, whatever ran before in this sandbox: scenarios read anew, no tutorial screen left, no music yet */
	static void fresh() {
		// the display is measured before Level loads, as MainActivity does (Level.ADD_RIGHT_BOUND reads Game.mWidth once)
		Game.mWidth = Math.max(Game.mWidth, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels);
		// null makes the scenarios be read anew from their files.
		GameParameters.scenarios = null;
		Level.tutorial.clear();
		Level.onTutorial = false;
		MainActivity.musicInit = false;
		MusicManager.musicKeepPlaying = false; // the screen that started the game has taken it
	}

	static void noTutorials() {
		for (PandaTypes type : PandaTypes.values())
			Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putBoolean(type.name(), false);
		Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putBoolean("bamboo", false).commit();
	}

	/** every ninja falls on the ground (body 0) till its 1 to 3 hit points are gone; the game takes it from there to its end-level screen */
	static void win() {
		for (PhysicalGameObject o : Box2d.level.physicalGameObjects)
			if (o instanceof NinjaNormal)
				for (int hit = 0; hit < 3; hit++)
					o.OnCollision(Box2d.level.physicalGameObjects.get(0), 11);
		// The loop stops after 400 frames, and the assertion below then fails.
		for (int i = 0; i < 400 && Menu.currentPage != MenuPagesList.ENDLEVELUI; i++)
			Play.frames(1);
		assertEquals(MenuPagesList.ENDLEVELUI, Menu.currentPage);
		Play.frames(1);
	}

	static boolean shows(String image) {
		return count(image) > 0;
	}

	static int count(String image) {
		int n = 0;
		for (DrawableObjects o : Level.item_list)
			if (o instanceof Image && ((Image) o).image_name.equals(image))
				n++;
		return n;
	}

	/** the number written in the digits on the line of a label */
	static int number(String label) {
		// If the label is missing, y stays -1.
		int y = -1;
		for (DrawableObjects o : Level.item_list)
			if (o instanceof Image && ((Image) o).image_name.equals(label))
				y = ((Image) o).y_image;
		java.util.TreeMap<Integer, Integer> digits = new java.util.TreeMap<>();
		for (DrawableObjects o : Level.item_list)
			if (o instanceof Image && ((Image) o).image_name.equals("SCORE_FIGURE1") && ((Image) o).y_image == y)
				digits.put(((Image) o).x_image, ((Image) o).state);
		int n = 0;
		for (int d : digits.values())
			n = n * 10 + d;
		return n;
	}

	/** a button of the end-level or pause screen, by its image */
	static Button button(String image) {
		for (java.util.Map<?, Button> buttons : java.util.List.of(EndLevelUI.buttons, PauseUI.buttons))
			for (Button b : buttons.values())
				if (b.image_name.equals(image))
					return b;
		// The image name tells which button was not found.
		throw new AssertionError(image);
	}

	/** a finger down and up on a button of the screen, then a frame that handles them */
	static void tap(Button b) {
		Rect r = b.areaForClick;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// The touch lands at the exact centre of the button's click area.
			MotionEvent e = MotionEvent.obtain(0, 0, action, r.exactCenterX(), r.exactCenterY(), 0);
			Play.game.onTouchEvent(e);
			e.recycle();
		}
		Play.frames(1);
	}

	static String read(String file) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().openFileInput(file)) {
			// The delimiter \A makes the whole file one token. An empty file throws.
			return new Scanner(in).useDelimiter("\\A").next();
		}
	}
}
