/*
 * Runs the game's options screen, where the player steps music and effect volume in tenths, clears
 * level progress, or goes back. The fields musicVolume, effectVolume and soundOn hold the current
 * settings: onPause writes them to the app preferences and onResume reads them back. onResume
 * first rebuilds the shared MainMenuScreen.music player if musicInit is false. The static
 * MusicManager.musicKeepPlaying flag links the screen's exits to onStop: when it is set, onStop
 * only clears it, and when it is not, onStop releases the players held by MainMenuScreen.MM and
 * calls BatteryManager.cleanup.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.XMLScenarioRW;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.pandas.PandaTypes;
import com.zalrevex.pvnzoomfree.utils.Preferences;

/**
 * Acticvity opcji gry
 * 
 */

public class Options extends Activity implements View.OnClickListener {

    /**
     * Mirror the two volumes for saving in onPause; onResume fills them before any button can be
     * clicked, and the click handlers keep them in step.
     */
    float musicVolume,effectVolume;
    /**
     * Cleared by the minus handlers when both volumes reach 0, and set by the plus handlers;
     * onPause stores it as "soundOn".
     */
    boolean soundOn;

    TextView musicVolumeValue;
    TextView effectVolumeValue;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (MainMenuScreen.showLogActivity)
			Log.i("-", "OPtions onCreate");
		this.setContentView(R.layout.options);

		ImageView lbackbutton = (ImageView) findViewById(R.id.BackButtonOptions);
		if (lbackbutton != null) {
			lbackbutton.setOnClickListener(this);
		}
		ImageView clearLevelsbutton = (ImageView) findViewById(R.id.CleanLevelsButton);
		if (clearLevelsbutton != null) {
			clearLevelsbutton.setOnClickListener(this);
		}
		ImageView musicMinus = (ImageView) findViewById(R.id.MusicVolumeMinus);
		if (musicMinus != null) {
			musicMinus.setOnClickListener(this);
		}
		ImageView musicPlus = (ImageView) findViewById(R.id.MusicVolumePlus);
		if (musicPlus != null) {
			musicPlus.setOnClickListener(this);
		}
		ImageView effectMinus = (ImageView) findViewById(R.id.EffectVolumeMinus);
		if (effectMinus != null) {
			effectMinus.setOnClickListener(this);
		}
		ImageView effectPlus = (ImageView) findViewById(R.id.EffectVolumePlus);
		if (effectPlus != null) {
			effectPlus.setOnClickListener(this);
		}

		// One typeface loaded from the assets is applied to every label; each view is null-checked
		// because the layout may lack it.
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/china2.TTF");

		TextView options = (TextView) findViewById(R.id.OptionsText);
		if ((options != null) && (font != null))
			options.setTypeface(font);

		TextView clearLevelsT = (TextView) findViewById(R.id.ClearLevelsText);
		if ((clearLevelsT != null) && (font != null))
			clearLevelsT.setTypeface(font);

		TextView musicVolumeT = (TextView) findViewById(R.id.MusicVolumeText);
		if ((musicVolumeT != null) && (font != null))
			musicVolumeT.setTypeface(font);

		TextView effectVolumeT = (TextView) findViewById(R.id.EffectVolumeText);
		if ((effectVolumeT != null) && (font != null))
			effectVolumeT.setTypeface(font);
		
