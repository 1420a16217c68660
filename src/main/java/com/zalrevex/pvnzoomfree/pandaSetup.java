/*
 * Moves a panda sprite from its spot toward the player along a straight line, then makes it the
 * current shot, later adding a one-time score bonus on a win. createPandaSetup copies the source
 * object's buffers and frame, shares its position, adds the effect to the level and raises the
 * static settingUp flag, which update checks each frame and reset clears.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;

public class pandaSetup extends SpecialEffect{
	
	public static  boolean settingUp=false;
	
	private Point startPosition;
	private Point endPosition;
	
	public pandaSetup()
	{
		super();
		startPosition=new Point();
		endPosition=new Point();
	}
	
	
	int score=5000;
	
	public static void createPandaSetup(GameObject obj,int x,int y)
	{
		pandaSetup effect=new pandaSetup();
		
		effect.setDrawLayer(obj.getDrawLayer());
				
		effect.mFTextureBuffer=obj.mFTextureBuffer.duplicate();
		
		effect.mFVertexBuffer=obj.mFVertexBuffer.duplicate();
		
		effect.mIndexBuffer=obj.mIndexBuffer.duplicate();
		
		effect.frames=new Frame[1];
		effect.radius=15f;
		effect.frames[0]=obj.frames[0];
		effect.setSize(obj.width, obj.height);
		
		effect.fillTextureFromFrame(0);
		
		// The effect holds the same position object as obj, so moving the effect also moves obj.
		effect.position=obj.position;
		
		//вообще не рационально
		effect.startPosition.set(obj.position.x,obj.position.y);
		effect.endPosition.set(x,y);
		
		Box2d.level.gameObjects.add(effect);
		
		settingUp=true;
		
		Level.shot_panda=effect;
		effect.showP=true;
	}  
	

	boolean showP;
	@Override
	public void update(long dt)
	{
		if (settingUp)
		{
			// Steps 5 right, then back 4 on overshoot: toward 280 from 278 gives 283 then 279,
			// next frame 284 then 280, where it stays.
			if (position.x < endPosition.x - Box2d.level.playerRad) position.x += 5;

			// y follows the line from start to the playerRad-offset target: start (100,50), end
			// (300,250), playerRad 20, x 150 gives 50*180/180+50 = 100.
			position.y = (int) (((position.x - startPosition.x) * (endPosition.y - Box2d.level.playerRad - startPosition.y)) / ((endPosition.x - Box2d.level.playerRad - startPosition.x)) + startPosition.y);

			if (position.x > endPosition.x - Box2d.level.playerRad)
			{
				position.x -= 4;
				position.y = (int) (((position.x - startPosition.x) * (endPosition.y - Box2d.level.playerRad - startPosition.y)) / ((endPosition.x - Box2d.level.playerRad - startPosition.x)) + startPosition.y);
			}

			// Once y reaches the target, the panda matching the remaining lives becomes current
			// and the sprite snaps to the player, aimed at the launcher.
			if (position.y <= endPosition.y - Box2d.level.playerRad)
			{

				Box2d.level.currentPanda = Box2d.level.wPandas.get(Box2d.level.lives - 1).type;

				position.x = Box2d.level.playerCoord.x;
				position.y = Box2d.level.playerCoord.y;

				setAngularPoint(Launcher.launcher.angular_position.x - (position.x), Game.mHeight - Launcher.launcher.angular_position.y - (CoordinatSwapper.swap(position.y, this)),

				width, height);

				settingUp = false;
			}
		}
		
		
		//показываем панды очки за сейв
		if (Level.onWin)
		if (GameStates.showScore) //только в окрытвшемся окне с рекордами
		if (showP)
		{
			// showP makes the 5000 bonus apply once, to both the level total and the current
			// level's stats.
			Point_system.createPoints(this, score);
			showP=false;
			
			Level.score+=score;//для записи в статистику
			GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score+=score;
		}
		
	}
	
	
	public static void  reset()
	{
		settingUp = false;
	}
	
	
	
	

}
