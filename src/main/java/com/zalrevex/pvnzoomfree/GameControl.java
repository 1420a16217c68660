/*
 * Moves touch and key input from the producer thread to the game thread through a bounded queue
 * guarded by one lock, and turns touches into game actions. feedInput enqueues events;
 * processInput drains them, dispatches by type, and returns each object to its pool. While
 * tutorials are open, each tap closes one. Otherwise the menu sees the event first, and the rest
 * drives launching, scrolling, two-finger zoom and in-flight abilities, mostly through static
 * flags on Level and Camera.
 */
package com.zalrevex.pvnzoomfree;

import android.util.FloatMath;
import android.util.Log;

import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuDrawableObject;

import java.util.concurrent.ArrayBlockingQueue;

public class GameControl {
	
	/**
	 * Holds up to 30 events between feedInput and processInput.
	 */
	private ArrayBlockingQueue<InputObject> mInputQueue = new ArrayBlockingQueue<InputObject>(30);

	private Object inputQueueMutex = new Object();								

	/**
	 * Scale change applied per move event while a pinch approaches its target scale.
	 */
	private static final float zoom_step = 0.3f;
	
	/**
	 * Last touch-down position, used as the scroll origin and as the point tested against the
	 * launcher.
	 */
	public static int RawX;
	public static int RawY = 0;

	/**
	 * Pinch state from second-pointer-down: finger spacing, reference ratio 1.0, starting scale,
	 * and the scale after the last zoom step.
	 */
	private float oldDist, oldscale, startZoom, previouszoom;
	
	public void feedInput(InputObject input) {
		synchronized (inputQueueMutex) {
			try {
				mInputQueue.put(input);
			} catch (InterruptedException e) {
				Log.e("TAG", e.getMessage(), e);
			}
		}
	}

	/**
	 * Drains under the same lock feedInput uses. Each InputObject is returned to its pool after
	 * handling, so handlers must not keep a reference to it.
	 */
	public void processInput() {
		synchronized (inputQueueMutex) {
			ArrayBlockingQueue<InputObject> inputQueue = mInputQueue;
	   	while (!inputQueue.isEmpty()) {
	   		try {
	   			InputObject input = inputQueue.take();
	   			if (input.eventType == InputObject.EVENT_TYPE_KEY) { // key event
	   				processKeyEvent(input);
	   			}
	   			else if (input.eventType == InputObject.EVENT_TYPE_TOUCH) { // touch event
	   				processMotionEvent(input);
	   			}
	   			input.returnToPool();
	   		}
	   		catch (InterruptedException e) {
	   			Log.e("TAG", e.getMessage(), e);
	   		}
			}
		}
	 }

