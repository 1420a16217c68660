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

/**
 * Metal obstacle; collisions only play sounds and never lower durability here.
 */
public class ObstacleMetal extends Obstacle {

	public float collisionForce = 0;

	public ObstacleMetal() {
		super();
		isPlayerPenetratable = true;
		score = 100;
		durability = 1;
		type = ObstacleTypes.METAL;
	}

	@Override
	public void OnCollision(PhysicalGameObject obj, float force) {
		super.OnCollision(obj, force);
		// Stored for every collision, including types that play no sound.
		collisionForce = force;

		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {

			// Thresholds differ by source: above 2 for landscape, 10 for ninjas and 15 for
			// obstacles.
			if (collisionForce > 2) {

				SoundSystem.SOUND_ON_METAL_HIT.play();

			}

		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {

			if (collisionForce > 10) {

				SoundSystem.SOUND_ON_METAL_HIT.play();

			}

		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {

			if (collisionForce > 15) {

				SoundSystem.SOUND_ON_METAL_HIT.play();

			}

		}
		// Any non-mini panda plays the hit sound regardless of force.
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
			if (!(obj instanceof PandaMini)) {

				SoundSystem.SOUND_ON_METAL_HIT.play();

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
		// Durability can only fall through code outside this class, because OnCollision here never
		// changes it.
		if (durability <= 0) {

			onDestroy = true;

		}

		if (onDestroy) {
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();

			destroyObstacle();

		} else if (Level.onPlay) {
			// Frame advances as durability drops, e.g. nFrames 2 and durability 1 gives frame 1.
			defaultFrame = (nFrames - durability);

		}

		fillTextureFromFrame(defaultFrame);

	}

	/**
	 * Create a rect of metal obstacle using phisics world.
	 * 
	 * @param x1
	 *            The x coordinate of the point 1.
	 * @param y1
	 *            The y coordinate of the point 1.
	 * @param x2
	 *            The x coordinate of the point 2.
	 * @param y2
	 *            The y coordinate of the point 2.
	 * @param x3
	 *            The x coordinate of the point 3.
	 * @param y3
	 *            The y coordinate of the point 3.
	 * @param x4
	 *            The x coordinate of the point 4.
	 * @param y4
	 *            The y coordinate of the point 4.
	 * */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4) {

		ObstacleMetal obj = new ObstacleMetal();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 5.0f;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		shape.add(new Point(x4, y4));
		obj.loadImage("metal_rect1");
		obj.setShape(shape, false, false);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.mass = Box2d.getMass(obj.box2dId);
		// Durability and damage both start equal to the number of image frames.
		obj.damage = obj.durability = obj.nFrames;

	}

	/**
	 * Create a rect of metal obstacle using phisics world and return its
	 * Box2d id.
	 * 
	 * @param x1
	 *            The x coordinate of the point 1.
	 * @param y1
	 *            The y coordinate of the point 1.
	 * @param x2
	 *            The x coordinate of the point 2.
	 * @param y2
	 *            The y coordinate of the point 2.
	 * @param x3
	 *            The x coordinate of the point 3.
	 * @param y3
	 *            The y coordinate of the point 3.
	 * @param x4
	 *            The x coordinate of the point 4.
	 * @param y4
	 *            The y coordinate of the point 4.
	 * */
	public static int createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4, String imageName, float angle) {
		ObstacleMetal obj = new ObstacleMetal();

		ArrayList<Point> shape = new ArrayList<Point>();

		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 3.0f;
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

		// The id is also the key used in the level's object list.
		return obj.box2dId;

	}

	/**
	 * Create a circle of metal obstacle.
	 * 
	 * @param x
	 *            The x coordinate of the circle center.
	 * @param y
	 *            The y coordinate of the circle center.
	 * @param R
	 *            The radius of the circle..
	 * 
	 * */
	public static void createObstacle(int x, int y, int R, String imageName) {

		ObstacleMetal obj = new ObstacleMetal();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = 3.0f;

		obj.radius = R;
		// Only the circle overload sets the position before the shape is built.
		obj.position.set(x, y);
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

	/**
	 * Create a triangle of metal obstacle using phisics world.
	 * 
	 * @param x1
	 *            The x coordinate of the point 1.
	 * @param y1
	 *            The y coordinate of the point 1.
	 * @param x2
	 *            The x coordinate of the point 2.
	 * @param y2
	 *            The y coordinate of the point 2.
	 * @param x3
	 *            The x coordinate of the point 3.
	 * @param y3
	 *            The y coordinate of the point 3.
	 * */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, String imageName, float angle) {

		ObstacleMetal obj = new ObstacleMetal();

		ArrayList<Point> shape = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 3.0f;
		obj.base_angle = angle;
		shape.add(new Point(x1, y1));
		shape.add(new Point(x2, y2));
		shape.add(new Point(x3, y3));
		obj.loadImage(imageName);
		obj.setShape(shape, false, false);
		// Registered before setSize, unlike the rect overloads; the id only has to exist after
		// setShape.
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0, obj.getBaseHeight(), obj.getBaseWidth(),
				obj.getBaseHeight());
		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage = obj.durability = obj.nFrames;

	}

}
