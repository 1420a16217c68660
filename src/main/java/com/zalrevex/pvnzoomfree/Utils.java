package com.zalrevex.pvnzoomfree;

public class Utils {
	//Set minimum camera value of object. Need to scaling backgrounds in the beginning of the game.
public static void findAndSetMin(String[] shape) {
	
	// Fewer than 3 values means a single x value. Otherwise the values are x,y pairs and only the
	// even indices, the x values, are compared.
	if(shape.length<3){
	if(Float.valueOf(shape[0]) < Level.minCameraPosition) Level.minCameraPosition= Float.valueOf(shape[0]);
	}
	else{
	for (int i = 0; i<shape.length;i=i+2)
	{
		if(Float.valueOf(shape[i]) < Level.minCameraPosition) Level.minCameraPosition= Float.valueOf(shape[i]);
	}
	}
	
}

/**
 * Moves y by the extra screen height above 320, then back by the level height above 320.
 */
public static int correctY(int y){
	//correct y if resolution height is greater than 320
	if(Game.mHeight>Game.DEFAULT_SIZE) y = y + ((Game.mHeight)-Game.DEFAULT_SIZE);
	//correct y if level height is set
	
	if(Level.levelHeight>0) y=y - (Level.levelHeight - Game.DEFAULT_SIZE);
	
	return y;
}

}
