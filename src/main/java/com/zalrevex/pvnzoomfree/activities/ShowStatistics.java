/*
 * Shows totals built from the per-level results in GameParameters.scenarios (score, gold medals,
 * ninjas, pandas used and obstacles), written into TextViews with a custom font. The on-screen
 * back button moves to the next scenario and resets level state before finishing; the hardware
 * back key only finishes. Audio is shared with MainMenuScreen through static fields.
 * MusicManager.musicKeepPlaying is set before an internal finish so that onStop keeps the music.
 * When the flag is unset, onStop releases all music and clears musicInit so the next onResume
 * rebuilds the track.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.LevelCompleteStat;
import com.zalrevex.pvnzoomfree.MemoryGarbageCollector;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.Scenario;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

public class ShowStatistics extends Activity{
		/**
		 * Running totals filled in onCreate; resetParameters zeroes them before the summing loop
		 * adds each level into them.
		 */
		int ninjaInt=0;
	int pandaUseInt=0;
	int pandaNotUseInt=0;
	int obstacleInt=0;
	long scoreLong=0;
	
	TextView ninja;
	TextView pandaUse;
	TextView pandaNotUse;
	TextView obstacle;
	TextView score;
	TextView medalGold;
	
	TextView statisticText;
	LinearLayout statIntoScroll;
	
	private ImageButton statButtonBack;
	/**
	 * Points at the most recently created instance; the back-button handler passes it to
	 * setCurrentScenarioInPreferences.
	 */
	public static ShowStatistics activity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.statistics);
		
		resetParameters();
		
		// Loops up to scenarios_size rather than the list's size, and skips null scenarios or
		// level lists; e.g. two levels with highscores 120 and 80 give scoreLong 200.
		if(GameParameters.scenarios!=null)
			for(int i=0;i<GameParameters.scenarios_size;i++)
			{
				Scenario sc=GameParameters.scenarios.get(i);
				if(sc!=null && sc.levels!=null)
				for(int j=0;j<sc.levels.size();j++)
				{
					LevelCompleteStat level=sc.levels.get(j);
					pandaUseInt+=level.pandaUsed;
					obstacleInt+=level.obstacles;
					ninjaInt+=level.ninjas;
					
					scoreLong += level.highscore;
				}
			}	
		
		if(MainMenuScreen.showLogMusic)
			Log.i("-","ESL before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(MainMenuScreen.musicInit));			
	
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");
		
		statisticText = (TextView)findViewById(R.id.StatisticsTitleText);;
		// Each view below is filled only if found in the layout, and the font is applied only when
		// not null.
		if(statisticText != null && font != null)statisticText.setTypeface(font);
        
		score = (TextView)findViewById(R.id.scoreT);
        if(score != null){
        if(font != null)score.setTypeface(font);
        
        score.setText(getResources().getString(R.string.score) + ": " +
                    String.valueOf(scoreLong) 
                    	+ "; ");
        }
        
        //Medal display
        medalGold = (TextView)findViewById(R.id.medalGoldT);
        if(medalGold != null){
        	if(font != null)medalGold.setTypeface(font);
        
        // The medal total comes from getTotalMedalCount, which walks the list itself instead of
        // reusing the loop above.
        medalGold.setText(" X " +
                    String.valueOf(getTotalMedalCount()));
        }
        
    	ninja = (TextView)findViewById(R.id.ninjaT);
        if(ninja != null){
        	if(font != null)ninja.setTypeface(font);
            ninja.setText(" X "+String.valueOf(ninjaInt)+ "; ");
        }
       
        pandaUse = (TextView)findViewById(R.id.pandaUseT);
        if(pandaUse != null){
        	if(font != null)pandaUse.setTypeface(font);
            pandaUse.setText(" X "+String.valueOf(pandaUseInt)+ "; ");
        }
        
        
        obstacle = (TextView)findViewById(R.id.obstacleT);
        if(obstacle != null){
        	if(font != null)obstacle.setTypeface(font);
            obstacle.setText(" X "+String.valueOf(obstacleInt));
        }
                        
		statButtonBack = (ImageButton)findViewById(R.id.BackButtonStatistics);
		if(statButtonBack!=null) 
		{
			statButtonBack.setOnClickListener(statBackButtonListener);
		}
	    // Re-arms the back-button handler for this instance.
	    isback=true;
	}
	/**
	 * Guards against repeated taps: the first click clears it, so the scenario index moves at most
	 * once per onCreate.
	 */
	private boolean isback=true;         
    private View.OnClickListener statBackButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isback)
			{
				isback=false;
				// Advances unless already on the last scenario; e.g. with scenarios_size 3, index
				// 1 becomes 2 and is saved to preferences, while index 2 stays 2 and that scenario
				// is picked again.
				if(GameParameters.indexCurrentScenario<GameParameters.scenarios_size-1)
				{
					GameParameters.indexCurrentScenario++;
					GameParameters.setCurrentScenarioInPreferences(activity);
				}
				GameParameters.currentScenario=GameParameters.scenarios.get(GameParameters.indexCurrentScenario);
			    GameParameters.indexCurrentLevel=0;          
			    if(MainMenuScreen.showLogNextLevel)
			    {
			    	Log.i("-","else \n currentLevelInt="+String.valueOf(GameParameters.indexCurrentLevel));
			    	Log.i("-","indexCurrentScenario="+String.valueOf(GameParameters.indexCurrentScenario));
			    }            
			    // A new MemoryGarbageCollector is created and stored in MainMenuScreen.gmc on each
			    // back press.
			    MainMenuScreen.gmc=new MemoryGarbageCollector();
			    MainMenuScreen.gmc.execute();            
			    // Clears the loaded-scenario flag and index, -1 matching no scenario, and sets
			    // currentLevelStr to "1" since the level index is now 0.
			    GameParameters.isLoadedScenarioBacks=false;
			    GameParameters.indexLoadedScenario=-1;
			    GameParameters.currentLevelStr=String.valueOf(GameParameters.indexCurrentLevel+1);
				finish();
				// Set after finish(); onStop runs later, so it still sees true and keeps the
				// shared music alive.
				MusicManager.musicKeepPlaying=true;
			}
		}
	};
	private void resetParameters()
	{
		ninjaInt=0;
		pandaUseInt=0;
		pandaNotUseInt=0;
		obstacleInt=0;
		scoreLong=0;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{	
	    // Only a first BACK press (repeat count 0) is handled here and returns true; repeats and
	    // other keys go to the default handling.
	    boolean success=true;
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0) 
	    {
	   	 MusicManager.musicKeepPlaying=true;
	        finish();
	        MusicManager.musicKeepPlaying=true;
	    } 
	    else 
	    {
	        success=super.onKeyDown(keyCode, event);
	    }
	    return success;
	}
	
	public void onResume() 
	{
	       // Three cases: the track is not yet built, musicKeepPlaying is set when returning from
	       // another screen, or the existing track is simply resumed.
	       if (!MainMenuScreen.musicInit) {
	       try
		{
			// Builds the looping track and applies saved volumes, where soundOn false forces music
			// and effect volumes to 0. An exception thrown before musicInit is set leaves it
			// false, so the next onResume tries again.
			MainMenuScreen.music = MusicFactory.createMusicFromResource(
					MainMenuScreen.MM, this, R.raw.music);
			MainMenuScreen.soundOn=Preferences.getSettingsApp(this).getBoolean("soundOn", true);
			
			if (MainMenuScreen.soundOn) {
				MainMenuScreen.musicVolume = Preferences.getSettingsApp(this)
						.getFloat("musicVolume", 1.0f);
				MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);

				MainMenuScreen.effectVolume = Preferences
						.getSettingsApp(this).getFloat("effectVolume", 1.0f);
				SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
			}
			else 
			{
				MainMenuScreen.musicVolume = 0.0f;
				MainMenuScreen.effectVolume = 0.0f;
				MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
				SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
			}
			
			      
			MainMenuScreen.musicInit = true;
		
		       MainMenuScreen.music.setLooping(true);
		MainMenuScreen.music.play();

		}
	catch (final Exception e)
		{
			e.getMessage();
		}
	}
	       else if(MusicManager.musicKeepPlaying)
			    {
		       // Reapplies the saved sound settings to the existing track before playing,
		       // defaulting to sound on and volume 1.0.
		       MainMenuScreen.soundOn=Preferences.getSettingsApp(this).getBoolean("soundOn", true);
		       if(MainMenuScreen.soundOn)
		       {
		              Log.i("-", "1 gravity sound on");
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(this)
							.getFloat("musicVolume", 1.0f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);

					MainMenuScreen.effectVolume = Preferences
							.getSettingsApp(this).getFloat("effectVolume", 1.0f);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
			    }
				else 
					{
						MainMenuScreen.musicVolume = 0.0f;
						MainMenuScreen.effectVolume = 0.0f;
						MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
						SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
					}
		       MainMenuScreen.music.play();
	            }
	       else 
	       {
	       	// Only this branch checks music for null; the branches above call it directly.
	       	if(MainMenuScreen.music!=null) 
	       	{       		
	       		MainMenuScreen.music.play();    
	       	}
	       }
	       
		super.onResume();
	}
	public void onStop()
	{
		// A set flag is consumed here, so one internal finish keeps the audio only once. Otherwise
		// all music under MainMenuScreen.MM is released and musicInit cleared so the next onResume
		// rebuilds the track.
		if(MusicManager.musicKeepPlaying)
		{
			MusicManager.musicKeepPlaying=false;
		}
		else
		{
			MainMenuScreen.MM.releaseAll();
			MainMenuScreen.musicInit=false;
			BatteryManager.cleanup();
		}
		super.onStop();
	}
	public void onDestroy()
	{
		
		super.onDestroy();
	}
	public void onPause() 
	{
		super.onPause();
		// Music.pause pauses only a playing player and drops any error.
		MainMenuScreen.music.pause();
		// Marks a finishing pause as internal so the following onStop keeps the audio; in the
		// background it is released.
		if (isFinishing())
			MusicManager.musicKeepPlaying=true;
	}
	//Total number of medals over all levels of all scenarios
	public static int getTotalMedalCount()
	{
		// Reads scenarios.size() rather than scenarios_size, and has none of the null checks used
		// in onCreate.
		int count=0;
		
		int size=GameParameters.scenarios.size();
		for(int i=0;i<size;i++)
		{
			Scenario scenario=GameParameters.scenarios.get(i);
			
			int levelSize=scenario.levels.size();
			for(int j=0;j<levelSize;j++)
			{
				LevelCompleteStat stat=scenario.levels.get(j);
				
				//getting number of medals gained for one level
				count=count+stat.medals;
			}
		}
		
		// Example: two scenarios whose levels hold 3, 1 and 2 medals return 6.
		return count;
	}
}
