/*
 * Shows a loading layout while an AsyncTask launches MainActivity and then finishes this screen.
 * Values.startLoading is a process-wide guard: onCreate starts the task only while it is false,
 * and the task sets it to true before launching, so later creations launch nothing. The screen
 * also follows the shared menu music pattern of the other screens. Its onPause never sets
 * MusicManager.musicKeepPlaying, so its onStop releases the music unless the flag was set
 * elsewhere.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.GLrenderer;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.Values;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

/**
 * Shows a screen while loading the resources.
 * 
 *
 */
public class LoadingScreen extends Activity {	

	private NewLevelPrepare levelLoad;
	public static int beforeExit=0;
	boolean onCreate=false;
	boolean onDestroy=false;	
	Intent mIntent;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.loading);		
		// Cleared so the task's result, read right after startActivity, reflects this launch;
		// onPostExecute does not use that result.
		GLrenderer.surface_was_created = false;				
		
		if(Values.startLoading==false && onCreate==false){
			// Built here on the main thread and read by doInBackground when it launches.
			mIntent = new Intent(LoadingScreen.this, MainActivity.class);		
			levelLoad = new NewLevelPrepare();
			levelLoad.execute();
		}		
	}	
	
	
	@Override
	public void onDestroy() {
		Log.i("-", "Loding onDestroy()");						
		try {
			// Reapplies the stored volumes on the way out; any exception, for example from a null
			// music object, is ignored so destruction still completes.
			MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
			SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);						
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	
	@Override
	public void onPause() {
		Log.i("-", "PauseMenu onPause");
		super.onPause();
		if (MainMenuScreen.music != null) MainMenuScreen.music.pause();		
	}


	@Override
	public void onResume() {
		Log.i("-", "PauseMenu onResume()");
		// Same creation and settings logic as in the other screens, except that when the music is
		// initialized and the flag is false nothing is played here.
		if (!MainMenuScreen.musicInit) {
			try {
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, LoadingScreen.this, R.raw.music);
				MainMenuScreen.soundOn = Preferences.getSettingsApp(LoadingScreen.this).getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn==true) {					
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(this).getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);					
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(this).getFloat("effectVolume", 1);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);				
				} else {
					MainMenuScreen.musicVolume = 0;
					MainMenuScreen.effectVolume = 0;					
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);					
				}
				MainMenuScreen.musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			} catch (Exception e) {
				e.getMessage();				
			}
		} else {
			if (MusicManager.musicKeepPlaying) {
				MainMenuScreen.soundOn = Preferences.getSettingsApp(LoadingScreen.this).getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn==true) {					
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(this).getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);					
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(this).getFloat("effectVolume", 1);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);				
				} else {
					MainMenuScreen.musicVolume = 0;
					MainMenuScreen.effectVolume = 0;					
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);					
				}
				MainMenuScreen.music.play();				 
			}			
		}		
		super.onResume();
	}

	
	
	//Cleanup
	@Override
	public void onStop() {
		Log.i("-", "PauseMenu onStop()");		
		// A set flag is consumed and the music kept; otherwise all music is released and musicInit
		// cleared, so the next onResume recreates it.
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {
			//Recycle music references
			MainMenuScreen.MM.releaseAll();							
			MainMenuScreen.musicInit = false;
			BatteryManager.cleanup();
		}
		super.onStop();		
	}

	
	
	public class NewLevelPrepare extends AsyncTask<Void, Integer, Boolean> {
		
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean returnValue=false;			
			// If the guard is already set, nothing is launched and false is returned, yet
			// onPostExecute still finishes this screen.
			if(Values.startLoading==false){
				Values.startLoading=true;
				// startActivity runs on the worker thread, and the finish in onPostExecute runs on
				// the UI thread only after this returns, so MainActivity is started before this
				// screen closes.
				LoadingScreen.this.startActivity(mIntent);		
				Log.i("", "startLoading="+String.valueOf(Values.startLoading));				
				returnValue=(GLrenderer.surface_was_created);
			}
			return returnValue;
		}	
		
		
		@Override
        protected void onPreExecute() {
			Log.i("-", "onPreExecute");            
			super.onPreExecute();			
			// Runs on the UI thread before doInBackground and sets the same layout that onCreate
			// set.
			setContentView(R.layout.loading);
		}		
		
		@Override
        protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			Log.i("-", "onPostExecute");
			// Finishes the screen whatever the result, true or false.
			LoadingScreen.this.finish();
        }
		
		
		@Override
        protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// doInBackground calls no publishProgress, so this does not run for this task.
			Log.i("-", "onProgressUpdate");			
		}		
	}	
}
