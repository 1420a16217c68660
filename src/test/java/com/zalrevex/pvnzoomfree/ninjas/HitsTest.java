package com.zalrevex.pvnzoomfree.ninjas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Collisions;
import com.zalrevex.pvnzoomfree.GameObject;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.ParticleExplosion;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.Play;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.audio.SoundManager;
import com.zalrevex.pvnzoomfree.obstacles.Obstacle;
import com.zalrevex.pvnzoomfree.obstacles.ObstacleDynamite;
import com.zalrevex.pvnzoomfree.obstacles.ObstacleGlass;
import com.zalrevex.pvnzoomfree.obstacles.ObstacleMetal;
import com.zalrevex.pvnzoomfree.obstacles.ObstacleRubber;
import com.zalrevex.pvnzoomfree.pandas.PandaExplode;

import android.media.SoundPool;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class HitsTest {
	@Test
	public void pandasHurtNinjasUntilTheyDie() {
		Play.start(0, 2); // scenario1_level3.xml: frame1, a reinforced ninja (2 hit points) at x 560
		Play.ready();
		NinjaNormal ninja = null;
		for (PhysicalGameObject o : Box2d.level.physicalGameObjects)
			if (o instanceof NinjaNormal)
				ninja = (NinjaNormal) o;
		assertEquals(2, ninja.health);
		Play.shoot(-60, 50); // a slow lob comes down on it
		Play.frames(40);
		assertEquals(1, ninja.health);
		// At most two more shots, none once the ninja is dead.
		for (int shot = 0; shot < 2 && ninja.health > 0; shot++)
			Play.shoot(-70, 40);
		Play.frames(60);
		// A removed body leaves null at its box2dId slot; the list does not shrink.
		assertNull(Box2d.level.physicalGameObjects.get(ninja.box2dId));
	}

	@Test
	public void obstaclesStandAtRestAndBreakWhenHitHard() throws Exception {
		Play.start(1, 1); // scenario2_level2.xml: an obstacle of every material, some stacked
		List<Obstacle> obstacles = new ArrayList<Obstacle>();
		List<Integer> frames = new ArrayList<Integer>();
		for (PhysicalGameObject o : Box2d.level.physicalGameObjects)
			if (o instanceof Obstacle) {
				obstacles.add((Obstacle) o);
				// Keeps each obstacle's starting frame. A damaged obstacle shows a higher frame.
				frames.add(o.defaultFrame);
			}
		// ten seconds at rest: nothing wears out, breaks or pays points
		Play.frames(190);
		for (int i = 0; i < obstacles.size(); i++) {
			assertTrue(Box2d.level.physicalGameObjects.contains(obstacles.get(i)));
			assertEquals((int) frames.get(i), obstacles.get(i).defaultFrame);
		}
		assertEquals(0, Level.score);
		// thrown hard against the ground or the body below, each breakable one is damaged, then breaks into particles;
		// the upper ones first, the dynamite, which blows up what is near, last
		obstacles.sort(Comparator.comparing(o -> o instanceof ObstacleDynamite ? 9 : Box2d.getY(o.box2dId)));
		for (Obstacle o : obstacles) {
			if (o instanceof ObstacleMetal || o instanceof ObstacleRubber)
				continue; // these take no damage
			int frame = o.defaultFrame;
			// Up to ten throws of up to ten frames each, stopping as soon as the obstacle is gone.
			for (int throwing = 0; throwing < 10 && Box2d.level.physicalGameObjects.contains(o); throwing++) {
				Box2d.setVelocity(o.box2dId, 0, 4);
				for (int i = 0; i < 10 && Box2d.level.physicalGameObjects.contains(o); i++)
					Play.frames(1);
				// The first throw must already damage or break it.
				if (throwing == 0)
					assertTrue(o.defaultFrame > frame || !Box2d.level.physicalGameObjects.contains(o));
			}
			assertTrue(!Box2d.level.physicalGameObjects.contains(o));
			assertTrue(!Level.item_list.contains(o)); // nor drawn
			boolean particles = false;
			for (GameObject g : Box2d.level.gameObjects)
				particles |= g instanceof ParticleExplosion;
			assertTrue(particles);
		}
		// getSoundPool cannot be reached from this package, so it is called by reflection.
		Method pool = SoundManager.class.getDeclaredMethod("getSoundPool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.invoke(SoundSystem.sm));
		// Each breaking material played its sound at least once.
		for (int sound : new int[] { R.raw.glass_explosion, R.raw.bamboo_explosion, R.raw.brik_explosion, R.raw.stone_explosion })
			assertTrue(sounds.getResourcePlaybacks(sound).size() > 0);
	}

	@Test
	public void blastsPushWhatIsNearStraightAwayAndHurtTheNearestMost() {
		// a hit reported twice in a row with the same force is queued once
		Collisions.collisions.clear();
		Collisions.OnCollision(1, 2, 5f);
		Collisions.OnCollision(1, 2, 5f);
		assertEquals(1, Collisions.collisions.size());

		Play.start(1, 1); // scenario2_level2.xml: the dynamite stands on the stone, the box and the brick to its left
		Play.ready();
		ObstacleDynamite dynamite = null;
		for (PhysicalGameObject o : Box2d.level.physicalGameObjects)
			if (o instanceof ObstacleDynamite)
				dynamite = (ObstacleDynamite) o;
		assertTrue(pushedAway(dynamite, dynamite::explosionAbility) >= 3);
		Play.start(1, 0); // scenario2_level1.xml: the second panda explodes, the glass at x 660
		Play.ready();
		// This shot uses up the first panda, so the next one is the exploding one.
		Play.shoot(-35, 40);
		PandaExplode bomb = (PandaExplode) Play.shoot(-75, 40); // it comes down against the glass
		ObstacleGlass glass = null;
		for (PhysicalGameObject o : Box2d.level.physicalGameObjects)
			if (o instanceof ObstacleGlass)
				glass = (ObstacleGlass) o;
		// Runs frames until 100 times the distance between centres is at most 2 × 15 = 30, or 60
		// frames have passed.
		for (int i = 0; i < 60 && 100 * Math.hypot(Box2d.getCenterX(glass.box2dId) - Box2d.getCenterX(bomb.box2dId),
				Box2d.getCenterY(glass.box2dId) - Box2d.getCenterY(bomb.box2dId)) > 2 * 15; i++)
			Play.frames(1);
		// The frame is taken before the blast, so any damage shows as a higher frame.
		int frame = glass.defaultFrame;
		assertTrue(pushedAway(bomb, bomb::explosionAbility) >= 1);
		// within two blast radii the damage is the greatest
		Play.frames(1);
		assertTrue(glass.defaultFrame > frame || !Box2d.level.physicalGameObjects.contains(glass));
	}

	/** blows up the blast; each other dynamic body that it moves moves straight away from it; returns how many */
	static int pushedAway(PhysicalGameObject blast, Runnable explode) {
		// Velocities are recorded first, so the blast is measured as the change in each body's
		// velocity.
		List<PhysicalGameObject> bodies = new ArrayList<PhysicalGameObject>();
		for (PhysicalGameObject o : Box2d.level.physicalGameObjects)
			if (o != null && o != blast && !o.isStatic)
				bodies.add(o);
		float x = Box2d.getCenterX(blast.box2dId), y = Box2d.getCenterY(blast.box2dId);
		float[] vx = new float[bodies.size()], vy = new float[bodies.size()];
		for (int i = 0; i < bodies.size(); i++) {
			vx[i] = Box2d.getLinearVelocityX(bodies.get(i).box2dId);
			vy[i] = Box2d.getLinearVelocityY(bodies.get(i).box2dId);
		}
		explode.run();
		int moved = 0;
		for (int i = 0; i < bodies.size(); i++) {
			int id = bodies.get(i).box2dId;
			float dx = Box2d.getCenterX(id) - x, dy = Box2d.getCenterY(id) - y;
			float px = Box2d.getLinearVelocityX(id) - vx[i], py = Box2d.getLinearVelocityY(id) - vy[i];
			// A body the blast did not move is outside its reach and is not counted.
			if (px == 0 && py == 0)
				continue;
			// A positive dot product means the change points away from the blast centre.
			assertTrue(px * dx + py * dy > 0);
			// Cross product over both lengths is the sine of the angle between the push and the
			// line from the blast. Near 0 means straight out: dx 3, dy 4, px 6, py 8 gives 0.
			assertEquals(0, (px * dy - py * dx) / Math.hypot(px, py) / Math.hypot(dx, dy), 1e-3);
			moved++;
		}
		return moved;
	}
}
