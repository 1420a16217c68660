/*
 * Base class of the launched player bodies. The static launchPanda stores the per-mass launch
 * force, then calls the launchPanda of the subtype named by Box2d.level.currentPanda, which builds
 * the body and applies that force times its mass. Subclass updates usually run checkDeadPanda and
 * checkDistance before this update. This update lays trace points, switches animations, applies
 * wind and copies the physics pose to the sprite. Flight state is shared through Level.onFly,
 * Box2d.level.playerObjectIndex and the Camera flags.
 */
package com.zalrevex.pvnzoomfree.pandas;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Camera;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Launcher;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.SpecialEffect;
import com.zalrevex.pvnzoomfree.TraceEffect;
import com.zalrevex.pvnzoomfree.pandaSetup;

import java.util.Random;

public class Panda extends PhysicalGameObject { 
	
	public final static float MAX_DENSITY = 6f;

	/**
	 * Force per unit of mass for the next launch; the subtype launchPanda methods multiply these
	 * by the body mass, so they must be set before the dispatch.
	 */
	static float forceX = 0f;
	static float forceY = 0f;
	static float lastPandaX = 0f;
	static float lastPandaY = 0f;
	static float currentPandaX = 0f;
	static float currentPandaY = 0f;
	
	/**
	 * One-shot ability flag: PandaAccelerate spends it by clearing it, while PandaExplode starts
	 * it false and sets it when armed.
	 */
	boolean trick = true;
	public boolean isDying = false;
	int timeToDie = 0;
	int nextTick = 0;
	
	/**
	 * True while an animation switch is pending: the first in-flight update starts the fly loop
	 * and clears it, and a landed, dying update plays the land frame and sets it again.
	 */
	boolean isFlyAnimationPlaying = false;
	boolean isLandAnimationPlaying = false;
	
	boolean range = false;
	boolean hit = false;

	public Panda(){
		isFlyAnimationPlaying = true;

		setDrawLayer(3f);
	}

	@Override
	public void OnCollision(PhysicalGameObject obj, float hitPower) {

	}

	@Override
	public void ability() {

	}

	
	public void scrollAfterCollision () {
		// Physics meters times 100 give pixels: a body at 12 m is at 1200 px, so with Game.mWidth
		// 800 and Level.center 2000 the early scroll is set.
		if (Box2d.getCenterX(box2dId) * 100 > Game.mWidth && Box2d.getCenterX(box2dId) * 100 < Level.center) {
			Camera.scrollToEndEarly = true;
		}
	}
	
	public void setLandAnimationSequence () {
		animationSequence.clear();	
		
		animationSequence.add(nFrames-1);
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		animationStartTime = System.currentTimeMillis();
	}
	
	public void setFlyAnimationSequence () {
		animationSequence.clear();	
		// Plays frames 4 to nFrames-2, e.g. 4, 5, 6 for 8 frames; with 5 or fewer frames the
		// sequence stays empty.
		for (int i = 4; i < nFrames-1; i++) {
			animationSequence.add(i);
		}

		repeatAnimation = true;
		isAnimationPlaying = true;
		animationStartTime = System.currentTimeMillis();
	}
	
