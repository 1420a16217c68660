/*
 * Drawable with a panda flag; update does nothing and drawing is inherited unchanged.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class GameObject extends DrawableObjects{
	
	public boolean panda = false;
	
	@Override
	public void update(long elapsedTime){
		
	}
	
	@Override
	public void draw(GL10 gl){
		super.draw(gl);
	}
}
