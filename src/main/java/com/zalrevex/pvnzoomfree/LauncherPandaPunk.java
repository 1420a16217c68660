/*
 * Runs a three-part launcher sprite (body, hand, head) that the player drags to aim and charge,
 * then plays a windup, a throw and a recoil before resetting. createNewLauncher builds the single
 * shared launcher instance, which every other method reaches through the static launcher field, so
 * it must run before update or getAngle. update is a per-frame state machine driven by Level flags
 * in the order onLaunch, onSetUp, onCharge, then ondeCharge together with onShot. While onLaunch
 * is set, touch moves feed getState and getAngle, which store a charge level and a unit direction.
 * update later turns these into the launch call, using the speed field that getSpeed fills from
 * the hand state.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;
import android.util.Log;

import com.zalrevex.pvnzoomfree.pandas.Panda;

/**
 * Most code reaches the parts through the static launcher rather than this, and a few lines use
 * this; both name the same parts only when this is the instance that createNewLauncher stored.
 */
public class LauncherPandaPunk  extends Launcher 
{
	final static int PAPA_PANDA_ANGULAR_OFFSET_X = 9;
	final static int PAPA_PANDA_ANGULAR_OFFSET_Y = 13;
	final static int DEFAULT_ANGLE = 45;
	final static float PAPA_PANDA_MAX_STATE = 40;
	final static float PHYSICAL_STEP_PERIOD = 0.05263158f;
	/**
	 * Horizontal drag distance, in pixels to the left of the panda's centre, that must be exceeded
	 * before a touch counts as charging.
	 */
	static int RADIUS_FOR_TOUCH_ON_PANDA = 20;
    final int stepMusik;
    long now=0;
    public static long mLastTime=0;
    static float SPEED_MAX;
    /**
     * Unit direction from the hand pivot to the touch point, written by getAngle and read when the
     * panda is launched.
     */
    Point force_vector;
    
    
	public LauncherPandaPunk(){	
		super();
		// stepMusik is final, so the constructor is the only place it can be assigned.
		stepMusik=500;
	}
	
	/** Resets the launcher and raises the hand */
	@Override
	public void reset()
	{
		super.reset();
		// Clears the last measured drag distance so the next round starts from no charge.
		delta = 0;
		launcher.panda_hand.angle = 90;
	}
	  
	/** Creates the punk papa panda launcher and its parts */
	public static void createNewLauncher(int x, int y)
	{
		launcher = new LauncherPandaPunk();
		launcher.panda_body = new PandaPart();
		launcher.panda_hand = new PandaPart();
		launcher.panda_head = new PandaPart();
		
		// The given y is kept as the ground line, and the body is placed so that it stands on this
		// line.
		groundPositionY = y;
		
		launcher.tick = 0;
		
		// Subtracts the height of the first body frame so that the sprite's lower edge, not its
		// top, lands on y.
		launcher.position.set(x,y-TextureLibrary.frames.get("PUNK_PAPA_PANDA_CHARGE_01").getHeight());
		
		// Registering with the level's object list is what lets the level see this launcher along
		// with its other game objects.
		Box2d.level.gameObjects.add(launcher);
		
		// back wheel position
		launcher.back_wheel_position.set(launcher.position.x+60,launcher.position.y+37);
		// Hand pivot: the back wheel point shifted by the fixed angular offsets. Every pose change
		// below recomputes it the same way, because getAngle measures the aim from this point.
		launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
		launcher.head_position.set(launcher.position.x+28,launcher.position.y+6);
		Box2d.level.playerCoord.set(launcher.position.x+56,launcher.position.y+38);		
		Launcher.shot_position.set(launcher.position.x+79,launcher.position.y+34);
		
		// Touch reference point is the centre of the first body frame; update measures the drag
		// from its x.
		launcher.touch_position.set(launcher.position.x+TextureLibrary.frames.get("PUNK_PAPA_PANDA_CHARGE_01").getWidth()/2,launcher.position.y+TextureLibrary.frames.get("PUNK_PAPA_PANDA_CHARGE_01").getHeight()/2);
		
		launcher.panda_body.initPandaPart("PUNK_PAPA_PANDA_CHARGE_01",launcher.position.x,launcher.position.y,0);
		launcher.panda_hand.initPandaPart("PUNK_PAPA_PANDA_HAND_01",launcher.back_wheel_position.x,launcher.back_wheel_position.y,DEFAULT_ANGLE);
		launcher.panda_head.initPandaPart("PUNK_PAPA_PANDA_HEAD_01",launcher.head_position.x,launcher.head_position.y,0);
		
		// The X offset is taken from one edge of the hand sprite, and the Y offset is taken as
		// height minus 13, so it counts from the opposite edge.
		launcher.panda_hand.setAngularPoint(PAPA_PANDA_ANGULAR_OFFSET_X,launcher.panda_hand.height-PAPA_PANDA_ANGULAR_OFFSET_Y,launcher.panda_hand.width,launcher.panda_hand.height);
		
		// Each part gets its own layer value, with the head highest and the hand lowest.
		launcher.panda_head.setDrawLayer(2.5f);
		launcher.panda_body.setDrawLayer(2.0f);
		launcher.panda_hand.setDrawLayer(1f);
		
		// Maximum launch speed grows with the square root of Level.center plus
		// Level.ADD_RIGHT_BOUND.
		SPEED_MAX = (float)(0.5 * Math.sqrt((Level.center + Level.ADD_RIGHT_BOUND)*1.0f))/0.31578946f;

	}
	
