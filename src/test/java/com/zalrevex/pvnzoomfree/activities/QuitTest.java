package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.bridazo.android.adhandler.AdHandlerLayout;
import com.zalrevex.pvnzoomfree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuitTest {
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	@Test
	public void exitAndBackAskWithTheBannerNoStaysAndYesLeaves() {
		ActivityController<MainMenuScreen> first = Screens.launch();
		MainMenuScreen menu = first.get();

		menu.findViewById(R.id.ExitButton).performClick();
		Dialog quit = ShadowDialog.getLatestDialog();
		assertTrue(quit instanceof QuitDialog && quit.isShowing());
		// The quit dialog's banner is the first child of its Ad view.
		assertTrue(((ViewGroup) quit.findViewById(R.id.Ad)).getChildAt(0) instanceof AdHandlerLayout);
		quit.findViewById(R.id.quitNo).performClick();
		assertFalse(quit.isShowing());
		assertFalse(menu.isFinishing());

		menu.dispatchKeyEvent(Screens.backKey());
		quit = ShadowDialog.getLatestDialog();
		assertTrue(quit instanceof QuitDialog && quit.isShowing());
		assertTrue(((ViewGroup) quit.findViewById(R.id.Ad)).getChildAt(0) instanceof AdHandlerLayout);
		quit.findViewById(R.id.quitYes).performClick();
		assertTrue(menu.isFinishing());
		// The first menu is destroyed, while the static state stays as one process leaves it.
		first.pause().stop().destroy();

		// a new start in the same process: its dialog's banner works through the new menu
		menu = Screens.launch().get();
		menu.findViewById(R.id.ExitButton).performClick();
		// The banner is built with the new menu as its context, not the destroyed one.
		assertSame(menu, ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.Ad)).getChildAt(0).getContext());
	}
}
