package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.LevelCompleteStat;
import com.zalrevex.pvnzoomfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectScenariosTest {
	private ActivityController<MainMenuScreen> menu;
	private ActivityController<SelectScenarios> scenarios;

	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	private void openScenarios() {
		menu = Screens.launch();
		menu.get().findViewById(R.id.PlayButton).performClick();
		scenarios = Screens.open(menu, SelectScenarios.class);
	}

	private View view(String name) {
		SelectScenarios screen = scenarios.get();
		return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}

	private int image(String name) {
		return shadowOf(((ImageView) view(name)).getDrawable()).getCreatedFromResId();
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	@Test
	public void theShippedScenariosShowTheirLocksTheOpenOneOpensItsLevelsAndBackReturns() {
		openScenarios();
		// With no saved progress the total is 0, and the second scenario asks for 30.
		assertEquals("0", text("totalMedalCount"));
		assertEquals(R.drawable.select_scenario_picto_1_off, image("scenario1"));
		assertEquals(View.INVISIBLE, view("scenario1_lock").getVisibility());
		assertEquals(R.drawable.select_scenario_picto_2_closed, image("scenario2"));
		assertEquals(View.VISIBLE, view("scenario2_lock").getVisibility());
		assertEquals("30", text("scenario2_lock_text"));

		// A locked scenario has no click listener. No started activity confirms the tap went
		// nowhere.
		assertFalse(view("scenario2").performClick());
		Screens.idle();
		assertNull(shadowOf(scenarios.get()).getNextStartedActivity());

		// The hardware back key, not a button, returns to the menu.
		scenarios.get().dispatchKeyEvent(Screens.backKey());
		Screens.back(scenarios, menu);

		menu.get().findViewById(R.id.PlayButton).performClick();
		scenarios = Screens.open(menu, SelectScenarios.class);
		view("scenario1").performClick();
		Screens.idle();
		Screens.open(scenarios, SelectLevels.class);
		assertTrue(scenarios.get().isFinishing());
		assertEquals(0, GameParameters.indexCurrentScenario);
		assertSame(GameParameters.scenarios.get(0), GameParameters.currentScenario);
	}

	@Test
	public void thirtyMedalsInTheSavedProgressOpenTheNextScenario() {
		// Every level of the first scenario gets three medals. The shown total must reach 30 for
		// the second scenario to open.
		for (LevelCompleteStat level : Screens.play().get(0).levels)
			level.medals = 3;
		Screens.save();
		openScenarios();
		assertEquals("30", text("totalMedalCount"));
		assertEquals("open!", text("scenario2_lock_text"));

		view("scenario2").performClick();
		Screens.idle();
		Screens.open(scenarios, SelectLevels.class);
		assertEquals(1, GameParameters.indexCurrentScenario);
		assertEquals("scenario2", GameParameters.currentScenario.name);
		// the opening is saved
		GameParameters.scenarios = null;
		assertTrue(Screens.play().get(1).isOpen);
		assertTrue(GameParameters.scenarios.get(1).levels.get(0).isOpen);
	}
}
