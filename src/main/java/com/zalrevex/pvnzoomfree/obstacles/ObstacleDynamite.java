/*
 * Dynamite obstacle that blows up when destroyed. OnCollision lowers durability on hard hits from
 * the landscape, ninjas, obstacles or full-size pandas. update triggers explosionAbility once
 * durability reaches zero, and that scans every other non-static object. For each one it reports
 * damage through Collisions and applies an outward impulse, both stepped down by distance in bands
 * of radiusExplode. radiusExplode is set only by the factory, from the first and third corners.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.graphics.Point;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Collisions;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.SpecialEffect;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.pandas.PandaMini;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ObstacleDynamite extends Obstacle {

/**
 * Scales the value from radiusExplode(int...) down to 30 percent.
 */
static final float kExploid=0.3f;    //коэффициент радиуса взрыва
	
	public float collisionForce=0;
	/**
	 * Stays 0 unless the factory sets it; with 0, every target falls in the last band, which gives
	 * no impulse and no damage.
	 */
	private float radiusExplode=0;
	
	public ObstacleDynamite(){
		isPlayerPenetratable=true;
		score=5000;
		durability=1;
		type=ObstacleTypes.BOX;
	}
	
	@Override
	public void OnCollision(PhysicalGameObject object, float force) {
		 if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)){
			collisionForce = force;
			
			// Thresholds are 8 for landscape and 7 for ninjas and obstacles, all strict.
			if(collisionForce > 8.0f)
			{
				if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
				durability--;
				SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
			}
			}
		 if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)){
				collisionForce = force;
				if(collisionForce > 7.0f)
				{
					if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
					durability--;
					SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
				}
			}
			 if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)){
					collisionForce = force;
					if(collisionForce > 7.0f)
						 {
							 if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
							 durability--;
							 SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
						 }
				    }
			 if (object.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)&&!(object instanceof PandaMini)){
					collisionForce = force;
					// A panda hit above 21 removes two points only when exactly two remain; from 3
					// it removes one. Hits above 8 but not above 21 remove one.
					if(collisionForce > 21.0f)
					{
						if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
						if (durability==2) durability-=2;
						else durability--;
						SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
						
					}else {
						if(collisionForce > 8f) //destroys like a brick
							{
								if (MainMenuScreen.showLogKillObj) Log.i("", "--------------kill----------------s");
								durability--;
								SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
							}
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

		if (durability<=0){
			onDestroy=true;
		}
		
		if (onDestroy){
			SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
			// The explosion runs before destroyObstacle while the body still has its position, and
			// the scan reads that position.
			explosionAbility();
			destroyObstacle();
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).obstacles +=1;
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score += score;
		}else{
			if (Level.onPlay){
				defaultFrame = nFrames - durability;//обновляем даный анимации
			}
			if (Level.onLost){
			}
		}
		fillTextureFromFrame(defaultFrame);
	}
	
	public void explosionAbility(){
		// Tracks the largest impulse handed out during the scan.
		float maxImp=0;
		float centerX = Box2d.getCenterX(box2dId);
		float centerY = Box2d.getCenterY(box2dId);
		// Base impulse grows with the square of the blast radius: radius 30 gives 900/250 = 3.6.
		float baseImpulse = radiusExplode*radiusExplode/250;
		
		for (int j = 0; j < Box2d.level.physicalGameObjects.size(); j++) {       
			if (Box2d.level.physicalGameObjects.get(j)!= this){
				PhysicalGameObject gameObject = Box2d.level.physicalGameObjects.get(j);
				if (gameObject !=null&&!gameObject.isStatic){
					int _box2dId = gameObject.box2dId;
					float bodyX = Box2d.getCenterX(_box2dId);
					float bodyY = Box2d.getCenterY(_box2dId);
					
					float A = centerX-bodyX;
					float B = centerY-bodyY;

					// Center distance, scaled by 100 so it can be compared against multiples of
					// radiusExplode.
					float R = (float) Math.sqrt(A*A + B*B)*100;
				
					// Nudges x when the two bodies are vertically aligned, so the slope below
					// never divides by zero.
					if (Math.abs(bodyX-centerX) < 0.0001){
						bodyX += 0.0001f;
					}
					
					// atan of the slope returns angles between -90 and 90 degrees, so Px is never
					// negative before the sign fix below.
					float k = (bodyY-centerY)/(bodyX-centerX);
					// Px is cos and Py is sin of the angle, a push vector of unit length.
					float Px = (float) Math.cos(Math.atan(k));
					float Py = (float) Math.sin(Math.atan(k));
					
					float damage=31f;
					// Keeps the distance at no less than 1.
					if (R<1) R=1;
					
					// импульс для этого тела ослабевает с расстоянием
					float impulse = baseImpulse;
					// These ifs are not else-ifs, so the first four factors multiply together.
					// With radius 30 and base 3.6, a target at R=100 passes the 60 and 90 checks:
					// 3.6*0.9*0.8 = 2.592, with damage 31. Beyond 6 radii the impulse becomes the
					// fixed value 0.3, 0.2 or 0, whatever the base.
					if (R  >radiusExplode*2){
						impulse *= 0.9f;
						damage = 31f;
					}if (R  >radiusExplode*3){
						impulse *= 0.8f;
						damage = 31f;
					} if (R  >radiusExplode*4){
						impulse *= 0.6f;
						damage = 21f;
					} if (R  >radiusExplode*5){
						impulse *= 0.4f;
						damage = 12f;
					} if (R  >radiusExplode*6){
						impulse = 0.3f;
						damage = 7f;
					} if (R  >radiusExplode*7){
						impulse = 0.2f;
						damage = 3f;
					} if (R  >radiusExplode*8){
						impulse = 0;
						damage = 0f;
					} 
					
					// Passes the target's id as both arguments, with the band's damage as the
					// force.
					Collisions.OnCollision(_box2dId, _box2dId, damage);
					Py = impulse*Py;
					Px = impulse*Px;
					// atan only gives angles toward positive x, so both signs are flipped when the
					// target lies to the left of the blast.
					if(centerX>bodyX) { Px = -Px; Py = -Py; }
					Box2d.applyImpulseToCenter(_box2dId, Px, Py);
				    if (impulse>maxImp) maxImp = impulse;
				}
			}}
        SpecialEffect.createPandaExplosion(this);
        SoundSystem.SOUND_ON_PANDA_EXPLOSION.play();
        
        // After the blast the dynamite's own body is moved out of play, with zero mass and zero
        // velocity.
        Box2d.moveBodyOutside(this.box2dId);
        Box2d.setMass(this.box2dId, 0);
        Box2d.setVelocity(this.box2dId,0,0);}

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
			// The only factory: a quad with a caller-chosen image and angle, with density 1.5. It
			// stores imageName and computes the blast radius from corners 1 and 3.
			ObstacleDynamite obj = new ObstacleDynamite();
			ArrayList<Point> vertices = new ArrayList<Point>();
			obj.restitution = 0.01f; //Обратный удар
			obj.friction = 0.9f; //Трение объекта
			obj.isCrushable = true;
			obj.density = 1.5f; //плотность
			obj.base_angle = angle;
			obj.imageName = imageName;
			obj.radiusExplode = ObstacleDynamite.radiusExplode(x1, y1, x3, y3);
			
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
			Log.i("massa", String.valueOf(obj.mass));
			// Durability equals the frame count, so each hit shows the next frame until the last
			// one detonates.
			obj.damage = obj.durability = obj.nFrames;
	}
	
	
	/**
	 * Uses the corner-to-corner spans A and B: the result is 0.3 × (half the diagonal +
	 * A*B/(A+B)). For spans 60 and 80 that is 0.3*(50+34.29) ≈ 25.29. If both points coincide, 0/0
	 * in float makes the result NaN.
	 */
	public static float radiusExplode(int x1, int y1, int x2, int y2){
		float A = Math.abs(x1-x2);
		float B = Math.abs(y1-y2);
		float delta = A*B/(A+B);
		return (float) (kExploid*(0.5*Math.sqrt(A*A+B*B)+delta));
	}
}
