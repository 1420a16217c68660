/*
 * Creates a star animation tied to a physics body; each update re-places it from the body's
 * position and advances frames on a timer, removing it once the frame index passes the sequence
 * end.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class EffectStars extends SpecialEffect
{
	int angle;

	public static void createStars(final PhysicalGameObject pobj)
	{
		EffectStars eff = new EffectStars();
    	eff.pobj = pobj;
    	
		eff.loadImage("stars_fr1");
		
		eff.position.x = (int) (Box2d.getX(eff.pobj.box2dId)*100 -5  - pobj.radius);
		eff.position.y = (int) (Box2d.getY(eff.pobj.box2dId)*100 - eff.frames[0].getHeight()/1.5   - pobj.radius);
		// setDrawLayer also inserts the effect into Level.item_list, which the renderer draws
		// from.
		eff.setDrawLayer(4.0f);
		
        eff.isAnimationPlaying = true;
        eff.setDefaultAnimationSequence();
        eff.repeatAnimation = true;
        
        eff.frameLength = 150;
		
		Box2d.level.gameObjects.add(eff);
	}
	
	@Override
	public void update(long dt) 
	{
		if(show)
		{
			if(pobj!= null)
			{
				position.x = (int) (Box2d.getX(pobj.box2dId)*100 -5  - pobj.radius);
				position.y = (int) (Box2d.getY(pobj.box2dId)*100 - height + pobj.radius);
				angle = (int)(Box2d.getAngle(pobj.box2dId)*180/(float)Math.PI);
			}
			
			nexttick += dt; // update animation
			
			// A frame advances only after more than frameLength (150) accumulates; resetting
			// nexttick to 0 drops any overshoot.
			if(nexttick>frameLength)
			{
				if(!isAnimationPlaying)	setDefaultAnimationSequence();
				
				if(cframe < animationSequence.size())
				{
					// change frame using id
					defaultFrame = animationSequence.get(cframe);
					cframe++;
				}
				else
				{
					Level.removeDrawableObject(this);
					Box2d.level.gameObjects.remove(this);
				}

				nexttick = 0;
			}
			// Refreshed every update so a changed defaultFrame shows on the next draw.
			fillTextureFromFrame(defaultFrame);
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		super.draw(gl);
	}
}
