package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.LevelCompleteStat;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.Scenario;
import com.zalrevex.pvnzoomfree.audio.MusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowStatisticsTest {
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	private static String text(ShowStatistics screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theEndOfAScenarioShowsItsTotalsAndBackMovesOnToTheNext() {
		Context app = RuntimeEnvironment.getApplication();
		// the first scenario played to its last level, as SelectScenarios chose it and the game counted it
		Scenario first = Screens.play().get(0);
		// Each level gets the same figures. The totals below are ten times each one (1000 gives
		// Score 10000, 2 medals give 20), as summed over the first scenario's ten levels.
		for (LevelCompleteStat level : first.levels) {
			level.highscore = 1000;
			level.medals = 2;
			level.ninjas = 3;
			level.pandaUsed = 4;
			level.obstacles = 5;
		}
		GameParameters.indexCurrentScenario = 0;
		GameParameters.currentScenario = first;
		// Zero-based, so countLevels - 1 is the last level.
		GameParameters.indexCurrentLevel = first.countLevels - 1;
		// what EndLevelUI does on NEXT after the last level
		MusicManager.musicKeepPlaying = true;
		MainMenuScreen.MM.releaseAll();
		MainMenuScreen.musicInit = false;
		ShowStatistics statistics = Robolectric.buildActivity(ShowStatistics.class, new Intent(app, ShowStatistics.class)).setup().get();

		assertEquals("Score: 10000; ", text(statistics, R.id.scoreT));
		assertEquals(" X 20", text(statistics, R.id.medalGoldT));
		assertEquals(" X 30; ", text(statistics, R.id.ninjaT));
		assertEquals(" X 40; ", text(statistics, R.id.pandaUseT));
		assertEquals(" X 50", text(statistics, R.id.obstacleT));

		// Back moves on to scenario index 1, stores that index in the preferences, and starts
		// again at level 0.
		statistics.findViewById(R.id.BackButtonStatistics).performClick();
		assertTrue(statistics.isFinishing());
		assertEquals(1, GameParameters.indexCurrentScenario);
		assertEquals(1, GameParameters.getIndexCurrentScenarioFromPreferences(app));
		assertEquals("scenario2", GameParameters.currentScenario.name);
		assertEquals(0, GameParameters.indexCurrentLevel);
	}
}
