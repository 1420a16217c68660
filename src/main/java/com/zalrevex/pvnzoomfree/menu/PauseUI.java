/*
 * Builds and runs the in-game pause overlay: a title image, five buttons, a grey background, and a
 * row of figure images with a tire image between the scenario group and the level group.
 * createMenu must run first, because it fills the static fields that every other method reads, so
 * all instances share one set of images and buttons. addToItemList sets draw layers on those
 * objects and removeFromItemList detaches them from Level. On each frame, update re-lays out the
 * figures and copies their states from GameParameters, while processEvent routes touches to the
 * buttons and acts on the first one clicked.
 */
package com.zalrevex.pvnzoomfree.menu;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.InputObject;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TextureLibrary;
import com.zalrevex.pvnzoomfree.XMLScenarioRW;
import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.activities.SelectLevels;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class PauseUI extends MenuDrawableObject{

	/**
	 * Keys for the buttons map, with one entry for each button created in createMenu.
	 */
	private static enum ButtonNames {
		BACK,
		RESTART,
		SELECTLEVELS,
		MAINMENU,
		SOUND
	}
	
	private static Image pause;
	
	/**
	 * Filled by createMenu with all five buttons; it iterates in HashMap order, not in the
	 * declaration order of ButtonNames.
	 */
	public static HashMap<ButtonNames, Button> buttons;
	/**
	 * Sized from GameParameters in createMenu; the image at index i shows the state held at index
	 * i of the matching GameParameters array.
	 */
	private static Image[] level_figures;	
	private static Image[] scenario_figures;
						
	private static Image tire;		
	
	private static Button back;
	/**
	 * Each Rect is the touch area passed to its Button; for the four buttons other than sound it
	 * covers exactly the frame bounds at the button's position.
	 */
	private static Rect backArea;	
	private static Button restart;
	private static Rect restartArea;	
	private static Button selectLevels;
	private static Rect selectLevelsArea;	
	private static Button mainMenu;
	private static Rect mainMenuArea;
		
	private static Button sound;
	private static Rect soundArea;
	
	private static Background bg;

	/**
	 * Draw layer for the overlay items; the background is placed two below it.
	 */
	private int layer = 30;
	
	/**
	 * Detaches every overlay object from Level and needs createMenu to have run, or the static
	 * fields are null. Level figure 0 is removed even when addToItemList gave it no layer.
	 */
	public void removeFromItemList(){
		Level.removeDrawableObject(pause);
		
		Level.removeDrawableObject(bg);
				
		for(int i = 0; i < GameParameters.SCENARIO_FIGURES_SIZE; i++)
			Level.removeDrawableObject(scenario_figures[i]);
		
		for(int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++)
			Level.removeDrawableObject(level_figures[i]);
		
		
		Level.removeDrawableObject(tire);
		
		for(ButtonNames key : buttons.keySet()){
			Level.removeDrawableObject(buttons.get(key));		
		}			
	}
	
	public void addToItemList(){
		
		pause.setDrawLayer(layer);
		
		// With the default layer of 30 the background gets 28, two under every other overlay item.
		bg.setDrawLayer(layer - 2);
				
		for(int i = 0; i < GameParameters.SCENARIO_FIGURES_SIZE; i++)
			scenario_figures[i].setDrawLayer(layer);
			
		for(int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++)
			if (!((i == 0) && (GameParameters.levelFigures_array[i] == 0)))
				level_figures[i].setDrawLayer(layer);
				
		tire.setDrawLayer(layer);
		
		for(ButtonNames key : buttons.keySet()){
			PauseUI.buttons.get(key).setDrawLayer(layer);		
		}
						
	}
	
	/**
	 * Creates every overlay object from the current Game.mWidth, Game.mHeight and frame sizes,
	 * replacing any objects from an earlier call. Every frame key used here must already be
	 * present in TextureLibrary.frames.
	 */
	public static void createMenu(){		
		
		 buttons = new HashMap<ButtonNames, Button>();
		
		pause = new Image("PAUSE_PAUSE", Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_PAUSE").getWidth()/2, 0);
		
		// Back sits in the bottom-left corner: its area runs from x 0 to the frame width, and from
		// mHeight minus the frame height down to mHeight.
		backArea =  new Rect(0, Game.mHeight - TextureLibrary.frames.get("PAUSE_BACK_OFF").getHeight(), TextureLibrary.frames.get("PAUSE_BACK_OFF").getWidth(), Game.mHeight);
		back = new Button("PAUSE_BACK_OFF", 0, Game.mHeight - TextureLibrary.frames.get("PAUSE_BACK_OFF").getHeight(), backArea);
		buttons.put(ButtonNames.BACK, back);
		
		// Restart, select-levels and main-menu are centred and stacked with no gap, each top edge
		// at the sum of the heights above it. Example: a PAUSE_PAUSE height of 100 and a
		// PAUSE_RESTART_OFF height of 60 put select-levels at y 160.
		restartArea = new Rect((Game.mWidth - TextureLibrary.frames.get("PAUSE_RESTART_OFF").getWidth())/2, TextureLibrary.frames.get("PAUSE_PAUSE").getHeight(),	
											   Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_RESTART_OFF").getWidth()/2 + TextureLibrary.frames.get("PAUSE_RESTART_OFF").getWidth(),
											   TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() + TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight());
		
		restart = new Button("PAUSE_RESTART_OFF", 	Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_RESTART_OFF").getWidth()/2, 
													TextureLibrary.frames.get("PAUSE_PAUSE").getHeight(), 
													restartArea);
		buttons.put(ButtonNames.RESTART, restart);
		
		selectLevelsArea = new Rect((Game.mWidth - TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getWidth())/2,	TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() +  
																																	TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight(),	
																													Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getWidth()/2 + TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getWidth(),
																													TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() + TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight() +
																													TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getHeight());
		
		selectLevels = new Button("PAUSE_SELECT_LEVEL_OFF",  	Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getWidth()/2, 
																TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() + TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight(), 
																selectLevelsArea);
		buttons.put(ButtonNames.SELECTLEVELS, selectLevels);
		
		
		mainMenuArea = new Rect((Game.mWidth - TextureLibrary.frames.get("PAUSE_MAIN_MENU_OFF").getWidth() )/2, 	TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() + 
																											TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight() + 
																											TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getHeight(),	
						Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_MAIN_MENU_OFF").getWidth()/2 + TextureLibrary.frames.get("PAUSE_MAIN_MENU_OFF").getWidth(),
						TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() + TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight() + 
						TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getHeight() + TextureLibrary.frames.get("PAUSE_MAIN_MENU_OFF").getHeight());
		
		mainMenu = new Button("PAUSE_MAIN_MENU_OFF",  	Game.mWidth/2 - TextureLibrary.frames.get("PAUSE_MAIN_MENU_OFF").getWidth()/2, 	
															TextureLibrary.frames.get("PAUSE_PAUSE").getHeight() + TextureLibrary.frames.get("PAUSE_RESTART_OFF").getHeight() + TextureLibrary.frames.get("PAUSE_SELECT_LEVEL_OFF").getHeight(), 
															mainMenuArea);
		
		buttons.put(ButtonNames.MAINMENU, mainMenu);
			
		
		// The sound button's top-left corner is at 80% of the width and 75% of the height, and its
		// touch area is padded on every side by 1/64 of the screen. Example: a 1280x720 screen
		// gives a 20-pixel horizontal pad and an 11-pixel vertical pad.
		soundArea = new Rect(	Game.mWidth*8/10 - Game.mWidth/64,												
												Game.mHeight*6/8 - Game.mHeight/64,		
									Game.mWidth*8/10 + TextureLibrary.frames.get("PAUSE_VOLUME1").getWidth() + Game.mWidth/64,
									Game.mHeight*6/8 + TextureLibrary.frames.get("PAUSE_VOLUME1").getHeight() + Game.mHeight/64);
		
		sound = new Button("PAUSE_VOLUME1",  	Game.mWidth*8/10, 
												Game.mHeight*6/8, 
												soundArea);
		buttons.put(ButtonNames.SOUND, sound);				
			
		scenario_figures = new Image[GameParameters.SCENARIO_FIGURES_SIZE];
		
		// Ends as the right edge of the last scenario figure; it stays 0 if SCENARIO_FIGURES_SIZE
		// is 0, which puts the tire at x 0.
		int scenario_right_x = 0;
		
		// Scenario figures form a row starting at a tenth of the width, one frame width apart.
		// Example: mWidth 800, a frame width of 50 and three figures give x 80, 130 and 180, with
		// a right edge of 230.
		for (int i = 0; i < GameParameters.SCENARIO_FIGURES_SIZE; i++){
			
        	scenario_figures[i] = new Image("BIG_FIGURE1", Game.mWidth/10 + TextureLibrary.frames.get("BIG_FIGURE1").getWidth()*i, 
        												   Game.mHeight/8);        	
        	scenario_right_x = Game.mWidth/10 + TextureLibrary.frames.get("BIG_FIGURE1").getWidth()*i + TextureLibrary.frames.get("BIG_FIGURE1").getWidth();
		}        
		
		// The tire follows the last scenario figure, lowered by half a figure height; the level
		// figures then continue the row from its right edge.
		tire = new Image("TIRE", 	 scenario_right_x, 
								 Game.mHeight/8 + TextureLibrary.frames.get("BIG_FIGURE1").getHeight()/2);
		
		int tire_right = scenario_right_x + TextureLibrary.frames.get("TIRE").getWidth();
		
		level_figures = new Image[GameParameters.LEVEL_FIGURES_SIZE];
		
		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){        	
        	level_figures[i] = new Image("BIG_FIGURE1", tire_right + TextureLibrary.frames.get("BIG_FIGURE1").getWidth()*i, Game.mHeight/8);
		}
		
		bg = new Background("BG_GREY");
	}
	
	/**
	 * Static, so it acts on the shared buttons. Touch-down only updates button state; actions run
	 * only on touch-up, when a button reports isClicked.
	 */
	public static void processEvent(InputObject IO){		
		// On touch down, every button is reset first, then each one gets the event, so no state is left
		// over from an earlier touch.
		if(IO.action == InputObject.ACTION_TOUCH_DOWN){
			
			for(ButtonNames key_ : buttons.keySet()){
				buttons.get(key_).initParameters();				
			}
		
			for(ButtonNames key : buttons.keySet()){
				buttons.get(key).processEvent(IO);				
			}
		}
		
		// Each button sees the touch-up in map order; the first one clicked has its action run and
		// then the method returns, so later buttons never process this event.
		if(IO.action == InputObject.ACTION_TOUCH_UP){
			for(ButtonNames key : buttons.keySet()){
				buttons.get(key).processEvent(IO);				
				if(buttons.get(key).isClicked){
					switch(key){
						case BACK:
							// Back switches the menu to the game UI page, records that page as
							// current, and clears Menu.onUItouched.
							Menu.changeUIFromCurrentTo(MenuPagesList.GAMEUI);
							Menu.currentPage = MenuPagesList.GAMEUI;
							Menu.onUItouched = false;
							buttons.get(key).initParameters();
							break;
							
						case RESTART:							
							// Restart saves the current scenario and only raises flags;
							// Game.needRestartLevel is acted on outside this method, and the pause
							// page stays current here.
							MainActivity.need_load_level = true;
							XMLScenarioRW.writeScenarioFile(Game.mActivity, GameParameters.currentScenario);
							Game.needRestartLevel = true;
							buttons.get(key).initParameters();
							break;
							
						case SELECTLEVELS:							
							// Saves the scenario, then opens SelectLevels and finishes this
							// activity. musicKeepPlaying is set before startActivity, and both
							// musicInit flags are cleared after MM.releaseAll.
							MainActivity.need_load_level = true;
							XMLScenarioRW.writeScenarioFile(Game.mActivity, GameParameters.currentScenario);
							System.gc();	
							if(MainMenuScreen.showLogMusic) Log.i("-","PSL before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(MainMenuScreen.musicInit));
							Intent mIntent = new Intent(MainActivity.activity, SelectLevels.class);
							MusicManager.musicKeepPlaying = true;
							MainActivity.activity.startActivity(mIntent);
			    			MainActivity.activity.finish();
			    			MainMenuScreen.MM.releaseAll();
							MainActivity.musicInit = false;
							MainMenuScreen.musicInit = false;
							if(MainMenuScreen.showLogMusic) Log.i("-","PSL after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(MainMenuScreen.musicInit));
							buttons.get(key).initParameters();
							Menu.onUItouched = false;
							break;
							
						case MAINMENU:							
							// Same save and music-flag steps as select-levels, but no new activity
							// is started: finishing this one is the only navigation, and
							// needRebootSound is raised on MainMenuScreen.
							MainActivity.need_load_level = true;
							XMLScenarioRW.writeScenarioFile(Game.mActivity, GameParameters.currentScenario);
							System.gc();
							if(MainMenuScreen.showLogMusic) Log.i("-","PMM before musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(MainMenuScreen.musicInit));
							MusicManager.musicKeepPlaying = true;
							MainMenuScreen.needRebootSound = true;
						    MainActivity.activity.finish();
						    MainMenuScreen.MM.releaseAll();
						    MainActivity.musicInit = false;
							MainMenuScreen.musicInit = false;
							if(MainMenuScreen.showLogMusic) Log.i("-","PMM after musicKeepPlaying="+String.valueOf(MusicManager.musicKeepPlaying)+" musicInit="+String.valueOf(MainMenuScreen.musicInit));
							buttons.get(key).initParameters();
							Menu.onUItouched = false;
							break;
							
						// Toggles sound. Turning it off stores the current volumes before zeroing
						// them, so turning it on can read them back. Example: music at 0.7 is
						// saved, set to 0, then restored to 0.7. The read falls back to the
						// current value, which is 0 after muting.
						case SOUND:
							buttons.get(key).initParameters();
							
							if(MainMenuScreen.soundOn){
								MainMenuScreen.soundOn = false;
								
								Preferences.getEditorApp(MainActivity.activity).putBoolean("soundOn", MainMenuScreen.soundOn);		
								Preferences.getEditorApp(MainActivity.activity).putFloat("musicVolume", MainMenuScreen.musicVolume);		
								Preferences.getEditorApp(MainActivity.activity).putFloat("effectVolume", MainMenuScreen.effectVolume);		
								Preferences.getEditorApp(MainActivity.activity).commit();		
							    MainMenuScreen.musicVolume = 0.f;
							    MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
							    MainMenuScreen.effectVolume = 0.f;
							    SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);
								// State 1 is the muted image; update also sets this from soundOn
								// on every frame.
								sound.state = 1;								
							}
							else{
								MainMenuScreen.soundOn = true;
								MainMenuScreen.musicVolume = Preferences.getSettingsApp(MainActivity.activity).getFloat("musicVolume", MainMenuScreen.musicVolume);		
								MainMenuScreen.effectVolume = Preferences.getSettingsApp(MainActivity.activity).getFloat("effectVolume", MainMenuScreen.effectVolume);
								MainMenuScreen.music.setVolume(MainMenuScreen.musicVolume);
								SoundSystem.sm.setMasterVolume(MainMenuScreen.effectVolume);		
								
								Preferences.getEditorApp(MainActivity.activity).putBoolean("soundOn", MainMenuScreen.soundOn);		
								Preferences.getEditorApp(MainActivity.activity).commit();	
								sound.state = 0;								
							}							
							break;

						default:
							break;
					}
					// only the first clicked button is handled
					return;
				}						
			}
		}
	}
	
	/**
	 * Syncs the sound button with soundOn, then updates every object. The figures and tire are
	 * re-placed each frame with the createMenu formulas, so they follow the current screen and
	 * frame sizes; the buttons keep their creation positions.
	 */
	@Override
	public void update(long dt) {	
		
		if(MainMenuScreen.soundOn)		sound.state = 0;
		else							sound.state = 1;
		
		pause.update(dt);
		for(ButtonNames key : buttons.keySet()){
			buttons.get(key).update(dt);				
		}
		
		int scenario_right_x = 0;
		
		for (int i = 0; i < GameParameters.SCENARIO_FIGURES_SIZE; i++){
			
			scenario_figures[i].position.set(Game.mWidth/10 + TextureLibrary.frames.get("BIG_FIGURE1").getWidth()*i, 
												  	   Game.mHeight/8);

			scenario_right_x = Game.mWidth/10 + TextureLibrary.frames.get("BIG_FIGURE1").getWidth()*i + TextureLibrary.frames.get("BIG_FIGURE1").getWidth();
		}
		
		tire.position.set(scenario_right_x, Game.mHeight/8 + TextureLibrary.frames.get("BIG_FIGURE1").getHeight()/2);
		
		int tire_right = scenario_right_x + TextureLibrary.frames.get("TIRE").getWidth();
		
		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){
        	level_figures[i].position.set(tire_right + TextureLibrary.frames.get("BIG_FIGURE1").getWidth()*i, Game.mHeight/8);
		}
		
		
		for (int i = 0; i < GameParameters.SCENARIO_FIGURES_SIZE; i++){
			// Each figure's image state is copied straight from GameParameters, so that array
			// decides what the figure shows.
			scenario_figures[i].state = GameParameters.scenarioFigures_array[i]; 
			scenario_figures[i].update(dt);
		}	
		
		tire.update(dt);
		
		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){			
			// Figure 0 is neither given a state nor updated while its array entry is 0, matching
			// the test in addToItemList.
			if (!((i == 0) && (GameParameters.levelFigures_array[i] == 0))){
				level_figures[i].state = GameParameters.levelFigures_array[i];
				level_figures[i].update(dt);
			}
		}
		
		bg.update(dt);
	}
	
	/**
	 * Only delegates to MenuDrawableObject.draw; no overlay item is drawn here directly.
	 */
	@Override
	public void draw(GL10 gl) {
			super.draw(gl);
	}
}
