package com.zalrevex.pvnzoomfree;

import static org.junit.Assert.assertTrue;

import com.zalrevex.pvnzoomfree.pandas.Panda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class LaunchTest {
	@Test
	public void thePunkPapaPandaThrowsByTouch() {
		Play.start(0, 0); // scenario1_level1.xml: frame1, the ninja at x 620
		Play.ready();
		assertTrue(Launcher.launcher instanceof LauncherPandaPunk);
		assertTrue(fly(Play.shoot(-35, 40)) < 5.20f);
		assertTrue(fly(Play.shoot(-80, 40)) > 6.20f - 0.35f);
	}

	@Test
	public void theCannonShootsByTouch() {
		Play.start(0, 1); // scenario1_level2.xml: frame2, the ninjas at x 600 and 720
		Play.ready();
		assertTrue(Launcher.launcher instanceof LauncherCannon);
		assertTrue(fly(Play.shoot(-40, 20)) < 5.00f);
		assertTrue(fly(Play.shoot(-100, 30)) > 6.00f - 0.35f);
	}

	/** follows a launched panda until it lands; returns the farthest x (m) that it reached */
	static float fly(Panda panda) {
		int id = panda.box2dId;
		float x = Box2d.getCenterX(id), y = Box2d.getCenterY(id), farthest = x;
		float launcherX = Launcher.launcher.position.x / 100f;
		float vy = Box2d.getLinearVelocityY(id);
		assertTrue(Box2d.getLinearVelocityX(id) > 0);
		while (Level.onFly) {
			Play.frames(1);
			if (Level.onFly) // in the air, gravity pulls it down the screen
				assertTrue(Box2d.getLinearVelocityY(id) > vy);
			vy = Box2d.getLinearVelocityY(id);
			farthest = Math.max(farthest, Box2d.getCenterX(id));
		}
		// it left the launcher and came down on something
		assertTrue(panda.isDying);
		assertTrue(farthest > launcherX + 0.5f);
		System.out.println("panda from " + x + "," + y + " to " + Box2d.getCenterX(id) + "," + Box2d.getCenterY(id) + " farthest " + farthest);
		return farthest;
	}
}
