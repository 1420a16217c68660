package com.zalrevex.pvnzoomfree;

import static org.junit.Assert.assertEquals;

import com.chartboost.sdk.Chartboost;
import com.jirbo.adcolony.AdColonyVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The ad SDK classes are instrumented so that Robolectric can put the two shadows over their show
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = { "com.zalrevex.pvnzoomfree", "com.jirbo.adcolony", "com.chartboost.sdk" },
		shadows = { InterstitialTest.Videos.class, InterstitialTest.Interstitials.class })
public class InterstitialTest {
	// Both shadows add to this one count, so a test sees one interstitial whichever network shows
	// it. It is static, so a test must reset it before counting.
	static int shown;

	@Implements(AdColonyVideoAd.class)
	public static class Videos {
		@Implementation
		protected void show() {
			shown++;
		}
	}

	@Implements(Chartboost.class)
	public static class Interstitials {
		@Implementation
		protected void showInterstitial() {
			shown++;
		}
	}

	@Test
	public void everySecondLevelOpensWithAnInterstitial() {
		EndLevelTest.fresh();
		EndLevelTest.noTutorials();
		// Reset after the level setup, so only the level openings below are counted.
		shown = 0;
		Play.start(0, 0); // level1: none
		assertEquals(0, shown);
		EndLevelTest.win();
		EndLevelTest.tap(EndLevelTest.button("ENDLEVEL_NEXT1"));
		assertEquals(1, GameParameters.indexCurrentLevel);
		// Going on from level 1 to level 2 opens the second level, which is the one that brings an
		// ad.
		assertEquals(1, shown); // level2: one, through AdColony or Chartboost
		Play.start(0, 2); // level3: none
		assertEquals(1, shown);
	}
}
