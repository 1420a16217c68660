/*
 * Keeps a pool of snowflakes that drift with the wind. init maps WindFluger.type 0 to 6 onto a
 * horizontal speed of -3 to 3 and fills the pool. update moves every flake on each call and, every
 * 2000 ticks, repositions one new row of flakes.
 */
package com.zalrevex.pvnzoomfree;

import java.util.ArrayList;

public class Snow {

	int nexttick;
	int time;
	int size;
	int frequency;
	int maxItems;
	int cItem;
	boolean full;
	int randomRow;
	int speedX;
	int speedY;
	public static ArrayList<SnowFlake> mSnow;

	public void init(){
		mSnow = new ArrayList<SnowFlake>();
		cItem = 0;
		maxItems = 100;
		frequency = 2000;
		full = false;
		randomRow = 0;
		speedY = 2;
		switch (WindFluger.type){
		case 0: 	speedX = -3;
		break;
		case 1: 	speedX = -2;
		break;
		case 2: 	speedX = -1;
		break;
		case 3: 	speedX = 0;
		break;
		case 4: 	speedX = 1;
		break;
		case 5: 	speedX = 2;
		break;
		case 6: 	speedX = 3;
		break;
		}
		
		time=0;
		nexttick=0;
		feelCollection();
	}
	
	public void createSnow(){
		//reposition items to new beginning
		randomRow = Box2d.random.nextInt(4)+6;
		// Each row holds 6 to 9 flakes, spaced 200 apart plus a random offset. cItem wraps through
		// the pool, so after the initial fill, 101 becomes 102 and wraps to 2.
		for(int i=0; i < randomRow; i++){
			cItem++;
			if(cItem >= maxItems)
				cItem -= maxItems;
			mSnow.get(cItem).position.set((Box2d.random.nextInt(200))+i*200,(int) (-Game.mHeight*Camera.maxScale) -Box2d.random.nextInt(100));
		}
	}
		
	public void feelCollection(){
		int y = (int) (Game.mHeight*Camera.maxScale);
		SnowFlake flake;
		while(!full){
			randomRow = Box2d.random.nextInt(4)+6;
			for(int i=0; i < randomRow; i++){	
				if(!full){
			//generate snowflake and add it to arraylist
			flake = new SnowFlake();
			flake.position.set((Box2d.random.nextInt(200))+i*200,y);
			flake.loadImage("snow");
			flake.fillTextureFromFrame(0);
			mSnow.add(flake);
			cItem++;
			// Filling stops once cItem passes maxItems, which is after 101 flakes.
			if(cItem > maxItems)
				full = true;

				}
			}
			y -= 100;
		}

	}

	public void update(long elapsedTicks){

		if(full)
			size = maxItems;
		else
			size = cItem;
		
		time += elapsedTicks;
					
		for(int i=0;i < size; i++){
			mSnow.get(i).update(speedX, -speedY);
		}
		

		
		if(time > frequency){
			createSnow();
			// Subtracting, rather than resetting to zero, carries the leftover time toward the
			// next row.
			time -= frequency;
		}	
	}

}