	/** rotation of the panda hand towards the current touch point */
	public static void getAngle(float x, float y)	
	{
		// Horizontal gap in screen pixels: the scaled raw touch x minus the pivot x shifted by the
		// camera offset (camera position in GL units times pixels per unit).
		float delta_x = Camera.scale*GameControl.RawX - (launcher.angular_position.x - Camera.currentPosition*Game.GLunit_in_px);
		// Vertical gap: the pivot y minus the touch y remapped through the vertical camera factor.
		float delta_y = launcher.angular_position.y - (Game.mHeight - Camera.currentYPosition*(Game.mHeight - GameControl.RawY));
		// Replaces a zero x gap so that atan(delta_y/delta_x) never divides by zero. It also keeps
		// the vector length below nonzero.
		if (delta_x==0f) delta_x = 0.1f;
		// The hand is only rotated while aiming, but the force vector below is refreshed on every
		// call.
		if(Level.onLaunch)
		{
			// The four cases reduce to 90 - a when the touch is right of the pivot and 270 - a
			// when it is left, where a is atan in whole degrees, truncated toward zero. Example:
			// gaps (30, 40) give a = 53, so the angle is 37, and 127 after the +90 below.
			if (delta_x>=0 && delta_y>0)  launcher.panda_hand.angle = 90 - (int)((180 * Math.atan(delta_y/delta_x)/Math.PI));
	      
			if (delta_x>0 && delta_y<=0)  launcher.panda_hand.angle = 90 - (int)((180 * Math.atan(delta_y/delta_x)/Math.PI));
	      
			// Example for the left half: gaps (-30, 40) give a = -53, so the angle is 323, and 413
			// after the +90.
			if (delta_x<=0 && delta_y<0)  launcher.panda_hand.angle = 180 + 90 - (int)((180 * Math.atan(delta_y/delta_x)/Math.PI));
	      
			if (delta_x<0 && delta_y>=0) launcher.panda_hand.angle = 270 - (int)((180 * Math.atan(delta_y/delta_x)/Math.PI)); 		
			// The extra quarter turn shifts the right half into the range 90 to 270 and the left
			// half into 270 to 450.
			launcher.panda_hand.angle+=90; 
		}
		// Normalises the gap vector. Example: gaps (30, 40) have length 50, giving (0.6, 0.8).
		launcher.force_vector.x = (float)(delta_x/Math.sqrt(delta_x*delta_x+delta_y*delta_y));
		launcher.force_vector.y = (float)(delta_y/Math.sqrt(delta_x*delta_x+delta_y*delta_y));
	}
	
	/** get a current state (phase) of a panda in the time of charge */
	public void getState(int delta){
		// Scales the given value by 1.5, truncated. Example: 40 gives d = 60, which is above 55,
		// so the state is 6.
		int d = (int)(1.5 * delta);
		// Head and hand always get the same level, from 1 to 6. When d is 20 or less, both states
		// keep their previous values.
		if (d>55) { launcher.panda_head.state = 6; launcher.panda_hand.state = 6;}
		else
			if(d>50) { launcher.panda_head.state = 5; launcher.panda_hand.state = 5;}
			else
				if(d>45) { launcher.panda_head.state = 4; launcher.panda_hand.state = 4;}
				else
					if(d>40) {launcher.panda_head.state = 3; launcher.panda_hand.state = 3;}
					else
						if(d>30) { launcher.panda_head.state = 2; launcher.panda_hand.state = 2;}
						else
							if(d>20) {launcher.panda_head.state = 1; launcher.panda_hand.state = 1;}
	}
	
