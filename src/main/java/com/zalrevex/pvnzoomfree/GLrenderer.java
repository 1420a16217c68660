package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.exceptions.ImageNotFound;
import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuPagesList;

import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLrenderer implements GLSurfaceView.Renderer 
{
	public static long mLastTime; // variable used to update game
										// logic based upon the SystemClock
										// value - used for Animations
	public static Game mGame;
	private static Context mContext;

	public static GL10 gl10; // reference to the GL10 draw object to be
								// retrieved from other objects that need this
								// reference

	public GLrenderer(Context context, Game game, float gameWidth, float mGameHeight)
	{
		super();
		mContext = context; // context to use in other methods
		mGame = game; // game class used to update the game state and
						// variables
		Log.i("render","GLrenderer constructor");
	}

	
	public static boolean wasDraw = false;
	public static boolean surface_was_created = false;
	public static boolean surface_was_changed = false;
	public static boolean iterator_start = false;
	public static boolean iterator_need_tostop = false;
	public static boolean onDrawFrameEnd = false;
	
	public void onDrawFrame(GL10 gl) // called for every rendered frame
	{
		// Drawing is skipped entirely once the activity is being destroyed.
		if(MainActivity.onDestroy) Log.i("","onDrawFrame");
		
		if( !MainActivity.onDestroy)
		{
			onDrawFrameEnd = false;
			
			gl10 = gl;
			long frameTime = System.currentTimeMillis();
			// The delta is taken from the previous frame's start, so update and draw time both
			// count toward it.
			int elapsedTime = (int) (frameTime - mLastTime);
			
				Game.gameControl.processInput();
			
				GameThread.gameUpdateNTH(gl, elapsedTime);
					gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT); // Clear
				
				// iterator_start and the catch let other threads see, or cut short, the draw pass;
				// any exception during a draw silently ends the frame's drawing.
				iterator_start = true;
				Iterator<DrawableObjects> iteratorObj = Level.item_list.iterator();
					try{
						while (iteratorObj.hasNext())
						{
							iteratorObj.next().draw(gl);
						}
					}catch(Exception e)
					{}
				iterator_start = false;
	
			// Set last time
			mLastTime = frameTime;
	
			// A restart is run only after drawing is finished, so item_list is not replaced in the
			// middle of iteration.
			if(Game.needRestartLevel)
			{
				restart();
				Game.needRestartLevel = false;
			}
			
			onDrawFrameEnd = true;
		}
	}
	
	public static void restart()
	{
		mGame.restart(gl10, mContext);		
		Menu.changeUIFromCurrentTo(MenuPagesList.GAMEUI);
		Menu.currentPage = MenuPagesList.GAMEUI;

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		Log.i("render","onSurfaceChanged");
		Log.i("","\tsurface_was_created="+surface_was_created);
		// The projection is set up only once for each surface creation; later size changes are
		// ignored until onSurfaceCreated clears surface_was_changed.
		if( surface_was_created && !surface_was_changed )
		{
			Log.i("","onSurfaceChanged in if");
			gl.glViewport(0, 0, width, height);
		
			/** Prepare the perspective settings */
			gl.glMatrixMode(GL10.GL_PROJECTION);
		
			gl.glLoadIdentity();
			
			// OpenGL perspective setup
			gl.glFrustumf(-Game.mRatio, Game.mRatio, -1.0f, 1.0f, 0.9999f, 7f);
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			GLU.gluLookAt(gl, Game.mRatio, 1.0f, 1.0f, Game.mRatio, 1.0f, 0f, 0f, 1.0f, 0.0f);
			
			surface_was_changed = true;
		}
	
		MainActivity.configuration_changed = false;
		
		/** Set initial time for the delta time */
		mLastTime = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		// On re-creation the old GL context is gone, so textures are flushed before
		// TextureLibrary.init loads them again.
		if(surface_was_created){
			TextureLibrary.flush_textures();
		}
		
		Log.i("render","onSurfaceCreated");
		Log.i("","surface_was_created="+surface_was_created);
		// GLunit_in_px must be set before the level loads, because mesh builders divide by it.
		Game.GLunit_in_px = Game.mHeight/2;
		Camera.scale = Game.DEFAULT_SIZE/(float)Game.mHeight;

		try
		{
			TextureLibrary.init(gl, mContext);
		} 
		catch (ImageNotFound e) {
			e.printStackTrace();
			System.exit(-1);
		} 

		// Set rendering properties
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		
		// Load level
		if (mContext != null) 
		{
			mGame.loadLevel(gl, mContext);
		}

		// init camera here (after load level)
		Game.camera.init();
		mLastTime = System.currentTimeMillis(); // setup delta time for game loop
		surface_was_created = true;
		surface_was_changed = false;
	}
}
