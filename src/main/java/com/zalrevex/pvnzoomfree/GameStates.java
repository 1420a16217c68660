/*
 * Runs the end-of-level sequence once the level reports a loss or a win. Each update first moves
 * the camera until it reports arrival, then counts dt until a fixed delay has passed, then saves
 * the scenario file and switches the menu to the end-level page. The positioned and time fields
 * carry that progress across frames, so init has to run before each level starts.
 */
package com.zalrevex.pvnzoomfree;

import android.util.Log;

import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuPagesList;

public class GameStates {
	
	int wait;
	
	MemoryGarbageCollector gmc;

	public static boolean showScore;
	/**
	 * Once the camera is in place, time starts at 2000, so the end page appears after about 1000
	 * more ms of dt, when time passes 3000.
	 */
	int timeToEnd = 3000;
	int time = 0;
	
	boolean positioned = false;
	
	/**
	 * Cleared when the lost sequence finishes, so neither branch runs again until init is called.
	 */
	boolean flag = true;
	
	public void init()
	{
		 wait = 0;
		 timeToEnd = 3000;
		 time = 0;
		 positioned = false;
		 flag = true;
		
		showScore = false;
	}
	
	public void update(int dt)
	{
		// The lost path moves the camera toward the level end at speed 30 and repeats the move
		// every frame until it returns true.
		if (Level.onLost&&flag) 
		{
			if (!positioned) 
			{
				if (Game.camera.moveToEndSpeed(30)) 
				{
					Camera.scrollspeed = 0; 
					positioned = true;
					time=2000;
				}
			}
			if (positioned&&timeToEnd<time) 
			{
				XMLScenarioRW.writeScenarioFile(Game.mActivity, GameParameters.currentScenario);
				Menu.changeUIFromCurrentTo(MenuPagesList.ENDLEVELUI);
				Menu.currentPage = MenuPagesList.ENDLEVELUI;
				flag = false;
				Log.i("","level lost");
			}
			if (positioned) 
			{
				time+=dt;
			}
		}
		if (Level.onWin&&flag)
		{
			if (!positioned) 
			{
				// With lives left, the camera zooms back to the start before the score shows. With
				// none left, it is treated as already in position.
				if (Box2d.level.lives>0) 
				{
					if (Game.camera.moveToStartSpeedWithZoom(30)) 
					{
						Camera.scrollspeed = 0; 
						positioned = true;
						showScore=true;
						time=2000;
					}
				}
				else 
				{
					Camera.scrollspeed = 0; 
					positioned = true;
					showScore = true;
					time=2000;
				}
			}
			if (positioned&&timeToEnd<time) 
			{
				GameParameters.currentScenario.saveResult();
				Score.setHighscoreArray();
				
				XMLScenarioRW.writeScenarioFile(Game.mActivity, GameParameters.currentScenario);
				
				if (MainMenuScreen.showLogNextLevel) 
				{
					Log.i("-","Game \n indexCurrentScenario="+GameParameters.indexCurrentScenario);
					Log.i("-","Level.currentLevelInt="+GameParameters.indexCurrentLevel);
					Log.i("-","countLevels="+(GameParameters.currentScenario.countLevels-1));
					Log.i("-","levels complete="+GameParameters.currentScenario.levelsComplete);
				}
				
				Menu.changeUIFromCurrentTo(MenuPagesList.ENDLEVELUI);
				Menu.currentPage = MenuPagesList.ENDLEVELUI;
				Log.i("","level win");
			}
			if (positioned) 
			{
				time+=dt;
			}
		}
		
		// The loss is confirmed only after more than 5000 ms here. Setting onLost then lets the
		// lost branch above take over from the next update.
		if (Level.onCompleteLost) 
		{
			wait+=dt;
			
			Box2d.level.checkEndLevel();
			
			if (wait>5000) 
			{
				Level.onLost=true;
			}
		}
	}

}
