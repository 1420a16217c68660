/*
 * Base ninja object. It holds level, damage, health and score, and defines two animation presets:
 * a looping idle cycle and a one-shot stun. createNinja turns a type name into a NinjaNormal with
 * 1, 3 or 2 hit points. Drawing, update and collision do nothing here, and NinjaNormal overrides
 * update and OnCollision.
 */
package com.zalrevex.pvnzoomfree.ninjas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

public class Ninja extends PhysicalGameObject{
	
	int level;
	int damage;
	int health;
	int score;
	
	public void draw(Canvas canvas,Paint paint){}
	
	public void update(long deltaTime){		
	}
	
	public void OnCollision(PhysicalGameObject obj,float force){
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS)){
		} 
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE)){
		}
		
		if(obj.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA)){
		}
	}

	/**
	 * Loops frames 0,1,2,3,2,1,0 at 2000 ms each. The start time is moved back by 0 to 5 frames,
	 * that is 0 to 10000 ms, so each ninja starts its idle cycle at a random phase.
	 */
	public void setWaitingAnimationSequence() {
		
		animationSequence.clear();
		for (int i=0;i<4;i++) {
			animationSequence.add(i);
		}		
		animationSequence.add(2);
		animationSequence.add(1);	
		animationSequence.add(0);	
		repeatAnimation = true;
		isAnimationPlaying = true;		
		frameLength=2000;	
		animationStartTime=System.currentTimeMillis();		
		animationStartTime-=Box2d.random.nextInt(6)*frameLength;
	}
	
	/**
	 * Plays frames 4 to 7 once at 500 ms each and sets defaultFrame to 7, the last stun frame.
	 */
	public void setStunnedAnimationSequence() {
		
		animationSequence.clear();
		animationSequence.add(4);		
		animationSequence.add(5);
		animationSequence.add(6);
		animationSequence.add(7);
		
		repeatAnimation = false;
		isAnimationPlaying = true;	
		defaultFrame=7;		
		frameLength=500;	
		animationStartTime=System.currentTimeMillis();		
	}

	/**
	 * valueOf throws IllegalArgumentException for a name that is not in NinjaTypes. NINJASTRONG
	 * gets 3 hit points and NINJAREINFORCED gets 2, which is the reverse of their enum order.
	 * yOffset is 0, so y passes through unchanged.
	 */
	static public void createNinja(String type, int x, int y) {
		
		int yOffset = 0;
		if (NinjaTypes.NINJANORMAL == NinjaTypes.valueOf(type)) {
			NinjaNormal.createNinja(x, y+yOffset, 1);
		}
		if (NinjaTypes.NINJASTRONG == NinjaTypes.valueOf(type)) {
			NinjaNormal.createNinja(x, y+yOffset, 3);
		}
		if (NinjaTypes.NINJAREINFORCED == NinjaTypes.valueOf(type)) {
			NinjaNormal.createNinja(x, y+yOffset, 2);
		}
	}
}
