package com.zalrevex.pvnzoomfree;

public class CoordinatSwapper {

	/**
	 * Flips y so it is measured from the top edge instead of the bottom, and subtracts the
	 * object's height so the opposite corner is used; e.g. height 480, y 100 and object 50 give
	 * 330.
	 */
	public static int swap(int y, DrawableObjects obj) {
		int new_y;
		
		new_y = (int) (Game.mHeight - y - obj.height);
		
		return new_y;
	}
	
    public static int swap(int y) {
		int new_y;
		
		new_y = (int) (Game.mHeight - y);
		
		return new_y;
	}
}
