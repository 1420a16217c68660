/*
 * Brick obstacle: a crushable physics body that loses one durability point on each hard enough hit
 * and is destroyed and scored once durability reaches zero. OnCollision only lowers durability,
 * and update turns that into either destruction or the next animation frame. Each createObstacle
 * overload builds a brick from a quad, a triangle or a circle. It registers the brick in
 * Box2d.level.physicalGameObjects at its box2dId, reads the mass back from Box2d and sets
 * durability and damage to the image's frame count.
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
import com.zalrevex.pvnzoomfree.pandas.PandaMini;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Кирпичи
 *
 */
public class ObstacleBrick extends Obstacle{
		
	/**
	 * Java runs this initializer before the constructor body, so it uses the inherited density
	 * from before any factory sets density; later density changes leave it as it was.
	 */
	public float landscapeKill = 3.23f/(density/100f);
	/**
	 * Holds the force of the last contact whose type matched a branch below; it is never reset.
	 */
	public float collisionForce=0;
	
	/**
	 * This durability of 1 only holds for a brick built directly; every factory overwrites it with
	 * nFrames.
	 */
	public ObstacleBrick(){
		isPlayerPenetratable=true;
		score=100;
		durability=1;
		type=ObstacleTypes.BRICK;
	}
	
	@Override
	public void OnCollision(PhysicalGameObject object, float force){
		super.OnCollision(object, force);
		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)){
			   collisionForce = force;
			if(collisionForce > 7.0f){
				if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
		
		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)){
			collisionForce = force;
			if(collisionForce > 6f){
				if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_BRICK_HIT.play();
			}
		}
		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)){
			 collisionForce = force;
			 if(collisionForce > 6f){
				 if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				 durability--;
				 SoundSystem.SOUND_ON_BRICK_HIT.play();
		   }
		 }
		
		// A PandaMini contact changes nothing here, not even collisionForce.
		if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)
				&& !(object instanceof PandaMini)){//to avoid destroying bricks by PandaMini
			collisionForce = force;
			if(collisionForce > 7.0f){
				 if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				 durability--;
				 SoundSystem.SOUND_ON_BRICK_HIT.play();
		   }
		 }
	}
	
	@Override
	public void update(long dt) {
		super.update(dt);	
		if (durability<=0){
			onDestroy=true;
		}
		
		// This tests onDestroy rather than durability, so a flag already set by inherited code
		// also destroys the brick.
		if (onDestroy){
			SoundSystem.SOUND_ON_BRICK_DESTROY.play();
			crushObstacle();
			destroyObstacle();
			
			// Adds to the current level's counters in GameParameters, picked by indexCurrentLevel.
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).obstacles +=1;
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score += score;
		}else{
			if (Level.onPlay){
				// Frame index grows as durability drops: with nFrames 3, durability 3, 2 and 1
				// show frames 0, 1 and 2, and 0 destroys the brick.
				defaultFrame = nFrames - durability;//обновляем даный анимации
			}
			if (Level.onLost){
				
			}
		}
		// Runs on both paths, so a destroyed brick keeps its last defaultFrame.
		fillTextureFromFrame(defaultFrame);
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	
	/**
	 * Создаем 
	 * @param x1 - координаты первой точки прямоугольника
	 * @param y1		------//-----
	 * @param x2 		второй точки
	 * @param y2		---///------
	 * @param x3		третьей точки прямоугольника
	 * @param y3		------///-----
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4){
			// Uses the default image brick_rect1, with density 2, restitution 0.01 and friction
			// 0.9.
			ObstacleBrick obj = new ObstacleBrick();
			ArrayList<Point> vertices = new ArrayList<Point>();
			obj.restitution = 0.01f; //Обратный удар
			obj.friction = 0.9f; //Трение объекта
			obj.isCrushable = true;
			obj.density = 2f; //плотность

			vertices.add(new Point(x1, y1));
			vertices.add(new Point(x2, y2));
			vertices.add(new Point(x3, y3));
			vertices.add(new Point(x4, y4));
			
			obj.loadImage("brick_rect1");
			obj.setShape(vertices, false, false);
			obj.setSize(obj.width, obj.height);
			obj.setAngularPoint(0F, obj.getBaseHeight(), obj.getBaseWidth(), obj.getBaseHeight());
			// The list slot is keyed by box2dId, which is read only after setShape has run.
			Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
			obj.mass = Box2d.getMass(obj.box2dId);
			// Durability equals the image's frame count, so a three-frame image survives three
			// qualifying hits.
			obj.damage = obj.durability = obj.nFrames;
		}

	/**
	 * Создаем 
	 * @param x1 - координаты первой точки прямоугольника
	 * @param y1		------//-----
	 * @param x2 		второй точки
	 * @param y2		---///------
	 * @param x3		третьей точки прямоугольника
	 * @param y3		------///-----
	 * @param angle		начальный угол объекта
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, String imageName, float angle){
			ObstacleBrick obj = new ObstacleBrick();
			ArrayList<Point> vertices = new ArrayList<Point>();
			obj.restitution = 0.01f; //Обратный удар
			obj.friction = 0.9f; //Трение объекта
			obj.isCrushable = true;
			obj.density = 2f; //плотность
			// Same as the quad overload, except the caller picks the image and the starting angle.
			obj.base_angle = angle;
			
			vertices.add(new Point(x1, y1));
			vertices.add(new Point(x2, y2));
			vertices.add(new Point(x3, y3));
			vertices.add(new Point(x4, y4));
			
			obj.loadImage(imageName);
   		    
			obj.setShape(vertices, false, false);
			obj.setSize(obj.width, obj.height);
			obj.setAngularPoint(0F, obj.getBaseHeight(), obj.getBaseWidth(), obj.getBaseHeight());
			Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
			obj.mass = Box2d.getMass(obj.box2dId);
			obj.damage = obj.durability = obj.nFrames;
	}

	/**
	 * 
	 * @param x1 - координаты первой точки треугольника
	 * @param y1 
	 * @param x2 - координаты второй точки треугольника
	 * @param y2 
	 * @param x3 - ккоординаты третьей точки треугольника	
	 * @param y3 
	 * @param angle	начальный угол объекта
	 */
	public static void createObstacle(int x1, int y1, int x2, int y2, int x3, int y3, String imageName, float angle){
			// Triangle bricks use density 0.5, a quarter of the other shapes. They are registered
			// before setSize, while the other overloads register after it.
			ObstacleBrick obj = new ObstacleBrick();
			ArrayList<Point> vertices = new ArrayList<Point>();
			obj.restitution = 0.01f; //Обратный удар
			obj.friction = 0.9f; //Трение объекта
			obj.isCrushable = true;
			obj.density = 0.5f;//плотнось  
			obj.base_angle = angle;
			vertices.add(new Point(x1, y1));
			vertices.add(new Point(x2, y2));
			vertices.add(new Point(x3, y3));
			obj.loadImage(imageName);
			obj.setShape(vertices, false, false);
			Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
			obj.setSize(obj.width, obj.height);
			obj.setAngularPoint(0F, obj.getBaseHeight(), obj.getBaseWidth(), obj.getBaseHeight());
			obj.mass = Box2d.getMass(obj.box2dId);
			obj.damage = obj.durability = obj.nFrames;
	}
	
	/**
	 * Круглы
	 * @param x - координани х центра окружности
	 * @param y - координаты у центра окружности
	 * @param R - радиус окружности
	 */
	public static void createObstacle(int x, int y, int R, String imageName){
		// Circle bricks pass only the center point to setShape, with isCircle and radius set. They
		// are sized to the diameter and pivot on the image center.
		ObstacleBrick obj = new ObstacleBrick();
		ArrayList<Point> vertices = new ArrayList<Point>();
		obj.restitution = 0.01f; //Обратный удар
		obj.friction = 0.9f; //Трение объекта
		obj.isCircle = true;
		obj.isCrushable = true;
		obj.density = 2f; //плотность
		obj.radius = R;

		vertices.add(new Point(x, y));
		
		obj.loadImage(imageName);
		obj.setShape(vertices, false, false);
		obj.setSize(R*2, R*2);
	    obj.setAngularPoint(obj.getBaseWidth()/2f, obj.getBaseHeight()/2f, obj.getBaseWidth(), obj.getBaseHeight());
	    Box2d.level.physicalGameObjects.add(obj.box2dId, obj);
	    obj.mass = Box2d.getMass(obj.box2dId);
	    obj.damage = obj.durability = obj.nFrames;//нужно для крашинга
	}
	    
}
