/*
 * Static full-screen menu backdrop: it loads the named image, sizes and texture-maps it to
 * Game.mWidth by Game.mHeight at the origin, and always shows frame 0.
 */
package com.zalrevex.pvnzoomfree.menu;

import com.zalrevex.pvnzoomfree.Game;

public class Background extends MenuDrawableObject{
	
	public Background(String imageName) {
		loadImage(imageName);
		setSize(Game.mWidth, Game.mHeight);
		textureMap(0.0f, 0.0f, Game.mWidth, Game.mHeight);
		position.set(0, 0);
		fillTextureFromFrame(0);
	}
	
	@Override
	public void update(long elapsed) {
	
	}

}
