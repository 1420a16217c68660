/*
 * Static router between the three menu pages: it creates them, sends input and per-frame updates
 * only to the page in currentPage, and swaps which page's images are on screen. onUItouched marks
 * whether an overlay page, pause or end-level, is showing.
 */
package com.zalrevex.pvnzoomfree.menu;

import com.zalrevex.pvnzoomfree.DrawableObjects;
import com.zalrevex.pvnzoomfree.InputObject;

import java.util.TreeSet;

import javax.microedition.khronos.opengles.GL10;

public class Menu extends MenuDrawableObject {

	public static MenuPagesList currentPage = MenuPagesList.GAMEUI;

	public static GameUI gameUI;

	public static PauseUI pauseUI;
	
	public static EndLevelUI endLevelUI;

	public static boolean onUItouched = false;

	/**
	 * Removes the current page's items then adds next_ui's, but leaves currentPage unchanged, so
	 * callers set it afterwards. Before createMenu, gameUI is null and the call does nothing.
	 */
	public static void changeUIFromCurrentTo(MenuPagesList next_ui) {
		if (gameUI != null) {
			switch (currentPage) {
			case GAMEUI:
				gameUI.removeFromItemList();
				break;
			case PAUSEUI:
				pauseUI.removeFromItemList();
				break;
			case ENDLEVELUI:
				endLevelUI.removeFromItemList();
				break;
			default:
				break;
			}
			switch (next_ui) {
			case GAMEUI:
				gameUI.addToItemList();
				onUItouched = false;
				break;
			case PAUSEUI:
				pauseUI.addToItemList();
				onUItouched = true;
				break;
			case ENDLEVELUI:
				endLevelUI.addToItemList();
				onUItouched = true;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Order matters: the instances must exist before initParameters, which calls methods on all
	 * three.
	 */
	public static void createMenu() {
		gameUI = new GameUI();
		pauseUI = new PauseUI();
		endLevelUI = new EndLevelUI();

		GameUI.createMenu();
		PauseUI.createMenu();
		EndLevelUI.createMenu();
		initParameters();
	}

	/**
	 * Removes all three pages before adding the game page, so a reset ends on the game HUD
	 * whatever page was showing.
	 */
	public static void initParameters() {
		onUItouched = false;
		currentPage = MenuPagesList.GAMEUI;
		gameUI.removeFromItemList();
		pauseUI.removeFromItemList();
		endLevelUI.removeFromItemList();
		gameUI.addToItemList();
		isAddedInItemList = true;
	}

	public static boolean isreset = false;
	public static boolean isAddedInItemList = false;

	public static void processEvent(InputObject input) {
		switch (currentPage) {
		case GAMEUI:
			gameUI.processEvent(input);
			break;
		case PAUSEUI:
			PauseUI.processEvent(input);
			break;
		case ENDLEVELUI:
			EndLevelUI.processEvent(input);
			break;
		default:
			break;
		}
	}

	public void draw(GL10 gl) {
		super.draw(gl);
	}

	public static TreeSet<DrawableObjects> item_list_copy = new TreeSet<DrawableObjects>();

	public void update(long dt) {
		switch (currentPage) {
		case GAMEUI:
			gameUI.update(dt);
			break;
		case PAUSEUI:
			pauseUI.update(dt);
			break;
		case ENDLEVELUI:
			endLevelUI.update(dt);
			break;
		default:
			break;
		}
	}

}
