package com.zalrevex.pvnzoomfree.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalrevex.pvnzoomfree.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does. With -Dstart=FILE it also saves a picture of the main menu
 * there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartAppTest {
	@Before
	@After
	public void fresh() {
		Screens.fresh();
	}

	@Test
	public void theLauncherEntryShowsTheMainMenuWhosePlayButtonOpensTheScenarios() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// The activity comes from the manifest's launcher entry. If the manifest names another
		// entry screen, the instanceof check below fails.
		final Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final ActivityController<? extends Activity> controller = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
		final Activity menu = controller.get();
		assertTrue(menu instanceof MainMenuScreen);

		// Real pixels are drawn only because of GraphicsMode NATIVE. The decor view has its size
		// from setup, so the bitmap is not 0 by 0.
		final View screen = menu.getWindow().getDecorView();
		final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		final View play = menu.findViewById(R.id.PlayButton);
		// This is a location in the window, the same coordinates as the decor-view bitmap, so the
		// centre pixel below is the button's.
		final int[] at = new int[2];
		play.getLocationInWindow(at);
		// the Play button is drawn, on a background of another colour
		assertTrue(picture.getPixel(at[0] + play.getWidth() / 2, at[1] + play.getHeight() / 2) != picture.getPixel(0, 0));
		// This runs only when -Dstart is given, and the file is overwritten.
		final String file = System.getProperty("start");
		if (file != null) {
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless, so the quality argument has no effect.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("MainMenuScreen shows: " + new File(file).getAbsolutePath());
		}

		play.performClick();
		final SelectScenarios scenarios = Screens.open(controller, SelectScenarios.class).get();
		// the first scenario is open, so it takes a tap
		assertTrue(scenarios.findViewById(scenarios.getResources().getIdentifier("scenario1", "id", context.getPackageName())).hasOnClickListeners());
	}
}
