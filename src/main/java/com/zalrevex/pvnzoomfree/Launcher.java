/*
 * Holds the single shared launcher through the static launcher field, which a concrete subclass
 * replaces when a level is built. The base type only resets counters and picks a subclass from the
 * frame name. Aiming, pull and firing belong to subclasses that override update.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;
import android.graphics.PointF;

public class Launcher extends GameObject {

	/**
	 * Starts as a base Launcher. createNewLauncher in a subclass replaces it, and every static
	 * method here reads it.
	 */
	public static Launcher launcher = new Launcher();

	public static int groundPositionY; 

	public static Point shot_position = new Point();

	public static Point previous_touch_position = new Point();

	int tick,angle,state,oldState;
	float speed;

	boolean show = false;
	boolean valid = false;

	PointF force_vector = new PointF();

	Point  front_cannon_position		= new Point(); 
	Point  back_cannon_position			= new Point();
	Point  front_bamboo_position		= new Point(); 
	Point  back_bamboo_position			= new Point();
	Point  front_wheel_position			= new Point(); 
	Point  back_wheel_position			= new Point();
	Point  head_position				= new Point();
	Point  spring_position				= new Point();
	Point  angular_position				= new Point();
	Point  start_position				= new Point();
	Point  touch_position				= new Point();

	protected  PandaPart cannon_back_bamboo;       // non-rotatable part
	protected  PandaPart cannon_back_gun;          // part of launcher that rotates around angular position   
	protected  PandaPart cannon_spring;            // part of launcher that rotates around angular position
	protected  PandaPart cannon_front_gun;         // part of launcher that rotates around angular position   
	protected  PandaPart cannon_front_bamboo;      // non-rotatable part

	protected  PandaPart panda_head   ;
	protected  PandaPart panda_body   ;
	protected  PandaPart panda_hand   ;

	static final int STEP = 16;

	private static final int LAUNCHER_X_POSITION=300;

	/**
	 * Takes itself out of the drawable list, so a launcher is drawn only through the parts it
	 * manages.
	 */
	Launcher() {  Level.removeDrawableObject(this);	}

	/**
	 * The counters are reset on the shared static launcher, while show and valid are cleared on
	 * this instance. The two are the same object when this is called through launcher.
	 */
	public void reset()
	{
		launcher.tick = 0;	  
		launcher.state = 0;
		launcher.speed = 0;	  
		launcher.oldState = 0;

		show = false;
		valid = false;
	}

	/**
	 * xPos is not passed on. Each launcher sits at LAUNCHER_X_POSITION. A name other than the two
	 * checked leaves the previous launcher in place.
	 */
	public static void createNewLauncher(String image,int xPos,int yPos)
	{
		if ( image.equals( "frame2" ) )
		{
			LauncherCannon.createNewLauncher( LAUNCHER_X_POSITION, yPos );
			Level.pandaTypesOnCurrentLevel.add("bamboo");

		}
		else
			if(image.equals("frame1"))
			{
				LauncherPandaPunk.createNewLauncher( LAUNCHER_X_POSITION, yPos );
			}
		
		// The camera begins following from 200 px right of the launcher's position.
		Camera.cameraStartToFollowPosition = launcher.position.x + 200;
	}



	public static void getAngle(float x,float y)
	{

	}

	public void getSpeed()
	{

	}

	public void update(long dt)
	{
	}//update
}
