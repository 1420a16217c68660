/*
 * Models a breakable glass block. Collisions with landscape, ninjas, other obstacles or non-mini
 * pandas above a force threshold cost durability and play a hit sound. The next update turns the
 * remaining durability into a texture frame or, at zero, destroys the block and credits the
 * current level. The static createObstacle overloads build a rectangle, triangle or circle,
 * register it in Box2d.level.physicalGameObjects under its box2dId, read its mass back and set
 * damage and durability to the texture's frame count.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.graphics.Point;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.pandas.PandaMini;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ObstacleGlass extends Obstacle {

	/**
	 * Shared density for the default rectangle, triangle and circle factories; the rectangle
	 * overload taking an image and angle uses 5.0f instead, so changing this value does not affect
	 * it.
	 */
	public static float densityGlass = 0.8f;

	/**
	 * Holds the force of the most recent collision with one of the four handled object types;
	 * collisions with any other type leave it unchanged.
	 */
	public float collisionForce = 0;

	public ObstacleGlass() {
		super();
		isPlayerPenetratable = true;
		score = 50;
		// Starting value only; every factory overwrites durability with nFrames once the image is
		// loaded.
		durability = 1;
		type = ObstacleTypes.GLASS;
	}

	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {
		// The superclass handler runs before any durability is removed here.
		super.OnCollision(obj, force);

		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {

			collisionForce = force;
			// Thresholds are strict, so a landscape hit of exactly 6 costs nothing; ninjas and
			// obstacles below break glass above 5 instead.
			if (collisionForce > 6) {
				Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();

			}

		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {

			collisionForce = force;
			if (collisionForce > 5) {

				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();

			}

		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {

			collisionForce = force;
			if (collisionForce > 5) {

				durability--;
				SoundSystem.SOUND_ON_GLASS_HIT.play();

			}

		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {

			// Mini pandas are excluded, so they never damage glass.
			if (!(obj instanceof PandaMini)) {

				collisionForce = force;
				// A very strong hit breaks two durability points at once
				if (collisionForce > 21) {

					// A block with 2 or more points loses two at once; one with a single point
					// loses it, so a heavy hit never drives durability below zero.
					if (durability >= 2) {
						durability -= 2;

					} else {
						durability--;
					}
					SoundSystem.SOUND_ON_GLASS_HIT.play();

				} else if (collisionForce > 6) {

					durability--;
					SoundSystem.SOUND_ON_GLASS_HIT.play();
				}

			}
		}
	}

	@Override
	public void update(long dt) {
		super.update(dt);

		// Using <= 0 also covers durability pushed below zero by several hits landing before this
		// update runs.
		if (durability <= 0) {
			onDestroy = true;

		}

		// On destruction the destroy sound plays, the crush effect runs, the block is removed, and
		// then the current level's obstacle counter and score are raised by this block's score (50
		// by default).
		if (onDestroy) {
			SoundSystem.SOUND_ON_GLASS_DESTROY.play();

			crushObstacle();

			destroyObstacle();

			GameParameters.currentScenario.levels.get(
					GameParameters.indexCurrentLevel).obstacles++;

			GameParameters.currentScenario.levels.get(
					GameParameters.indexCurrentLevel).score += score;

		} else {

			if (Level.onPlay) {
				// The frame index grows as durability falls: with nFrames 3, full durability 3
				// shows frame 0, and after one hit durability 2 shows frame 1.
				defaultFrame = (nFrames - durability);

			}

			if (Level.onLost) {

			}

		}

		// Runs in both branches, so the texture follows defaultFrame even on the destruction tick.
		fillTextureFromFrame(defaultFrame);

	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

	}

	/**
	 * Builds a four-point glass block textured with glass_rect1 at densityGlass.
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4) {

		ObstacleGlass obj = new ObstacleGlass();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = densityGlass;
		obj.isBullet = false;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));
		obj.loadImage("glass_rect1");
		obj.setShape(shape, false, false);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());
		// Each call overwrites the one before, leaving position at (x4, y4).
		obj.position.set(x1, y1);
		obj.position.set(x2, y2);
		obj.position.set(x3, y3);
		obj.position.set(x4, y4);
		// Registration and the mass query both use box2dId, which is read only after setShape.
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);

		obj.mass = Box2d.getMass(obj.box2dId);

		// With 3 frames the block takes three ordinary hits, showing frames 0, 1 and 2 before the
		// third hit destroys it.
		obj.damage = obj.durability = obj.nFrames;
	}

	/**
	 * Same as the fixed-image rectangle, but with a caller-supplied image and base angle, and a
	 * density of 5.0f rather than densityGlass.
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4, String imageName, float angle) {

		ObstacleGlass obj = new ObstacleGlass();

		ArrayList<Point> shape = new ArrayList<Point>();

		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 5.0f;
		obj.base_angle = angle;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));
		obj.loadImage(imageName);
		obj.setShape(shape, false, false);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());

		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);

		obj.mass = Box2d.getMass(obj.box2dId);

		obj.damage = obj.durability = obj.nFrames;
	}

	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, String imageName, float angle) {
		ObstacleGlass obj = new ObstacleGlass();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = densityGlass;
		// The cast truncates the angle, so 12.7 becomes 12.
		obj.base_angle = (int) angle;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		obj.loadImage(imageName);
		obj.setShape(shape, false, false);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);

		obj.mass = Box2d.getMass(obj.box2dId);

		obj.damage = obj.durability = obj.nFrames;
	}

	/**
	 * Circle variant: the single point is the centre, the size is the diameter R * 2, and the
	 * angular point sits at the middle of the base size.
	 */
	public static void createObstacle(int x, int y, int R, String imageName) {

		ObstacleGlass obj = new ObstacleGlass();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = densityGlass;

		obj.radius = R;
		shape.add(new Point(x, y));
		obj.loadImage(imageName);
		obj.setShape(shape, false, false);
		obj.setSize(R * 2, R * 2);
		obj.setAngularPoint(obj.getBaseWidth() / 2, obj.getBaseHeight() / 2,
				obj.getBaseWidth(), obj.getBaseHeight());
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}

}
