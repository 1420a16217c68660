/*
 * Runs the in-game HUD: a pause button plus a high-score row and a score row, each a word image
 * followed by six digit images anchored near the top-right corner. The static createMenu builds
 * these images once, addToItemList gives them a draw layer and removeFromItemList takes them off
 * Level's drawables as Menu switches pages. Each update re-anchors both rows to Game.mWidth and
 * copies Score.mHighscore and Score.mScore into the digit frames. A touch-up on the pause button
 * moves Menu to the pause page.
 */
package com.zalrevex.pvnzoomfree.menu;

import android.graphics.Rect;

import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.InputObject;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.Score;
import com.zalrevex.pvnzoomfree.TextureLibrary;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

public class GameUI extends MenuDrawableObject {

	private enum ScoresState {
		FULL_TOP_RIGHT_WITH_AD, FULL_TOP_RIGHT, FULL_TOP_LEFT_WITH_AD, SHORTCUT_UNDER_PAUSE, SHORTCUT_TOP_LEFT_AFTER_PAUSE
	}

	private enum ButtonNames {
		PAUSE
	};

	private static ScoresState currentStateScores;

	/**
	 * update reads Score.mScore and Score.mHighscore at indexes 0 to size-1, so those arrays need
	 * at least this many entries.
	 */
	public static final int SCORE_FIGURES_SIZE = 6;
	public static final int HIGHSCORE_FIGURES_SIZE = 6;

	public static Image highscore_word;
	public static Image[] highscore_figures;

	public static Image score_word;
	public static Image[] score_figures;

	public static Button pause;

	public static Image highscore_word_shortcut;
	public static Image score_word_shortcut;
	private static int width_scores_shortcut = 0;
	private static int width_scores = 0;

	public static Rect pauseArea;

	public static HashMap<ButtonNames, Button> buttons;

	/**
	 * The one draw layer given to the pause button and every score image.
	 */
	private int layer = 30;

	public void removeFromItemList() {
		Level.removeDrawableObject(pause);

		Level.removeDrawableObject(highscore_word);
		for (int i = 0; i < HIGHSCORE_FIGURES_SIZE; i++) {
			Level.removeDrawableObject(highscore_figures[i]);
		}
		Level.removeDrawableObject(score_word);
		for (int i = 0; i < SCORE_FIGURES_SIZE; i++) {
			Level.removeDrawableObject(score_figures[i]);
		}
	}

	/**
	 * Needs GameUI.createMenu to have run first, because every image and the button are
	 * dereferenced here.
	 */
	public void addToItemList() {
		pause.setDrawLayer(layer);

		for (int i = 0; i < HIGHSCORE_FIGURES_SIZE; i++) {
			highscore_figures[i].setDrawLayer(layer);
		}
		for (int i = 0; i < SCORE_FIGURES_SIZE; i++) {
			score_figures[i].setDrawLayer(layer);
		}
		highscore_word.setDrawLayer(layer);
		score_word.setDrawLayer(layer);

		currentStateScores = ScoresState.FULL_TOP_RIGHT;
	}

	/**
	 * Static and shared by all GameUI instances; Menu.createMenu calls it before anything adds or
	 * updates the HUD. The pause hit area is the PAUSE_BUTTON frame's size placed at the origin.
	 */
	public static void createMenu() {
		pauseArea = new Rect(0, 0, TextureLibrary.frames.get("PAUSE_BUTTON")
				.getWidth(), TextureLibrary.frames.get("PAUSE_BUTTON")
				.getHeight());
		pause = new Button("pause_button", 0, 0, pauseArea);
		buttons = new HashMap<ButtonNames, Button>();

		buttons.put(ButtonNames.PAUSE, pause);

		// Right-edge offset is word width plus six digit widths plus a 10 px margin; with
		// HIGH_SCORE 100 px wide, digitWidth 20 and Game.mWidth 800, that is 100+120+10=230, so
		// the word starts at x=570.
		int otstupForHIghScore_width = TextureLibrary.frames.get(
				"HIGH_SCORE").getWidth() + Score.digitWidth
				* HIGHSCORE_FIGURES_SIZE + 10;
		int otstupForHIghScore_height = 10;

		highscore_word = new Image("HIGH_SCORE", Game.mWidth
				- otstupForHIghScore_width, otstupForHIghScore_height);
		highscore_figures = new Image[HIGHSCORE_FIGURES_SIZE];
		for (int i = 0; i < highscore_figures.length; i++) {
			// Each digit sits after the word at digitWidth steps; "digit1" is only the starting
			// frame set, and update picks the shown digit through state.
			highscore_figures[i] = new Image("digit1", Game.mWidth
					- otstupForHIghScore_width + Score.highscoreWidth
					+ Score.digitWidth * i, otstupForHIghScore_height);
		}

		int otstupForScore_width = TextureLibrary.frames.get("SCORE")
				.getWidth() + Score.digitWidth * SCORE_FIGURES_SIZE + 10;
		// Places the score row 5 px below the bottom of the high-score row, which itself starts 10
		// px from the top.
		int otstupForScore_height = TextureLibrary.frames.get("HIGH_SCORE")
				.getHeight() + otstupForHIghScore_height + 5;
		score_word = new Image("score", Game.mWidth - otstupForScore_width,
				otstupForScore_height);
		score_figures = new Image[SCORE_FIGURES_SIZE];
		for (int i = 0; i < score_figures.length; i++) {
			score_figures[i] = new Image("digit1", Game.mWidth
					- otstupForScore_width + Score.scoreWidth + Score.digitWidth
					* i, otstupForScore_height);
		}
	}

