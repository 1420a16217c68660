/*
 * Builds and runs the end-of-level screen, with restart, next and exit buttons, a paper panel,
 * medals, status labels and digit rows for level, score, high score and game score. All widgets
 * live in static fields, so the static createMenu must run before addToItemList, update,
 * removeFromItemList or processEvent touch them. createMenu places every widget from
 * TextureLibrary frame sizes. addToItemList gives the widgets draw layers based on Level.onWin and
 * the medal thresholds, and removeFromItemList takes them out of Level again. Each update picks
 * the next button's look and clickability and copies digits from Score and GameParameters into
 * image states. The static processEvent routes touches to the buttons and, on a click, restarts,
 * advances or leaves the level.
 */
package com.zalrevex.pvnzoomfree.menu;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.InputObject;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.Score;
import com.zalrevex.pvnzoomfree.TextureLibrary;
import com.zalrevex.pvnzoomfree.XMLScenarioRW;
import com.zalrevex.pvnzoomfree.activities.MainActivity;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.activities.SelectLevels;
import com.zalrevex.pvnzoomfree.activities.ShowStatistics;
import com.zalrevex.pvnzoomfree.audio.MusicManager;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Every widget is static and shared across instances, so only the base layer is per instance.
 */
public class EndLevelUI extends MenuDrawableObject{
	
	private static Button restart, next, exit;
	/**
	 * Each digit image shows one digit: update sets its state, the frame index, from the matching
	 * Score or GameParameters array element.
	 */
	private static Image[] score_figures,level_figures,highscore_figures, gamescore_figures,tiresLine;
	private static Image levelLabel,scoreLabel, papirus,highScoreLabel,levelLostLabel,levelWinLabel,
	gameScoreLabel, medal1,medal2,medal3,medalBg;
	private static Background bg;
	private static Rect exitArea, restartArea, nextArea;

	/**
	 * HashMap iteration order is unspecified, so the order in which buttons receive events or
	 * updates is not fixed.
	 */
	public static HashMap<ButtonNames, Button> buttons;
	
	private enum ButtonNames{RESTART, EXIT, NEXT};
	
	/**
	 * The loops in createMenu, removeFromItemList and update all use this count, so tiresLine
	 * always has exactly this many images.
	 */
	private static int tiresLineLength = 18;

	/**
	 * This is the base layer. The grey background sits two below it and the panel and medal
	 * backdrop one below it, while the medals rise up to two above it.
	 */
	private int layer = 30;
	
