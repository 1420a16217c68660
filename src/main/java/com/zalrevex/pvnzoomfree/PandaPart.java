/*
 * Drawable piece whose shown frame follows the public state field. oldstate starts at -1 so that
 * the first update always loads frame 0.
 */
package com.zalrevex.pvnzoomfree;

public class PandaPart  extends DrawableObjects{
	public int state;
	private int oldstate;
	
	public void initPandaPart(String image, int position_x, int position_y, int angle) {
		loadImage(image);
		position.set(position_x, position_y);
		state = 0;
		oldstate = -1;
		this.angle = angle;
	}
	
	@Override
	public void update( long dt )
	{
		// Refills the texture only when state has changed, which avoids reloading the texture on
		// every frame.
		if( oldstate != state)
		{
			fillTextureFromFrame(state);
			oldstate=state;
		}
	}
}
