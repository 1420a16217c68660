/*
 * Keeps a pool of falling snow sprites. init fills the pool in rows, each lower on screen than the
 * last. update moves every sprite a fixed step every 50 ms, and every frequency ms it respawns a
 * fresh row at the top by reusing pool slots in a ring.
 */
package com.zalrevex.pvnzoomfree;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Leafs extends DrawableObjects {
	public static ArrayList<Leaf> mLeaf;
	
	int randomRow;
	
	int nexttick,time;
	
	boolean full;
	
	int cItem;
	int maxItems;
	
	int size;

	int speedX;
	int speedY;
	
	int frequency;

	public void init()
	{

		
		mLeaf = new ArrayList<Leaf>();
		cItem = 0;
		maxItems = 100;
		frequency=2000;
		full = false;
		randomRow = 0;
		speedY=2;
		// WindFluger.type 0 to 6 maps to a horizontal drift of −3 to 3, so type 4 gives 1. Any
		// other value leaves speedX unchanged.
		switch(WindFluger.type)
		{
		case 0:
			speedX =-3;
			break;
		case 1:
			speedX =-2;
			break;
		case 2:
			speedX =-1;
			break;
		case 3:
			speedX =0;
			break;
		case 4:
			speedX =1;
			break;
		case 5:
			speedX =2;
			break;
		case 6:
			speedX =3;
			break;
		}
		
		time = 0;
		nexttick = 0;
		
		feelCollection();
	}
	

	public void createLeafs()
	{
		// Each row has 6 to 9 leaves. Leaf n gets a random x in 0–199 plus n × 200, so nine leaves
		// spread over about 0–1799.
		randomRow = Box2d.random.nextInt(4)+6;

		for (int row = 0; row<randomRow; row++) 
		{
			cItem++;
			// Wraps the slot index within 0 to maxItems − 1. After init, cItem is 101, so the
			// first respawn uses slot 102 − 100 = 2.
			if(cItem>= maxItems)
			{
				cItem-=maxItems;
			}
			mLeaf.get(cItem).position.set(Box2d.random.nextInt(200)+row*200,0);
		}
	}
	
	/**
	 * Adds rows from y = 900 downward, 80 px apart, and stops once cItem exceeds maxItems. That
	 * happens after 101 leaves.
	 */
	public void feelCollection()
	{
		int espY = 900;
		while (!full) 
		{
			randomRow = Box2d.random.nextInt(4)+6;
			for (int row = 0; row<randomRow; row++) 
			{
				if(!full)
				{
					Leaf mLeafElem = new Leaf();
	            	mLeafElem.position.set(Box2d.random.nextInt(200)+row*200, espY);
	            	mLeafElem.loadImage("snow");
	            	mLeaf.add(mLeafElem);
	            	cItem++;
	            	if(cItem>maxItems)
	            	{
	            		full=true;
	            	}
				}
			}
			espY-=80;
		}
	}
	
	@Override
	public void draw(GL10 gl)
	{	
		super.draw(gl);
	}

	public void update(long dt)
	{
		if(full)
		{
			size = maxItems;
		}
		else
		{
			size = cItem;
		}
		time+=dt;
		nexttick+=dt;
		
		// Subtracting 50 rather than zeroing keeps the leftover time, so movement keeps pace with
		// dt.
		if(nexttick>50)
		{
			for (int i = 0; i<size; i++) 
			{
				mLeaf.get(i).update(speedX,speedY);
			}
			nexttick-=50;
		}
		
		if(time>frequency)
		{
			createLeafs();

			time-=frequency;
		}
	}
}
