/*
 * Holds a clear color given as 0–255 RGB, stored scaled to 0–1 with alpha kept as given, and
 * applies it through glClearColor.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class Color {

	protected float red, green, blue,alpha;

	public void setColor(float nRed, float nGreen, float nBlue, float nAlpha){ 
	      alpha = nAlpha;  
	      red = nRed / 255;  
	      green = nGreen / 255;   
	      blue = nBlue / 255;
	     }
	
	public void applyColor (GL10 gl) {
		gl.glClearColor(red, green, blue, alpha);
	}

	/**
	 * Array order is red, green, blue, alpha, as in the rows of Constants.COLOR_SCENARIO.
	 */
	public void setColor(float[] color) {
		      alpha = color[3];  
		      red = color[0] / 255;  
		      green = color[1] / 255;   
		      blue = color[2] / 255;
		
	}
}
