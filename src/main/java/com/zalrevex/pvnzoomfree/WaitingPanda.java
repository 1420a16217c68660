/*
 * Pandas shown waiting in line before launch. Type names gathered with addPandaToList become
 * sprites through initWaitingPandas, each one placed further along according to the level's lives
 * count. update plays a random waiting sound at random intervals while the camera is near. It also
 * awards a fixed bonus once, when the level is won and scores are shown.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.pandas.PandaTypes;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class WaitingPanda extends GameObject {
	
	private static ArrayList<String> wPandasList = new ArrayList<String>();
	boolean show;
	int time;
	/**
	 * Milliseconds until the next waiting sound, drawn from 2000 to 6999.
	 */
	int timetowait;
    
	int score=5000;
	/**
	 * With both at zero, the next update checks the sound condition at once.
	 */
	public void reset(){
		time=0;
		timetowait=0;
	}
	
	public static void clearPandasList(){
		wPandasList.clear();
	}
	
	public static void initWaitingPandas(){
		for(String pandaType : wPandasList)
			createWaitingPanda(pandaType);
	}
	
	
	
    public PandaTypes type; 
    
	@Override
	public void update(long timediff) {
		
    time= (int) (time + timediff);
    
    // While no animation is playing, each update has a one-in-two chance to start a random one.
    if(Box2d.random.nextInt(2)==1 && isAnimationPlaying==false) setRandomPlayerAnimation();
     if (time>=timetowait){
 
    	 // The sound plays only while the camera, in GL units, is at or before the panda.
    	 // Otherwise time still resets but the old wait is kept.
    	 if(Camera.currentPosition<=(this.position.x+10)/Game.GLunit_in_px){
         timetowait = Box2d.random.nextInt(5000)+2000;
         SoundSystem.SOUND_ON_PANDA_WAITING[Box2d.random.nextInt(4)].play();
    	 }
    	 time=0;
   }
	
	// show turns false after the first award, so the 5000 points go to the level score and the
	// saved level score only once.
	if (Level.onWin == true && GameStates.showScore == true && show==true) {
		Point_system.createPoints(this, score);
		show = false;
		Level.score += score;
		GameParameters.currentScenario.levels.get(
				GameParameters.indexCurrentLevel).score += score;
	}
	
	defaultFrame = getCurrentFrame();
	fillTextureFromFrame(defaultFrame);
	}
	
	public static void addPandaToList(String panda){
		wPandasList.add(panda);
	}
	
	
	public void setFlyAnimationSequence() {
		animationSequence.clear();
		animationSequence.add(0);
		animationSequence.add(1);
		animationSequence.add(2);
		animationSequence.add(3);
		repeatAnimation = true;
		isAnimationPlaying = true;
		animationStartTime = System.currentTimeMillis();
	}
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	
	
	public static void createWaitingPanda(String pandaType) {
		
		
		WaitingPanda obj = new WaitingPanda();
		
		obj.setDrawLayer(3);
		
		// valueOf throws IllegalArgumentException for a name that is not a PandaTypes constant.
		obj.type = PandaTypes.valueOf(pandaType);

		
		ArrayList<Point> shape = new ArrayList<Point>();
		// DRAW PANDA FROM LEFT TO RIGHT
	
		
		obj.radius = 15f;
		obj.typeDinamicalObjects = TypeDinamicalObjects.PANDA;
		
		shape.add(new Point(0, 0));

		// x grows with lives: 128 for the first panda, (int)(37.5 + 5) + 128 = 170 for the second
		// and 85 + 128 = 213 for the third. y is twice the radius, 30 px, less than the ground
		// line.
		obj.position.set((int)(Box2d.level.lives *obj.radius*2.5+Box2d.level.lives*5)+128,Launcher.groundPositionY - ((int)obj.radius * 2));

		// A type without a branch here loads no image.
		if (obj.type == PandaTypes.PANDANORMAL)
			obj.loadImage("adron1");
		if (obj.type == PandaTypes.PANDAACCELERATE)
			obj.loadImage("panda_super1");
		if (obj.type == PandaTypes.PANDATRIPLE)
			obj.loadImage("ghost_panda1");
		if (obj.type == PandaTypes.PANDAEXPLODE)
			obj.loadImage("ddron1");
		
		// Raising lives here is what moves the next panda further along.
		Box2d.level.lives++;
		Box2d.level.livesDisapearedPanda++;
	    Box2d.level.wPandas.add(obj);
		obj.panda = true;
		obj.show = true;
		obj.time =0;
		obj.timetowait = Box2d.random.nextInt(5000)+2000;
		
		
	}

}
