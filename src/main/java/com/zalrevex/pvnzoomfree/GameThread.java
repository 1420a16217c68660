package com.zalrevex.pvnzoomfree;

import android.util.Log;

import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuPagesList;

import java.util.concurrent.ArrayBlockingQueue;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runnable for game logic.
 * Every cycle it processes user input and feed it to the game engine.
 *
 */
public class GameThread extends Thread {
	/**
	 * Minimum milliseconds between logic ticks; gameUpdate only raises wasUpdate when more than
	 * this has built up.
	 */
	static final int TIME_LIMITER = 30;

	private GLrenderer mRenderer;       //Drawing function

	private ArrayBlockingQueue<InputObject> inputQueue = new ArrayBlockingQueue<InputObject>(30); //Input event queue

	private Object inputQueueMutex = new Object(); //Mutex for input queue synchronization

	public boolean isRunning = false;
	public boolean isPaused = false;
	
	public static long mLastTime;

	
	
	static boolean testcol = false;
	
	public static float testcolint = 0;
	static float testcolint2 = 0;

	static float angle = 0;
	public static int count = 0;
	
	public static boolean wasUpdate = false;
	
	int time;

	public GameThread (Game game, GLrenderer renderer) {	
		this.mRenderer = renderer; //Save reference to drawing engine

		//Initialize game variables
		mLastTime = System.currentTimeMillis();
		time = 0;
	}//end GameThread()


	@Override
	public void run() {
		while (isRunning) {
			try {
				// Holding the renderer lock keeps input and timing work from overlapping a frame
				// being drawn.
				synchronized(mRenderer) {
					if (isPaused)
						sleep(40);
					else
					{
						Game.gameControl.processInput();
						gameUpdate();
					}
				}
			} catch (Exception ex) {
				Log.e("TAG", ex.getMessage(), ex);
			}       
		}
	}

	/**
	 * Advances the whole level by dt milliseconds; gameplay objects update only while the game
	 * page is current, the menu always.
	 */
	public static void gameUpdateNTH(GL10 gl,int dt)
	{
		if ( Menu.currentPage == MenuPagesList.GAMEUI)
		{
			
			Game.collisionSystem.update(dt);

			Launcher.launcher.update(dt);

			for (int i = 0;i<Box2d.level.gameObjects.size();i++)
			{
				if((Box2d.level.gameObjects.get(i) != null))
					Box2d.level.gameObjects.get(i).update(dt);
			}

			Level.weather.update(dt);

			for (int i = 0;i<Box2d.level.physicalGameObjects.size();i++)
			{
				if((Box2d.level.physicalGameObjects.get(i) != null))
					Box2d.level.physicalGameObjects.get(i).update(dt);
			}
			
			Score.update();
			Box2d.step();
			Level.gameStates.update(dt);
			Game.camera.update(gl,dt);
		}
		
		Level.menu.update(dt);
		
		
	}
	
	public void gameUpdate() 
	{
		if (isRunning) 
		{  
			if (!this.isPaused) 
			{
				if (Level.onTutorial) 
				{
					// Time spent in the tutorial is skipped, so leaving it produces no large first
					// step.
					mLastTime = System.currentTimeMillis();
				}
				else 
				{
					long now = System.currentTimeMillis();
			        final int elapsed = (int)(now - mLastTime);
			        
					time+=elapsed;
					
					
					if(!wasUpdate&&time>TIME_LIMITER) 
					{
						
						// Subtracting rather than zeroing keeps the surplus; for example time 45
						// leaves 15 toward the next tick.
						time-=TIME_LIMITER;
						
						Log.i("update","gameTherad");
						
						wasUpdate = true;
						
						count=0;
						GLrenderer.wasDraw = false;
						
					}
			        
					mLastTime = now;
				}
					
			}//end if isPause
		}//end if isRunning
	}//end gameUpdate()


	public void feedInput(InputObject event) 
	{
		// put blocks while the 30-slot queue is full, and does so while holding the mutex.
		synchronized (inputQueueMutex) 
		{
			try 
			{
				inputQueue.put(event);
			} 
			catch (InterruptedException e)
			{
        		Log.e("TAG", e.getMessage(), e);
			}
		}
	}//end feedInput()

}