		musicVolumeValue = (TextView) findViewById(R.id.MusicVolumeValue);
		if (musicVolumeValue != null) {
			if (font != null)
				musicVolumeValue.setTypeface(font);
			// Shows the raw float, so a volume of 0.7 appears as "0.7".
			musicVolumeValue.setText(String.valueOf(MainMenuScreen.music.getVolume()));
		}
		effectVolumeValue = (TextView) findViewById(R.id.EffectVolumeValue);
		if (effectVolumeValue != null) {
			if (font != null)
				effectVolumeValue.setTypeface(font);
			effectVolumeValue.setText(String.valueOf(SoundSystem.sm.getMasterVolume()));
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Setting the flag here makes the next onStop keep the music players instead of releasing
		// them.
		case R.id.BackButtonOptions:
			MusicManager.musicKeepPlaying = true;
			finish();
			break;
		case R.id.CleanLevelsButton:
			// Resets progress: deletes the saved scenario files, turns the tutorial back on, and
			// sets a true flag under each PandaTypes constant's name and under "bamboo" in one
			// commit.
			XMLScenarioRW.deleteFiles(this);
			Level.onTutorial = true;
			PandaTypes[] pandaArray = PandaTypes.values();
			for(int i=0;i<pandaArray.length;i++)
			    Preferences.editor.putBoolean(pandaArray[i].toString(), true);
			Preferences.editor.putBoolean("bamboo", true);
			Preferences.editor.commit();
			MusicManager.musicKeepPlaying = true;
			MusicManager.musicKeepPlaying = true;
			finish();
			break;
		case R.id.MusicVolumePlus: 
			if (MainMenuScreen.music.getVolume() < 1.0f) {
				// Rounds volume*10 to a whole step, adds one and divides by 10, so float drift
				// snaps back to tenths; e.g. 0.6999 -> round(6.999)=7 -> 8/10 = 0.8, then clamped
				// to at most 1.0.
				MainMenuScreen.music.setVolume((float)(Math.round(MainMenuScreen.music.getVolume()*10)+1)/10);
			         if(MainMenuScreen.music.getVolume() > 1.0f)
			        	 MainMenuScreen.music.setVolume(1.0f);
			     soundOn = true;
			}
			// Refreshed even when the volume is already 1.0, so the field matches the player.
			musicVolume = MainMenuScreen.music.getVolume();
			musicVolumeValue.setText(String.valueOf(MainMenuScreen.music.getVolume()));
			break;
		case R.id.MusicVolumeMinus: 
		    if (MainMenuScreen.music.getVolume() > 0.0f) {
			   // Same stepping downward; e.g. 0.04 -> round(0.4)=0 -> -0.1, which the next check
			   // clamps to 0.
			   MainMenuScreen.music.setVolume((float)(Math.round(MainMenuScreen.music.getVolume()*10)-1)/10);
		       if(MainMenuScreen.music.getVolume() < 0.0f)
		    	   MainMenuScreen.music.setVolume(0.0f);
		       musicVolume = MainMenuScreen.music.getVolume();
		       // Sound counts as off only when both volumes are 0; effectVolume holds its value
		       // from onResume or the last effect click.
		       if (musicVolume == 0.0f && effectVolume == 0.0f)
		           soundOn = false;
		    }
		    musicVolumeValue.setText(String.valueOf(MainMenuScreen.music.getVolume()));
		    break;
		 case R.id.EffectVolumePlus: 
			    if (SoundSystem.sm.getMasterVolume() < 1.0f) {
					// Steps the effect master volume in tenths the same way as the music, capped
					// at 1.0.
					SoundSystem.sm.setMasterVolume((float)(Math.round(SoundSystem.sm.getMasterVolume()*10)+1)/10);
			         if(SoundSystem.sm.getMasterVolume() > 1.0f)
			        	 SoundSystem.sm.setMasterVolume(1.0f);
			    }
			    effectVolumeValue.setText(String.valueOf(SoundSystem.sm.getMasterVolume()));
			    // Any effect plus click turns sound back on, even when the volume is already at
			    // 1.0.
			    if (!soundOn)
			        soundOn = true;
			    effectVolume = SoundSystem.sm.getMasterVolume();
			    break;
		 case R.id.EffectVolumeMinus: 
			    if (SoundSystem.sm.getMasterVolume() > 0.0f) {
				   SoundSystem.sm.setMasterVolume((float)(Math.round(SoundSystem.sm.getMasterVolume()*10)-1)/10);
			       if(SoundSystem.sm.getMasterVolume() < 0.0f)
			    	   SoundSystem.sm.setMasterVolume(0.0f);
			    }
			    effectVolume = SoundSystem.sm.getMasterVolume();
			    // Same both-zero rule as the music minus handler.
			    if (musicVolume == 0.0f && effectVolume == 0.0f)
			        soundOn = false;
			    effectVolumeValue.setText(String.valueOf(SoundSystem.sm.getMasterVolume()));
			    break;
		}

	}

	/**
	 * Back without key repeat finishes and keeps the music for the next onStop; any other key goes
	 * to the default handling, whose result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			MusicManager.musicKeepPlaying = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onStop() {
		
		if (MainMenuScreen.showLogActivity)
			Log.i("-", "onStop OPtions");

		  // Uses the flag once: if it is set, it is cleared and playback survives; otherwise the
		  // players are released and musicInit is set to false, so the next onResume builds them
		  // again.
		  if (MusicManager.musicKeepPlaying) 
			  MusicManager.musicKeepPlaying = false;
		  else {
			 MainMenuScreen.MM.releaseAll();
			 MainMenuScreen.musicInit = false;
			 BatteryManager.cleanup();
		  }
		
		super.onStop();
	}
	
	public void onDestroy() {

		super.onDestroy();
		// Drops the view references after the activity is destroyed.
		musicVolumeValue = null;
		effectVolumeValue = null;
		System.gc();
	}

	@Override
	public void onPause() {
		if (MainMenuScreen.showLogActivity)
			Log.i("-", "onPause OPtions");
		// Skips saving only when sound is off both in the stored preferences and in the current
		// soundOn, so the stored values are kept in that case.
		if (Preferences.getSettingsApp(this).getBoolean("soundOn", true) || soundOn) {

			Preferences.getEditorApp(this).putBoolean("soundOn", soundOn);
			Preferences.getEditorApp(this).putFloat("musicVolume", musicVolume);
			Preferences.getEditorApp(this).putFloat("effectVolume", effectVolume);
			Preferences.getEditorApp(this).commit();
		}
		super.onPause();
		// Pauses the shared music after the superclass call.
		MainMenuScreen.music.pause();
		// Set after pausing the music, when this screen finishes, so the onStop that follows keeps
		// the players and the next onResume resumes playback; in the background they are released.
		if (isFinishing())
			MusicManager.musicKeepPlaying = true;
	}

	@Override
	public void onResume() {
		if (MainMenuScreen.showLogActivity)
			Log.i("-", "onResume OPtions");

        // The players were released, so the music is built from R.raw.music, set to loop, given
        // the saved volumes and started; exceptions thrown here are caught.
        if (MainMenuScreen.musicInit == false) {
		try {
				MainMenuScreen.music = MusicFactory.createMusicFromResource(
						MainMenuScreen.MM, this, R.raw.music);
				MainMenuScreen.musicInit = true;

				MainMenuScreen.music.setLooping(true);
				
			    soundOn = Preferences.getSettingsApp(this).getBoolean("soundOn", true);
				if (soundOn){
                   musicVolume = Preferences.getSettingsApp(this).getFloat("musicVolume",1); 
			       MainMenuScreen.music.setVolume(musicVolume);
			       effectVolume = Preferences.getSettingsApp(this).getFloat("effectVolume",1); 
			       SoundSystem.sm.setMasterVolume(effectVolume);
				} else {
					  musicVolume = 0f; 
				      MainMenuScreen.music.setVolume(musicVolume);
				      effectVolume = 0f; 
				      SoundSystem.sm.setMasterVolume(effectVolume);
				}
				        
				MainMenuScreen.music.play();
		} catch (Exception e) {
			e.getMessage();
		}
        } else if (MusicManager.musicKeepPlaying){
	    	    	MainMenuScreen.music.play();
        }
        
         // Runs after both branches, so the volumes always come from the saved settings, with 1 as
         // the default; when soundOn is false both are forced to 0 and the stored values stay
         // unchanged.
         soundOn = Preferences.getSettingsApp(this).getBoolean("soundOn", true);
         if (soundOn){
            musicVolume = Preferences.getSettingsApp(this).getFloat("musicVolume",1); 
		    MainMenuScreen.music.setVolume(musicVolume);
		    effectVolume = Preferences.getSettingsApp(this).getFloat("effectVolume",1); 
		    SoundSystem.sm.setMasterVolume(effectVolume);
		} else {
			  musicVolume = 0f; 
		      MainMenuScreen.music.setVolume(musicVolume);
		      effectVolume = 0f; 
		      SoundSystem.sm.setMasterVolume(effectVolume);
		}
        
        if (MainMenuScreen.music != null)
        	MainMenuScreen.music.play();
		super.onResume();
	}
}
