/*
 * Shows the levels of the current scenario as lanterns, each locked, lit, or lit with medals, and
 * starts the game screen when an open level's label is tapped. onCreate loads scenario data
 * through GameParameters, finds views by composed resource names such as "level3T" and
 * "level3_medal2", and wires clicks only on open levels. A tap records the chosen level in
 * GameParameters and preferences and fades the label out, and the animation listener then finishes
 * this screen and starts MainActivity. The lifecycle methods share the static MainMenuScreen music
 * object and the MusicManager.musicKeepPlaying flag with the scenario screen, so moving between
 * screens keeps music playing while going to the background releases it.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.LevelCompleteStat;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import java.io.IOException;

public class SelectLevels extends Activity implements View.OnClickListener {

	private RelativeLayout adContainer;
	/**
	 * Entry i holds the view with id "level(i+1)T", or null when the layout has no such view; the
	 * length equals the number of levels in the current scenario.
	 */
	private TextView[] levelsText;
	private ImageView backButton;
	private ImageView scenarioPikto;
	
	private Animation mFadeOutAnimation;	
	
	/**
	 * The label last tapped, read by StartActivityAfterAnimation when the fade ends, so it must be
	 * set before the animation starts.
	 */
	private View onClicked;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.levels);

		if (MainMenuScreen.showLogActivity)
			Log.i("-","onCreate SelectLevels");		
		
		// Called before the reads of GameParameters.currentScenario and its levels below.
		GameParameters.loadScenarios(this);
		
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/china2.TTF");

		TextView titleSelectLevel = (TextView) findViewById(R.id.SelectLevelTitle);
		if (titleSelectLevel != null) {
			if (font != null)
				titleSelectLevel.setTypeface(font);
			titleSelectLevel.setText(" "+this.getResources().getString(
					R.string.select_level )+" ");
		}
		
		// Stays 0 when there is no current scenario or it has no level list, which gives an empty
		// label array and skips the level loop below.
		int levels_size = 0;

		if (GameParameters.currentScenario != null)
			if (GameParameters.currentScenario.levels != null)
				levels_size = GameParameters.currentScenario.levels.size();
			
		levelsText = new TextView[levels_size];

		for (int i = 0; i < levelsText.length; i++) {
			// For i = 0 this builds "level1T"; getIdentifier returns 0 when no id of that name
			// exists.
			String res_name = "level" + String.valueOf(i + 1) + "T";
			levelsText[i] = (TextView) findViewById(this.getResources()
					.getIdentifier(res_name, "id", getPackageName()));
			if (levelsText[i] != null)
				levelsText[i].setTypeface(font);
		}

	

		backButton = (ImageView) findViewById(R.id.BackSelectLevels);
		backButton.setOnClickListener(this);

		
		scenarioPikto = (ImageView) findViewById(R.id.ScenarioPikto);
		scenarioPikto.setImageResource(getScenarioPikto());
		

		mFadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);

		
		if (GameParameters.currentScenario != null)
		if (GameParameters.currentScenario.levels != null)
			
		for (int i = 0; i < levels_size; i++){
			
			// Level i maps to the label levelsText[i] and to medal views named level(i+1)_medalN,
			// while its idButton field is used directly as the lantern's view id.
			LevelCompleteStat levelC = GameParameters.currentScenario.levels.get(i);
			ImageView level = (ImageView) findViewById(levelC.idButton);
			if (level !=null){
				
				
			// locked takes precedence over isOpen; a level that is neither keeps the layout's own
			// lantern image, and its label gets no click listener, so it cannot be started.
			if (levelC.locked)
			{
				level.setImageResource(R.drawable.lantern_locked);
			}
			
			else if (levelC.isOpen)
			{
				
				level.setImageResource(R.drawable.lantern_on);
				
				// Medals show only once a level is complete; an open but incomplete level shows
				// none.
				int medals = 0;
				
				if (levelC.isComplete)
					medals = levelC.medals;
				
				// Show one medal view per earned medal
				for (;medals>0; medals--)
				{
					// With medals = 3 on the second level (i = 1) this reveals level2_medal3,
					// level2_medal2 and level2_medal1 in turn; a medal view missing from the
					// layout is skipped.
					String name = "level" + (i + 1) + "_medal" + (medals);
					View view = findViewById(this.getResources().getIdentifier(name, "id", getPackageName()));
					if (view != null)
						view.setVisibility(View.VISIBLE);
				}
				
			// Only open, unlocked levels get the listener and the "on" style; the font is set
			// after the style so the custom font is the one that holds.
			levelsText[i].setOnClickListener(this);
			levelsText[i].setTextAppearance(this, R.style.TextTitle_LevelsOn);
			levelsText[i].setTypeface(font);
			levelsText[i].setShadowLayer(0.6f, 0, 0, getResources().getColor(R.color.RedBroun));
			
			
			}
			}
			
		}

		if (MainMenuScreen.showLogLoadLevel)
			Log.i("-","before init resource sl");
	}
	
	/**
	 * Maps the zero-based indexCurrentScenario to a one-based drawable name, e.g. index 2 gives
	 * "select_level_picto_3"; the result is 0 if no drawable has that name.
	 */
	public int getScenarioPikto(){
		String image_name = "select_level_picto_" + String.valueOf(GameParameters.indexCurrentScenario+1);

		return this.getResources().getIdentifier(image_name, "drawable", getPackageName());
		
	}

	@Override
	public void onClick(View v) {
		// The flag is raised so this screen's onStop clears it instead of releasing the audio
		// while the scenario screen takes over.
		if (v.getId() == R.id.BackSelectLevels) {
			Intent intent = new Intent(SelectLevels.this,
					SelectScenarios.class);
			MusicManager.musicKeepPlaying = true;
			finish();
			startActivity(intent);
			MusicManager.musicKeepPlaying = true;
			return;
		}
		
		
		
		// Ids are rebuilt from names on each tap; v is compared against "level1T", "level2T" and
		// so on, and a match at index i selects level i.
		for (int i = 0; i < levelsText.length; i++) {
			String text_name = "level" + (i + 1) + "T";
			int text_id = this.getResources().getIdentifier(text_name, "id", getPackageName());
			if (v.getId() == text_id) {
				Intent intent = new Intent(SelectLevels.this,
						MainActivity.class);
				// Stored for the listener, which hides this view and launches MainActivity when
				// the fade ends.
				onClicked = v;
				
				// The single fade animation gets a new listener on each tap, replacing one set by
				// an earlier tap.
				mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation (intent));
				
				levelsText[i].startAnimation(mFadeOutAnimation);

				// Level state is written at once while the switch waits for the fade; the index is
				// zero-based but currentLevelStr is one-based, e.g. i = 0 gives "1".
				GameParameters.indexCurrentLevel = i;
				GameParameters.setCurrentLevelInPreferences (this);
				GameParameters.currentLevelStr = String.valueOf(i+1);
				
				return;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event navigates and reports the key as handled; repeated Back events
		// and other keys go to the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent = new Intent(SelectLevels.this,
					SelectScenarios.class);
			MusicManager.musicKeepPlaying = true;
			finish();
			startActivity(intent);
			MusicManager.musicKeepPlaying = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onPause ()
	 {
	  // musicKeepPlaying is set here when this screen finishes, so the next onStop takes its
	  // keep-playing branch and clears the flag without releasing audio; in the background the
	  // audio is released.
	  MainMenuScreen.music.pause(); 	
	  if (isFinishing())
		  MusicManager.musicKeepPlaying = true;
	  super.onPause();
	 }

	@Override
	public void onResume() {

		if (MainMenuScreen.showLogActivity)
			Log.i("-","onResume SelectLevels");

		if (MainMenuScreen.showLogMusic)
			Log.i("-","before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(MainMenuScreen.musicInit));
		
		// When music is not initialised, for example after onStop released it, the track is
		// rebuilt from R.raw.music and volumes are reloaded from preferences with 1 as default;
		// sound off sets both volumes to 0 rather than stopping playback.
		if (!MainMenuScreen.musicInit) {
			try {
				MainMenuScreen.music = MusicFactory
						.createMusicFromResource(MainMenuScreen.MM, this,
								R.raw.music);
				MainMenuScreen.soundOn = Preferences.getSettingsApp(this)
						.getBoolean("soundOn", true);
				if (MainMenuScreen.soundOn) {
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(
							this).getFloat("musicVolume", 1f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(
							this).getFloat("effectVolume", 1f);
					SoundSystem.sm
							.setMasterVolume(MainMenuScreen.effectVolume);
				} else {
					MainMenuScreen.musicVolume = 0f;
					MainMenuScreen.effectVolume = 0f;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm
							.setMasterVolume(MainMenuScreen.effectVolume);
				}
				MainMenuScreen.musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			} catch (Exception e) {
				e.getMessage();
			}

		} else {
			
			// With the flag raised the existing music gets current volumes and resumes; the flag
			// is not cleared here.
			if (MusicManager.musicKeepPlaying) {
				try {
					
					MainMenuScreen.soundOn = Preferences.getSettingsApp(this)
							.getBoolean("soundOn", true);
					if (MainMenuScreen.soundOn) {
						MainMenuScreen.musicVolume = Preferences
								.getSettingsApp(this).getFloat("musicVolume",
										1f);
						MainMenuScreen.music
								.setVolume(MainMenuScreen.musicVolume);
						MainMenuScreen.effectVolume = Preferences
								.getSettingsApp(this).getFloat("effectVolume",
										1f);
						SoundSystem.sm
								.setMasterVolume(MainMenuScreen.effectVolume);
					} else {
						MainMenuScreen.musicVolume = 0f;
						MainMenuScreen.effectVolume = 0f;
						MainMenuScreen.music
								.setVolume(MainMenuScreen.musicVolume);
						SoundSystem.sm
								.setMasterVolume(MainMenuScreen.effectVolume);
					}
					MainMenuScreen.music.play();
				} catch (Exception e) {
					// The existing music failed; recreate it from the resource
					try {
						MainMenuScreen.music = MusicFactory
								.createMusicFromResource(MainMenuScreen.MM,
										this, R.raw.music);
						MainMenuScreen.soundOn = Preferences
								.getSettingsApp(this).getBoolean("soundOn",
										true);
						if (MainMenuScreen.soundOn) {
							MainMenuScreen.musicVolume = Preferences
									.getSettingsApp(this).getFloat(
											"musicVolume", 1f);
							MainMenuScreen.music
									.setVolume(MainMenuScreen.musicVolume);
							MainMenuScreen.effectVolume = Preferences
									.getSettingsApp(this).getFloat(
											"effectVolume", 1f);
							SoundSystem.sm
									.setMasterVolume(MainMenuScreen.effectVolume);
						} else {
							MainMenuScreen.musicVolume = 0f;
							MainMenuScreen.effectVolume = 0f;
							MainMenuScreen.music
									.setVolume(MainMenuScreen.musicVolume);
							SoundSystem.sm
									.setMasterVolume(MainMenuScreen.effectVolume);
						}
						MainMenuScreen.musicInit = true;
						MainMenuScreen.music.setLooping(true);
						MainMenuScreen.music.play();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					e.printStackTrace();
				}
			}
			
		}
		
		  // Play is requested again whenever music exists, so it also resumes when neither branch
		  // above ran, such as after a pause not followed by onStop.
		  if 	(MainMenuScreen.music != null) 
			   MainMenuScreen.music.play();
		  
		  if (MainMenuScreen.showLogMusic)
			  Log.i("-","after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(MainMenuScreen.musicInit));
		 	
		super.onResume();
	}

	@Override
	public void onStop() {

		if (MainMenuScreen.showLogActivity)
			Log.i("-","onStop SelectLEvels");
		
		if (MainMenuScreen.showLogMusic)
			Log.i("-","SelectLEvels onStopbefore musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(MainMenuScreen.musicInit));
		
		// A raised flag is consumed once and the audio kept; otherwise everything held by
		// MainMenuScreen.MM is released and musicInit cleared, so the next onResume on these
		// screens rebuilds the music.
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {
			MainMenuScreen.MM.releaseAll();
			MainMenuScreen.musicInit = false;
			
			BatteryManager.cleanup();
		}
		
		if (MainMenuScreen.showLogMusic)
			Log.i("-","SelectLEvels onStop after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(MainMenuScreen.musicInit));
		

		super.onStop();
	}

	@Override
	public void onDestroy() {

		
		if (MainMenuScreen.showLogActivity)
			Log.i("-","LevelsActivity onDestroy()");

		backButton = null;
		
		scenarioPikto = null;
		
		onClicked = null;

		mFadeOutAnimation = null;
		
		super.onDestroy();
	}
	
	
	/**
	 * Set as the fade-out's listener so the target screen starts only after the tapped view has
	 * faded.
	 */
	protected class StartActivityAfterAnimation implements Animation.AnimationListener
	{
		private Intent mIntent;

		StartActivityAfterAnimation (Intent intent)
		{
			mIntent = intent;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			// The view is hidden so it does not show again at full opacity once its animation is
			// cleared; no flag is raised here, so keeping the music relies on onPause seeing
			// isFinishing().
			onClicked.setVisibility(View.INVISIBLE);
			onClicked.clearAnimation();
			System.gc();
			finish();
			startActivity(mIntent);

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

}
