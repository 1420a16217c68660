/*
 * A snowflake effect that moves by fixed steps. Once its x reaches 0 or below, it re-enters at
 * Level.levelSize.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class SnowFlake extends SpecialEffect{

	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
		
	}
	
	public void update(int speedX, int speedY){
		if(position.x > 0)
			position.set(position.x + speedX, position.y - speedY);
		else
			position.set(Level.levelSize + speedX, position.y - speedY);

	}

}
