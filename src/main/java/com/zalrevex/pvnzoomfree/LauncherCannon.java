/*
 * Builds a cannon launcher out of five parts placed at fixed offsets from one anchor point, and
 * registers it as a game object so it is updated every frame. On each frame where the raw touch
 * point moves during aiming, update turns that point into a rotation angle and a pull strength.
 * The charge phase then winds the spring state back to zero one step at a time. At zero it fires
 * the loaded panda if the pull was long enough, and a 2000 ms cooldown flag follows. The static
 * helpers always act on the shared launcher field, not on this.
 */
package com.zalrevex.pvnzoomfree;

import com.zalrevex.pvnzoomfree.pandas.Panda;

import javax.microedition.khronos.opengles.GL10;

public class LauncherCannon extends Launcher
{

	public void reset()
	{
		super.reset();

		// Zeroing the stored touch makes the next update treat any nonzero touch as a move and
		// re-aim.
		shot_position.set(0,0);
		previous_touch_position.set(0,0);

		launcher.state = 0;
		launcher.angle = 0;
		launcher.speed = 0;
	}

	public void draw(GL10 gl)
	{		
		super.draw(gl);
	}

	public static void createNewLauncher(int x_pos,int y_pos)
	{
		// This replaces the shared instance before anything else, because every line below writes
		// through launcher.
		launcher = new LauncherCannon();

		launcher.cannon_back_bamboo= new PandaPart();
		launcher.cannon_back_gun = new PandaPart();
		launcher.cannon_front_bamboo = new PandaPart();
		launcher.cannon_front_gun = new PandaPart();
		launcher.cannon_spring = new PandaPart();

		groundPositionY = y_pos;

		launcher.tick = 0;

		//  POSITION PART CANNON
		launcher.position.set(x_pos,y_pos - TextureLibrary.frames.get("BACK_BAMBOO").getHeight());


		//  POSITION PART BACK_BAMBOO
		launcher.back_bamboo_position.set( launcher.position.x + 119, launcher.position.y  );   

		//  POSITION PART FRONT_BAMBOO
		launcher.front_bamboo_position.set( launcher.position.x + 110, launcher.position.y + 9 );   

		// POSITION PART BACK_CANNON 
		launcher.back_cannon_position.set( launcher.position.x + 25, launcher.position.y + 14   );  

		// POSITION PART FRONT_CANNON
		launcher.front_cannon_position.set( launcher.position.x, launcher.position.y + 21 );     

		
		// POSITION PART SPRING
		launcher.spring_position.set( launcher.position.x + 41 , launcher.position.y + 26 );


		
		Box2d.level.gameObjects.add( launcher );
		
		//Board stand position  
		Box2d.level.playerCoord.x = launcher.position.x + 120;
		Box2d.level.playerCoord.y = launcher.position.y + 20; 
		 
		// This is the pivot that the gun and spring parts rotate around.
		launcher.angular_position.set( launcher.position.x + 145, launcher.position.y + 40 );

		launcher.angle = 0;  
		launcher.state = 0; 

		launcher.touch_position.set( Box2d.level.playerCoord.x, Box2d.level.playerCoord.y );       
		// Radius is the distance from the pivot to the player coordinate. With the offsets above,
		// that is sqrt(25² + 20²) = sqrt(1025), about 32 px. getSpeed subtracts it, and update
		// uses it as the dead zone.
		launcher.radius = (float)Math.sqrt( Math.pow( launcher.angular_position.x - launcher.touch_position.x, 2 ) +
		                                  Math.pow( launcher.angular_position.y - launcher.touch_position.y, 2 ) );


		//______________________ Load the launcher parts _______________________________________//	  

		// BACK_BAMBOO	  
		launcher.cannon_back_bamboo.initPandaPart( "back_bamboo", launcher.back_bamboo_position.x, launcher.back_bamboo_position.y, 0 );

		// BACK_CANNON
		launcher.cannon_back_gun.initPandaPart( "back_cannon", launcher.back_cannon_position.x, launcher.back_cannon_position.y, 0 );

		// FRONT_BAMBOO	  
		launcher.cannon_front_bamboo.initPandaPart( "front_bamboo", launcher.front_bamboo_position.x, launcher.front_bamboo_position.y, 0 );

		// FRONT_CANNON
		launcher.cannon_front_gun.initPandaPart( "front_cannon", launcher.front_cannon_position.x, launcher.front_cannon_position.y, 0 );

		//SPRING	  
		launcher.cannon_spring.initPandaPart( "cannon_fr_1", launcher.spring_position.x, launcher.spring_position.y, 0 );


		//_____________________________SET ANGULAR POINTS for PART in LAUNCHER_________________________________________//
		//	  BACK CANNON
		launcher.cannon_back_gun.setAngularPoint( launcher.angular_position.x - launcher.cannon_back_gun.position.x,
		                                 Game.mHeight - launcher.angular_position.y - CoordinatSwapper.swap( launcher.cannon_back_gun.position.y, launcher.cannon_back_gun ),
		                                                       launcher.cannon_back_gun.width,
		                                                       launcher.cannon_back_gun.height ); 
		//	  FRONT CANNON
		launcher.cannon_front_gun.setAngularPoint( launcher.angular_position.x - launcher.cannon_front_gun.position.x, 
		                                  Game.mHeight - launcher.angular_position.y - CoordinatSwapper.swap( launcher.cannon_front_gun.position.y, launcher.cannon_front_gun ),
		                                                        launcher.cannon_front_gun.width,
		                                                        launcher.cannon_front_gun.height );
		
		//	  SPRING  
		launcher.cannon_spring.setAngularPoint ( launcher.angular_position.x - launcher.cannon_spring.position.x,
		                                Game.mHeight - launcher.angular_position.y - CoordinatSwapper.swap( launcher.cannon_spring.position.y, launcher.cannon_spring ),
		                                                      launcher.cannon_spring.width,
		                                                      launcher.cannon_spring.height );

		// These layers set the stacking order, with the gun and spring placed between the back and
		// front bamboo.
		launcher.cannon_back_bamboo.setDrawLayer( 1.0f );
		launcher.cannon_back_gun.setDrawLayer( 2.0f );
		launcher.cannon_front_bamboo.setDrawLayer( 5.0f );
		launcher.cannon_front_gun.setDrawLayer( 4.0f );
		launcher.cannon_spring.setDrawLayer( 3.0f );

	}


