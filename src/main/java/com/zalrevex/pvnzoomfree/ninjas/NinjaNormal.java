/*
 * Concrete ninja with 1 to 3 hit points. createNinja builds a circular physics body and registers
 * it with the level. OnCollision turns impact force into health loss, depending on what was hit.
 * update runs each frame: it tracks death, swaps to a weaker texture as health drops, plays idle
 * sounds, and copies position and angle from the body. When health reaches zero, update sets
 * onDestroy and plays the stun and stars once, and checkDeadNinja removes the ninja 2000 ms later,
 * adds the score and checks whether the level has ended.
 */
package com.zalrevex.pvnzoomfree.ninjas;

import android.graphics.Point;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Camera;
import com.zalrevex.pvnzoomfree.EffectStars;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.GameThread;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.Point_system;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.SpecialEffect;
import com.zalrevex.pvnzoomfree.TextureLibrary;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class NinjaNormal extends Ninja  {
	public float collisionForce = 0.0F;

	/**
	 * time counts ms since the last idle-sound check. It starts at 0, as does timetowait, so the
	 * first update already runs a check.
	 */
	int time;
	int timetowait;
	/**
	 * Milliseconds that have passed since onDestroy was set.
	 */
	int timeToDie = 0;
	int mSound;
	private boolean effect;
	public NinjaNormal() {
		
		isPlayerPenetratable = true;
		effect=false;
		score = 1000;
	}
	
	/**
	 * A hit only counts while health is above 0, and it restarts the stun. Against another ninja,
	 * any force above 10 costs 3. Against an obstacle, above 11 costs 3, above 9 costs 2 and above
	 * 7 costs 3. Against a panda, above 20, 15 and 10 cost 3, 2 and 1. Against landscape, above
	 * 16, 13 and 10 cost 3, 2 and 1. Health can go negative, for example 1 - 3 = -2.
	 */
	public void OnCollision(PhysicalGameObject obj, float force) {
		GameThread.testcolint = Box2d.getX(box2dId);
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			collisionForce = force;
			if (collisionForce > 15) {
				if (health > 0) {
					health -= 3;
					setStunnedAnimationSequence();
				}
			} else {
				if (collisionForce > 13) {
					if (health > 0) {
						health -= 3;
						setStunnedAnimationSequence();
					}
				} else {
					if (collisionForce > 10){
						if (health > 0){
						health-=3;
						setStunnedAnimationSequence();
						}
					}
				}
			} 
		}
		// Obstacle and landscape hits also stop the ninja's spin.
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
			Box2d.stopAngularVelocity(box2dId);
			collisionForce= force;
			if (collisionForce>11){
				if (health>0){
					health-=3;
					setStunnedAnimationSequence();
				}
 			} else {
 				if(collisionForce > 9){
 					if (health > 0){
 						health-=2;
 						setStunnedAnimationSequence();
 					}
 				} else {
 					if(collisionForce > 7){
 						if (health > 0){
 							health-=3;		
 							setStunnedAnimationSequence();
 						}
 					}
 				}
 			}
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
			collisionForce= force;
			if (MainMenuScreen.showLogScore) Log.i("collisionforce",String.valueOf(collisionForce));
			if (collisionForce>20){
				if (health>0){
					health-=3;
					setStunnedAnimationSequence();
				}
			} else{
				if (collisionForce>15)		{		
					if (health>0){
						health-=2;
						setStunnedAnimationSequence();
					}
				} else {
					if (collisionForce>10){
						if (health>0){
							health--;
							setStunnedAnimationSequence();
						}
					}
				}			
			} 
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(box2dId);
			collisionForce= force;
			if (collisionForce>16){
				if (health>0){
					health-=3;
					setStunnedAnimationSequence();
				}
 			} else {
 				if(collisionForce > 13){
 					if (health > 0){
 						health-=2;
 						setStunnedAnimationSequence();
 					}
 				} else {
 					if(collisionForce > 10){
 						if (health > 0){
 							health--;		
 							setStunnedAnimationSequence();
 						}
 					}
 				}
 			}
		}
	}

    public void checkDeadNinja(long dt) {
    	if (onDestroy==true) {
    		timeToDie+=dt;
    		if (timeToDie>2000) {
    			        			       			
     			// update forces health to 0 before this point, so point equals damage * score. For
     			// example, a ninja whose damage is still 2 gives 2 * 1000 = 2000. The level record
     			// adds only the flat score.
     			int point = (damage-health)*score;    			
    			Level.score+=point;   			
    			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score+=score;
    			SoundSystem.SOUND_ON_NINJA_NORMAL_DESTROY[Box2d.random.nextInt(4)].play();
    			Point_system.createPoints(this,point);    		
    			SpecialEffect.createNinjaSmoke(this);
    			Box2d.destroyGameObject(box2dId);  				
    			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).ninjas++;
    			Box2d.level.livesDisapearedNinja--;
    			// Setting the slot to null instead of removing it keeps every other object at its
    			// list index.
    			Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
    			Level.removeDrawableObject(this);
    			Box2d.level.checkEndLevel();
    		}
    	} 

	}


	@Override
	public void update(long dt) {
		checkDeadNinja(dt);
		// a ninja pushed past the right edge of the visible area is killed
		if (Box2d.getCenterX(box2dId)*100.0f+20.0f>Level.center+Game.mWidth/2) {
			health=0;
		}
		// Counts up toward timetowait for the idle-sound check further down.
		time +=dt;
		if (health<=0) {			
			onDestroy=true;
			}
		// The effect flag makes the death setup run only once, while checkDeadNinja keeps counting
		// toward its 2000 ms delay.
		if ( onDestroy&&!effect) {
			if (frames!=TextureLibrary.ninjanormal) {
				frames=TextureLibrary.ninjanormal;
				
			}						
			health=0;
			setStunnedAnimationSequence();
			EffectStars.createStars(this);
			effect=true;
		} else if (Level.onPlay) {
			// Waits until the stun animation ends. A ninja with damage 3 that is down to 2 health
			// switches to the reinforced texture and shows (3-2)*1000 = 1000. Lowering damage
			// stops this branch from firing again.
			if (health == 2 && damage==3 && !isAnimationPlaying) {
				frames = TextureLibrary.ninjareinforced;
				setWaitingAnimationSequence();
				Point_system.createPoints(this, (damage-health)*1000);
				damage = 2; 
			}
			
			// This also covers a drop from 3 straight to 1, for example after a panda hit above
			// 15, which shows (3-1)*1000 = 2000. Setting damage to 1 makes the branch fire only
			// once.
			if (health == 1 && damage>=2 && !isAnimationPlaying) {
				frames = TextureLibrary.ninjanormal;
				setWaitingAnimationSequence();
				Point_system.createPoints(this, (damage-health)*1000);
				damage = 1; 
			}			
			
        
			// A waiting sound plays only when the ninja's center lies between the camera's left
			// and right edges. The next wait is then set to 2000 to 6999 ms. time resets whether
			// or not a sound played.
			if (time>=timetowait) {
				if (Camera.currentPosition*Game.GLunit_in_px<Box2d.getCenterX(box2dId)*100.0f && (Camera.currentPosition+Game.mRatio*Camera.scale)*Game.GLunit_in_px>Box2d.getCenterX(box2dId)*100.0f) {
					timetowait=Box2d.random.nextInt(5000)+2000;
					SoundSystem.SOUND_ON_NINJA_WAITING[Box2d.random.nextInt(6)].play();
				}
				time=0;
			}
		} else if (Level.onLost) {
			
		}
		// Body coordinates are scaled by 100 into pixels. The radius and fixed offsets are
		// subtracted to place the sprite.
		position.set((int)(Box2d.getX(box2dId) * 100 - radius-8),
				(int) (Box2d.getY(box2dId) * 100 - radius-5));
		// Converts radians to degrees and truncates to an int.
		angle=(int)(Box2d.getAngle(box2dId)*180/(float) Math.PI);
		
				
		// defaultFrame tracks the playing animation, so the texture shows the current frame.
		defaultFrame = getCurrentFrame();
		fillTextureFromFrame(defaultFrame);
	}	
	
	/**
	 * hp of 1, 2 or 3 selects the normal, reinforced or strong frames and sets both damage and
	 * health to hp. The sprite size comes from the first frame.
	 */
	public static void createNinja(int x, int y, int hp) {
		NinjaNormal c = new NinjaNormal();
		c.typeDinamicalObjects = TypeDinamicalObjects.NINJAS;
		c.isCircle = true;
		
		c.restitution = 0.1f;
		c.friction = 0.3f;
		c.radius = 18.5f;
		c.density = 1.5f;
		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(x,y));
		c.nFrames = 8;
		c.setDrawLayer(3.0f);
		if (hp == 3) {
			c.frames = TextureLibrary.ninjastrong;
			c.damage = hp;
			c.health = hp;
			}
		if (hp == 2) {
			c.frames = TextureLibrary.ninjareinforced;
			c.damage = hp;
			c.health = hp;
		}
		if (hp == 1) {
			c.frames = TextureLibrary.ninjanormal;
			c.damage = hp;
			c.health = hp;
		}
		
		c.setWaitingAnimationSequence();
		// Counts live ninjas; checkDeadNinja lowers it when each one is removed.
		Box2d.level.livesDisapearedNinja++;
		c.fixedRotation = false;			
		
		c.setShape(points, false, false);
		c.setSize(c.frames[0].getWidth(), c.frames[0].getHeight());
		c.setAngularPoint(c.getBaseWidth() / 2.0f, c.getBaseHeight() / 2.0f,
				c.getBaseWidth(), c.getBaseHeight());
		
		// Stored at position box2dId, so the list index and the body id refer to the same ninja.
		Box2d.level.physicalGameObjects.add(c.box2dId, c);
		c.mass = Box2d.getMass(c.box2dId);
		// mSound is a random value from 1 to 6.
		c.mSound = Box2d.random.nextInt(6)+1;
		
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);		
	}
	
	

}