	@Override
	public void getSpeed()
	{
		// Speed is linear in the hand state: state 3 gives half of SPEED_MAX, and state 6 gives
		// all of it. The charge phase of update zeroes the hand state, so calling this after that
		// point yields 0.
		speed = launcher.panda_hand.state/6.0f*SPEED_MAX;
		// The clamp only matters if the hand state ever exceeds 6.
		if (speed>SPEED_MAX)
			speed=SPEED_MAX;

		// This is the only place here that sets valid, and it sets it only to true. A zero state
		// leaves the previous value in place.
		if (speed>0 && (launcher.panda_hand.state)!=0)
			valid = true;

	}
	
	/**
	 * Per-frame hand rotation. It is set from the aim angle for the throw, then set to 20 for the
	 * swing back.
	 */
	float angle_step;
	/**
	 * Last horizontal drag distance in pixels, measured in update.
	 */
	int delta;
	
	/**
	 * This method update a state of a panda
	 * Process touch events
	 * Calculate time of charge and update self phases
	 * Calculate angle of rotation
	 * Launch a baby
	 */
	@Override
	public void update(long dt)
	{
		if (Level.onLaunch)
		{
			// Work is done only when the raw touch has moved since the last handled position.
			if ((this.previous_touch_position.x!=GameControl.RawX || this.previous_touch_position.y!=GameControl.RawY))
			{
				// Positive when the touch lies left of the panda's centre: the centre x minus the
				// camera offset minus the scaled touch x.
				delta = (int)(this.touch_position.x-Camera.currentPosition*Game.GLunit_in_px-Camera.scale*GameControl.RawX );
						
				// Example: a drag of 80 passes the 20 threshold and gives getState(40), which is
				// state 6. State 6 needs a drag of at least 76, and state 1 needs at least 28.
				// Drags from 21 to 27 show the launcher and aim it, but leave the charge state
				// unchanged.
				if (delta>RADIUS_FOR_TOUCH_ON_PANDA)
				{
					show = true;
					getState(delta/2);
					getAngle(GameControl.RawX,GameControl.RawY);
					
				}
				else 
				{  // when the user has changed her/his mind
					// A drag back inside the radius drops the charge. It restores the rest pose
					// with the same offsets as createNewLauncher, and returns the hand to
					// DEFAULT_ANGLE.
					launcher.panda_hand.state 	= 0;
					launcher.panda_head.state 	= 0;
					launcher.back_wheel_position.set(launcher.position.x+60,launcher.position.y+37);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					launcher.head_position.set(launcher.position.x+28,launcher.position.y+6);
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
					this.panda_hand.angle = DEFAULT_ANGLE;
					
				}
				
				// Stored after handling so that an unchanged touch is skipped on the next frame.
				previous_touch_position.set(GameControl.RawX,GameControl.RawY);
				
			}
		}
							
		
		if (Level.onSetUp)
		{
			// A launch set up without a valid charge is cancelled: onSetUp is cleared and onCharge
			// is never entered.
			if (!this.valid)
			{   // do nothing, the charge was too small
				Level.onSetUp = false;
				return;
			}	
			
			// Splits the remaining turn up to 420 degrees into the three throw frames (states 9 to
			// 11). Example: an aim of 127 gives a step of about 97 degrees.
			angle_step = (420 - launcher.panda_hand.angle) / 3; // for animation an angle of hand rotation
			Log.i("state", String.valueOf(launcher.panda_hand.angle));
			Level.onSetUp = false;
			// onSetUp lasts a single frame and hands over to the charge animation.
			Level.onCharge = true;
		}
		
		if (Level.onCharge)
		{
			tick+=dt;	
				
			// Advances at most one animation frame per call, and subtracting 25 keeps the leftover
			// time. A dt much larger than 25 still yields only one frame.
			if (tick > 25) 
			{
				tick -= 25;
				
				// The hand state is cleared once the animation starts, so the hand frame no longer
				// shows the charge level.
				launcher.panda_hand.state= 0;
				state++;
				
				// States 1 to 8 are the windup. Each frame moves the wheel, pivot, head and
				// carried panda to fixed offsets and sets the body frame to the state number.
				// States 1 to 7 also step the head state down by one.
				if (state == 1){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;
					launcher.back_wheel_position.set(launcher.position.x+64,launcher.position.y+37);								
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);				
					// The panda waiting to be shot is carried along with the hand during the
					// windup and throw.
					Level.shot_panda.position.set(launcher.position.x+54,launcher.position.y+45);
					launcher.head_position.set(launcher.position.x+26,launcher.position.y+6);
					launcher.panda_body.state=1; 		
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 2){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;
					launcher.back_wheel_position.set(launcher.position.x+63,launcher.position.y+36);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+51,launcher.position.y+53);
					launcher.head_position.set(launcher.position.x+25,launcher.position.y+6);
					launcher.panda_body.state=2;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 3){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;					
					launcher.back_wheel_position.set(launcher.position.x+62,launcher.position.y+36);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+47,launcher.position.y+61);
					launcher.head_position.set(launcher.position.x+23,launcher.position.y+6);
					launcher.panda_body.state=3;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 4){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;
					launcher.back_wheel_position.set(launcher.position.x+60,launcher.position.y+35);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+42,launcher.position.y+68);
					launcher.head_position.set(launcher.position.x+22,launcher.position.y+6);
					launcher.panda_body.state=4;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 5){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;
					launcher.back_wheel_position.set(launcher.position.x+59,launcher.position.y+34);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+36,launcher.position.y+76);
					launcher.head_position.set(launcher.position.x+20,launcher.position.y+5);
					launcher.panda_body.state=5;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 6){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;
					launcher.back_wheel_position.set(launcher.position.x+58,launcher.position.y+34);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+27,launcher.position.y+79);
					launcher.head_position.set(launcher.position.x+19,launcher.position.y+4);
					launcher.panda_body.state=6;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 7){
					if (launcher.panda_head.state!=0) launcher.panda_head.state--;
					launcher.back_wheel_position.set(launcher.position.x+56,launcher.position.y+34);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+19,launcher.position.y+81);
					launcher.head_position.set(launcher.position.x+17,launcher.position.y+5);
					launcher.panda_body.state=7;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				// Last windup frame. The head state is not decremented here.
				if (state == 8){
					launcher.back_wheel_position.set(launcher.position.x+55,launcher.position.y+33);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+9,launcher.position.y+85);
					launcher.head_position.set(launcher.position.x+15,launcher.position.y+5);
					launcher.panda_body.state=8;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				// States 9 to 11 are the throw. Each adds angle_step to the hand angle, so three
				// steps bring it close to 420 degrees.
				if (state == 9){
					launcher.panda_hand.angle += angle_step;
					launcher.back_wheel_position.set(launcher.position.x+64,launcher.position.y+34);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+39,launcher.position.y+75);
					launcher.head_position.set(launcher.position.x+27,launcher.position.y+2);
					launcher.panda_body.state=9; 
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 10){
					launcher.panda_hand.angle += angle_step;
					launcher.back_wheel_position.set(launcher.position.x+75,launcher.position.y+36);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+63,launcher.position.y+57);
					launcher.head_position.set(launcher.position.x+38,launcher.position.y+1);
					launcher.panda_body.state=10; 
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				}
				if (state == 11){
					launcher.panda_hand.angle += angle_step;
					launcher.back_wheel_position.set(launcher.position.x+84,launcher.position.y+39);
					launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
					Level.shot_panda.position.set(launcher.position.x+79,launcher.position.y+34);
					launcher.head_position.set(launcher.position.x+51,launcher.position.y+2);
					launcher.panda_body.state=11; 
					// From now on angle_step is a fixed 20 degrees, which the three swing-back
					// frames (states 16 to 18) subtract, 60 degrees in all.
					angle_step = 20;
					launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
					launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
					launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
					// Ends the charge and arms both the recoil and the shot. The early return
					// means both run only from the next update call, so the launch happens one
					// frame after state 11.
					Level.onCharge = false;
					tick=0;
					Level.onShot = true;
					Level.ondeCharge = true;                      
					tick=0;
					// The parts are updated here because the return skips the part updates at the
					// end of the method.
					this.panda_hand.update(dt);
					this.panda_body.update(dt);
					this.panda_head.update(dt);
					return;
				}
			}
		}
		// States 12 to 19 are the recoil, timed like the charge with one frame per 25 units of dt.
		if (Level.ondeCharge)
		{
			tick += dt;
			if (tick > 25){
			tick -= 25;
			state++;
			
			// States 12 to 15 move the wheel and head back toward the rest offsets without turning
			// the hand.
			if (state == 12){
				launcher.back_wheel_position.set(launcher.position.x+81,launcher.position.y+39);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+46,launcher.position.y+0);
				launcher.panda_body.state=12; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
			}
			if (state == 13){
				launcher.back_wheel_position.set(launcher.position.x+78,launcher.position.y+38);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+43,launcher.position.y+0);
				launcher.panda_body.state=13; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
			}
			if (state == 14){
				launcher.back_wheel_position.set(launcher.position.x+75,launcher.position.y+37);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+40,launcher.position.y+2);
				launcher.panda_body.state=14; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				
			}
			if (state == 15){
				launcher.back_wheel_position.set(launcher.position.x+72,launcher.position.y+37);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+36,launcher.position.y+2);
				launcher.panda_body.state=15; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				
			}
			// States 16 to 18 turn the hand back by angle_step, 20 degrees each.
			if (state == 16){
				launcher.panda_hand.angle -= angle_step;
				launcher.back_wheel_position.set(launcher.position.x+70,launcher.position.y+37);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+33,launcher.position.y+4);
				launcher.panda_body.state=16; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
			
			}
			if (state == 17){
				launcher.panda_hand.angle -= angle_step;
				launcher.back_wheel_position.set(launcher.position.x+68,launcher.position.y+37);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+30,launcher.position.y+5);
				launcher.panda_body.state=17; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				
			}
			if (state == 18){
				launcher.panda_hand.angle -= angle_step;
				launcher.back_wheel_position.set(launcher.position.x+66,launcher.position.y+37);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+28,launcher.position.y+6);
				// Unlike the other frames, the body frame here goes back to 0 instead of following
				// the state number.
				launcher.panda_body.state=0; 
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
			}
			// Final recoil frame: restores the rest pose and zeroes state and tick, so the next
			// charge starts again from state 1.
			if (state == 19){				
				Level.ondeCharge = false; 
				launcher.panda_hand.state= 0;
				launcher.panda_head.state= 0;
				launcher.back_wheel_position.set(launcher.position.x+60,launcher.position.y+37);
				launcher.angular_position.set(launcher.back_wheel_position.x+PAPA_PANDA_ANGULAR_OFFSET_X,launcher.back_wheel_position.y+PAPA_PANDA_ANGULAR_OFFSET_Y);
				launcher.head_position.set(launcher.position.x+28,launcher.position.y+6);
				launcher.panda_body.position.set(launcher.position.x,launcher.position.y);
				launcher.panda_hand.position.set(launcher.back_wheel_position.x,launcher.back_wheel_position.y);
				launcher.panda_head.position.set(launcher.head_position.x,launcher.head_position.y);
				state = 0; tick = 0;
			}
			}
		}
			
		// onShot is cleared at once, so each launch fires only once.
		if (Level.onShot)
		{
			Level.onShot = false;
			// The carried panda is removed from both the drawables and the level objects before
			// the flying panda is launched.
			Level.removeDrawableObject(Level.shot_panda);
			Box2d.level.gameObjects.remove(Level.shot_panda);
			// The x component of the aim direction is negated, and the y component is passed
			// unchanged. Both are scaled by the speed from getSpeed.
			Panda.launchPanda(-launcher.force_vector.x*speed, launcher.force_vector.y*speed);
			show = true;
			
			// With no lives left, the hand returns to its default angle right after the last shot.
			if (Box2d.level.lives==0)   launcher.panda_hand.angle = DEFAULT_ANGLE;
		}
		// A won or lost level also puts the hand back to its default angle, on every frame while
		// that flag is set.
		if (Level.onWin || Level.onLost)   launcher.panda_hand.angle = DEFAULT_ANGLE;
		
		// The parts are updated every frame after all position and state changes, so they use this
		// frame's values.
		this.panda_hand.update(dt);		
		this.panda_body.update(dt);
		this.panda_head.update(dt);
	}
	
}
