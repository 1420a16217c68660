/*
 * Hosts the game in an OpenGL surface and ties the game, its renderer, the menu state, music and
 * sound effects, and two ad networks to the activity lifecycle. Almost all state is in static
 * fields shared with other classes: lifecycle flags, the game objects and the audio flags that
 * decide when music is released or kept. Touches go through a fixed pool of reusable input objects
 * into the game's controller. Pause, key and destroy handlers poll renderer flags before they
 * change menu pages or clear textures, so they don't overlap a frame in progress.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.GLrenderer;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.InputObject;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TextureLibrary;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuPagesList;
import com.zalrevex.pvnzoomfree.utils.Preferences;
import com.chartboost.sdk.Chartboost;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;

import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;

public class MainActivity extends Activity implements AdColonyAdListener, AdColonyAdAvailabilityListener{

	static final String APP_ID = "YOUR_ADCOLONY_APP_ID";	
	static final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
	
	/**
	 * Null on every new activity instance, so onCreate always measures the display.
	 */
	private DisplayMetrics					dm;
	/**
	 * Fixed set of reusable touch holders, filled once in onCreate so touches allocate nothing.
	 */
	private ArrayBlockingQueue<InputObject>	inputObjectPool;
	public static final int INPUT_QUEUE_SIZE = 30;
	public ImageView loading;
	/**
	 * Static so other classes can reach the view, game and renderer of the current activity.
	 */
	public static GLSurfaceView 				gameView;
	public static Game 							mGame;
	public static GLrenderer 					gameRenderer;
	public static boolean 						musicInit;
	
	/**
	 * Lifecycle flags: onResume reads onPause and onStop to tell a return from the background from
	 * a first start.
	 */
	public static boolean 						onCreate = false;
	public static boolean 						onPause = false;
	public static boolean 						onResume = false;
	public static boolean 						onStop = false;
	public static boolean 						onDestroy = false;
	
	public static boolean 						comeback_after_pause = false;
	/**
	 * Static values outlive the activity while the process lives, so resetParameters restores
	 * these in onCreate.
	 */
	public static boolean 						need_load_level = true;
	public static boolean 						configuration_changed = false;

	public static MainActivity 					activity;
		
	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    	    
	    MainActivity.activity = this;	
	    this.setContentView(R.layout.main);
		resetParameters();
		
		// for using touch events smoothly
		createInputObjectPool();

		gameView = (GLSurfaceView) findViewById(R.id.gravity);
		// setEGLConfigChooser must run before setRenderer; GLSurfaceView throws if the order is
		// reversed.
		gameView.setEGLConfigChooser(false);
		mGame = new Game();
		
		if (dm == null){
			dm = new DisplayMetrics();
	        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        // Stores the larger side as width, so the game is always sized as landscape; a
	        // 720x1280 portrait report gives mWidth 1280, mHeight 720, mRatio about 1.78.
	        if (dm.widthPixels > dm.heightPixels){
	        	Game.mHeight = dm.heightPixels;
	        	Game.mWidth = dm.widthPixels;
	        } else {
	        	Game.mWidth = dm.heightPixels;
	        	Game.mHeight = dm.widthPixels;	        	
	        }
	        Game.mRatio = (float) Game.mWidth / (float) Game.mHeight;
		}
		
		// The renderer needs the final size before the game is initialised with it, and
		// setRenderer comes last because it starts the render thread.
		gameRenderer = new GLrenderer(this, mGame, Game.mWidth, Game.mHeight);
		mGame.init(this, gameRenderer);
		gameView.setRenderer(gameRenderer);

		if (MainMenuScreen.showLogActivity) Log.i("", "onCreate end");
		
		// AdColony initialization
		AdColony.configure( this, "version:1.0,store:google", APP_ID, ZONE_ID  );
        AdColony.addAdAvailabilityListener( this );

		// Chartboost startup failures are only printed; cb stays whatever sharedChartboost
		// returned and is used as is by the later lifecycle methods.
		try {
			cb = Chartboost.sharedChartboost();
			String appId = "YOUR_CHARTBOOST_APP_ID";
			String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
			cb.onCreate(this, appId, appSignature, null);
			cb.startSession(); 
			cb.cacheInterstitial();
			
		} catch (Exception e) {e.printStackTrace();}
		popupsRandom = new Random();

		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.Ad);
	}
	
	static Random popupsRandom;

	
	/**
	 * Shared Chartboost instance, set in onCreate and passed each later lifecycle call.
	 */
	static private Chartboost cb;
	 	 

	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Maps the dialog id to a DialogType by ordinal; an id outside the enum's range throws
		// ArrayIndexOutOfBoundsException.
		DialogType type = DialogType.values()[id];
		
		switch (type) {
		}
		
		return super.onCreateDialog(id);
	}
	
	private void resetParameters() {
		comeback_after_pause = false;
		need_load_level = true;
	}
	
	/**
	 * Each object gets the pool itself, so it can be handed back there after use.
	 */
	private void createInputObjectPool() {
		inputObjectPool = new ArrayBlockingQueue<InputObject>(INPUT_QUEUE_SIZE);
		for (int i = 0;i < INPUT_QUEUE_SIZE;++i) {
			inputObjectPool.add(new InputObject(inputObjectPool));
		}
	}
	
	public boolean onTouchEvent(final MotionEvent event) {
		try {
			// take() blocks the UI thread when all 30 objects are out, until one is returned.
			InputObject inputObject = inputObjectPool.take();
			inputObject.useEvent(event);
			Game.gameControl.feedInput(inputObject);
		} catch (InterruptedException e) {}

		try {
			// The 45 ms sleep after each event limits delivery to about 22 touch events per
			// second.
			Thread.sleep(45);
		} catch (InterruptedException e) {}

		return true;
	}
	
			
	/**
	 * Back (first press only, not auto-repeat) and Menu toggle between game and pause pages; on
	 * any other page the key is still consumed with no change. All other keys go to the default
	 * handling.
	 */
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean res = true;
	    if ((keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) || 
	        (keyCode == KeyEvent.KEYCODE_MENU)) {

	    	// wait(10) releases this activity's monitor, polling until the renderer clears
	    	// iterator_start so the page is never switched mid-iteration.
	    	while (GLrenderer.iterator_start)
	    		try {
	    			wait(10);
	    		} catch (InterruptedException e) {e.printStackTrace();}  
	    	
	    	if (!GLrenderer.iterator_start){
				if (Menu.currentPage == MenuPagesList.GAMEUI){ 
					   Menu.changeUIFromCurrentTo(MenuPagesList.PAUSEUI);
				       Menu.currentPage = MenuPagesList.PAUSEUI;
				       Menu.onUItouched = true;
				} else if (Menu.currentPage == MenuPagesList.PAUSEUI){ 
				       Menu.changeUIFromCurrentTo(MenuPagesList.GAMEUI);
				       Menu.currentPage = MenuPagesList.GAMEUI;
				       Menu.onUItouched = false;					
				}
	    	}
	    } else {
        res = super.onKeyDown(keyCode, event);
    	}
	    return res;
	}
		

	@Override
	public void onPause() {
		if (MainMenuScreen.showLogActivity) Log.i("","Game onPause");
		while (GLrenderer.iterator_start)
			try {
				wait(10);
			} catch (Exception e) {e.printStackTrace();}  		
		comeback_after_pause = false;
		onPause=true;
		onResume=false;
		
		// Moves a running game to the pause page unless a menu reset is in progress; other pages
		// are left as they are.
		if (!GLrenderer.iterator_start && !Menu.isreset){
			if (Menu.currentPage == MenuPagesList.GAMEUI){ 
		        Menu.changeUIFromCurrentTo(MenuPagesList.PAUSEUI);
		        Menu.currentPage = MenuPagesList.PAUSEUI;
		        Menu.onUItouched = true;
			};
		}
		if(MainMenuScreen.showLogMusic) Log.i("Gravity 198", "before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));
		MainMenuScreen.music.pause();
		if(MainMenuScreen.showLogMusic) Log.i("Gravity 213","after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));
	    // When this activity finishes, the following onStop keeps the music alive instead of
	    // releasing it; in the background it is released and onResume rebuilds it.
	    if (isFinishing())
	    	MusicManager.musicKeepPlaying=true; 
		
		// Pauses the GL render thread; onResume resumes it in step.
		gameView.onPause();
		super.onPause();			
	}
	
    @Override
    public void onConfigurationChanged( Configuration newConfig ){
        super.onConfigurationChanged( newConfig );
        if (MainMenuScreen.showLogActivity) Log.i("","onConfigurationChanged MainActivity");
        // Set on each configuration change and cleared only in onDestroy.
        configuration_changed = true;
    }
    
	
	@Override
	public void onResume() {
		if (MainMenuScreen.showLogActivity) Log.i("","onResume");
		// Scenarios are loaded once per process and the saved current scenario is restored with
		// them.
		if (GameParameters.scenarios == null) {
			GameParameters.loadScenarios(this);
			GameParameters.loadCurrentScenarioFromPreferences(this);
		}
		
		if(onStop)
			try{
				// After onStop, waits up to 500 ms on this monitor before the resume state is
				// rebuilt.
				synchronized (this) { wait(500); }
			}catch (Exception e) {}
		
		// Marks a true return from the background only if the GL surface already existed, so the
		// first start is not treated as a comeback.
		if (onPause && GLrenderer.surface_was_created) comeback_after_pause=true;
		onPause=false;
		onStop=false;
		onDestroy=false;
		onResume=true;
		
		// Get the Music up and run
		if(MainMenuScreen.showLogMusic) Log.i("Gravity 227", "before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));

		
		if (!musicInit){
			try {
				// The track is chosen by one-based scenario number: index 0 loads raw resource
				// music_scenario1.
				int song = getResources().getIdentifier("music_scenario"+String.valueOf(GameParameters.indexCurrentScenario + 1),"raw", getPackageName());
				MainMenuScreen.music=MusicFactory.createMusicFromResource(MainMenuScreen.MM, this, song);
				// Volumes come from preferences with 1.0 as default; with sound off both music and
				// effects are set to 0.
				MainMenuScreen.soundOn = Preferences.getSettingsApp(this).getBoolean("soundOn", true);	
				if (MainMenuScreen.soundOn){
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(this).getFloat("musicVolume", 1.0f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(this).getFloat("effectVolume", 1.0f);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				} else {
					MainMenuScreen.musicVolume = 0;
					MainMenuScreen.effectVolume = 0;
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
				}				
					// Set only after the player is built; an exception before this leaves
					// musicInit false, so the next onResume tries again.
					musicInit=true;
					MainMenuScreen.music.setLooping(true);
					MainMenuScreen.music.play();
			} catch (Exception e) {e.getMessage();}
		} else {
			// Music survived onStop, so only the saved volumes are re-applied before playback
			// resumes.
			if (MusicManager.musicKeepPlaying){
				MainMenuScreen.soundOn = Preferences.getSettingsApp(this).getBoolean("soundOn", true);	
				if (MainMenuScreen.soundOn){
					MainMenuScreen.musicVolume = Preferences.getSettingsApp(this).getFloat("musicVolume", 1.0f);
					MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
					MainMenuScreen.effectVolume = Preferences.getSettingsApp(this).getFloat("effectVolume", 1.0f);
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
		if (MainMenuScreen.music!=null)
			MainMenuScreen.music.play();
		if (!SoundSystem.isInited){
			SoundSystem.init(this);
		}
		if (onCreate){
			onCreate=false;
			if (MainMenuScreen.showLogActivity) Log.i("Gravity 311", "onCreate="+String.valueOf(onCreate));			
		}		

		// Re-applies the chosen volumes once more after any player or sound system creation above.
		MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
		SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
	    if(MainMenuScreen.showLogMusic) Log.i("Gravity 317","after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));					
		gameView.onResume();
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		if (MainMenuScreen.showLogActivity) Log.i("","Game onDestroy");
		onResume=false;	
		onPause=false;		
		onStop=false;		
		onDestroy=true;
	
		// Waits until the renderer reports the frame finished before textures are flushed beneath
		// it.
		while (!GLrenderer.onDrawFrameEnd) 
			try {
				wait(10);
			} catch (Exception e) {} 
		comeback_after_pause = false;				
		// Clearing the surface flags makes the next surface creation count as fresh, so onResume
		// won't set comeback_after_pause from it.
		GLrenderer.surface_was_created = false;
		GLrenderer.surface_was_changed = false;
		configuration_changed = false;
		TextureLibrary.flush_textures();
								
		if (MainMenuScreen.showLogActivity) Log.i("Gravity 311", "Gravity onDestroy()");
		if(MainMenuScreen.showLogMusic) Log.i("313", "before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));

		if(MainMenuScreen.showLogMusic) Log.i("318", "after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));		
		System.gc();
		
		super.onDestroy();
		// Chartboost is told after the activity's own teardown, as in onStop; onStart calls it
		// after super.onStart.
		cb.onDestroy(this);
	}	
	
	@Override
	public void onStop() {
		if (MainMenuScreen.showLogActivity) Log.i("","Game onStop");

		if(MainMenuScreen.showLogMusic) Log.i("Gravity 327", "before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));
		// One flag decides ownership of the audio on stop: set by a screen change it is consumed
		// here and the music survives; otherwise all players and battery tracking are released and
		// musicInit is cleared so onResume recreates them.
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {
		  	MainMenuScreen.MM.releaseAll();
		  	musicInit=false;
		  	BatteryManager.cleanup();
			}
		if(MainMenuScreen.showLogMusic) Log.i("Gravity 349", "after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(musicInit));
		
		if(MainMenuScreen.showLogMusic) Log.i("Gravity 352", "mV="+String.valueOf(MainMenuScreen.music.getVolume())+" eV="+String.valueOf(SoundSystem.sm.getMasterVolume()));

		onStop=true;
		super.onStop();
		cb.onStop(this);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		cb.onStart(this);		
	}
	
	
	@Override
	public void onBackPressed() {
		// The press is consumed when Chartboost handles it; otherwise normal back handling
		// finishes the activity.
		if(cb.onBackPressed())
		      return;
		 else
		      super.onBackPressed();
	}
	
	/**
	 * Updated only by the AdColony availability callback.
	 */
	static private boolean canShowadColonyAd=false;
	
	/**
	 * Shows an AdColony video when the last availability report was positive, otherwise a
	 * Chartboost interstitial and caches the next one; any exception is dropped.
	 */
	public static void showAd() {
		try {
			Random random = popupsRandom;
			int randomNum = 0;
			if (randomNum > 33) {
				cb.showInterstitial();
				cb.cacheInterstitial();
			} else {
				if(canShowadColonyAd) {
					adColonyShow();
				} else {
					cb.showInterstitial();
					cb.cacheInterstitial();
				}
			}
		} catch (Exception e) {}
	}
	
	public static void adColonyShow(){
		if(canShowadColonyAd){
			// The static activity is the listener, so callbacks reach the current instance.
			AdColonyVideoAd ad = new AdColonyVideoAd( ZONE_ID ).withListener( activity );
			ad.show();
		}
	}

	@Override
	public void onAdColonyAdStarted(AdColonyAd ad) {
	}

	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
	}

	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
		// Keeps the latest availability for the zone; showAd and adColonyShow read it before using
		// AdColony.
		canShowadColonyAd=available;
		
	}
}
