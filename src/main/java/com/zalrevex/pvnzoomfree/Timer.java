/*
 * Countdown sprite that follows an object, plays a tick sound each time the whole number of
 * seconds left changes, and removes itself once time runs out.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class Timer extends SpecialEffect {

	int timeToExplode;
	int secLeft;
	boolean show;

	public static void createTimer(int time, PhysicalGameObject ninja) {
		Timer timer = new Timer();
		timer.show = true;
		timer.loadImage("TIMER_1");
		timer.timeToExplode = time;
		timer.secLeft = 0;
		timer.pobj = ninja;

		Box2d.level.gameObjects.add(timer);
		timer.position.set((int) (Box2d.getX(timer.pobj.box2dId) * 100.0F),
				(int) (Box2d.getY(timer.pobj.box2dId) * 100.0F - timer.height));

	}

	@Override
	public void update(long timediff) {
		
		// timeToExplode is in milliseconds: 3500 minus 600 leaves 2900, so timeLeft and the frame
		// index are 2. secLeft starts at 0, so a first update with a second or more left also
		// ticks.
		timeToExplode = (int) (timeToExplode - timediff);
		int timeLeft = timeToExplode/1000;
		if (show == true){

		position.set((int) (Box2d.getX(pobj.box2dId) * 100.0F - 30),
				(int) (Box2d.getY(pobj.box2dId) * 100.0F - 50));

		if (timeLeft != secLeft)
			SoundSystem.SOUND_ON_TIMER.play();
		secLeft = timeLeft;
		if (timeToExplode < 0) {
			 Level.removeDrawableObject(this);
			 Box2d.level.gameObjects.remove(this);
		}

		 fillTextureFromFrame(secLeft);
		showDrawable = true;
		}
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

	}  

}
