/*
 * Turns the current level's score, its highscore and the sum of all level highscores into
 * fixed-length digit arrays, most significant digit first. It also keeps the texture widths used
 * to lay them out. init must run after TextureLibrary and the current scenario are set.
 */
package com.zalrevex.pvnzoomfree;

public class Score {
	
	private static long oldScore; 
	public static int[] mHighscore;
	public static int[] mGamescore;
    public static int[] mScore;
	
	public static int highscoreWidth;
	public static int scoreWidth;
	public static int digitWidth;
	public static final int HIGHSCORE_ARRAY_SIZE = 6;
    public static final int SCORE_ARRAY_SIZE = 6;
	public static final int GAMESCORE_ARRAY_SIZE = 8;
	
	
	public static void init(){
		oldScore = 0;
		mHighscore = new int[HIGHSCORE_ARRAY_SIZE];
		mGamescore = new int[GAMESCORE_ARRAY_SIZE];
        mScore = new int[SCORE_ARRAY_SIZE];
		highscoreWidth = TextureLibrary.frames.get("HIGH_SCORE").getWidth();
		scoreWidth = TextureLibrary.frames.get("SCORE").getWidth();
		digitWidth = TextureLibrary.frames.get("DIGIT1").getWidth();
		Level.highscore = GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).highscore;
		setHighscoreArray();
        setScoreArray();
	}
	
	public static void setHighscoreArray(){
		long sc = Level.highscore;
		int k = 0, level;
		// Peels off digits by powers of ten, so 4213 becomes 0,0,4,2,1,3. A value over 999999
		// leaves its excess in the first slot.
		for (k=HIGHSCORE_ARRAY_SIZE;k>0;k--){
			level=(int)(sc/(Math.pow(10f,k-1)));
			sc = (long) (sc-level*(Math.pow(10f,k-1)));
			mHighscore[HIGHSCORE_ARRAY_SIZE-k] = level;
		}
		
		k=0;
		int i=0;
		level = 0;
		for(i=0;i<GameParameters.scenarios.size();i++){
			for(k=0;k<GameParameters.scenarios.get(i).levels.size();k++){
				level+=GameParameters.scenarios.get(i).levels.get(k).highscore;
			}
		}

		int hs = level;
		// Fills from the end using mod 10, so 12345 becomes 0,0,0,1,2,3,4,5 and any digits past
		// eight are dropped.
		for (k=GAMESCORE_ARRAY_SIZE-1;k>-1;k--){
			level=hs%10;
			hs = hs/10;
			mGamescore[k] = level;
		}
		
	}

    public static void setScoreArray(){
        long sc = Level.score;
        int k, level;
        for (k=SCORE_ARRAY_SIZE;k>0;k--){
            level=(int)(sc/(Math.pow(10f,k-1)));
            sc = (long) (sc-level*(Math.pow(10f,k-1)));
            mScore[SCORE_ARRAY_SIZE-k] = level;
        }
    }
	
	public static void update(){
		// Rebuilds the score digits only when the score has changed since the last call.
		if(oldScore != Level.score){
            setScoreArray();
			oldScore = Level.score;
		}
	}
	
}
