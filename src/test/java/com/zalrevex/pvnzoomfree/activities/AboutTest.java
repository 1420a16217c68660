package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalrevex.pvnzoomfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	/**
	 * Static state is reset both before and after each test, so no test inherits another's
	 * screens, music or preferences.
	 */
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	@Test
	public void aboutShowsItsTitleAndTextAndBothBacksReturn() {
		ActivityController<MainMenuScreen> menu = Screens.launch();
		menu.get().findViewById(R.id.AboutButton).performClick();
		ActivityController<About> about = Screens.open(menu, About.class);
		assertEquals(" About ", ((TextView) about.get().findViewById(R.id.AboutTitleText)).getText().toString());
		assertTrue(((TextView) about.get().findViewById(R.id.about_content)).getText().length() > 0);
		about.get().findViewById(R.id.BackButtonAbout).performClick();
		// back() first checks that About is finishing, then brings the menu back.
		Screens.back(about, menu);

		menu.get().findViewById(R.id.AboutButton).performClick();
		about = Screens.open(menu, About.class);
		// The second round closes About with the hardware Back key instead of its button.
		about.get().dispatchKeyEvent(Screens.backKey());
		Screens.back(about, menu);
	}
}
