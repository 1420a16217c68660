/*
 * Beta notice screen whose click handler does nothing; its lifecycle methods keep the shared menu
 * music from MainMenuScreen going. onResume either creates the looping music or, when returning
 * with MusicManager.musicKeepPlaying set, reapplies the sound settings from Preferences before
 * playing. onPause pauses the music and onStop keeps or releases it by the same flag.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

/**
 * Beta notice screen; keeps the menu music and sound settings in effect while shown.
 * 
 */
public class BetaMessage extends Activity implements View.OnClickListener {
		
	@Override
	public void onClick(View v) {
	}	


	@Override
	public void onResume() {
		if (!MainMenuScreen.musicInit) { 
			try {				
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, BetaMessage.this, R.raw.music);
				// With soundOn true the stored volumes, default 1, go to the music and to
				// SoundSystem.sm; with it false both become 0 and are stored in MainMenuScreen, so
				// screens that reapply them keep the sound off.
				MainMenuScreen.soundOn = Preferences.getSettingsApp(BetaMessage.this).getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn==true) {					
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(BetaMessage.this).getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);					
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(BetaMessage.this).getFloat("effectVolume", 1);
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
			// When a screen above that follows the same pattern finishes, its onPause sets the
			// flag before this onResume and its onStop clears it afterwards, so the settings are
			// reread here while the music is still initialized.
			if (MusicManager.musicKeepPlaying) {
				MainMenuScreen.soundOn = Preferences.getSettingsApp(BetaMessage.this).getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn==true) {	
					Log.i("-", "1 gravity sound on");
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(BetaMessage.this).getFloat("musicVolume", 1);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(BetaMessage.this).getFloat("effectVolume", 1);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				} else {
					MainMenuScreen.musicVolume = 0;
					MainMenuScreen.effectVolume = 0;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}
				MainMenuScreen.music.play();				
			} else {
				// Reached after a pause without a stop: the music is still initialized and the
				// flag is false, so playback resumes without rereading settings.
				if (MainMenuScreen.music != null) MainMenuScreen.music.play();				
			}
		}
		super.onResume();
	}


	
	@Override
	public void onStop() {
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {			
			//Recycle music references
			MainMenuScreen.MM.releaseAll();																												
			MainMenuScreen.musicInit=false;
			BatteryManager.cleanup();
		}
		super.onStop();
	}

	
	@Override
	public void onPause() {
		super.onPause();

		// The music stays null if its creation in onResume threw before any was assigned.
		if (MainMenuScreen.music != null) MainMenuScreen.music.pause();
		// Lets the onStop that follows keep the music alive when this screen finishes; in the
		// background it is released.
		if (isFinishing())
			MusicManager.musicKeepPlaying = true;
	}
}
