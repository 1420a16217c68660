/*
 * Small circular player bodies with density 2, no bounce and high friction. createPanda adds an
 * extra radius-11 body and returns its id without making it the player object, while
 * createMainPanda adds a radius-10 body that becomes the player object and camera target. Each
 * panda here ends the flight and starts dying on its first collision. update replaces the base
 * update instead of calling it, so these bodies get no wind push and no per-frame texture refresh.
 */
package com.zalrevex.pvnzoomfree.pandas;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TraceEffect;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PandaMini extends Panda {
	
	float lastPandaMiniX = 0f;
	float lastPandaMiniY = 0f;
	float currentPandaMiniX = 0f;
	float currentPandaMiniY = 0f;
	
	@Override
	public void OnCollision(PhysicalGameObject obj, float hitPower) {
		super.OnCollision(obj, hitPower);
		// Compares list position with playerObjectIndex, which matches because each body is
		// inserted at index box2dId.
		if (Box2d.level.physicalGameObjects.indexOf(this) == Box2d.level.playerObjectIndex && !isDying) {
			Box2d.level.playerObjectIndex = -1;
			Level.onFly = false;
			isDying = true;
			
		} else if (!isDying) {
			Level.onFly = false;
			isDying = true;
		}  
		
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE)) {
			Box2d.stopAngularVelocity(box2dId);
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)) {
			// Sets onDestroy on the hit ninja, which the other panda types here do not do.
			obj.onDestroy = true;
			SoundSystem.SOUND_ON_PANDA_HIT.play();
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)) {
		}
		if (obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)) {
		}
	}
	
	@Override
	public void ability() {
		
	}

	public static int createPanda (int rawX, int rawY)
	{
		
		PandaMini panda = new PandaMini();
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		panda.isCircle = true;
		panda.isBullet = true;
		panda.restitution = 0f;
		panda.friction = 9.85f;
		panda.radius = 11;
		panda.density = 2f;
		ArrayList<Point> shape = new ArrayList<Point>(); 
		shape.add(new Point(rawX , rawY ));
		panda.setShape(shape, false, true);
		panda.loadImage("ghost_panda_mini");		
		// Size follows the radius: 22 by 22 px for radius 11.
		panda.setSize(panda.radius * 2, panda.radius * 2);
		panda.setAngularPoint(panda.getBaseWidth()/2 , panda.getBaseHeight()/2, panda.getBaseWidth(), panda.getBaseHeight());
		Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
		panda.mass = Box2d.getMass(panda.box2dId);
		// The texture comes from frame 0 at creation, since update here never calls
		// fillTextureFromFrame.
		panda.fillTextureFromFrame(0);
		return panda.box2dId;
	}
	
	public static int createMainPanda (int rawX, int rawY) {
		
		PandaMini panda = new PandaMini();
		panda.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		panda.isCircle = true;
		panda.isBullet = true;
		panda.restitution = 0f;
		panda.friction = 9.85f;
		panda.radius = 10;
		panda.density = 2f;
		ArrayList<Point> shape = new ArrayList<Point>(); 
		shape.add(new Point(rawX , rawY ));
		panda.setShape(shape, false, true);
		panda.loadImage("ghost_panda_mini");		
		panda.setSize(panda.radius * 2, panda.radius * 2);
		panda.setAngularPoint(panda.getBaseWidth()/2 , panda.getBaseHeight()/2, panda.getBaseWidth(), panda.getBaseHeight());
		Box2d.level.physicalGameObjects.add(panda.box2dId, panda);
		panda.mass = Box2d.getMass(panda.box2dId);
		Box2d.level.playerObjectIndex = panda.box2dId;
		// The id-based target is set only when the panda spawns left of Level.center; setTarget
		// below runs in every case.
		if (rawX < Level.center)
			Game.camera.setTargetById(panda.box2dId);
		Game.camera.setTarget(panda);
		panda.fillTextureFromFrame(0);
		return panda.box2dId;
	}

	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	
	@Override
	public void update(long deltaTime) {
		
		checkDeadPanda(deltaTime);
		
		// Keyed on Level.onPlay rather than Level.onFly, unlike the base update.
		if (Level.onPlay && isFlyAnimationPlaying) {
			setFlyAnimationSequence();
			isFlyAnimationPlaying = false;
		} 
		if (!isDying) {
			// Same 20 px trace spacing as the base update, but without the onFly check.
			if (Level.traceEffect.size() > 0) {
				double lengthTrace = Math.sqrt(Math.pow(Level.traceEffect.get(Level.traceEffect.size() - 1).position.x- ((Box2d.getX(box2dId) * 100) -radius), 2) + Math.pow(Level.traceEffect.get(Level.traceEffect.size() - 1).position.y - ((Box2d.getY(box2dId) * 100) -radius), 2));
				if (lengthTrace > 20)
					TraceEffect.createSpecialTrace(this);
			}
			else			
				TraceEffect.createSpecialTrace(this);
		} 
		checkDistance();
		
		//offset the position from the center of the body
		position.set((int)((Box2d.getX(box2dId) * 100) -radius), 	(int)((Box2d.getY(box2dId) * 100 ) -radius));
		// Radians to whole degrees, e.g. 1.0 rad becomes 57.
		angle = (int) (Box2d.getAngle(box2dId) * 180 / (float) Math.PI);

	}
	
	

	


}
