/*
 * Clay obstacle: a crushable body that catches whatever hits it. On contact with the landscape,
 * ninjas, obstacles or pandas it stops the other body and pulls it toward the clay's center, then
 * loses durability if the hit was hard enough. update turns zero durability into destruction and
 * scoring, otherwise it advances the animation frame. The factories build clay from a quad or a
 * circle and register it in Box2d.level.physicalGameObjects at its box2dId, with durability equal
 * to the image's frame count.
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
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;

import java.util.ArrayList;

public class ObstacleClay extends Obstacle {

	public float collisionForce=0;
	
	/**
	 * Durability is left to the factories, which set it to nFrames.
	 */
	public ObstacleClay(){
		score = 50;
		type = ObstacleTypes.CLAY;
	}

	@Override
	public void OnCollision(PhysicalGameObject object, float force){
		super.OnCollision(object, force); 
		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)){
			// The stop and pull run on every matching contact, whatever the force, and act on the
			// other body, not on the clay.
			Box2d.stopLinearVelocity(object.box2dId);
			// The force is the clay center minus the other center: clay at (5,3) and the other
			// body at (2,3) gives (3,0), pointing at the clay and growing with distance.
			Box2d.applyForceToCenter(object.box2dId, Box2d.getCenterX(this.box2dId)-Box2d.getCenterX(object.box2dId), Box2d.getCenterY(this.box2dId)-Box2d.getCenterY(object.box2dId));
			collisionForce = force;
			// Thresholds are 7 for landscape, 6 for ninjas and obstacles, and 8 for pandas, all
			// strict.
			if(collisionForce > 7f) //is like a brick
			{
				if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
			
		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)){
			Box2d.stopLinearVelocity(object.box2dId);
			Box2d.applyForceToCenter(object.box2dId, Box2d.getCenterX(this.box2dId)-Box2d.getCenterX(object.box2dId), Box2d.getCenterY(this.box2dId)-Box2d.getCenterY(object.box2dId));
			collisionForce = force;
			if(collisionForce > 6f) //is like a brick
			{
				if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
			if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)){
				Box2d.stopLinearVelocity(object.box2dId);
				Box2d.applyForceToCenter(object.box2dId, Box2d.getCenterX(this.box2dId)-Box2d.getCenterX(object.box2dId), Box2d.getCenterY(this.box2dId)-Box2d.getCenterY(object.box2dId));
				collisionForce = force;
					if(collisionForce > 6f) //is like a brick
						 {
							 if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
							 durability--;
							 SoundSystem.SOUND_ON_BRICK_HIT.play();
						 }
				 }

		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)){
			Box2d.stopLinearVelocity(object.box2dId);
			Box2d.applyForceToCenter(object.box2dId, Box2d.getCenterX(this.box2dId)-Box2d.getCenterX(object.box2dId), Box2d.getCenterY(this.box2dId)-Box2d.getCenterY(object.box2dId));
			collisionForce = force;
			// Panda hits play the glass sound instead of the brick sound.
			if(collisionForce > 8f) //destroys like a glass
				{
					if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
					durability--;
					SoundSystem.SOUND_ON_GLASS_HIT.play();
				}
	    }
	}	
	
	@Override
	public void update(long dt) {
		super.update(dt);	
		if (durability<=0){
			// Exposed to the same rule as the brick: a set onDestroy flag destroys the clay even
			// with durability left.
			onDestroy=true;                                                   
		}
		
		if (onDestroy){
			// Clay adds its score to Level.score and also to the current level's record below.
			Level.score += score;
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();
			crushObstacle();
			destroyObstacle();
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).obstacles +=1;
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score += score;
		}else{
			// Frame index is nFrames minus durability, so each hit shows the next frame.
			if (Level.onPlay) defaultFrame = nFrames - durability; //(для визуального обеспечения)
		}
		fillTextureFromFrame(defaultFrame);
	}
	
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
			ObstacleClay obj = new ObstacleClay();
			ArrayList<Point> vertices = new ArrayList<Point>();
			// The quad overloads use restitution 0.1; the circle overload uses 0.01.
			obj.restitution = 0.1f; //Обратный удар
			obj.friction = 0.9f; //Трение объекта
			obj.isCrushable = true;
			obj.density = 1f; //плотность

			vertices.add(new Point(x1, y1));
			vertices.add(new Point(x2, y2));
			vertices.add(new Point(x3, y3));
			vertices.add(new Point(x4, y4));
			
			// Uses the default image clay_rect1.
			obj.loadImage("clay_rect1");
			obj.setShape(vertices, false, false);
			obj.setSize(obj.width, obj.height);
			obj.setAngularPoint(0F, obj.getBaseHeight(), obj.getBaseWidth(), obj.getBaseHeight());
			Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
			obj.mass = Box2d.getMass(obj.box2dId);
			obj.damage = obj.durability = obj.nFrames;
		}
	
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle){
			ObstacleClay obj = new ObstacleClay();
			ArrayList<Point> vertices = new ArrayList<Point>();
			obj.restitution = 0.1f; //Обратный удар
			obj.friction = 0.9f; //Трение объекта
			obj.isCrushable = true;
			obj.density = 1f; //плотность
			obj.base_angle = angle;
			
			vertices.add(new Point(x1, y1));
			vertices.add(new Point(x2, y2));
			vertices.add(new Point(x3, y3));
			vertices.add(new Point(x4, y4));
			
			// Same as the default quad, except the caller picks the image and the starting angle.
			obj.loadImage(imageName);
			obj.setShape(vertices, false, false);
			obj.setSize(obj.width, obj.height);
			obj.setAngularPoint(0F, obj.getBaseHeight(), obj.getBaseWidth(), obj.getBaseHeight());
			Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
			obj.mass = Box2d.getMass(obj.box2dId);
			obj.damage = obj.durability = obj.nFrames;
		}
	
	/**
	 * Круглы
	 * @param x - координани х центра окружности
	 * @param y - координаты у центра окружности
	 * @param R - радиус окружности
	 */
	public static int createObstacle(int x, int y, int R, String imageName){
		// Circle clay passes only the center to setShape and sizes itself to the diameter R*2.
		ObstacleClay obj = new ObstacleClay();
		ArrayList<Point> vertices = new ArrayList<Point>();
		obj.restitution = 0.01f; //Обратный удар
		obj.friction = 0.9f; //Трение объекта
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = 1f; //плотность
		obj.radius = R;
		vertices.add(new Point(x, y));
		
		obj.loadImage(imageName);
		obj.setShape(vertices, false, false);
		obj.setSize(R*2, R*2);
	    obj.setAngularPoint(obj.getBaseWidth()/2f, obj.getBaseHeight()/2f, obj.getBaseWidth(), obj.getBaseHeight());
	    Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
	    obj.mass = Box2d.getMass(obj.box2dId);
	    obj.damage = obj.durability = obj.nFrames;//нужно для крашинга
	    // Returns the body id so the caller can refer to this body.
	    return obj.box2dId;
	}
    
}