	/**
	 * The loop bounds here must match the array sizes set in createMenu (Score.HIGHSCORE_ARRAY_SIZE,
	 * Score.SCORE_ARRAY_SIZE, Score.GAMESCORE_ARRAY_SIZE, LEVEL_FIGURES_SIZE).
	 */
	public void removeFromItemList(){
		
		Level.removeDrawableObject(bg);
		
		Level.removeDrawableObject(papirus);
		Level.removeDrawableObject(medalBg);
		Level.removeDrawableObject(medal1);
		Level.removeDrawableObject(medal2);
		Level.removeDrawableObject(medal3);
		Level.removeDrawableObject(levelLabel);
		Level.removeDrawableObject(levelWinLabel);
		Level.removeDrawableObject(levelLostLabel);
		Level.removeDrawableObject(highScoreLabel);
		Level.removeDrawableObject(scoreLabel);
		Level.removeDrawableObject(gameScoreLabel);
		// Removal ignores onWin, so the medals and both status labels are removed whether or not
		// they were given a layer.
		for (int i = 0; i < Score.HIGHSCORE_ARRAY_SIZE; i++){
			Level.removeDrawableObject(highscore_figures[i]);
		}
		for (int i = 0; i < Score.SCORE_ARRAY_SIZE; i++){
			Level.removeDrawableObject(score_figures[i]);
		}
		for (int i = 0; i < tiresLineLength; i++){
			Level.removeDrawableObject(tiresLine[i]);
		}
		for (int i = 0; i < Score.GAMESCORE_ARRAY_SIZE; i++){
			Level.removeDrawableObject(gamescore_figures[i]);
		}
		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){
			Level.removeDrawableObject(level_figures[i]);
		}
		for(ButtonNames key_: buttons.keySet()){
			Level.removeDrawableObject(buttons.get(key_));
		}
	}
	//Добавляем все объекты с необходимым layer
	public void addToItemList(){
      		
		// With the base layer at 30, bg gets 28, the papirus and medal backdrop get 29, the
		// labels, digits and buttons get 30, and the medals get 30, 31 and 32.
		bg.setDrawLayer(layer-2);
		
		papirus.setDrawLayer(layer - 1);
		medalBg.setDrawLayer(layer - 1);
		// Medals are cumulative and appear only on a win. For example, with bronze 100, silver 200
		// and gold 300, a score of 250 gives layers to medal1 and medal2 but not medal3.
		if (Level.onWin){
		
			if (Level.score >= Level.bronze){
				medal1.setDrawLayer(layer);
			}
			
			if (Level.score >= Level.silver){
				medal2.setDrawLayer(layer+1);
			}
			
			if (Level.score >= Level.gold){
				medal3.setDrawLayer(layer+2);
			}
		}
		levelLabel.setDrawLayer(layer);
		// Only one status label gets a layer, so the win and loss texts never both appear.
		if (Level.onWin){
			levelWinLabel.setDrawLayer(layer);
		} else {
			levelLostLabel.setDrawLayer(layer);
		}
		
		scoreLabel.setDrawLayer(layer);
		
		for (int i = 0; i < Score.SCORE_ARRAY_SIZE; i++){
			score_figures[i].setDrawLayer(layer);
		}
		
		// The high score label always gets a layer, but update only refreshes it after a win.
		highScoreLabel.setDrawLayer(layer);
		
		for (int i = 0; i < Score.HIGHSCORE_ARRAY_SIZE; i++){
			highscore_figures[i].setDrawLayer(layer);
		}
		
		// tiresLine.length equals tiresLineLength because createMenu sizes the array with it.
		for (int i = 0; i < tiresLine.length; i++){
			tiresLine[i].setDrawLayer(layer);
		}
		
		gameScoreLabel.setDrawLayer(layer);
		
		for (int i = 0; i < gamescore_figures.length; i++){
			gamescore_figures[i].setDrawLayer(layer);
		}
		
		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){
			//Первую цифру номера уровня не выводим, если она равна нулю
			if (i == 0){
				// For example, with a leading 0 followed by 7, only the image holding 7 gets a
				// layer, while the first image stays unlayered.
				if (GameParameters.levelFigures_array[i] == 0){
					continue;
				}
			}
			level_figures[i].setDrawLayer(layer);
		}
		for(ButtonNames key_: buttons.keySet()){
			buttons.get(key_).setDrawLayer(layer);
		}
        
	}
	
	/** Создаем окно после прохождения уровня*/
	
	public static void createMenu(){
  		// Each call builds a new map and new widgets and replaces the static references, so
  		// removeFromItemList afterwards sees only the newest set.
  		EndLevelUI.buttons = new HashMap<EndLevelUI.ButtonNames, Button>();
  		
  		// The click area is narrower than the restart image by a fifth of its width on each side.
  		// It spans from 5/9 down to 9/10 of the image height. For example, with mWidth 800 and a
  		// 200 by 180 frame, left = 600-100+40 = 540, right = 600-100+200-40 = 660, top = 100 and
  		// bottom = 162.
  		restartArea = new Rect(Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getWidth() / 2 + 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getWidth() / 5, 
  				
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() * 5 / 9, 
  				
  				Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getWidth() / 2 + 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getWidth() - 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getWidth() / 5,
  				
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() -
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() / 10);
  		
  		// Subtracting half the frame width centres the button on the three-quarter line of the
  		// screen, with its top at 0.
  		restart = new Button("ENDLEVEL_RESTART",Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getWidth() / 2, 0,
  				 restartArea );
  		
  		buttons.put(ButtonNames.RESTART, restart);
  		
  		// The y values are offset by the restart frame's height because next sits directly under
  		// restart. The area is inset by 1/11 of the width and 1/4 of the height on each side.
  		nextArea = new Rect(Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getWidth() / 2 + 
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getWidth() / 11, 
  				
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getHeight() / 4, 
  				
  				Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getWidth() / 2 + 
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getWidth() -
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getWidth() / 11,
  				
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getHeight() -
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getHeight() / 4);
  		
  		// Next takes the same three-quarter centring as restart, and its top is at the restart
  		// frame's height.
  		next = new Button("ENDLEVEL_NEXT1",Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getWidth() / 2, 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight(),
  				 nextArea);
  		buttons.put(ButtonNames.NEXT, next);
  		
  		// Exit is stacked below restart and next, so its area starts at their combined heights and
  		// is inset by 1/6 of the width and 1/5 of the height.
  		exitArea = new Rect(Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getWidth() / 2 + 
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getWidth() / 6, 
  				
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getHeight() / 5, 
  				
  				Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getWidth() / 2 + 
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getWidth() -
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getWidth() / 6,
  				
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getHeight() -
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getHeight() / 5);
  		
  		exit = new Button("ENDLEVEL_EXIT", Game.mWidth * 3 / 4 - 
  				TextureLibrary.frames.get("ENDLEVEL_EXIT").getWidth() / 2, 
  				TextureLibrary.frames.get("ENDLEVEL_RESTART").getHeight() +
  				TextureLibrary.frames.get("ENDLEVEL_NEXT1").getHeight(),
  				 exitArea);
  		buttons.put(ButtonNames.EXIT, exit);
  		
  		// The paper panel is centred on the one-third line of the screen and starts at the top.
  		papirus = new Image("ENDLEVEL_PAPIRUS", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getWidth() / 2, 0);
  		
  		// The medal backdrop and all three medals share the y value just below the panel's height.
  		medalBg = new Image("LEVEL_FAILED_MEDALS_OFF", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("LEVEL_FAILED_MEDALS_OFF").getWidth() / 2, 
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight());
  		
  		// All three medals use the same frame. Their left edges are a full width, three quarters
  		// and half a width left of the one-third line, so each sits a quarter width right of the
  		// previous one.
  		medal1 = new Image("LEVEL_FAILED_MEDALS_1", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("LEVEL_FAILED_MEDALS_1").getWidth(),
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight());
  		
  		medal2 = new Image("LEVEL_FAILED_MEDALS_1", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("LEVEL_FAILED_MEDALS_1").getWidth() * 3 / 4,
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight());
  		
  		medal3 = new Image("LEVEL_FAILED_MEDALS_1", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("LEVEL_FAILED_MEDALS_1").getWidth() / 2,
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight());
  		
  		// Both status labels are centred on the one-third line, and their y subtracts a label
  		// height from 27/64 of the panel height.
  		levelLostLabel = new Image("LEVEL_STATE_FAILED", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("LEVEL_STATE_FAILED").getWidth() / 2,
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 27 / 64 -
  				TextureLibrary.frames.get("LEVEL_STATE_COMPLETE").getHeight());
  		
  		levelWinLabel = new Image("LEVEL_STATE_COMPLETE", Game.mWidth / 3 - 
  				TextureLibrary.frames.get("LEVEL_STATE_COMPLETE").getWidth() / 2,
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 27 / 64 -
  				TextureLibrary.frames.get("LEVEL_STATE_COMPLETE").getHeight());
  		
  		// The other labels reuse this x, so they line up on the left. Their bottoms sit at 41, 46,
  		// 51 and 58 sixty-fourths of the panel height.
  		levelLabel = new Image("LEVEL", Game.mWidth / 3 -
  				TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getWidth() * 6 / 16,
  		TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 41 / 64 -
  		TextureLibrary.frames.get("LEVEL").getHeight());
  		
  		scoreLabel = new Image("ENDLEVEL_SCORE", levelLabel.x_image,  
  		TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 46 / 64 - 
  		TextureLibrary.frames.get("ENDLEVEL_SCORE").getHeight());
  		
  		highScoreLabel = new Image("ENDLEVEL_HIGHSCORE", levelLabel.x_image,  
  		TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 51 / 64 - 
  		TextureLibrary.frames.get("ENDLEVEL_HIGHSCORE").getHeight());
  		
  		gameScoreLabel = new Image("GAME_SCORE", levelLabel.x_image,  
  		TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 58 / 64 - 
  		TextureLibrary.frames.get("GAME_SCORE").getHeight());
  		
  		// Digit i starts at the label's right edge plus (i+1) digit widths, leaving a one-digit
  		// gap. For example, with label x 100, label width 80 and digit width 20, digit 0 is at 200
  		// and digit 1 at 220.
  		level_figures = new Image[GameParameters.LEVEL_FIGURES_SIZE];
  		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){
  			level_figures[i] = new Image("SCORE_FIGURE1", levelLabel.x_image + 
  					TextureLibrary.frames.get("LEVEL").getWidth() + TextureLibrary.frames.get("SCORE_FIGURE1").getWidth() * (i+1),
  					levelLabel.y_image);
  		}
  		
  		highscore_figures = new Image[Score.HIGHSCORE_ARRAY_SIZE];
  		for (int i = 0; i < Score.HIGHSCORE_ARRAY_SIZE; i++){
  			highscore_figures[i] = new Image("SCORE_FIGURE1", levelLabel.x_image + 
  					TextureLibrary.frames.get("ENDLEVEL_HIGHSCORE").getWidth() + TextureLibrary.frames.get("SCORE_FIGURE1").getWidth() * (i+1),
  					highScoreLabel.y_image);
  		}
  		
  		score_figures = new Image[Score.SCORE_ARRAY_SIZE];
  		for (int i = 0; i < Score.SCORE_ARRAY_SIZE; i++){
  			score_figures[i] = new Image("SCORE_FIGURE1", levelLabel.x_image + 
  					TextureLibrary.frames.get("ENDLEVEL_SCORE").getWidth() + TextureLibrary.frames.get("SCORE_FIGURE1").getWidth() * (i+1),
  					scoreLabel.y_image);
  		}
  		
  		// The tires run rightward from the label column in steps of one tire width. Their y
  		// subtracts the GAME_SCORE label height from 56/64 of the panel height, just above the
  		// game score row at 58/64.
  		tiresLine = new Image[tiresLineLength];
  		for (int i = 0; i < tiresLineLength; i++){
  			tiresLine[i] = new Image("TIRE_SMALL", levelLabel.x_image +
  					TextureLibrary.frames.get("TIRE_SMALL").getWidth() * i,
  					TextureLibrary.frames.get("ENDLEVEL_PAPIRUS").getHeight() * 56  / 64-
  					TextureLibrary.frames.get("GAME_SCORE").getHeight() );
  		}
  		
  		gamescore_figures = new Image[Score.GAMESCORE_ARRAY_SIZE];
  		for (int i = 0; i < gamescore_figures.length; i++){
  			gamescore_figures[i] = new Image("SCORE_FIGURE1", levelLabel.x_image + 
  					TextureLibrary.frames.get("GAME_SCORE").getWidth() + TextureLibrary.frames.get("SCORE_FIGURE1").getWidth() * (i+1),
  					gameScoreLabel.y_image);
  		}
  		
  		bg  = new Background("BG_GREY");
  		
  	}
  	
	/**
	 * A press counts only when its down and up both fall in the same button's area, because each
	 * down first clears every button's touchDown and isClicked.
	 */
	public static void processEvent(InputObject input){
		
		if (input.action == InputObject.ACTION_TOUCH_DOWN) {
			
			for(ButtonNames key_: EndLevelUI.buttons.keySet()){
				buttons.get(key_).initParameters();
			}
			
			for(ButtonNames key: EndLevelUI.buttons.keySet()){
				
				EndLevelUI.buttons.get(key).processEvent(input);
				
			}
		}

		// Button.processEvent clears touchDown on every up, so the isClicked check here sees only
		// a click completed by this up.
		if (input.action == InputObject.ACTION_TOUCH_UP){
			
			for(ButtonNames key: EndLevelUI.buttons.keySet()){
				
				EndLevelUI.buttons.get(key).processEvent(input);
				Log.i("", "buttons.get(key).isClickable="+String.valueOf(EndLevelUI.buttons.get(key).isClickable));
				if (EndLevelUI.buttons.get(key).isClicked){
					
					switch (key) {
					
					// The scenario file is written before the restart flag is set, and
					// initParameters clears isClicked so a later up cannot fire restart again.
					case RESTART:
						
						Log.i("","restart touch up");
						MainActivity.need_load_level = true;
						XMLScenarioRW.writeScenarioFile(Game.mActivity, GameParameters.currentScenario);
						Game.needRestartLevel = true;
						EndLevelUI.buttons.get(key).initParameters();
						break;
						
					case NEXT:
						
						MainActivity.need_load_level = true;
						//Если уровень не последний в сценарии
						if (GameParameters.indexCurrentLevel < GameParameters.currentScenario.countLevels - 1){

							GameParameters.lastEndedLevelInt = GameParameters.indexCurrentLevel;

							GameParameters.indexCurrentLevel = GameParameters.indexCurrentLevel + 1;
							if (MainMenuScreen.showLogNextLevel) Log.i("-","if currentLevelInt="+String.valueOf(GameParameters.indexCurrentLevel));
							
							GameParameters.currentLevelStr = String.valueOf(GameParameters.indexCurrentLevel + 1);
							
							// Music is kept playing because the level restarts in place at the new
							// index.
							MusicManager.musicKeepPlaying = true;
							Game.needRestartLevel = true;
							
						}//Если игрок находится на последнем уровне в сценарии, показываем статистику после прохождения сценария
						else {
							// Only an index equal to the last level leads to statistics. With 5
							// levels that is index 4; a larger index changes nothing but
							// need_load_level.
							if (GameParameters.indexCurrentLevel == GameParameters.currentScenario.countLevels - 1){
								if (MainMenuScreen.showLogMusic) Log.i("-","ESL before musicKeepPlaying="+
										String.valueOf(MusicManager.musicKeepPlaying)+ " musicInit="+String.valueOf(MainMenuScreen.musicInit));
								MusicManager.musicKeepPlaying = true;
								// The current activity is finished and the statistics activity
								// started, then MM is released and both musicInit flags are
								// cleared.
								Intent mIntent = new Intent(MainActivity.activity, ShowStatistics.class);
								MainActivity.activity.finish();
								MainActivity.activity.startActivity(mIntent);
								MainMenuScreen.MM.releaseAll();
								MainActivity.musicInit = false;
								MainMenuScreen.musicInit = false;
							}
							
						}
						EndLevelUI.buttons.get(key).initParameters();
						break;
						
					case EXIT:
						
						Log.i("","exit touch up");
						
						MainActivity.need_load_level = true;
						// Exit returns to level selection with the same teardown as the statistics
						// path, but it calls startActivity before finish.
						Intent mIntent1 = new Intent(MainActivity.activity, SelectLevels.class);
						MusicManager.musicKeepPlaying = true;
						MainActivity.activity.startActivity(mIntent1);
						MainActivity.activity.finish();
						MainMenuScreen.MM.releaseAll();
						MainActivity.musicInit = false;
						MainMenuScreen.musicInit = false;
						EndLevelUI.buttons.get(key).initParameters();
						
						break;
					}
				}
			}
		}
		
	}

	/**
	 * The next button state is chosen per frame. On a loss at the last level it is 2 if that level
	 * is complete and 3 otherwise. On a loss elsewhere it is 0 if the following level is open and
	 * 1 if not. A win always gives 2 on the last level and 0 elsewhere. If neither onLost nor
	 * onWin is set, it keeps its previous state.
	 */
	@Override
	public void update(long elapsed) {
		
		if (Level.onLost){//Если проиграли уровень
			//Если проиграли последний уровень сценария
			if (GameParameters.indexCurrentLevel == GameParameters.currentScenario.countLevels - 1){
				if (GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).isComplete){
					next.state = 2;//next кнопочка вправо
					next.isClickable = true;
				} else {
					next.state = 3;//next кнопочка утоплена и ее не видно
					next.isClickable = false;
				}
			} else {
				// For example, with 5 levels, index 1 and level 2 not open, next gets state 1 and
				// isClickable false, so Button.processEvent ignores touches on it.
				if (GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel + 1).isOpen){
					next.state = 0;//next кнопочка в обычном состоянии
					next.isClickable = true;
				}else {
					next.state = 1;//next кнопочка серая
					next.isClickable = false;
				}
			}
		} else 
		if (Level.onWin){//Если выиграли уровень
			if (GameParameters.indexCurrentLevel == GameParameters.currentScenario.countLevels - 1){
				next.state = 2;
				next.isClickable = true;
			} else {
				next.state = 0;
				next.isClickable = true;
			}
		}
		
		// Button.update turns each button's state into its texture frame, so the state set above
		// shows in this same frame.
		for(ButtonNames key: EndLevelUI.buttons.keySet()){
			EndLevelUI.buttons.get(key).update(elapsed);
		}
		
		if (Level.onWin){
			levelWinLabel.update(elapsed);
		} else {
			levelLostLabel.update(elapsed);
		}
		
		// High score refresh happens only after a win, although addToItemList layers the label in
		// both cases.
		if (Level.onWin)
			highScoreLabel.update(elapsed);
		
		scoreLabel.update(elapsed);
		levelLabel.update(elapsed);
		gameScoreLabel.update(elapsed);
		
		// The leading-zero skip matches addToItemList, so the hidden first digit is not refreshed
		// either.
		for (int i = 0; i < GameParameters.LEVEL_FIGURES_SIZE; i++){
			if (i == 0){
				if (GameParameters.levelFigures_array[i] == 0) continue;
			}
			level_figures[i].state = GameParameters.levelFigures_array[i];
			level_figures[i].update(elapsed);
		}
		
		for (int i = 0; i < Score.HIGHSCORE_ARRAY_SIZE; i++){
			highscore_figures[i].state = Score.mHighscore[i];
			highscore_figures[i].update(elapsed);
		}
		
		for (int i = 0; i < Score.SCORE_ARRAY_SIZE; i++){
			score_figures[i].state = Score.mScore[i];
			score_figures[i].update(elapsed);
		}
		
		for (int i = 0; i < tiresLineLength; i++){
			tiresLine[i].update(elapsed);
		}
		for (int i = 0; i < gamescore_figures.length; i++){
			gamescore_figures[i].state = Score.mGamescore[i];
			gamescore_figures[i].update(elapsed);
		}
		
		papirus.update(elapsed);
		
		// Medals are refreshed only on a win, matching when addToItemList can give them layers.
		if (Level.onWin){
			medal1.update(elapsed);
			medal2.update(elapsed);
			medal3.update(elapsed);
		}
		
		medalBg.update(elapsed);
		
		bg.update(elapsed);
		
		
	}
	
	@Override
	public void draw(GL10 gl) {
		
		super.draw(gl);
	}

}