	private void processMotionEvent(InputObject input) {

		if (Level.onTutorial){
			
			// touch down closes the topmost tutorial screen
			if (input.action == InputObject.ACTION_TOUCH_DOWN){

				// Each tap removes the topmost tutorial and frees its
				// texture. When the last one closes, the tap position is stored as the scroll
				// origin.
				int index = Level.tutorial.size()-1;
				int index_arr = 0;
				MenuDrawableObject tutor = Level.tutorial.get(index);
				Level.removeDrawableObject(tutor);
				
		    	TextureLibrary.frames.remove(tutor.frames[index_arr].texture);
				tutor.frames[index_arr].texture.reset();
				tutor = null;
				
				Level.tutorial.remove(index);
	    	
				if (Level.tutorial.size() == 0) {
					RawX = input.x0;
					RawY = input.y0;
					
					Camera.tick = 0;
					Level.onTutorial = false;
				}
			}
			
		}
		else {

			// The menu handles each event first; when it reports a UI touch, nothing below runs
			// for that event.
			Menu.processEvent(input);
			if (!Menu.onUItouched){

				// touch down
				if (input.action == InputObject.ACTION_TOUCH_DOWN){
					RawX = input.x0;
					RawY = input.y0;
					if (Level.onLevelStart) Level.onLevelStart = false;

					if (Camera.isScrolling) Camera.isScrolling = false;

					if (!Level.onFly && Camera.isFollowing) Camera.isFollowing = false;

					if (Camera.canScrollStart && (!Level.onWin && !Level.onLost))	Camera.canScrollStart = false;
					// A launch needs lives left and no flight, setup, shot or charge in progress,
					// plus a touch inside the launcher circle. The radius grows with zoom: 63 at
					// scale 1, 189 at maxScale. The touch x is scaled, and y is flipped before
					// scaling.
					if (Box2d.level.lives>0 && !Level.onFly && !pandaSetup.settingUp && !Level.onShot && !Level.onSetUp && !Level.onCharge){
						Log.i("launch radius", ""+Box2d.level.playerRad*9*(1+ 2*(Camera.scale-1)/(Camera.maxScale-1)));
						if (BaseObject.inCircle(Launcher.launcher.touch_position.x, Launcher.launcher.touch_position.y, RawX*Camera.scale, Game.mHeight - ((float)Game.mHeight - ((float)RawY))*Camera.currentYPosition, 63f*(1+ 2*(Camera.scale-1)/(Camera.maxScale-1)), Camera.currentPosition * Game.GLunit_in_px, 0)){
							Launcher.launcher.reset();
							Game.collisionSystem.reset();
							Level.onLaunch = true;
						}
					}

				} 

				// move
				if (input.action == InputObject.ACTION_TOUCH_MOVE) {	
					// Dragging scrolls only while idle; during a launch the drag updates RawX/RawY
					// instead.
					if (!Level.onLaunch && !Level.onFly && !Level.onWin && !Level.onLost && !Camera.zoom)
						Game.camera.scrollBackgroundX(input.x0, RawX);
					else if (Level.onLaunch) {
						RawX = input.x0;
						RawY = input.y0;
					}
					
					if (Camera.zoom && input.multiTouch){
				    	float newDist = spacing(input);
				    	if (newDist > 10f){							
				    		float newscale = newDist / oldDist;
			    			float zoomSpeed = 3f;
			    			// oldscale stays 1.0 from pointer-down, so steps start only once the
			    			// spacing differs from the initial spacing by more than 3%.
			    			if (Math.abs(oldscale - newscale) > 0.03){	
			    				// The target is startZoom + (oldDist-newDist)*3/GLunit_in_px. For
			    				// example, startZoom 1.5, spacing 300→280 and GLunit_in_px 60 give
			    				// 2.5, and the scale climbs 0.3 per event (1.8, 2.1, 2.4) without
			    				// overshooting, with a 0.05 dead band, then clamps to
			    				// [min_game_scale, maxScale].
			    				if (Camera.scale < startZoom+ (oldDist - newDist)*zoomSpeed/Game.GLunit_in_px - 0.05f){
			    						Camera.scale += zoom_step;
			    						if (Camera.scale > startZoom+ (oldDist - newDist)*zoomSpeed/Game.GLunit_in_px) Camera.scale = startZoom+ (oldDist - newDist)*zoomSpeed/Game.GLunit_in_px;
			    				} else if (Camera.scale > startZoom+ (oldDist - newDist)*zoomSpeed/Game.GLunit_in_px + 0.05f){
			    						Camera.scale -= zoom_step;
			    						if (Camera.scale < startZoom+ (oldDist - newDist)*zoomSpeed/Game.GLunit_in_px) Camera.scale = startZoom+ (oldDist - newDist)*zoomSpeed/Game.GLunit_in_px;
			    				}
			    				if (Camera.scale > Camera.maxScale)	Camera.scale = Camera.maxScale;
			    				else if (Camera.scale < Camera.min_game_scale) Camera.scale = Camera.min_game_scale;				    				
			    				
			    									    				
			    				// A drop of more than 0.05 shifts the view toward the pinch
			    				// midpoint: a midpoint at 75% width adds 1.25, at 25% subtracts
			    				// 1.25. A rise shifts it left by (scale-1)/(maxScale-1) of
			    				// MAX_LEFT_BORDER. During a launch the position stays 0.
			    				if (previouszoom > Camera.scale + 0.05f){

			    					if (midPoint(input)/Game.mWidth > 0.5f) Camera.currentPosition+=((midPoint(input)/Game.mWidth) - 0.5f)*5f;
			    					else if (midPoint(input)/Game.mWidth < 0.5f) Camera.currentPosition-=(1 - (midPoint(input)/Game.mWidth) - 0.5f)*5f; 

			    				} else if (previouszoom < Camera.scale){
			    
			    					Camera.currentPosition-=((Camera.scale - 1f)/(Camera.maxScale - 1f))*Camera.MAX_LEFT_BORDER;
			    
			    				}
			    				previouszoom = Camera.scale;
			    				if (Level.onLaunch) 
			    					Camera.currentPosition = 0;				    			
			    			}
			    		} 
			    	}
				}


				// touch up
				if (input.action == InputObject.ACTION_TOUCH_UP){
					// Lifting in flight fires the player object's ability; ending a launch stores
					// the release point, computes the speed and enters setup.
					if (Level.onFly && Box2d.level.playerObjectIndex != -1){
						Box2d.level.physicalGameObjects.get(Box2d.level.playerObjectIndex).ability();
					}
					if (Level.onLaunch){
						Launcher.previous_touch_position.set(input.x0, input.y0);
						Level.onLaunch = false;
						Launcher.launcher.getSpeed();
						Level.onSetUp = true;
						Camera.isScrollingStart = false;
					}
					Camera.zoom = false;
				}

				// second pointer down starts zooming
				if (input.action == InputObject.ACTION_POINTER_DOWN) { 
					// Zoom starts only when the fingers are more than 10 px apart; move events use
					// the same threshold.
					oldDist = spacing(input);		
					if (Camera.isScrolling) Camera.isScrolling = false;
					if (oldDist > 10f) {
						oldscale = 1.0f;
						startZoom = Camera.scale;
						previouszoom = Camera.scale;
						Camera.zoom = true;
					} 
				}

				// second pointer up ends zooming
				if (input.action == InputObject.ACTION_POINTER_UP) {
					
					Camera.zoom = false;
					RawX = -1;
				}
			}
		}
    
    
}

    /**
     * Euclidean distance between the first two pointers.
     */
    private float spacing(InputObject input) {
       float x = input.x0 - input.x1;
       float y = input.y0 - input.y1;
       return FloatMath.sqrt(x * x + y * y);
    }
    /**
     * X midpoint of the first two pointers.
     */
    private float midPoint(InputObject input){
    	return Math.abs(input.x0 + input.x1)/2;
    }
    private void processKeyEvent(InputObject input) {
		
	}
}
