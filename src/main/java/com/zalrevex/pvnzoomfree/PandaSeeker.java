/*
 * Single shared marker that follows the current target panda. It is shown at the top border
 * whenever the panda rises above the visible top of the level. init() must run first, because it
 * creates the instance and loads the frames that rightBorder reads.
 */
package com.zalrevex.pvnzoomfree;

import com.zalrevex.pvnzoomfree.pandas.Panda;

public class PandaSeeker extends SpecialEffect {
	
	public static PandaSeeker mPS;
	
	Panda target;
	float targetX;
	float targetY;
	
	int leftBorder;
	int topBorder;
	int rightBorder;
	
	public static void init() {
		PandaSeeker.mPS = new PandaSeeker();
		PandaSeeker.mPS.position.x=0;
		PandaSeeker.mPS.position.y=0;
		
		PandaSeeker.mPS.target = null;
		
		PandaSeeker.mPS.loadImage("tri_panda_seeker_top");
		PandaSeeker.mPS.fillTextureFromFrame(0);
		
		PandaSeeker.mPS.targetX = 0;
		PandaSeeker.mPS.targetY = 0;
		
		PandaSeeker.mPS.leftBorder = 0;
		// Reads frames[0], so loadImage must have run before this line.
		PandaSeeker.mPS.rightBorder = Level.center + Game.mWidth - PandaSeeker.mPS.frames[0].getWidth();
		PandaSeeker.mPS.topBorder = 0;
		
		PandaSeeker.mPS.showDrawable = false;
	}
	
	@Override
	public void update( long dt ) {

		if (Box2d.level.playerObjectIndex!=-1 && target!=null) {
			targetX = Box2d.getCenterX(target.box2dId) * 100;
			// Box2d positions are in metres, and 100 game units equal one metre. Subtracting
			// playerRad gives the panda's top edge: a centre at 0.05 m gives 5 - 7 = -2, which is
			// above topBorder 0, so the marker is shown.
			targetY = (Box2d.getCenterY(target.box2dId) * 100) - Box2d.level.playerRad;
			
			if (targetY < topBorder) {
				show=true;
				position.x=(int) targetX;
				position.y=topBorder;
				showDrawable=true;
			} else {
				showDrawable=false;
			}
			
		} else showDrawable=false;

	}
}