	public static void launchPanda (float _forceX, float _forceY) {
		forceX = _forceX;
		forceY = _forceY;
		Camera.preparationBeforeLaunch();
		// Only the branch matching currentPanda creates a body; the bookkeeping below runs even if
		// none matches.
		if(Box2d.level.currentPanda == PandaTypes.PANDANORMAL)
			PandaNormal.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);

		
		if(Box2d.level.currentPanda == PandaTypes.PANDAACCELERATE)
			PandaAccelerate.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);
	
	
		if(Box2d.level.currentPanda == PandaTypes.PANDATRIPLE)
			PandaTriple.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);

		
		if(Box2d.level.currentPanda == PandaTypes.PANDAEXPLODE)
			PandaExplode.launchPanda(Launcher.shot_position.x, Launcher.shot_position.y);

		
		SoundSystem.SOUND_ON_FLY[new Random().nextInt(3)].play();
		
		TraceEffect.reset();
		Box2d.level.lives--;
		
		GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).pandaUsed++;
		
		// Replaces the first waiting panda in gameObjects with a pandaSetup at the player
		// coordinates, nulling its slot rather than removing it so other indices stay put.
		for (int i = 0; i < Box2d.level.gameObjects.size(); i++) {
		
			if (Box2d.level.gameObjects.get(i) != null && Box2d.level.gameObjects.get(i).panda) {	
				pandaSetup.createPandaSetup(Box2d.level.gameObjects.get(i), Box2d.level.playerCoord.x, Box2d.level.playerCoord.y);
				Level.removeDrawableObject(Box2d.level.gameObjects.get(i));
				Box2d.level.gameObjects.set(i, null);
				Box2d.level.currentPanda = null;
				break;
			}
		}
		Camera.isFollowing = true;
		Level.onFly = true;
		
		if (!Camera.canScrollStart)
			Camera.canScrollStart = true;
	}
	
	public void checkDeadPanda (float dt) {
		if (isDying) {
			timeToDie += dt;
				// After 4000 ms of dying the body is destroyed and its slot in physicalGameObjects
				// nulled, and the camera is sent back if it was tracking this panda.
				if (timeToDie > 4000) {
					SoundSystem.SOUND_ON_PANDA_DESTROY.play();
					SpecialEffect.createSmoke(this);
					Box2d.moveBodyOutside(box2dId);
					Box2d.destroyGameObject(box2dId);
					Box2d.level.livesDisapearedPanda--;
					Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
					Level.removeDrawableObject(this);
					if (Camera.isFollowing && Camera.pObj.equals(this)){
						Camera.isFollowing = false;
						Camera.isScrollingStart = true;
					}
				Box2d.level.checkEndLevel();
					
					
			}
				
			}
		}
	
	public void checkDistance() {
		//Если панда улетела слишком далеко, то удалить её.
		if (!isDying && ( Box2d.getCenterX(box2dId) * 100 > Level.levelSize || Box2d.getCenterX(box2dId) * 100 < -20)) {
			if (Box2d.level.playerObjectIndex != -1)
				Level.onFly = false;
			Box2d.level.playerObjectIndex = -1;
			// Any exception, e.g. indexOf returning -1 once this panda is no longer listed, skips
			// the remaining cleanup, but checkEndLevel below still runs.
			try {
				if (Camera.isFollowing && Camera.pObj.equals(this)){
					Camera.isFollowing = false;
					Camera.isScrollingStart = true;
				}
				Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects.indexOf(this), null);
				Box2d.level.livesDisapearedPanda--;
				Box2d.destroyGameObject(box2dId);
				Level.removeDrawableObject(this);
			} catch (Exception e) {
				
			}
			
			
			Box2d.level.checkEndLevel();
		}
	}
	
	
	@Override
	public void update(long deltaTime) {
		
		if (!Level.onFly && isDying && !isFlyAnimationPlaying) {
			setLandAnimationSequence();
			isFlyAnimationPlaying = true;
		}
		
		if (Level.onFly && !isDying) {
			if (Level.traceEffect.size() > 0) {
			// Distance in pixels from the newest trace point to the sprite corner; a new point is
			// laid only past 20 px, or at once when the list is empty.
			double lengthTrace = Math.sqrt(Math.pow(Level.traceEffect.get(Level.traceEffect.size() - 1).position.x- ((Box2d.getX(box2dId) * 100) -radius), 2) + Math.pow(Level.traceEffect.get(Level.traceEffect.size() - 1).position.y - ((Box2d.getY(box2dId) * 100) -radius), 2));
			if (lengthTrace > 20)
				TraceEffect.createSpecialTrace(this);
			}
			else			
				TraceEffect.createSpecialTrace(this);
			
			if (isFlyAnimationPlaying) {
				setFlyAnimationSequence();
				isFlyAnimationPlaying = false;
			} 
		}
		
		nextTick += deltaTime;
		
		if (Level.wind && !isDying ){
			// Every 500 ms the body gets a horizontal push of 1.5, 2.5 or 5 for light, medium or
			// strong wind, positive for tailwind and negative for headwind; other values push
			// nothing but still reset the tick.
			if (nextTick >= 500) {
				float windForce = 0;
				if (Level.windForce.equals("light"))
					windForce = 1.5f;
				if (Level.windForce.equals("medium"))
					windForce = 2.5f;
				if (Level.windForce.equals("strong"))
					windForce = 5f;
				
				if (Level.direction.equals("tailwind"))
					Box2d.applyForceToCenter(box2dId, windForce, 0);
				if (Level.direction.equals("headwind"))
					Box2d.applyForceToCenter(box2dId, -windForce, 0);
				nextTick = 0;
			}
		}
		
		defaultFrame = getCurrentFrame();
		fillTextureFromFrame(defaultFrame);
		
		//offset the position from the center of the body
		position.set((int)((Box2d.getX(box2dId) * 100) -radius), 	(int)((Box2d.getY(box2dId) * 100 ) -radius));
		angle = (int) (Box2d.getAngle(box2dId) * 180 / (float) Math.PI);
	}
	
	

	
}
