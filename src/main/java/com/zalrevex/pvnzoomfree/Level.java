/*
 * Holds the state of one level: static flags, score, wind and medal values shared with the rest of
 * the game, plus per-instance lists of game objects, physical objects and waiting pandas.
 * Constructing a Level overwrites many of the static flags, so one instance effectively owns them
 * while it is active. restart() returns everything to the start of a level, while reset() clears
 * only scores and some flags. checkEndLevel() reads the two remaining-lives counters and turns on
 * either the win or the loss flags.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;

import com.zalrevex.pvnzoomfree.menu.Menu;
import com.zalrevex.pvnzoomfree.menu.MenuDrawableObject;
import com.zalrevex.pvnzoomfree.pandas.PandaTypes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Репрезентирует уровень как игровую сущность
 * Хранит в себе все игровые объекты и управляет состояниями игры, очков игрока и тд
 * 
 * Также является контейнером для статических констант, определяющих состояние игры  
 *
 */
public class Level {
	
	public static Menu menu = new Menu();
	
	public static int score;
	public static int highscore;
	/**
	 * Computed once, when the class is first loaded, from the value Game.mWidth has at that
	 * moment; later changes to the width are not picked up.
	 */
	public static final float ADD_RIGHT_BOUND=Game.mWidth/2+100;
	public static GameStates gameStates=new GameStates();
	public /* not static */ PandaTypes currentPanda;
	public static boolean pandaFirst=false;
	
	//состояния игры
	public static boolean onLevelStart = false;
	public static boolean onHit  = false;
	public static boolean onLaunch  = false;
	public static boolean onCharge = false;
	public static boolean ondeCharge = false;
	public static boolean onSetUp = false;
	public static boolean onShot = false;
	public static boolean onFly = false;
	public static boolean onPlay = true;
	public static boolean onWin = false;
	public static boolean onLost = false;
	public static boolean onTutorial = false;
	public static boolean onCompleteLost = false;
	
	public static int levelWidth=0;
	public static int levelHeight=0;
	
	public static List<MenuDrawableObject> tutorial= new ArrayList<MenuDrawableObject>();
	
	/**
	 * Being a TreeSet, it keeps drawables sorted by their comparison order, and two drawables that
	 * compare as equal are stored only once.
	 */
	public static TreeSet<DrawableObjects> item_list = new TreeSet<DrawableObjects>();
	
	public static final ArrayList<GameObject> traceEffect = new ArrayList<GameObject>();
	
	/**
	 * Returns true only if the drawable was actually in the set.
	 */
	public static boolean removeDrawableObject(DrawableObjects mDrawable) {
		if (item_list.remove(mDrawable))
			return true;
		return false;
	}
	
	//Список всех физических объектов на уровне
	public ArrayList<PhysicalGameObject> physicalGameObjects = new ArrayList<PhysicalGameObject>();
	
	public static Set<String> pandaTypesOnCurrentLevel = new HashSet<String>();
	
	//Список всех игровых объектов на уровне 
	public ArrayList<GameObject> gameObjects = new ArrayList<GameObject>();
	
	public ArrayList<WaitingPanda> wPandas = new ArrayList<WaitingPanda>();
	
	public int playerObjectIndex = - 1;
	public int launcherObjectIndex = - 1;
	
	public int lives = 0;
	public int livesDisapearedPanda;
	public int livesDisapearedNinja;
	
	public static Texture farBackgroundImage;
	public static Texture middleBackgroundImage;
	public static Texture frontBackgroundImage;
	
	public static boolean endLevel = false;
	
	public static int levelSize;
	
	public static boolean wind = true;
	public static String direction = "";
	public static String windForce = "";
	public static int center = 700;

	public static int gold = 0;
	public static int silver = 0;
	public static int bronze = 0;
	
	public static Weather weather = new Weather();
	
	public static pandaSetup shot_panda;
	public Point playerCoord = new Point();
	public Point levelStartCoord = new Point();
	public static final float LAUNCHER_RADIUS = 7;
	public static float minCameraPosition;
	public float playerRad  = LAUNCHER_RADIUS;
	
	public void loadBackgroundImage() {
	}

	/**
	 * Writes the static flags, so creating a new Level changes the state seen by all code that
	 * reads them; onHit and onTutorial are left as they were.
	 */
	public Level () {

		score = 0;
		highscore = 0;
		onLaunch = false;
		onLevelStart = true;
		onSetUp = false;
		onShot = false;
		onFly = false;
		onPlay = true;
		onWin = false;
		onLost = false;
		onCharge = false;
		ondeCharge=false;
		onCompleteLost = false;
		levelHeight=0;
		levelWidth=0;
	}
	
	/**
	 * Full restart of the level. Collections are cleared in place rather than replaced, so other
	 * code that holds references to these lists keeps seeing the same, now empty, objects.
	 */
	public void restart() {
		lives = 0;
		score = 0;
		highscore = 0;
		pandaFirst=false;
		onLevelStart = true;
		onHit = false;
		onLaunch = false;
		onSetUp = false;
		onShot = false;
		onFly = false;
		onPlay = true;
		onWin = false;
		onLost = false;
		onCharge = false;
		ondeCharge = false;
		onCompleteLost = false;
		playerCoord.set(0, 0);
		levelStartCoord.set(0, 0);
		playerRad = LAUNCHER_RADIUS;
		playerObjectIndex = -1;
		
		if (item_list != null) {
			item_list.clear();
		} else {
			item_list = new TreeSet<DrawableObjects>();
		}
		
		if (wPandas != null) {
			wPandas.clear();
		} else {
			wPandas = new ArrayList<WaitingPanda>();
		}
		
		if (physicalGameObjects != null) {
			physicalGameObjects.clear();
		} else {
			physicalGameObjects =new ArrayList<PhysicalGameObject>();
		}
		
		if (gameObjects != null) {
			gameObjects.clear();
		} else {
			gameObjects=new ArrayList<GameObject>();
		}
		
		if (traceEffect != null) {
			traceEffect.clear();
		}
		
		// Resets the shared shot setup along with the level so that no launch data carries over.
		pandaSetup.reset();
		playerObjectIndex = -1;
		
		launcherObjectIndex = -1;
		
		livesDisapearedPanda = 0;
		livesDisapearedNinja = 0;
		
		endLevel = false;
		
		// -1 marks the size as not yet known, unlike the 0 used for width and height.
		levelSize = -1;
		
		wind = true;
		direction = "";
		windForce = "";
		center = 700;
		
		gold = 0;
		silver = 0;
		bronze = 0;
		
		levelHeight=0;
		levelWidth=0;
		
	}

	/**
	 * Lighter than restart(): it leaves all object lists, coordinates and wind values untouched
	 * and sets onPlay to false, where restart() sets it to true.
	 */
	public void reset() {
		lives = 0;
		score = 0;
		highscore = 0;
		onLaunch = false;
		onFly = false;
		onPlay = false;
		onWin = false;
		onLost = false;
		onCharge=false;
		ondeCharge=false;
		onLevelStart=true;
	}
	
	/**
	 * Does nothing once a result is decided. The ninja check runs first, so if both counters are 0
	 * the level counts as won and onLost stays false.
	 */
	public void checkEndLevel() {
		if (!onLost && !onWin){
			if (livesDisapearedNinja==0)
			{
				onWin = true;
				Camera.canScrollStart= false;
				onCompleteLost = false;
			}
			if (livesDisapearedPanda==0 && !onWin)
			{
				Camera.canScrollStart= false;
				onLost = true;
				onCompleteLost = true;
			}
		}
	}
}