	public void draw(GL10 gl) {
		super.draw(gl);
	}

	/**
	 * Only touch down and touch up are handled. Other actions are ignored on this page.
	 */
	public void processEvent(InputObject input) {
		if (input.action == InputObject.ACTION_TOUCH_DOWN) {
			for (ButtonNames key : buttons.keySet()) {
				// On touch down, every button is reset before each button sees the event, so no button
				// keeps a half-finished press.
				for (ButtonNames key_ : buttons.keySet()) {
					buttons.get(key_).initParameters();
				}
				buttons.get(key).processEvent(input);
			}
		}
		// Only the first clicked button is acted on, since the break after the switch leaves the
		// loop.
		if (input.action == InputObject.ACTION_TOUCH_UP) {
			for (ButtonNames key : buttons.keySet()) {
				buttons.get(key).processEvent(input);
				if (buttons.get(key).isClicked) {
					switch (key) {
					case PAUSE:
						// The page swap must come before currentPage changes, because
						// changeUIFromCurrentTo reads currentPage to decide which page to remove.
						Menu.changeUIFromCurrentTo(MenuPagesList.PAUSEUI);
						Menu.currentPage = MenuPagesList.PAUSEUI;
						Menu.onUItouched = true;
						// Clears the click so the pause is not triggered again on a later
						// touch-up.
						buttons.get(key).initParameters();
						break;
					default:
						break;
					}
					break;
				}
			}
		}
	}

	@Override
	public void update(long dt) {
		// Any state other than FULL_TOP_RIGHT is folded back to it; the shortcut states also drop
		// the shortcut word images and restore the full words' layer.
		if (currentStateScores != ScoresState.FULL_TOP_RIGHT) {
			if (currentStateScores == ScoresState.SHORTCUT_TOP_LEFT_AFTER_PAUSE
					|| currentStateScores == ScoresState.SHORTCUT_UNDER_PAUSE) {
				Level.removeDrawableObject(highscore_word_shortcut);
				Level.removeDrawableObject(score_word_shortcut);
				highscore_word.setDrawLayer(layer);
				score_word.setDrawLayer(layer);
			}
			currentStateScores = ScoresState.FULL_TOP_RIGHT;
		}
		// Same offsets as createMenu, recomputed every frame so the rows follow changes to
		// Game.mWidth; the two formulas must stay in step.
		int otstupForHIghScore = TextureLibrary.frames.get(
				"HIGH_SCORE").getWidth() + Score.digitWidth
				* HIGHSCORE_FIGURES_SIZE + 10;
		int otstupForHIghScore_height = 10;
		highscore_word.position.set(Game.mWidth - otstupForHIghScore,
				otstupForHIghScore_height);
		for (int i = 0; i < highscore_figures.length; i++) {
			highscore_figures[i].position.set(Game.mWidth
					- otstupForHIghScore + Score.highscoreWidth
					+ Score.digitWidth * i, otstupForHIghScore_height);
		}
		int otstupForScore = TextureLibrary.frames.get("SCORE")
				.getWidth() + Score.digitWidth * SCORE_FIGURES_SIZE + 10;
		int otstupForScore_height = TextureLibrary.frames.get("HIGH_SCORE")
				.getHeight() + otstupForHIghScore_height + 5;
		score_word.position.set(Game.mWidth - otstupForScore,
				otstupForScore_height);
		for (int i = 0; i < score_figures.length; i++) {
			score_figures[i].position.set(Game.mWidth - otstupForScore
					+ Score.scoreWidth + Score.digitWidth * i,
					otstupForScore_height);
		}
		for (ButtonNames key : buttons.keySet()) {
			buttons.get(key).update(dt);
		}
		for (int i = 0; i < highscore_figures.length; i++) {
			// state is the frame index Image.update shows, so each Score entry selects the digit
			// frame for that position.
			highscore_figures[i].state = Score.mHighscore[i];
			highscore_figures[i].update(dt);
		}
		for (int i = 0; i < score_figures.length; i++) {
			score_figures[i].state = Score.mScore[i];
			score_figures[i].update(dt);
		}
	}
}
