/*
 * Small round body spawned at an offset from another object's center. Touching ninjas or any
 * non-bomb obstacle marks both it and the other object for destruction, while touching landscape
 * marks only the bomb; the next update plays a sound, starts the bomb effect and removes the body
 * and its list slot.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.SpecialEffect;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ObstacleBomb extends Obstacle {

	public ObstacleBomb() {
		isPlayerPenetratable=true;	
		fixedRotation = true;		
		// With score, durability and the inherited damage all 0, the base update never produces
		// points for a bomb.
		score=0;
		durability=0;
	}
	@Override
	public void OnCollision(PhysicalGameObject objectB, float normal) {
		if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
			ability(objectB);
		
		
		// Other bombs are excluded so two touching bombs do not set each other off.
		if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)&&!(objectB instanceof ObstacleBomb)){
			ability(objectB);
			
		}
		if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)){
			
			
			}
		
	 if (objectB.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))onDestroy=true;
	}

	@Override
	public void update(long dt) {
	
		

		if (onDestroy) {
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();
			 SpecialEffect.createSpecialBomb(this);
			Box2d.destroyGameObject(box2dId);
			Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects
					.indexOf(this), null);


		}

		else if (Level.onPlay){

		}


	
		super.update(dt);
	}


	@Override
	public void draw(GL10 gl) {
	
		
		super.draw(gl);
	}


	/**
	 * Only flags both objects; each one's own update does the removal.
	 */
	public void ability(PhysicalGameObject objectB) {
		objectB.onDestroy = true;
		this.onDestroy=true;
	


	}
	
	/**
	 * Places the circle at objectA's center scaled by 100 plus the offset: center (2.0, 3.5) with
	 * dx 10 and dy -20 gives (210, 330). Returns the new body id.
	 */
	public static int createObstacle(PhysicalGameObject objectA, int dx, int dy) {
	
		ObstacleBomb obj = new ObstacleBomb();
		
		ArrayList<Point> point = new ArrayList<Point>();
		
	    

		obj.typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;
		obj.isCircle=true;
	
		
		point.add(new Point(
				(int) (Box2d.getCenterX(objectA.box2dId) * 100.0F + dx), (int) (Box2d.getCenterY(objectA.box2dId) * 100.0F) + dy));

		obj.radius = 5.0f;
		obj.loadImage("bomb");

		obj.setShape(	point, false, false);

		Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
		
		obj.mass=Box2d.getMass(obj.box2dId);
		

		 return  obj.box2dId;
	
	}	

}
