/*
 * Breakable box whose durability starts at nFrames and drops by one on each hard hit (normal above
 * 8) from an obstacle or from a panda other than PandaMini. Each update scores the loss through
 * the base class and shows frame nFrames - durability; at zero it plays a sound, runs the crush
 * effect, removes the box and adds to the current level's obstacle count and score.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.pandas.PandaMini;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ObstacleBox extends Obstacle {
	
	public ObstacleBox() {
		isPlayerPenetratable = true;
		score = 100;
		durability = 1;
	}

	@Override
	public void OnCollision(PhysicalGameObject objectB, float normal) {

	
		if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)){

		}

		if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
			// Each contact above the threshold costs exactly one unit, however strong.
			if (normal > 8.0f)
				durability--;
		}
		if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)&&!(objectB instanceof PandaMini)) {
			if (normal > 8.0f)
				durability--;

		}

	}

	@Override
	public void update(long dt) {
	
		// Runs first so the loss is scored before destruction; a set onDestroy also zeroes
		// durability there.
		super.update(dt);
	
		if (durability<=0)onDestroy = true;
		if (onDestroy) {
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();
			crushObstacle();
			destroyObstacle();
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).obstacles++;
			 
			// Adds the per-unit score once, apart from the points the base update added to
			// Level.score.
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score+=score;
			
		} else if (Level.onPlay) {
			// For example nFrames 3 and durability 1 show frame 2.
			defaultFrame = nFrames-durability;
		
		}
		if (Level.onLost) {
		
		}
		
		fillTextureFromFrame(defaultFrame);
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4) {
   
		ObstacleBox obj = new ObstacleBox();
		ArrayList<Point> vertices = new ArrayList<Point>();
		obj.restitution = 0.1f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 1.0f;
		obj.typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;

		vertices.add(new Point(x1, y1));
		vertices.add(new Point(x2, y2));
		vertices.add(new Point(x3, y3));
		vertices.add(new Point(x4, y4));
		obj.loadImage("box1");
		obj.setShape(vertices, false, false);
		// Size is the span between the second and fourth vertices: (0,0), (100,0), (100,50),
		// (0,50) give 100 by 50.
		obj.setSize(Math.abs(x2 - x4), Math.abs(y2 - y4));
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);

		obj.mass = Box2d.getMass(obj.box2dId);
		// Equal values mean the first update awards nothing.
		obj.damage=obj.durability=obj.nFrames;

	}

	public static void createObstacle(int x1, int y1, int x2, int y2, int x3,
			int y3, int x4, int y4, String imageName, float angle) {

		ObstacleBox obj = new ObstacleBox();
		ArrayList<Point> vertices = new ArrayList<Point>();
		obj.restitution = 0.01f;
		obj.friction = 0.9f;
		obj.isCrushable = true;
		obj.density = 1.5f;
		obj.base_angle = angle;
		obj.imageName = imageName;
		vertices.add(new Point(x1, y1));
		vertices.add(new Point(x2, y2));
		vertices.add(new Point(x3, y3));
		vertices.add(new Point(x4, y4));

		obj.loadImage(imageName);

		obj.setShape(vertices, false, false);
		// Sizes from width and height rather than from the vertices.
		obj.setSize(obj.width, obj.height);
		obj.setAngularPoint(0,obj.getBaseHeight(), obj.getBaseWidth(), obj.getBaseHeight());
		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);

		obj.mass = Box2d.getMass(obj.box2dId);
		obj.damage=obj.durability=obj.nFrames;

	}




}
