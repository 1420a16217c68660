/*
 * Static registry of loaded scenarios and of the current scenario and level. Indices persist in
 * the private preferences file scenario_values, whose handles the accessors create lazily on first
 * use. loadScenarios fills the list once; loadCurrentScenarioFromPreferences then restores the
 * saved position. init splits the 1-based level and scenario numbers into zero-padded decimal
 * digit arrays.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;

import java.util.ArrayList;

public class GameParameters {
	
	public static ArrayList<Scenario> scenarios;
	public static Scenario currentScenario;
	public static int scenarios_size = 0;
	public static int indexCurrentScenario = 0;
	public static boolean count_scenarios_on_apk_more = false;
	public static boolean next_scenarios_from_apk_was_opened = false;
	private static SharedPreferences scenarioPreferences_settings;
	private static SharedPreferences.Editor scenarioPreferences_editor;
	private static final String SCENARIO_VALUES_FILENAME = "scenario_values";
	public static int count_scenarios_on_phone_on_start = 0;
	public static int indexLoadedScenario = -1;
	public static boolean isLoadedScenarioBacks = false;
	
	public static String currentLevelStr;
	public static int indexCurrentLevel;
	public static int lastEndedLevelInt = -1;
	
	public static int LEVEL_FIGURES_SIZE = 2;
	public static int SCENARIO_FIGURES_SIZE = 1;

	public static int[] levelFigures_array;
	public static int[] scenarioFigures_array;
	public static int scenarioFigures_count;
	
	/**
	 * When backgrounds of a different scenario are loaded, this runs MemoryGarbageCollector and
	 * clears the loaded markers, so it runs once per switch.
	 */
	public static void checkIndexScenario(){
		if ((isLoadedScenarioBacks)&&(indexCurrentScenario!=indexLoadedScenario)){

			MainMenuScreen.gmc = new MemoryGarbageCollector();
			MainMenuScreen.gmc.execute();
			
			isLoadedScenarioBacks = false;
			indexLoadedScenario = -1;
		}
	}
	
	public static void initScenarioPreferences(Context context) {
		scenarioPreferences_settings = context.getSharedPreferences(SCENARIO_VALUES_FILENAME, Context.MODE_PRIVATE);
    	scenarioPreferences_editor = scenarioPreferences_settings.edit();
	}
	public static void setCurrentScenarioInPreferences(Context context) {
		if (scenarioPreferences_editor == null) initScenarioPreferences(context);
		
		scenarioPreferences_editor.putInt("indexCurrentScenario", indexCurrentScenario);
		scenarioPreferences_editor.commit();
	}
	public static void setCurrentLevelInPreferences(Context context) {
		if (scenarioPreferences_editor == null) initScenarioPreferences(context);
		
		scenarioPreferences_editor.putInt("indexCurrentLevel", indexCurrentLevel);
		scenarioPreferences_editor.commit();
	}
	/**
	 * Returns 0 when nothing has been saved yet.
	 */
	public static int getIndexCurrentScenarioFromPreferences(Context context) {
		if (scenarioPreferences_editor == null) initScenarioPreferences(context);
		
		return scenarioPreferences_settings.getInt("indexCurrentScenario", 0);
	}
	public static int getIndexCurrentLevelFromPreferences(Context context) {
		if (scenarioPreferences_editor == null) initScenarioPreferences(context);
		
		return scenarioPreferences_settings.getInt("indexCurrentLevel", 0);
	}
	/**
	 * scenarios must already be filled by loadScenarios. currentLevelStr is 1-based, so a saved
	 * index 4 gives "5".
	 */
	public static void loadCurrentScenarioFromPreferences(Context context){

		indexCurrentScenario = getIndexCurrentScenarioFromPreferences(context);
		indexCurrentLevel = getIndexCurrentLevelFromPreferences(context);
		currentLevelStr = String.valueOf(indexCurrentLevel + 1);
		
		currentScenario = scenarios.get(indexCurrentScenario);
	}


	public static void initParameters() {
		scenarios_size = 0;
		
		indexCurrentScenario = 0;
		count_scenarios_on_apk_more = false;
		next_scenarios_from_apk_was_opened = false;
		count_scenarios_on_phone_on_start = 0;
		indexLoadedScenario = -1;
		isLoadedScenarioBacks = false;
		
		currentLevelStr = "1";
		indexCurrentLevel = 0;
		lastEndedLevelInt = -1;
	}

	public static void init(){

		int count_levels = currentScenario.countLevels;
		int level_figure = 1;

		int mnozhitel = 10;

		// Counts the digits in countLevels: 25 gives 2 and 100 gives 3.
		while (count_levels/mnozhitel > 0){
			mnozhitel = mnozhitel*10;
			level_figure++;
		}
		LEVEL_FIGURES_SIZE = level_figure;

		levelFigures_array = new int[LEVEL_FIGURES_SIZE];

		long sc = indexCurrentLevel + 1;
		int fl = 0;

		// Digits are taken most significant first. For example, a 2-digit width with index 6
		// (number 7) gives [0, 7], so numbers are zero-padded to the width of the level count.
		for (int i=LEVEL_FIGURES_SIZE; i>0; i--) {
			fl = (int) (sc/Math.pow(10, i-1));
			sc = (long) (sc-fl*Math.pow(10, i-1));
			levelFigures_array[LEVEL_FIGURES_SIZE - i] = fl;
		}
		
		int count_scenario = scenarios_size;
		int scenario_figure = 1;

		mnozhitel = 10;

		// The same count for scenarios_size: 3 scenarios give width 1, so index 0 yields [1].
		while (count_scenario/mnozhitel > 0){
			mnozhitel = mnozhitel*10;
			scenario_figure++;
		}
		SCENARIO_FIGURES_SIZE = scenario_figure;

		scenarioFigures_array = new int[SCENARIO_FIGURES_SIZE];

		sc = indexCurrentScenario + 1;
		fl = 0;

		for (int i=SCENARIO_FIGURES_SIZE; i>0; i--) {
			fl = (int) (sc/Math.pow(10, i-1));
			sc = (long) (sc-fl*Math.pow(10, i-1));
			scenarioFigures_array[SCENARIO_FIGURES_SIZE - i] = fl;
		}

	}
	
	/**
	 * Runs only while scenarios is null, so repeated calls keep the first list. The loop is
	 * bounded by scenarios_size as set by readScenarios, and each scenario gets a new levels list
	 * before readScenarioReserved is called on it.
	 */
	public static void loadScenarios(Context context){
		if (GameParameters.scenarios == null){
			
			GameParameters.initParameters();
			
			GameParameters.scenarios = new ArrayList<Scenario>();
			XMLScenarioRW.readScenarios(context);
			int size = GameParameters.scenarios_size;
			for (int i=0; i<size; i++){
				GameParameters.scenarios.get(i).levels = new ArrayList<>();
				XMLScenarioRW.readScenarioReserved(context, GameParameters.scenarios.get(i));
			}
		}
	}
}
