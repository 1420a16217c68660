/*
 * Moves one falling snow sprite by a fixed pixel step per call.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class Leaf extends SpecialEffect {
	

	public void draw(GL10 gl)
	{	
		super.draw( gl );
	}
	
	/**
	 * Moves by a fixed amount per call, regardless of elapsed time.
	 */
	public void update(int speedX,int speedY)
	{
		position.set(position.x+speedX, position.y+speedY);
	}
}
