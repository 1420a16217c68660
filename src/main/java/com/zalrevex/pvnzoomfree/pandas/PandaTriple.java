package com.zalrevex.pvnzoomfree.pandas;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.SoundSystem;

/**
 * The ghost panda: it flies like the plain one, and a tap in flight splits it into three mini
 * pandas that go on with its speed, the middle one as the player.
 */
public class PandaTriple extends PandaNormal {

	// vertical distance of the outer minis from the middle one, px, and their spread, m/s
	static final int SPLIT_OFFSET = 25;
	/**
	 * Each outer mini is moved SPLIT_OFFSET from the middle one and given SPLIT_SPREAD more
	 * vertical speed, on the same side, so the three drift apart.
	 */
	static final float SPLIT_SPREAD = 1f;

	public static void launchPanda(int RawX, int RawY) {
		createPanda(new PandaTriple(), RawX, RawY, "ghost_panda1");
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex, Box2d.getMass(Box2d.level.playerObjectIndex) * forceX, Box2d.getMass(Box2d.level.playerObjectIndex) * forceY);
	}

	@Override
	public void ability() {
		// trick is cleared before anything else, so a second tap in the same flight does nothing.
		if (trick) {
			trick = false;
			SoundSystem.SOUND_ON_ABILITY.play();
			// Position and velocity are read before the body is destroyed, as the minis start from
			// them. The centre is scaled by 100 to the units of SPLIT_OFFSET, so 3.25 becomes 325.
			int x = (int) (Box2d.getCenterX(box2dId) * 100);
			int y = (int) (Box2d.getCenterY(box2dId) * 100);
			float vx = Box2d.getLinearVelocityX(box2dId);
			float vy = Box2d.getLinearVelocityY(box2dId);

			Box2d.moveBodyOutside(box2dId);
			Box2d.destroyGameObject(box2dId);
			// The slot is set to null, not removed, so the indices of all other bodies stay valid.
			Box2d.level.physicalGameObjects.set(box2dId, null);
			Level.removeDrawableObject(this);

			Box2d.setVelocity(PandaMini.createMainPanda(x, y), vx, vy);
			Box2d.setVelocity(PandaMini.createPanda(x, y - SPLIT_OFFSET), vx, vy - SPLIT_SPREAD);
			Box2d.setVelocity(PandaMini.createPanda(x, y + SPLIT_OFFSET), vx, vy + SPLIT_SPREAD);
			// each mini takes one off when it goes, as the ghost panda would have
			Box2d.level.livesDisapearedPanda += 2;
		}
	}
}
