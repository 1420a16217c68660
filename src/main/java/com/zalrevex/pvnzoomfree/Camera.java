/*
 * Keeps one global camera for an OpenGL ES scene in static fields: a horizontal scroll position, a
 * vertical position, and a scale that also serves as the eye's Z distance. update is the per-frame
 * entry: it recomputes the allowed horizontal range from scale, clamps the position, runs
 * whichever motion the flags select (delayed scroll to the start, scroll blocking, following a
 * launched panda, scrolling to the end, touch scrolling), then loads the modelview matrix with
 * gluLookAt. init reads min_game_scale, maxScale and frontBackgroundSize, so these need values
 * before it runs.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLU;

import com.zalrevex.pvnzoomfree.pandas.Panda;

import javax.microedition.khronos.opengles.GL10;

public class Camera {
	public static Panda pObj;
	public static int tick;
	/**
	 * Horizontal scroll offset in GL units, kept within currentLeftBorder and right_fringe; the
	 * eye's X is currentPosition + left_fringe.
	 */
	public static float currentPosition;
	public static float currentYPosition;
	public static float lastPandaX;
	public static float lastPandaY;
	public static float scrollspeed;
	/**
	 * Equals Game.mRatio * scale; right_fringe = Game.level_width - 2 * left_fringe is the largest
	 * allowed currentPosition.
	 */
	public static float left_fringe;
	public static float right_fringe;
	
	private static float currentLeftBorder;
	/**
	 * Left limit at scale 1; the limit shrinks linearly to 0 as scale reaches maxScale.
	 */
	static float MAX_LEFT_BORDER;
	
	/**
	 * Counted against tick, which grows by dt each frame while blocking is on.
	 */
	private static int block_scrolling_time;
	private static boolean block_scrolling = false;
	public static float scale_on_launch;

	public static final float scale_step = 0.1f;	
	public static float max_game_scale;
	public static float min_game_scale;
	public static float maxScale;
	
	public static float frontBackgroundSize;
	public static float noffesetY;
	public static float moffesetY;
	public static float toffesetY;
	
	private static float max_scroll_speed;
	private static float min_scroll_speed;
	public static Rect DST = new Rect();
	public static Rect nDST = new Rect();
	public static Rect mSRC = new Rect();
	public static Rect nSRC = new Rect();
	public static Rect tSRC = new Rect();
	public static int cameraStartToFollowPosition;
	
	/**
	 * Also passed to gluLookAt as the eye's Z, so raising it moves the camera away from the z = 0
	 * plane.
	 */
	public static float scale;
	public static float scale_center;
	public static boolean zoom;
	public static boolean isScrolling = false;
	public static boolean isFollowing = false;
	public static boolean isScrollingStart = false;
	public static boolean canScroll = false;
	public static boolean canScrollStart = false;	
	public static boolean scrollToEndEarly = false;
	public static boolean scaleUp = false;
	public static boolean scaleDown = false;
	
	public static final float MINSCALE = 1f;
	
	public void init() {		
		left_fringe = (Game.mRatio * min_game_scale);
		right_fringe = Game.level_width - left_fringe*2;
		max_scroll_speed = 25/Game.GLunit_in_px;
		min_scroll_speed = 5/Game.GLunit_in_px;
		
		zoom = false;
		scale = min_game_scale;
		// Midpoint of the two limits, e.g. min_game_scale 1 and maxScale 3 give 2.
		max_game_scale = (min_game_scale + maxScale)/2;
		// The camera starts at the far right end; moveToStart later scrolls it back to the left
		// border.
		currentPosition = right_fringe; 
		lastPandaX = 0;
		lastPandaY = 0;
		tick = 0;
		scrollspeed = 0f;
		isScrolling = false;
		isFollowing = false;
		isScrollingStart = false;
		canScroll = false;
		canScrollStart = false;
		scrollToEndEarly = false;
		scaleUp = false;
		scaleDown = false;
		
		MAX_LEFT_BORDER = 128/Game.GLunit_in_px;
		
		// With t = (scale - 1) / (maxScale - 1), scale 1 gives t 0 (Y = 1, border =
		// MAX_LEFT_BORDER) and scale = maxScale gives t 1 (Y = maxScale - frontBackgroundSize,
		// border 0). maxScale must differ from 1 or the division yields NaN or infinity.
		currentYPosition = scale - ((scale - 1)/(maxScale - 1))*frontBackgroundSize;
		currentLeftBorder = MAX_LEFT_BORDER - ((scale - 1)/(maxScale - 1))*MAX_LEFT_BORDER;
		
		pObj = null;
	}

	public void setTarget(Panda target) {
		pObj = target;
		PandaSeeker.mPS.target = target;
	}
    
	public void setTargetById(int index) {
		     lastPandaX  = Box2d.getCenterX(index);
			 // Multiplies the body's center X by 100, divides by scale, subtracts half of
			 // Game.mWidth so the body sits mid-screen, then converts with GLunit_in_px.
			 currentPosition = ((lastPandaX*100/scale) - Game.mWidth/2)/Game.GLunit_in_px;
			 if (currentPosition > right_fringe) currentPosition = right_fringe;
			 if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;
		}
		
	public static void preparationBeforeLaunch() {
		 tick = 0;	
		 
		    // Zoom-in is armed only below max_game_scale; scale_on_launch is where scaleDown later
		    // stops. Level.shot_panda must be set by this point.
		    if (scale < max_game_scale) {
		    	scaleUp = true;
		    	scaleDown = false;
		    	scale_on_launch = scale;
		    	lastPandaX = Level.shot_panda.position.x;
		    }			
	}
	
	public void setTargetByPosition(Point p) {
		         currentPosition = ((p.x/scale) - Game.mWidth/2)/Game.GLunit_in_px;
		         if (currentPosition > right_fringe) currentPosition = right_fringe;
		         if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;
	}
	
	private void moveToStart() {
	     	isScrolling = false;
		    // Dividing by scale slows the scroll when zoomed out, e.g. GLunit_in_px 10 and scale 2
		    // give 1 unit per call.
		    scrollspeed = 20f/(Game.GLunit_in_px * scale);
		    currentPosition -= scrollspeed;
		    if (currentPosition < currentLeftBorder) {
		    	currentPosition = currentLeftBorder;
		    	scrollspeed = 0f;
		    
		    	// Reaching the left border ends the level-start intro that update drives.
		    	Level.onLevelStart = false;
	     	    isScrollingStart = false;
		    	}
		}

	/**
	 * Returns true once the position would pass currentLeftBorder; at the border every later call
	 * with a positive speed returns true again.
	 */
	public boolean moveToStartSpeed(int speed) {
        boolean complete = false;
		isScrolling = false;
	    scrollspeed = speed/(Game.GLunit_in_px * scale);
	    currentPosition -= scrollspeed;
	    if (currentPosition < currentLeftBorder) {
	    	currentPosition = currentLeftBorder;
	    	scrollspeed = 0f;
	    	canScroll = false;
	    	complete = true;
	    }
	    
	    return complete;
	}
	
	public boolean moveToStartSpeedWithZoom(int speed) {
		boolean complete = false;
		isScrolling = false;
		isFollowing = false;
	    scrollspeed = speed/(Game.GLunit_in_px * scale);
	    currentPosition -= scrollspeed;
	    // Each call lowers scale by about 0.033, so going from 2 to 1 takes 30 calls.
	    scale = scale -  0.2f/6;
	    // Bounds are recomputed here only when a limit is crossed; otherwise the values from the
	    // last update stand.
	    if (scale < MINSCALE || currentPosition < currentLeftBorder) {
	    	if (scale < MINSCALE) scale = MINSCALE;
	    	if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;
	    	
	    	
	    	left_fringe = (Game.mRatio * scale);
			right_fringe = Game.level_width - left_fringe*2;
		
			currentLeftBorder = MAX_LEFT_BORDER - ((scale - 1)/(maxScale - 1))*MAX_LEFT_BORDER;
			currentYPosition = scale - ((scale - 1)/(maxScale - 1))*frontBackgroundSize;
    	
    	
    	    if (right_fringe < currentLeftBorder) right_fringe = currentLeftBorder;
    	
    	    if (currentPosition > right_fringe) currentPosition = right_fringe;
    	    if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;
	    }
	    
	    // Exact equality works because both values were assigned straight from their limits by the
	    // clamps above.
	    if (scale == MINSCALE && currentPosition == currentLeftBorder) complete = true;
	    return complete;
	}
	
	public boolean moveToEndSpeed(int speed) {   
	    boolean complete = false;
	    // Moves only while no touch scroll is active and canScroll is false; otherwise the early
	    // scroll request is cancelled.
	    if (!isScrolling && !canScroll) {
	    scrollspeed = speed/(Game.GLunit_in_px * scale);
	    currentPosition += scrollspeed;
	    if (currentPosition > right_fringe) {
	    	currentPosition = right_fringe;
	    	scrollspeed = 0f;
	    	scrollToEndEarly = false;
	    	complete = true;
	    
	      }
	    } else scrollToEndEarly = false;
	    
	    return complete;
	}
	
	public boolean moveToEnd() {   
	    boolean complete = false;
	    if (!isScrolling && !canScroll) {
	    scrollspeed = 30f/(Game.GLunit_in_px * scale);
	    currentPosition += scrollspeed;
	    if (currentPosition > right_fringe) {
	    	currentPosition = right_fringe;
	    	scrollspeed = 0f;
	    	scrollToEndEarly = false;
	    	complete = true;
	    
	      }
	    } else scrollToEndEarly = false;
	    
	    return complete;
	}
	 
	/**
	 * A touch scroll drops the target. Otherwise the camera zooms in while the panda is high,
	 * tracks its X movement since last frame, and zooms back out to scale_on_launch.
	 */
	private void followTargetToDeath(GL10 gl) {
		if (isScrolling) {
			isFollowing = false;
			pObj = null;
		} else if (pObj != null) {

			if (scale < max_game_scale && scaleUp) {
				// Zooms in by 0.02 per frame while the flipped Y of the panda exceeds 1.6 * scale
				// * GLunit_in_px.
				if (CoordinatSwapper.swap(pObj.position.y, pObj) > (2*scale*Game.GLunit_in_px*0.8)) {
					scale += 0.02f;
					if (scale > max_game_scale) {
						
						if (scale > max_game_scale) {
							scale = max_game_scale;
						}
						scaleUp = false;
						scaleDown = true;
					}
						    setCameraViewScale(gl);	
				}
				
				// Zoom-in stops for good once the panda is dying or past Level.center minus half a
				// screen.
				if (pObj.isDying || pObj.position.x > Level.center - Game.mWidth/2) {
    	        	scaleUp = false;
    	        	scaleDown = true;
    	        }
				
			}
			if (!pObj.isDying) {
			// follow the panda's horizontal movement since the last frame
			currentPosition += (Box2d.getX(pObj.box2dId)*100 - lastPandaX*100)/Game.GLunit_in_px;
			} else if (pObj.position.x > Level.levelSize/2) {
				// A dying panda past half the level sends the camera toward the right end.
				moveToEnd();
			}
			
			if (scaleDown) {
				// Zooming out also nudges the view right by 5 px worth per frame until
				// scale_on_launch is reached.
				if (pObj.isDying || lastPandaX*100 > Level.center - Game.mWidth/2 || lastPandaY*100 < 50) {
					scale = scale - 0.2f/6;
					
					currentPosition += (5/Game.GLunit_in_px);
					
					if (scale < scale_on_launch) {
						scale = scale_on_launch;
						scaleDown = false;
					}
					
					setCameraViewScale(gl);
				}
			}
			
	        if (currentPosition > right_fringe) currentPosition = right_fringe;
			if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;}
		}
	
	/**
	 * Resets tick, which the level-start delay and the isScrollingStart delay also use.
	 */
	public static void blockScrolling(int time) {
		block_scrolling = true;
		tick = 0;
		block_scrolling_time = time;
	}
	
	public void reset() {
		 isScrolling = false;
		 canScroll = false;
		 isScrollingStart = false;
	     // Enables the delayed scroll back to the start that update runs when isScrollingStart is
	     // set.
	     canScrollStart = true;
		 lastPandaX = 0;
		 lastPandaY = 0;
		 tick = 0;
		 scrollspeed = 0f;
	}
	
	public void update(GL10 gl, int dt) {
		
		// Bounds are derived from scale each frame, so a scale change made anywhere takes effect
		// here.
		left_fringe = (Game.mRatio * scale);
		right_fringe = Game.level_width - left_fringe*2;
	
	    currentLeftBorder = MAX_LEFT_BORDER - ((scale - 1)/(maxScale - 1))*MAX_LEFT_BORDER;
	    currentYPosition = scale - ((scale - 1)/(maxScale - 1))*frontBackgroundSize;
	
	
	    // A wide view on a narrow level can push right_fringe below the left border, e.g.
	    // level_width 10 and left_fringe 6 give -2; raising it keeps the range non-empty.
	    if (right_fringe < currentLeftBorder) right_fringe = currentLeftBorder;
	
	    if (currentPosition > right_fringe) currentPosition = right_fringe;
	    if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;
	    
	    // After 5000 of accumulated dt the camera scrolls left each frame; a touch scroll ends the
	    // intro at once.
	    if (Level.onLevelStart && !Level.onTutorial) {
	    	
			if (isScrolling) {
			  Level.onLevelStart = false;
			} else {
			tick += dt;
			if (tick > 5000) moveToStart();}
    	}
    	
    	if (block_scrolling) {
	    	isScrolling = false;
	    	tick += dt;
	    	if (tick > block_scrolling_time) block_scrolling = false;
    	}
    	
    	if (isScrollingStart && canScrollStart){
    		tick += dt;
    		if (tick > 5000) moveToStart();
    	} 
    	
    	if (isFollowing) {
    	    followTargetToDeath(gl);
		}
    	 
        if (scrollToEndEarly) {
    		moveToEnd();
    	}

		if (isScrolling) {
	    	scrollBackground(gl);
	    	
		}
		
		if (zoom) setCameraViewScale(gl);
	    else {gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			// Eye and look-at point share X and Y, with the eye at Z = scale looking at Z = 0 and
			// Y up.
			GLU.gluLookAt(gl,  currentPosition + 	left_fringe, currentYPosition, scale, currentPosition + 	left_fringe, currentYPosition, 0, 0f, 1f, 0f);
	    }
		
	    // Saved so the next frame's follow step can move by the panda's X change.
	    if (Box2d.level.playerObjectIndex != -1) lastPandaX = Box2d.getCenterX(Box2d.level.playerObjectIndex);
	    else if (isFollowing && pObj != null) lastPandaX = Box2d.getCenterX(pObj.box2dId);
	}
	
	/**
	 * Applies scrollspeed once; hitting either bound stops the touch scroll.
	 */
	public void scrollBackground(GL10 gl) {
			
	    		currentPosition += scrollspeed;
				if (currentPosition > right_fringe) {
					currentPosition = right_fringe;
					isScrolling = false;
				}
				if (currentPosition < currentLeftBorder) {
					currentPosition = currentLeftBorder;
					isScrolling = false;
				}

	}
	
	 /**
	  * Same bound recompute and view load as update, used while scale changes mid-frame.
	  */
	 public void setCameraViewScale(GL10 gl) {
		   
	        left_fringe = (Game.mRatio * scale);
			right_fringe = Game.level_width - left_fringe*2;
		
			currentLeftBorder = MAX_LEFT_BORDER - ((scale - 1)/(maxScale - 1))*MAX_LEFT_BORDER;
			currentYPosition = scale - ((scale - 1)/(maxScale - 1))*frontBackgroundSize;
	    
	    
	    	if (right_fringe < currentLeftBorder) right_fringe = currentLeftBorder;
	    
	    	if (currentPosition > right_fringe) currentPosition = right_fringe;
	    	if (currentPosition < currentLeftBorder) currentPosition = currentLeftBorder;
	    	    
	    	gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			GLU.gluLookAt(gl,  currentPosition + 	left_fringe, currentYPosition, scale, currentPosition + 	left_fringe, currentYPosition, 0, 0f, 1f, 0f);
	 }

	/**
	 * originX of -1 means no drag origin. Speed is a third of the drag in GL units, limited to
	 * ±max; e.g. with GLunit_in_px 1 a 60 px drag gives 20, while a 12 px drag gives 4, below the
	 * minimum of 5, and stops scrolling.
	 */
	public void scrollBackgroundX(float touchX, float originX) {
		
		if (originX != -1) {
			isScrolling = true;
		    scrollspeed = (originX - touchX)/3/Game.GLunit_in_px;
		    		if (scrollspeed > max_scroll_speed) scrollspeed = max_scroll_speed;
		    		if (scrollspeed < -max_scroll_speed) scrollspeed = -max_scroll_speed;
		    		if (scrollspeed < min_scroll_speed && scrollspeed > -min_scroll_speed) {
		    			scrollspeed = 0;
		    			isScrolling = false;
		    		}
		}
		
		
	}
}
