/*
 * Player body that can be armed once in flight and then explodes. ability sets trick and starts a
 * 3000 ms countdown, which update runs down; when it reaches zero, explosionAbility pushes nearby
 * dynamic bodies away, reports a hit on each and takes the panda out of flight. While armed, the
 * usual distance and dying checks are skipped. Instead, the object is dropped from
 * physicalGameObjects after 8000 ms of arming.
 */
package com.zalrevex.pvnzoomfree.pandas;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Camera;
import com.zalrevex.pvnzoomfree.Collisions;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.SpecialEffect;
import com.zalrevex.pvnzoomfree.Timer;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PandaExplode extends Panda {
	/**
	 * Milliseconds since arming; passing 8000 removes the object, so removal comes 5000 ms after
	 * the 3000 ms explosion.
	 */
	int tick;
	int timer = 3000;
	boolean explosion = false;
	boolean showtimer = false;
	boolean draw = true;

	@Override
	public void OnCollision(PhysicalGameObject obj, float hitPower) {
		super.OnCollision(obj, hitPower);
		if (Box2d.level.playerObjectIndex != -1 && !isDying) {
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
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	
	public static void createPanda (int rawX, int rawY)
	{
		PandaExplode panda = new PandaExplode();
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		panda.isCircle = true;
		panda.restitution = 0.1f;
		panda.friction = 5.85f;
		panda.radius = 15;
		panda.density = MAX_DENSITY;
		ArrayList<Point> shape = new ArrayList<Point>(); 
		shape.add(new Point(rawX , rawY ));
		panda.setShape(shape, false, false);
		panda.loadImage("ddron1");		
		panda.setSize(panda.frames[5].getWidth(), panda.frames[5].getHeight());
		panda.setAngularPoint(panda.getBaseWidth()/2 , panda.getBaseHeight()/2, panda.getBaseWidth(), panda.getBaseHeight());
		Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
		panda.mass = Box2d.getMass(panda.box2dId);
		
		panda.tick = 0;
		panda.draw = true;
		panda.trick = false;
		Box2d.level.playerObjectIndex = panda.box2dId;
		Game.camera.setTarget(panda);
	}
	
	public static void launchPanda (int RawX, int RawY) {
		createPanda(RawX, RawY);
		Box2d.applyForceToCenter(Box2d.level.playerObjectIndex,Box2d.getMass(Box2d.level.playerObjectIndex) * forceX, Box2d.getMass(Box2d.level.playerObjectIndex) * forceY);
	}

	@Override
	public void ability() {
		// trick starts false here, so setting it marks the panda as armed and the ability works
		// once.
		if (!trick) {
			trick = true;
			explosion = true;
			Timer.createTimer(timer, this);
		}
	}
	
	public void explosionAbility() {
		float maxImpulse = 0;
		float x = Box2d.getCenterX(box2dId);
		float y = Box2d.getCenterY(box2dId);
		// Base impulse, scaled by the square of the radius; positions below are in meters, while d
		// is in pixels.
		float imp = radius * radius / 250;
		
		for (int j = 0; j < Box2d.level.physicalGameObjects.size(); j++) {
	    	if (Box2d.level.physicalGameObjects.get(j) == this)
	    		continue;
	    	PhysicalGameObject body = Box2d.level.physicalGameObjects.get(j);
	    	if (body == null || body.isStatic)
	    		continue;
	    	int body_box2dId = body.box2dId;
	    	float bx = Box2d.getCenterX(body_box2dId);
			float by = Box2d.getCenterY(body_box2dId);
			
			float dx = x - bx;
			float dy = y - by;
			
			 float d = (float)Math.sqrt(dx * dx + dy * dy) * 100;
			float bodyImp = imp;
			float force = 31;
			// Nudging bx keeps the slope finite when the body sits straight above or below the
			// panda.
			if(Math.abs(bx - x) < 0.0001)
				bx += 0.0001f;
			float k = (by-y) / (bx - x);
			float sinA = (float) Math.sin(Math.atan(k));
			
			if (d < 1)
				d = 1f;
			// The tiers are cumulative. With radius 15, a body 70 px away passes the 30, 45 and 60
			// px checks, so it gets imp × 0.9 × 0.8 × 0.6 (0.432 imp) and force 21. Beyond 90 px
			// the impulse is a fixed value, and past 120 px both are zero.
			if (d > radius * 2) {
				bodyImp = bodyImp * 0.9f;
				force = 31;
			}
			
			if (d > radius * 3) {
				bodyImp = bodyImp * 0.8f;
				force = 31;
			}
			
			if (d > radius * 4) {
				bodyImp = bodyImp * 0.6f;
				force = 21;
			}
			
			if (d > radius * 5) {
				bodyImp = bodyImp * 0.4f;
				force = 12;
			}
			
			if (d > radius * 6) {
				bodyImp = 0.3f;
				force = 7;
			}
			
			if (d > radius * 7) {
				bodyImp = 0.2f;
				force = 3;
			}
			
			if (d > radius * 8) {
				bodyImp = 0;
				force = 0;
			}
			
			// Every listed dynamic body gets this hit report, with its own id passed twice, even
			// when force is 0.
			Collisions.OnCollision(body_box2dId, body_box2dId , force);
			
			float forceY = bodyImp * sinA;
			// This uses cos for x. Both signs are set from the relative position, because atan
			// loses the quadrant.
			float forceX = bodyImp * (float) Math.cos(Math.atan(k));
			if (x > bx) {
				forceX = -forceX; // Если Панда справа, то объект летит влево.
				forceY = -forceY;
			}
			
			Box2d.applyImpulseToCenter(body_box2dId, forceX , forceY);
			if (bodyImp > maxImpulse)
				maxImpulse = bodyImp;
		}
		
		SpecialEffect.createPandaExplosion(this);
		SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
		// The body is parked outside with zero mass and velocity instead of being destroyed;
		// clearing explosion stops the countdown, so this runs once.
		Box2d.moveBodyOutside(box2dId);
		Level.removeDrawableObject(this);
		Box2d.setMass(box2dId  , 0);
		Box2d.setVelocity(box2dId, 0, 0);
		Box2d.level.playerObjectIndex = -1;
		Level.onFly = false;
		draw = false;
		explosion = false;
		Camera.isFollowing = false;
	} 
	
	
	@Override
	public void update(long deltaTime) {
		
		if (explosion) {
			timer -= deltaTime;
		
		if(timer <= 0) {
			explosionAbility();
		}
		}
		
		// Once armed, checkDistance and checkDeadPanda no longer run, so only this 8000 ms branch
		// removes the object; the try keeps a failed removal from stopping checkEndLevel.
		if (trick) {
			tick += deltaTime;
			if (tick > 8000) {
				
				try {
				
					Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
					Box2d.level.livesDisapearedPanda--;
					Box2d.destroyGameObject(box2dId);
					Level.removeDrawableObject(this);
				} catch (Exception e) {
					
				}
				
				Box2d.level.checkEndLevel();
			}
		} else {
			checkDistance();
			checkDeadPanda(deltaTime);
		}

		super.update(deltaTime);
		
		position.set(position.x -  5 , position.y);
	}

}
