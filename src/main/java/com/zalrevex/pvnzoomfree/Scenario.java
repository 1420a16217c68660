/*
 * Holds a scenario's progress: its open and lock flags, completed-level count, total score and
 * per-level stats. saveResult writes a finished level's outcome into these.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;

import java.util.ArrayList;

public class Scenario {
	
	public int id;
	public String name;
	public boolean isOpen;
    public int countLevels;
	public int levelsComplete;
	public int totalScore;
    public ArrayList<LevelCompleteStat> levels;
    public boolean locked = false;


    public Scenario(int id, String name, boolean isOpen,  int countLevels, int total_score, int levelsComplete){
        this(id, name, isOpen, countLevels, total_score, levelsComplete, false);
    }

	public Scenario(int id, String name, boolean isOpen,  int countLevels, int total_score, int levelsComplete, boolean locked)
	{
		this.id = id;
		this.name = name;
		this.isOpen = isOpen;
        this.countLevels = countLevels;
		this.totalScore = total_score;
		this.levelsComplete = levelsComplete;
        this.locked = locked;
	}

    public Scenario(String _name, int _countLevel, String _str_error)
    {
        this.name = _name;
        this.countLevels = _countLevel;
    }

    /**
     * Reads the shared Level score values for the level at GameParameters.indexCurrentLevel. A new
     * best updates both highscores and the medals. For example, with bronze 100, silver 200 and
     * gold 300, a score of 250 gives 2 medals.
     */
    public void saveResult() {

        int levInd = GameParameters.indexCurrentLevel; //index current level


        LevelCompleteStat lvl = levels.get(levInd); //current level object
        if(Level.highscore < Level.score) {
            lvl.highscore = Level.highscore = Level.score;
            if (Level.score >= Level.bronze && Level.score < Level.silver)
                lvl.medals = 1;
            if (Level.score >= Level.silver && Level.silver < Level.gold)
                lvl.medals = 2;
            if (Level.score >= Level.gold)
                lvl.medals = 3;
        }
        if(levInd < levels.size()) { //normal level
            if( Level.onWin ){
                // levelsComplete grows only the first time a level is won, so a replayed win is
                // not counted twice.
                if(!lvl.isComplete) levelsComplete++;
                lvl.isComplete = true;
                }
            // This sits outside the win check, so the following level, if there is one, is opened
            // whether or not the level was won.
            if(levInd < levels.size()-1) levels.get(levInd+1).isOpen = true;

        }

    }


    /**
     * Resolves an XML resource id by name in the app's own package. Android's getIdentifier
     * returns 0 when nothing matches.
     */
    public static int getIdFromName(Context mContext, String name){
		String packageName = mContext.getPackageName();
		return mContext.getResources().getIdentifier(name, "xml", packageName);
	}
}
