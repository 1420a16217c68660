package com.zalrevex.pvnzoomfree.pandas;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

import java.util.ArrayList;

/**
 * The plain panda: it flies where it is launched and has no ability.
 */
public class PandaNormal extends Panda {

	@Override
	public void OnCollision(PhysicalGameObject obj, float hitPower) {
		// The shared panda handling runs before this panda's own.
		super.OnCollision(obj, hitPower);
		// The first hit on the player body ends the flight.
		if (Box2d.level.playerObjectIndex != -1 && !isDying) {
			// playerObjectIndex is a box2d id, which equals the index in physicalGameObjects.
			if (box2dId == Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex).box2dId) {
				Level.onFly = false;
				isDying = true;
				// -1 means no player body, so later hits skip this check.
				Box2d.level.playerObjectIndex = -1;
			}
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
			// Stops the spin on the ground, so the panda does not roll on.
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}
	}

	public static void createPanda(int rawX, int rawY) {
		createPanda(new PandaNormal(), rawX, rawY, "adron1");
	}

	/**
	 * Makes the given panda the flying player body at (rawX, rawY), drawn with the image.
	 */
	static void createPanda(Panda panda, int rawX, int rawY, String image) {
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		panda.isCircle = true;
		panda.isBullet = true;
		panda.restitution = 0.1f;
		panda.friction = 5.85f;
		panda.radius = 15;
		panda.density = MAX_DENSITY;
		ArrayList<Point> shape = new ArrayList<Point>();
		shape.add(new Point(rawX, rawY));
		panda.setShape(shape, false, false);
		panda.loadImage(image);
		// The image must have at least six frames.
		panda.setSize(panda.frames[5].getWidth(), panda.frames[5].getHeight());
		panda.setAngularPoint(panda.getBaseWidth()/2, panda.getBaseHeight()/2, panda.getBaseWidth(), panda.getBaseHeight());
		// Inserts at the body id; this holds only while the list has one object per body in
		// creation order, and an id beyond the list's size throws.
		Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
		// Read after the body exists, as setShape has created it.
		panda.mass = Box2d.getMass(panda.box2dId);
		Box2d.level.playerObjectIndex = panda.box2dId;
		Game.camera.setTarget(panda);
	}

	public static void launchPanda(int RawX, int RawY) {
		createPanda(RawX, RawY);
		// Mass times forceX gives an acceleration of forceX for one step, a launch speed of
		// forceX/19 m/s.
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex, Box2d.getMass(Box2d.level.playerObjectIndex) * forceX, Box2d.getMass(Box2d.level.playerObjectIndex) * forceY);
	}

	@Override
	public void update(long deltaTime) {
		checkDeadPanda(deltaTime);
		checkDistance();
		super.update(deltaTime);
	}
}