	/**
	 * dx and dy are the touch point's offset from the pivot, after converting screen pixels to
	 * world pixels with the camera scale and position. The angle is only recomputed while aiming,
	 * but shot_position and force_vector are updated on every call.
	 */
	public static void getAngle( float x_in_pixels, float y_in_pixels )
	{	
		float dy = launcher.angular_position.y - (Game.mHeight-(Game.mHeight - y_in_pixels)* Camera.currentYPosition); 
		float dx =  (x_in_pixels*Camera.scale)  - (launcher.angular_position.x - Camera.currentPosition * Game.GLunit_in_px );

		if ( Level.onLaunch  )
		{
			if (dx >= 0 && dy > 0) 
			{
				// For example, dx = 10 and dy = 10 give atan of 45°, so angle = 90 − 45 = 45. The
				// offset below then turns this into 155.
				launcher.angle = 90 - (int)(Math.atan(dy / dx) * 180 / Math.PI);
			}

			if (dx > 0 && dy <= 0) 
			{
				launcher.angle = 90 - (int)(Math.atan(dy / dx) * 180 / Math.PI);
			}

			if (dx <= 0 && dy < 0) 
			{
				launcher.angle = 90 - (int)(Math.atan(dy / dx) * 180 / Math.PI) + 180;
			}
			if (dx < 0 && dy >= 0) 
			{
				launcher.angle = 270 - (int)(Math.atan(dy / dx) * 180 / Math.PI);
			}

			launcher.angle += 110;  

		}


		// Puts the shot point 20 px from the loaded panda along the angle. At 90° it lands 20 px
		// to the right, with y unchanged.
		shot_position.x = (int) (Level.shot_panda.position.x + 20.0 * Math.sin((float)launcher.angle / 180.0 * Math.PI ));
		shot_position.y = (int) (Level.shot_panda.position.y - 20.0 * Math.cos((float)launcher.angle / 180.0 * Math.PI ));

		// Kept unscaled. At launch, update multiplies it by speed and negates x.
		launcher.force_vector.x = dx;
		launcher.force_vector.y = dy;  

	} 

	/**
	 * Rotates the three moving parts and the loaded panda together, so they stay aligned.
	 */
	public void setAngle( int angle )
	{
		cannon_back_gun.angle      = angle;     
		cannon_front_gun.angle     = angle;
		cannon_spring.angle        = angle;
		Level.shot_panda.angle    = angle;
	}

