package com.zalrevex.pvnzoomfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.zalrevex.pvnzoomfree.menu.MenuDrawableObject;
import com.zalrevex.pvnzoomfree.pandas.PandaTypes;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class TutorialTest {

	@Test
	public void theFirstLevelWithAPandaTypeShowsItsTutorialOnceTillATap() {
		SharedPreferences settings = Preferences.getSettingsApp(RuntimeEnvironment.getApplication());
		// Every panda type and bamboo are set to true, which marks each tutorial as not yet seen.
		for (PandaTypes type : PandaTypes.values()) // as Options' tutorial reset leaves them
			Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putBoolean(type.name(), true);
		Preferences.getEditorApp(RuntimeEnvironment.getApplication()).putBoolean("bamboo", true).commit();

		EndLevelTest.fresh();
		Play.start(0, 0); // scenario1_level1.xml: normal pandas, the punk papa panda launcher
		assertTrue(Level.onTutorial);
		assertEquals(1, Level.tutorial.size());
		MenuDrawableObject screen = Level.tutorial.get(0);
		assertSame(TextureLibrary.frames.get("TUTORIAL_PANDANORMAL"), screen.frames[0]);
		assertTrue(Level.item_list.contains(screen));
		// Showing the tutorial clears its flag right away, so it appears only once.
		assertFalse(settings.getBoolean("PANDANORMAL", true));

		// a finger down on the launcher closes the screen, and grabs nothing
		Play.touch(MotionEvent.ACTION_DOWN, Launcher.launcher.touch_position.x, Launcher.launcher.touch_position.y);
		assertFalse(Level.onTutorial);
		assertFalse(Level.item_list.contains(screen));
		assertFalse(Level.onLaunch);
		Play.touch(MotionEvent.ACTION_UP, Launcher.launcher.touch_position.x, Launcher.launcher.touch_position.y);

		// scenario1_level3.xml: normal pandas again, and accelerate ones for the first time
		Play.start(0, 2);
		// Only one screen shows: the normal pandas' tutorial was seen in level 1, so only the
		// accelerate one is new.
		assertEquals(1, Level.tutorial.size());
		assertSame(TextureLibrary.frames.get("TUTORIAL_PANDAACCELERATE"), Level.tutorial.get(0).frames[0]);
		// The bamboo flag is still unused, because this level has no cannon.
		assertTrue(settings.getBoolean("bamboo", false)); // no cannon yet
	}
}
