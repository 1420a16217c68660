/*
 * Flips a y value against Game.mHeight, optionally also subtracting an object's height.
 */
package com.zalrevex.pvnzoomfree;

public class CoordinatSwapper {

	public static int swap(int y, DrawableObjects obj) {
		return (int) (Game.mHeight - y - obj.height);
	}
	
    public static int swap(int y) {
		return (int) (Game.mHeight - y);
	}
}
