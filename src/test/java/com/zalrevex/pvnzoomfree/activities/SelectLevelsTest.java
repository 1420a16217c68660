package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.LevelCompleteStat;
import com.zalrevex.pvnzoomfree.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelsTest {
	private ActivityController<SelectLevels> levels;

	/**
	 * Runs before and after each test, so whatever Screens.fresh resets is reset on both sides and
	 * no test sees another's progress.
	 */
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	private View view(String name) {
		SelectLevels screen = levels.get();
		return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}

	/**
	 * Gives the resource id the view's drawable was made from, so the right picture can be checked
	 * by id.
	 */
	private int image(String name) {
		return shadowOf(((ImageView) view(name)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void levelsShowLocksAndMedalsAnOpenOneStartsTheGameOnItAndBackReturns() {
		// Level 1 is complete with two medals and level 2 is open; level 3 keeps its saved state.
		// This is saved before the menu is launched so the screens read it.
		List<LevelCompleteStat> played = Screens.play().get(0).levels;
		played.get(0).isComplete = true;
		played.get(0).medals = 2;
		played.get(1).isOpen = true;
		Screens.save();
		ActivityController<MainMenuScreen> menu = Screens.launch();
		menu.get().findViewById(R.id.PlayButton).performClick();
		ActivityController<SelectScenarios> scenarios = Screens.open(menu, SelectScenarios.class);
		scenarios.get().findViewById(R.id.scenario1).performClick();
		Screens.idle();
		levels = Screens.open(scenarios, SelectLevels.class);

		assertEquals(R.drawable.select_level_picto_1, shadowOf(((ImageView) levels.get().findViewById(R.id.ScenarioPikto)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.lantern_on, image("level1"));
		assertEquals(View.VISIBLE, view("level1_medal2").getVisibility());
		assertEquals(View.INVISIBLE, view("level1_medal3").getVisibility());
		assertEquals(R.drawable.lantern_on, image("level2"));
		assertEquals(View.INVISIBLE, view("level2_medal1").getVisibility());
		assertEquals(R.drawable.lantern_locked, image("level3"));
		// performClick returns true only when a click listener is set, so false means a locked
		// level takes no tap.
		assertFalse(view("level3T").performClick());

		levels.get().findViewById(R.id.BackSelectLevels).performClick();
		assertTrue(levels.get().isFinishing());
		// Back opens the scenarios again. The old level screen is destroyed before a new one is
		// opened from them.
		scenarios = Screens.open(levels, SelectScenarios.class);
		levels.destroy();
		scenarios.get().findViewById(R.id.scenario1).performClick();
		Screens.idle();
		levels = Screens.open(scenarios, SelectLevels.class);

		view("level2T").performClick();
		Screens.idle();
		Screens.started(levels, MainActivity.class);
		assertTrue(levels.get().isFinishing());
		// The indices are zero-based: level2T is level index 1 of scenario index 0.
		assertEquals(0, GameParameters.indexCurrentScenario);
		assertEquals(1, GameParameters.indexCurrentLevel);
		assertEquals(1, GameParameters.getIndexCurrentLevelFromPreferences(levels.get()));
		assertEquals(R.xml.scenario1_level2, GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).idXml);
	}
}