	/**
	 * Pull strength is the touch's distance from the pivot minus the radius minus 20, divided by
	 * the camera scale. For example, at scale 1 with distance 100 and radius 32, speed = 48, which
	 * gives state 3 and valid. It is then divided by 125, giving 0.384.
	 */
	public void getSpeed( float x, float y )
	{                                                         
		speed = (   (float)( Math.sqrt(                                                                                                                           
		                          Math.pow( (launcher.angular_position.x - Camera.currentPosition * Game.GLunit_in_px) - x*Camera.scale , 2 ) + 
		                          Math.pow( launcher.angular_position.y - ( Game.mHeight - ( Game.mHeight - y ) *Camera.scale ), 2 ) ) 
		                                                                - launcher.radius - 20 )/Camera.scale );          
		 
		// At 20 or below the state stays unchanged and valid is cleared, so a short pull cannot fire.
		if ( speed > 20)
		{
			if ( speed > 20 ) { launcher.state = 1; } 
			if ( speed > 30 ) { launcher.state = 2; } 
			if ( speed > 40 ) { launcher.state = 3; } 
			if ( speed > 50 ) { launcher.state = 4; } 
			if ( speed > 60 ) { launcher.state = 5; } 
			if ( speed > 70 ) { launcher.state = 6; } 
			// Capped at 80, so the largest launch multiplier is 80 / 125 = 0.64.
			if ( speed > 80 ) { launcher.state = 7; speed = 80; } 
			valid = true;                           
			speed /= 125; 
		}
		else valid = false;
	}

	/**
	 * Aiming reacts only when the raw touch point differs from the previous one, so a finger held
	 * still costs no recomputation.
	 */
	public void update(long dt)
	{
		//_______UNWIND BAMBOO___________________________//  
		if ( Level.onLaunch && ( previous_touch_position.x != GameControl.RawX || previous_touch_position.y != GameControl.RawY ) )
		{
			getAngle( GameControl.RawX, GameControl.RawY ); 
			setAngle( angle );

			// A touch inside the radius around the pivot counts as no pull: the spring resets and
			// the shot is marked invalid.
			if ( BaseObject.inCircle( GameControl.RawX, GameControl.RawY, angular_position.x,angular_position.y, radius, -Camera.currentPosition * Game.GLunit_in_px, 0) )
			{
				
				launcher.cannon_spring.state = 0;
				oldState = 0;
				valid = false;
			}
			else
			{
				getSpeed( GameControl.RawX, GameControl.RawY );
				// At this point, cannon_spring.state still holds the value copied at the end of
				// the previous move. The sound plays when the spring leaves state 0, and again
				// when it reaches the full state 7.
				if (  oldState == 0 && oldState != launcher.cannon_spring.state )
				{
					SoundSystem.SOUND_ON_LAUNCH_CANNON.play();
				}
				else
				{					
					if ( launcher.cannon_spring.state == 7 && launcher.cannon_spring.state != oldState )
					{
						SoundSystem.SOUND_ON_LAUNCH_CANNON.play();
					}
				}
				if ( oldState != launcher.cannon_spring.state )//state kvantovanij tak shto eto oldState so sdvigoj vpravo
				{
					oldState = launcher.cannon_spring.state;		
				}	  
			}

			cannon_spring.state = state;		  
			previous_touch_position.set( GameControl.RawX, GameControl.RawY );

		} 

		// Setup moves into charging within the same frame.
		if ( Level.onSetUp ) { Level.onSetUp = false; Level.onCharge = true;}
		if ( Level.onCharge )
		{
			// Unwinds the spring by one step per 15 ms of dt, one step at most per frame. From
			// state 7, it takes at least 7 frames to reach 0.
			tick += dt;
			if ( tick > 15 )
			{  
				if ( launcher.cannon_spring.state > 0 )
				{
					launcher.cannon_spring.state--;
					tick-=15;
				}
			}

			if ( tick > 15 && launcher.cannon_spring.state == 0 )
			{
				// The shot fires only if the last pull was valid. Returning here skips the part
				// updates for this frame.
				if ( valid ) Level.onShot = true;
				Level.onCharge = false; 
				tick = 0;
				return;
			}
		}  



		if ( Level.onShot )
		{
			Level.onShot = false;
			// The loaded panda is removed from the drawable list and from gameObjects before
			// launchPanda runs, so the aiming copy no longer updates or draws.
			Level.removeDrawableObject( Level.shot_panda );       
			Box2d.level.gameObjects.remove(Level.shot_panda);

			// PANDA LAUNCH
			
			Panda.launchPanda( -launcher.force_vector.x * speed, launcher.force_vector.y * speed );
			show = true;
			tick = 0;
			Level.ondeCharge=true;

		};  
		
		// Because tick was reset at the shot, this flag stays on for 2000 ms after it.
		if(Level.ondeCharge)
		{
			tick+=dt;
			if(tick>2000)
			{
				Level.ondeCharge=false;
			}
		}
		// Each part is updated every frame, in this order, whatever phase is active.
		launcher.cannon_back_bamboo.update(dt);
		launcher.cannon_back_gun.update(dt);	
		launcher.cannon_spring.update(dt);
		launcher.cannon_front_gun.update(dt);	
		launcher.cannon_front_bamboo.update(dt);

	}//update

}
