/*
 * Shows one picture per scenario, open or closed, the total medal count, and whether closed
 * scenarios can be unlocked, then opens a scenario's level list when its picture is tapped.
 * onCreate maps scenario i to views named from i+1, such as "scenario2" and "scenario2_lock_text",
 * and decides from the number of open scenarios and the medal total whether closed ones become
 * tappable. Tapping a closed scenario opens it and its first level and writes the scenario files;
 * then, as for an open one, it is stored as current in GameParameters and preferences and the
 * picture fades out before SelectLevels starts. Music handling follows SelectLevels through the
 * shared MainMenuScreen fields and the MusicManager.musicKeepPlaying flag.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.Scenario;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.XMLScenarioRW;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

public class SelectScenarios extends Activity implements View.OnClickListener{

	private Animation mFadeOutAnimation;
	
	private View onClicked;
	
	private TextView totalMedalText;
	private TextView totalMedalCount;
	
	private TextView scenarioT;
	/**
	 * Entry i is the view with id "scenario(i+1)", or null if the layout lacks it.
	 */
	private ImageView[] scenariosImage;

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenarios);

		GameParameters.loadScenarios(this);
		
		
		// Later loops read GameParameters.scenarios.get(i) for every index of this array, so that
		// list needs at least scenarios_size entries.
		scenariosImage = new ImageView [GameParameters.scenarios_size];
		for (int i=0; i<scenariosImage.length; i++){
			String name = "scenario" + String.valueOf(i+1);
			int id = this.getResources().getIdentifier(name, "id", getPackageName());
			scenariosImage[i] = (ImageView) findViewById(id);
		}
		
		
		ImageView backScenario = (ImageView) findViewById(
				R.id.BackButtonScenarios);
			if (backScenario != null) backScenario.setOnClickListener(this);
				
			
			
		mFadeOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fade_out);
		
		
		Typeface font = Typeface.createFromAsset(getAssets(),
				"fonts/china2.TTF");
		
		// Read outside the font block, so the unlock rule below has the total even when font is
		// null.
		int totalMedalCountInt = ShowStatistics.getTotalMedalCount();
		
		// The title and medal views are looked up only when a font exists, so without one the
		// medal count text is never set.
		if (font != null)
		{
		scenarioT = (TextView) findViewById(
				R.id.ScenariosText);
		if (scenarioT != null)
		scenarioT.setTypeface(font);
		

		totalMedalCount = (TextView) findViewById(
				R.id.totalMedalCount);
			if (totalMedalCount != null){
			totalMedalCount.setTypeface(font);
			totalMedalCount.setText(String.valueOf(totalMedalCountInt));
		}
			
			
			totalMedalText = (TextView) findViewById(
					R.id.totalMedalText);
			if (totalMedalText != null){
			totalMedalText.setTypeface(font);
		}
		}
		
		
		// Counts open scenarios that have a picture view; the unlock threshold below depends on
		// it.
		int openedScenarios = 0;
		for (int i=0; i<scenariosImage.length; i++){
			if (scenariosImage[i]!=null)
			{
				TextView lockText = (TextView)findViewById(this.getResources().getIdentifier("scenario"+(i+1)+"_lock_text", "id", getPackageName()));
				
				if (GameParameters.scenarios.get(i).isOpen)
				{
					openedScenarios ++;
					
					// Open scenarios become tappable only when MainMenuScreen.canPlay is true, but
					// their picture switches to the "_off" image either way.
					if (MainMenuScreen.canPlay){
					scenariosImage[i].setOnClickListener(this);
					}
					
					// For i = 0 this is "select_scenario_picto_1_off"; closed scenarios use the
					// "_closed" suffix instead.
					String image_name = "select_scenario_picto_"+String.valueOf(i+1)+"_off";
					int image_id = this.getResources().getIdentifier(image_name, "drawable", getPackageName());
					scenariosImage[i].setImageResource(image_id);
					
					ImageView scenarioLock = (ImageView)findViewById(this.getResources().getIdentifier("scenario"+(i+1)+"_lock", "id", getPackageName()));
					if (scenarioLock !=null)
					scenarioLock.setVisibility(View.INVISIBLE);
					
					if (lockText != null)
						lockText.setVisibility(View.INVISIBLE);
					
				}
				else 
				{
					String image_name = "select_scenario_picto_"+String.valueOf(i+1)+"_closed";
					int image_id = this.getResources().getIdentifier(image_name, "drawable", getPackageName());
					scenariosImage[i].setImageResource(image_id);
					
					if (lockText != null && font != null)
						lockText.setTypeface(font);
					
				}
				
			}
		}
		
		
		// Medals needed to unlock the next scenario
		boolean canOpenNewScenario = false;
		// With one open scenario, 30 medals unlock the next. Otherwise the rule is total/60 + 1 >=
		// opened: with 2 open, 60 medals give 1 + 1 = 2 and pass while 59 give 0 + 1 = 1 and fail;
		// with 3 open, 120 are needed. With 0 open the default branch passes for any non-negative
		// total.
		switch(openedScenarios)
		{
		case 1:
			if (totalMedalCountInt>=30)
				canOpenNewScenario = true;
			break;
		default:
			if ((totalMedalCountInt/60) + 1 >= openedScenarios) 	
				canOpenNewScenario = true;
			break;
		}

		
		int scenariosSize = GameParameters.scenarios.size();
		// Covers the whole scenario list, and one decision applies to every closed scenario: all
		// become tappable or none do.
		for (int i=0; i<scenariosSize; i++){
			Scenario scenario = GameParameters.scenarios.get(i);
			if (!scenario.isOpen)
			{
				TextView lockText = (TextView)findViewById(this.getResources().getIdentifier("scenario"+(i+1)+"_lock_text", "id", getPackageName()));
				
				if (canOpenNewScenario)
				{
					if (lockText != null)
					{
					 lockText.setText("open!");
					 lockText.setTextColor(Color.YELLOW);
					}
					
					 scenariosImage[i].setOnClickListener(this);
				}
				else 
				{
					// The shown requirement is (opened - 1) * 60, e.g. 2 open shows 60 and 3 open
					// shows 120, matching the default rule above; with one scenario open no number
					// is written and the layout's text stays.
					if (openedScenarios > 1 && lockText != null)
					{
					 int medals = (openedScenarios-1)*60;
					 lockText.setText(""+medals);					
					}
				}
			}
		}
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Back only finishes; the flag is left to onPause, which raises it because the activity is
		// finishing.
		if (v.getId() == R.id.BackButtonScenarios) {
			onClicked = v;
			finish();
			return;
		}
		
		// Only views given a listener reach here: open scenarios when canPlay is true, or closed
		// ones made tappable by the unlock rule.
		for (int i=0; i<scenariosImage.length; i++){
			String name = "scenario" + String.valueOf(i+1);
			int id = this.getResources().getIdentifier(name, "id", getPackageName());
			
			if (v.getId() == id) {
				
				Scenario scenario = GameParameters.scenarios.get(i);
				// Unlocking happens on the tap itself: the scenario and its first level are marked
				// open and both the scenario list and this scenario's file are written before
				// navigating; scenario.levels needs at least one entry.
				if (!scenario.isOpen)
				{
					scenario.isOpen = true;
					scenario.levels.get(0).isOpen = true;
					
					XMLScenarioRW.writeScenariosFile(this);
					XMLScenarioRW.writeScenarioFile(this, scenario);

					String image_name = "select_scenario_picto_"+String.valueOf(i+1)+"_off";
					int image_id = this.getResources().getIdentifier(image_name, "drawable", getPackageName());
					scenariosImage[i].setImageResource(image_id);
					
				}

				
				Intent intent = new Intent(SelectScenarios.this,
				 SelectLevels.class);

				// Set before the fade starts; SelectLevels reads indexCurrentScenario for its
				// picto and currentScenario for its levels.
				GameParameters.indexCurrentScenario = i;
				GameParameters.setCurrentScenarioInPreferences (this);
				GameParameters.currentScenario = scenario;

					onClicked = v;
					mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation (intent));									
					scenariosImage[i].startAnimation(mFadeOutAnimation);
					
			// Runs as soon as the fade has started, not when it ends.
			GameParameters.checkIndexScenario();
			return;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without starting another screen; the flag is raised so this screen's
		// onStop keeps the audio instead of releasing it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MusicManager.musicKeepPlaying = true;
			finish();
			MusicManager.musicKeepPlaying = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	public void onResume() {
		
		if (MainMenuScreen.showLogActivity)
			Log.i("-","onResume SelectScenario");
		
		if (MainMenuScreen.showLogMusic)
			Log.i("-","before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(MainMenuScreen.musicInit));
				
		
		// Works as in SelectLevels, except that the keep-playing branch has no fallback that
		// recreates the music if resuming it throws.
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
			
			if (MusicManager.musicKeepPlaying) 
			{ 				
				
			
					MainMenuScreen.soundOn = Preferences.getSettingsApp(this)
							.getBoolean("soundOn", true);
					if (MainMenuScreen.soundOn) {
						MainMenuScreen.musicVolume = Preferences
								.getSettingsApp(this).getFloat("musicVolume", 1f);
						MainMenuScreen.music
								.setVolume(MainMenuScreen.musicVolume);
						MainMenuScreen.effectVolume = Preferences
								.getSettingsApp(this).getFloat("effectVolume", 1f);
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
					
					
			}
						
		
			}
		
		
		 	  if 	(MainMenuScreen.music != null) 	
				MainMenuScreen.music.play();
				  
			if (MainMenuScreen.showLogMusic)
				Log.i("-","after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+"\n musicInit="+String.valueOf(MainMenuScreen.musicInit));
				
		  
		super.onResume();
	}
	
	@Override
	public void onStop ()
	 {
		 
		 // A raised flag is cleared once and the music kept; otherwise all audio is released and
		 // musicInit cleared, so the next onResume rebuilds it.
		 if (MusicManager.musicKeepPlaying)
		 {
		 MusicManager.musicKeepPlaying = false;
		 }
		else
		{
		  MainMenuScreen.MM.releaseAll();
		  MainMenuScreen.musicInit = false;
		  BatteryManager.cleanup();
		 }
		 

		 super.onStop();
	 }
	
	
	@Override
	public void onDestroy() {
		// Clears view and animation references; the shared music is not touched here.
		for (int i=0; i<scenariosImage.length; i++){
			scenariosImage[i] = null;
		}
		scenariosImage = null;
		onClicked = null;
		scenarioT = null;
		mFadeOutAnimation = null;
		super.onDestroy();
	}
	
	@Override
	public void onPause ()
	 {
		  // Pauses on every pause; the next onResume on these screens calls play again.
		  MainMenuScreen.music.pause();
		 
		// Kept only when this screen finishes; in the background onStop releases the music.
	 	if (isFinishing())
	 		MusicManager.musicKeepPlaying = true;		  		 

	 super.onPause();
	 }
	
	protected class StartActivityAfterAnimation implements Animation.AnimationListener
	{
		private Intent mIntent;

		StartActivityAfterAnimation (Intent intent)
		{
			mIntent = intent;
		}
		
		@Override
		
		public void onAnimationEnd(Animation animation) {
			
	        
			// Here startActivity comes before finish and the flag is raised explicitly, while
			// SelectLevels finishes first and leaves the flag to onPause.
			onClicked.setVisibility(View.INVISIBLE);
			onClicked.clearAnimation();
			System.gc();
			startActivity(mIntent);
			finish();
			MusicManager.musicKeepPlaying = true;
		
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

	}

}
