package com.zalrevex.pvnzoomfree.pandas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Camera;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.Play;
import com.zalrevex.pvnzoomfree.ninjas.NinjaNormal;
import com.zalrevex.pvnzoomfree.obstacles.ObstacleGlass;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class AbilityTest {
	@Test
	public void aTapInFlightUsesThePandasAbility() {
		Play.start(1, 0); // scenario2_level1.xml: frame1; ninjas at x 620, 720 (far) and on the hill, glass at 660, clay at 760
		Play.ready();
		List<PhysicalGameObject> level = Box2d.level.physicalGameObjects;
		NinjaNormal far = null;
		ObstacleGlass glass = null;
		for (PhysicalGameObject o : level) {
			if (o instanceof NinjaNormal && Box2d.getCenterX(o.box2dId) < 8)
				far = (NinjaNormal) o;
			if (o instanceof ObstacleGlass)
				glass = (ObstacleGlass) o;
		}

		// the ghost panda splits into three minis that pass through the glass and the far ninja, which they mark
		Panda ghost = Play.shoot(-80, 40);
		assertTrue(ghost instanceof PandaTriple);
		// Eight frames after the shot, so the tap comes in flight.
		Play.frames(8);
		tap();
		List<PandaMini> minis = new ArrayList<PandaMini>();
		for (PhysicalGameObject o : level)
			if (o instanceof PandaMini)
				minis.add((PandaMini) o);
		assertEquals(3, minis.size());
		// The ghost panda's body is removed and its slot is null.
		assertNull(level.get(ghost.box2dId));
		PandaMini middle = minis.get(0);
		float farX = Box2d.getCenterX(far.box2dId);
		// Up to 40 frames for a mini to mark the far ninja.
		for (int i = 0; i < 40 && !far.onDestroy; i++)
			Play.frames(1);
		assertTrue(far.onDestroy);
		assertTrue(level.contains(glass));
		Play.frames(3);
		// The mini ends past the ninja's x, so it went through. The glass is still there.
		assertTrue(Box2d.getCenterX(middle.box2dId) > farX);
		assertTrue(level.contains(glass));

		// the exploding panda blows up three seconds after the tap and breaks the glass near it
		Panda bomb = Play.shoot(-65, 40);
		assertTrue(bomb instanceof PandaExplode);
		tap();
		// The panda has not blown up 38 frames after the tap, but has by 76.
		Play.frames(19 * 2);
		assertTrue(level.contains(glass));
		Play.frames(19 * 2);
		assertFalse(level.contains(glass));

		// the accelerating panda speeds up
		Panda fast = Play.shoot(-35, 40);
		assertTrue(fast instanceof PandaAccelerate);
		float speed = Box2d.getLinearVelocityX(fast.box2dId);
		tap();
		// The tap must more than double the forward speed.
		assertTrue(Box2d.getLinearVelocityX(fast.box2dId) > 2 * speed);

		// the normal panda has none
		Panda normal = Play.shoot(-35, 40);
		assertTrue(normal instanceof PandaNormal);
		speed = Box2d.getLinearVelocityX(normal.box2dId);
		tap();
		// No ability: the speed is unchanged within 1e-4.
		assertEquals(speed, Box2d.getLinearVelocityX(normal.box2dId), 1e-4f);
	}

	/** a tap in the middle of the screen */
	static void tap() {
		// The x follows the camera's scroll and scale, so the tap lands mid-screen wherever the
		// view is. DOWN then UP makes one full tap.
		float x = Camera.currentPosition * Game.GLunit_in_px + Game.mWidth / 2 * Camera.scale;
		Play.touch(MotionEvent.ACTION_DOWN, x, Game.mHeight / 2);
		Play.touch(MotionEvent.ACTION_UP, x, Game.mHeight / 2);
	}
}
