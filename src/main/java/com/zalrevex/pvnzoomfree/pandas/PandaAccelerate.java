/*
 * Player body with a single speed boost. launchPanda builds a circular bullet body of radius 15 at
 * MAX_DENSITY and makes it the player object and camera target, then applies the stored per-mass
 * launch force. Its first collision while it is the player object ends the flight and starts the
 * dying timer. update runs the removal checks before the base update and then shifts the sprite by
 * (-13, -10).
 */
package com.zalrevex.pvnzoomfree.pandas;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

import java.util.ArrayList;

public class PandaAccelerate extends Panda{

	@Override
	public void OnCollision(PhysicalGameObject obj, float hitPower) {
		super.OnCollision(obj, hitPower);
		if (Box2d.level.playerObjectIndex != -1 && !isDying) {
			// playerObjectIndex is a body id that doubles as a list index, because createPanda
			// inserts each panda at position box2dId.
			if (box2dId == Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex).box2dId) {
				Level.onFly = false;
				isDying = true;
				Box2d.level.playerObjectIndex = -1;
			}
		} 
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
		}
	}

	public void ability() {
		if (trick) {
			SoundSystem.SOUND_ON_ABILITY.play();
			float vx = Box2d.getLinearVelocityX(box2dId);
			float vy = Box2d.getLinearVelocityY(box2dId); 
			// Pushes along the current velocity at 18 times its size: velocity (5, -2) gives force
			// (90, -36); a resting body gets no push but still spends the trick.
			Box2d.applyForceToCenter(box2dId, vx * 18, vy * 18);
			trick = false;
		}
	}

	public static void createPanda (int rawX, int rawY)
	{
		PandaAccelerate panda = new PandaAccelerate();
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		panda.isCircle = true;
		panda.isBullet = true;
		panda.restitution = 0.1f;
		panda.friction = 5.85f;
		panda.radius = 15;
		panda.density = MAX_DENSITY;
		ArrayList<Point> shape = new ArrayList<Point>(); 
		shape.add(new Point(rawX , rawY ));
		panda.setShape(shape, false, false);
		panda.loadImage("panda_super1");		
		panda.setSize(panda.frames[5].getWidth(), panda.frames[5].getHeight());
		panda.setAngularPoint(panda.getBaseWidth()/2 , panda.getBaseHeight()/2, panda.getBaseWidth(), panda.getBaseHeight());
		Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
		panda.mass = Box2d.getMass(panda.box2dId);
		Box2d.level.playerObjectIndex = panda.box2dId;
		Game.camera.setTarget(panda);
	}
	
	public static void launchPanda (int RawX, int RawY) {
		createPanda(RawX, RawY);
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex,Box2d.getMass(Box2d.level.playerObjectIndex) * forceX, Box2d.getMass(Box2d.level.playerObjectIndex) * forceY);
	}
	
	@Override
	public void update(long deltaTime) {
		checkDeadPanda(deltaTime);
		checkDistance();
		super.update(deltaTime);
		position.set(position.x - 13 , position.y -  10);
	}
	
}
