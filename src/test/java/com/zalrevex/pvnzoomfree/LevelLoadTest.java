package com.zalrevex.pvnzoomfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalrevex.pvnzoomfree.ninjas.NinjaNormal;
import com.zalrevex.pvnzoomfree.obstacles.Landscape;
import com.zalrevex.pvnzoomfree.obstacles.ObstacleWood;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.zalrevex.pvnzoomfree")
public class LevelLoadTest {
	@Test
	public void theLevelComesFromItsXmlWithBodiesAndCameraLimits() {
		Play.start(0, 7); // scenario1_level8.xml
		// The world is read only after two frames have run.
		Play.frames(2);
		Level level = Box2d.level;
		// the cannon (frame2), and the level's three pandas waiting beside it
		assertTrue(Launcher.launcher instanceof LauncherCannon);
		assertEquals(3, level.wPandas.size());
		assertEquals(3, level.lives);
		// every body sits at its index, where the XML put it (px/100 = m, y moved to the screen's foot)
		int landscapes = 0, obstacles = 0, ninjas = 0;
		for (int id = 0; id < level.physicalGameObjects.size(); id++) {
			PhysicalGameObject o = level.physicalGameObjects.get(id);
			// Box2d's getters take this id, so each object's id has to match its place in the
			// list.
			assertEquals(id, o.box2dId);
			if (o instanceof Landscape) {
				landscapes++;
				// 880 px in the XML / 100 = 8.80 m.
				assertEquals(8.80f, Box2d.getX(id), 0.01f);
				assertEquals(Utils.correctY(199) / 100f, Box2d.getY(id), 0.01f);
			}
			if (o instanceof ObstacleWood) {
				obstacles++;
				assertTrue(Box2d.getMass(id) > 0);
				assertEquals(7.68f, Box2d.getCenterX(id), 0.01f);
			}
			if (o instanceof NinjaNormal) {
				ninjas++;
				assertEquals(7.00f, Box2d.getCenterX(id), 0.01f);
			}
		}
		assertEquals(1, landscapes);
		assertEquals(1, obstacles);
		assertEquals(1, ninjas);
		// the camera's limits follow the level's center="700"
		assertEquals(700, Level.center);
		// levelSize is the level's center plus half a screen width. For an 800 px wide screen this
		// gives 700 + 400 = 1100, and maxScale is 1100 / 800 = 1.375. mWidth / 2 is integer
		// division here, while the float lines below use / 2f.
		assertEquals(700 + Game.mWidth / 2, Level.levelSize);
		assertEquals((700 + Game.mWidth / 2f) / Game.mWidth, Camera.maxScale, 1e-4f);
		assertEquals((700 + Game.mWidth / 2f) / Game.GLunit_in_px, Game.level_width, 1e-4f);
	}
}
