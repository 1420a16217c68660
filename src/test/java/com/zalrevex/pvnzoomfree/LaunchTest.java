package com.zalrevex.pvnzoomfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.zalrevex.pvnzoomfree.pandas.Panda;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class LaunchTest {
	// a panda (r 15 px) touches a ninja (r 18.5 px) 0.335 m before their centres meet
	static final float TOUCH = 0.335f;

	@Test
	public void thePunkPapaPandaThrowsByTouch() {
		Play.start(0, 0); // scenario1_level1.xml: frame1, the ninja at x 620
		Play.ready();
		assertTrue(Launcher.launcher instanceof LauncherPandaPunk);
		// 6.20 is the ninja's x of 620 px in metres. Landing more than a metre short shows the
		// short pull missed it. Passing 6.20 − TOUCH shows the long pull reached it.
		assertTrue(fly(Play.shoot(-35, 40)) < 6.20f - 1);
		assertTrue(fly(Play.shoot(-80, 40)) > 6.20f - TOUCH);
	}

	@Test
	public void theCannonShootsByTouch() {
		Play.start(0, 1); // scenario1_level2.xml: frame2, the ninjas at x 600 and 720
		Play.ready();
		assertTrue(Launcher.launcher instanceof LauncherCannon);
		// a long pull taken back to a short one lets go without a shot
		float x = Launcher.launcher.touch_position.x, y = Launcher.launcher.touch_position.y;
		int lives = Box2d.level.lives;
		Play.touch(MotionEvent.ACTION_DOWN, x, y);
		Play.touch(MotionEvent.ACTION_MOVE, x - 95, y + 10);
		Play.touch(MotionEvent.ACTION_MOVE, x - 25, y + 10);
		Play.touch(MotionEvent.ACTION_UP, x - 25, y + 10);
		// Enough frames for any shot to have taken off. Lives left unchanged proves the cancelled
		// pull launched nothing.
		Play.frames(40);
		assertEquals(lives, Box2d.level.lives);
		// The ninja nearer the cannon stands at 600 px, which is 6.00 m.
		assertTrue(fly(Play.shoot(-50, 20)) < 6.00f - 0.5f);
		assertTrue(fly(Play.shoot(-95, 10)) > 6.00f - TOUCH);
	}

	/** follows a launched panda until it lands; returns the farthest x (m) that it reached */
	static float fly(Panda panda) {
		int id = panda.box2dId;
		float farthest = Box2d.getCenterX(id), vy = Box2d.getLinearVelocityY(id);
		// The launch must send it to the right, toward the ninjas; the farthest-x result depends
		// on that.
		assertTrue(Box2d.getLinearVelocityX(id) > 0);
		Play.frames(1);
		// in the air, gravity speeds it up down the screen
		assertTrue(Level.onFly && Box2d.getLinearVelocityY(id) > vy);
		// Only a landing ends this loop, since the loop has no frame limit.
		while (Level.onFly) {
			Play.frames(1);
			farthest = Math.max(farthest, Box2d.getCenterX(id));
		}
		// it left the launcher and came down on something
		assertTrue(panda.isDying);
		// angular_position is in px, so /100 puts it in Box2d's metres.
		assertTrue(farthest > Launcher.launcher.angular_position.x / 100f);
		return farthest;
	}
}
