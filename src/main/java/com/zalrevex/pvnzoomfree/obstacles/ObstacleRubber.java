/*
 * Models a bouncy rubber block. Its collision override only forwards to the superclass. Update
 * shows a texture frame based on the remaining durability or, once durability is zero or onDestroy
 * is set, plays the brick destroy sound and removes the block. The createObstacle overloads build
 * a rectangle, circle or triangle with high restitution, register it in
 * Box2d.level.physicalGameObjects under its box2dId, read its mass back and set damage and
 * durability to the texture's frame count.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.pandas.PandaMini;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ObstacleRubber extends Obstacle {

	public ObstacleRubber() {
		super();
		isPlayerPenetratable = true;
		score = 50;
		// Overwritten with nFrames by every factory.
		durability = 1;

		type = ObstacleTypes.RUBBER;

	}

	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {
		// Only this call has an effect; the type checks below contain no statements, so this class
		// applies no collision damage to rubber.
		super.OnCollision(obj, force);

		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
			if (!(obj instanceof PandaMini)) {

			}
		}
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

	}

	@Override
	public void update(long dt) {
		super.update(dt);
		if (durability <= 0) {

			onDestroy = true;

		}

		// Unlike glass, destruction here plays the brick sound and skips both the crush effect and
		// the level score update.
		if (onDestroy) {
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();

			destroyObstacle();

		} else if (Level.onPlay) {
			// The frame index rises as durability falls: with nFrames 4 and durability 4 it shows
			// frame 0, and after one lost point it shows frame 1.
			defaultFrame = (nFrames - durability);

		}

		// Called on every update, including the destruction tick.
		fillTextureFromFrame(defaultFrame);

	}

	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4) {

		ObstacleRubber obj = new ObstacleRubber();

		ArrayList<Point> shape = new ArrayList<Point>();
		// A restitution of 1 keeps the full bounce speed; this default rectangle is also the
		// lightest variant, at density 0.5 against 1.5 for the others.
		obj.restitution = 1f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = .5f;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));
		obj.loadImage("rubber_rect1");
		obj.setShape(shape, false, false);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.mass = Box2d.getMass(obj.box2dId);
		// Tying durability to the frame count means each lost point advances one frame until the
		// last point goes.
		obj.damage = obj.durability = obj.nFrames;
	}

	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4, String imageName, float angle) {

		ObstacleRubber obj = new ObstacleRubber();

		ArrayList<Point> shape = new ArrayList<Point>();

		obj.restitution = 1f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 1.5f;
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

	public static void createObstacle(int x, int y, int R, String imageName) {

		ObstacleRubber obj = new ObstacleRubber();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 1f;
		obj.friction = 0.9f;
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = 1.5f;

		obj.radius = R;
		shape.add(new Point(x, y));
		obj.loadImage(imageName);
		obj.setShape(shape, false, false);
		// Registered before setSize here, while the rectangles register after setAngularPoint; in
		// every overload box2dId is used only after setShape.
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.setSize(R * 2, R * 2);
		obj.setAngularPoint(obj.getBaseWidth() / 2, obj.getBaseHeight() / 2,
				obj.getBaseWidth(), obj.getBaseHeight());
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}

	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, String imageName, float angle) {
		ObstacleRubber obj = new ObstacleRubber();

		ArrayList<Point> shape = new ArrayList<Point>();
		// The triangle bounces slightly less, with restitution 0.9 against 1 for the other shapes.
		obj.restitution = 0.9f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 1.5f;
		obj.base_angle = angle;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		obj.loadImage(imageName);
		obj.setShape(shape, false, false);

		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;
	}
}
