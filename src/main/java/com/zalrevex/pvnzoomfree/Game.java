/*
 * Keeps the game's shared state in static fields (screen size, activity, camera, collisions, input
 * control, particles, menu) and builds levels. init creates those subsystems once. loadLevel, also
 * reached through restart, resets the Box2d world, reads the current level's XML, derives camera
 * scale limits, applies saved music and effect volumes, queues tutorial screens for panda types
 * not yet seen, places the first panda, and resets game states, scores and menu. startGameThread
 * needs gameThread to be assigned beforehand, since it starts as null.
 */
package com.zalrevex.pvnzoomfree;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuDrawableObject;
import com.zalrevex.pvnzoomfree.obstacles.Landscape;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import javax.microedition.khronos.opengles.GL10;

public class Game {
	
	public static final int DEFAULT_SIZE = 320;
	public static int mWidth;
	public static int mHeight;
	public static Activity mActivity;
	
	public static GameThread gameThread = null;
	
	public static Collisions collisionSystem;
	public static GameControl gameControl;
	public static ParticleSystem particleSystem;
	public static Camera camera;
	public static Menu menu;
	
	public static float mRatio;
	public static boolean surface_ready = false;
	
	public static float unit_in_w;
	public static int center;
	public static float level_width;
	public static float backWidth;
	/**
	 * Pixels per GL unit; pixel widths are divided by it to get level_width.
	 */
	public static float GLunit_in_px;
	public static boolean needRestartLevel = false;
	
	/**
	 * Must run before loadLevel and before any input is processed, because both dereference the
	 * static subsystems created here.
	 */
	public void init(Activity context, GLrenderer glr){
		mActivity = context;

		camera = new Camera();

		collisionSystem = new Collisions();

		gameControl = new GameControl();

		particleSystem = new ParticleSystem();

		menu = new Menu();

	}
	public void restart(GL10 gl, Context mContext){
		
		loadLevel(gl, mContext);
		
	}
	public void loadLevel(GL10 gl, Context mContext){
		
		// Box2d is initialised once; later loads restart the existing world with the same
		// arguments, and clearAll empties it in both cases.
		if (!Box2d.isInited){
			Box2d.b2init(19, 2, 1);
			Box2d.isInited = true;
		}
		else {
			Box2d.b2restart(19, 2, 1);
		}
		Box2d.clearAll();
		
		Game.collisionSystem.init();
		WaitingPanda.clearPandasList();
		Landscape.createGroundBox();
		
		XMLLevelReader xmlreadLevel = new XMLLevelReader();
			// The XML resource id comes from the current scenario's level at indexCurrentLevel, so
			// GameParameters.currentScenario must already be set.
			xmlreadLevel.readLevel(mContext, GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).idXml, gl);
		XMLLevelReader.level_color.applyColor(gl);
		
		WaitingPanda.initWaitingPandas();
		
		Game.center = Level.center;
		// mWidth/2 is integer division. With center 800, mWidth 480 and GLunit_in_px 32 this is
		// (800+240)/32 = 32.5.
		Game.level_width =  (Game.center + Game.mWidth/2)/GLunit_in_px;
		// For example, levelSize 1000, minCameraPosition 0 and mWidth 480 give 1040/480 ≈ 2.17,
		// raised to MINSCALE if smaller.
		Camera.min_game_scale = (Level.levelSize - Level.minCameraPosition + 40f) / Game.mWidth;	
		if (Camera.min_game_scale < Camera.MINSCALE) Camera.min_game_scale = Camera.MINSCALE;
		
		// A nonzero levelHeight can raise the minimum so the height fits; for example, height 960
		// on a 480 px screen gives 2 if that exceeds the width-based value.
		if (Level.levelHeight != 0) {
			if (Level.levelHeight/Game.mHeight > Camera.min_game_scale) {
				Camera.min_game_scale = Level.levelHeight/Game.mHeight;
			}
		}

		// With center 800 and mWidth 480 this is 1040/480 ≈ 2.17.
		Camera.maxScale = (float)(Game.center + Game.mWidth/2)/Game.mWidth;
    	
    	// If the limits cross, maxScale wins, so min_game_scale never exceeds maxScale after this
    	// line.
    	if (Camera.min_game_scale > Camera.maxScale) Camera.min_game_scale = Camera.maxScale;
    	
    	// On the first load the track is chosen by scenario; for example, indexCurrentScenario 0
    	// looks up raw resource music_scenario1. An exception thrown before musicInit is set is
    	// swallowed and leaves it false, so the next load tries again.
    	if (!MainActivity.musicInit){
			try{
    			String package_name = Game.mActivity.getPackageName();
				String raw_name = "music_scenario" + String.valueOf(GameParameters.indexCurrentScenario+1);  
	        	int raw_id = MainActivity.activity.getResources().getIdentifier( raw_name, "raw", package_name );
	        	MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, Game.mActivity, raw_id);
	        	MainMenuScreen.soundOn = Preferences.getSettingsApp(MainActivity.activity).getBoolean("soundOn", true);
            	// With sound off, both volumes are forced to 0 rather than playback being stopped.
            	if (MainMenuScreen.soundOn) {
            		MainMenuScreen.musicVolume = Preferences.getSettingsApp(MainActivity.activity).getFloat("musicVolume", 1f);
                	MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
                	
                	MainMenuScreen.effectVolume = Preferences.getSettingsApp(MainActivity.activity).getFloat("effectVolume", 1f);
                	SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
            	} else {
            		MainMenuScreen.musicVolume = 0;
                	MainMenuScreen.effectVolume = 0;
                
            		MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
            		SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
            	}
	        	MainActivity.musicInit = true;
	    		MainMenuScreen.music.setLooping(true);
	    		MainMenuScreen.music.play();
	    		
			}
			catch (Exception e){
				e.getMessage();
			}
		}
    	else {
    		// Later loads only re-read saved volumes and resume playback while
    		// MusicManager.musicKeepPlaying is set.
    		if (MusicManager.musicKeepPlaying){
    			MainMenuScreen.soundOn = Preferences.getSettingsApp(MainActivity.activity).getBoolean("soundOn", true);
            	if (MainMenuScreen.soundOn) {
            		MainMenuScreen.musicVolume = Preferences.getSettingsApp(MainActivity.activity).getFloat("musicVolume", 1f);
                	MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
                	
                	MainMenuScreen.effectVolume = Preferences.getSettingsApp(MainActivity.activity).getFloat("effectVolume", 1f);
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
    	if (MainMenuScreen.music != null) MainMenuScreen.music.play();
    	// SoundSystem is initialised lazily here, and the volumes are then reapplied from the
    	// stored fields whichever branch ran.
    	if (!SoundSystem.isInited) SoundSystem.init(Game.mActivity);
    	MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
		SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
		
		Score.init();
		
		Level.wind = false;
		Level.direction = "headwind";
		Level.windForce = "strong";
		WindFluger.createWindFlag();
		
		Background.initBackground();
		
		
		// For each panda type, a preference keyed by the type name (default true) marks its
		// tutorial as unseen; the texture name is tutorial_ plus the lower-cased type.
		try{
			for (String pandaTypeOnCurrentLevel:Level.pandaTypesOnCurrentLevel){
				
				boolean tutorial = Preferences.settings.getBoolean(pandaTypeOnCurrentLevel, true);
				
				if (tutorial) {
					
					String name_tex_tutor = "tutorial_" + pandaTypeOnCurrentLevel.toLowerCase();
		
					if (TextureLibrary.loadTutorialTexture(gl,  mContext, name_tex_tutor)){
					
						MenuDrawableObject menuDrawableObject = new MenuDrawableObject();
						Level.tutorial.add(menuDrawableObject);
						menuDrawableObject.loadImage(name_tex_tutor);
						menuDrawableObject.setSize(Game.mWidth,  Game.mHeight);
						menuDrawableObject.position.set(0, 0);

						menuDrawableObject.fillTextureFromFrame(0);

						// Screens stack by draw layer: the first gets 35 and each later one 5 more
						// than the previous (35, 40, 45), so the newest is on top and is the one
						// GameControl closes first.
						int lastIndex = Level.tutorial.size()-1;
						if (lastIndex == 0) {
							menuDrawableObject.setDrawLayer(35f);
						}
						else {
							menuDrawableObject.setDrawLayer(Level.tutorial.get(lastIndex-1).getDrawLayer() + 5f);
						}
					}

					Level.onTutorial = (Level.tutorial.size() !=0);
					
					// The flag is cleared even when the texture did not load, so each type's
					// tutorial is offered at most once.
					Preferences.editor.putBoolean(pandaTypeOnCurrentLevel, false);
					Preferences.editor.commit();
				}				
					
			}

			// The list is cleared only if the loop completes; on an exception tutorials are
			// switched off instead.
			Level.pandaTypesOnCurrentLevel.clear();
		}
		catch (Exception e){
			Level.onTutorial = false;
		}
		
		Game.camera.init();
		
		
		TraceEffect.reset();

		PandaSeeker.init();

		Game.particleSystem.init();

		// Waiting pandas are appended in reverse order, and currentPanda is the type at index
		// lives-1.
		for (int i=Box2d.level.wPandas.size()-1; i>=0; i--){
			Box2d.level.gameObjects.add(Box2d.level.wPandas.get(i));
		}
		if (Box2d.level.wPandas.size() != 0){
			Box2d.level.currentPanda = Box2d.level.wPandas.get(Box2d.level.lives-1).type;
		}
		else Box2d.level.currentPanda = null;
		
		//удаление объектов Pandas из gameObjects
		for (int i=0; i<Box2d.level.gameObjects.size();i++){
			// Only the first panda found goes to pandaSetup at the player coordinates. Its slot is
			// set to null rather than removed, so later indices do not shift.
			if (Box2d.level.gameObjects.get(i) != null){
				if (Box2d.level.gameObjects.get(i).panda){
					pandaSetup.createPandaSetup(Box2d.level.gameObjects.get(i), Box2d.level.playerCoord.x, Box2d.level.playerCoord.y);
					Level.removeDrawableObject(Box2d.level.gameObjects.get(i));
					Box2d.level.gameObjects.set(i, null);
					Box2d.level.currentPanda = null;
					break;
				}
			}
		}

		Level.gameStates.init();
		
		GameParameters.init();
		
		Menu.createMenu();
		
		MainActivity.need_load_level = false;
		
		if (MainMenuScreen.showLogMusic) Log.i("-", "Game loadLevel  musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(MainMenuScreen.musicInit));
			
		// An ad follows levels with an odd zero-based index, that is, the 2nd, 4th, 6th level.
		if (GameParameters.indexCurrentLevel % 2 > 0) MainActivity.showAd();
		
	}	
	
	
	
	public void startGameThread (){
		gameThread.isPaused = false;
		gameThread.isRunning = true;
		gameThread.start();
	}
}
