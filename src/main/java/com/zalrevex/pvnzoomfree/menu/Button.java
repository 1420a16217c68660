package com.zalrevex.pvnzoomfree.menu;

import android.graphics.Rect;

import com.zalrevex.pvnzoomfree.InputObject;

/**
 * A menu button whose clickable area is a separate Rect, so the hit zone can be smaller than the
 * drawn image; state picks the texture frame drawn on each update.
 */
public class Button extends MenuDrawableObject {

	public int x_image, y_image;
	public Rect areaForClick;
	public String image_name;
	public int state;
	public boolean touchDown, isClicked,isClickable;
	
	public Button(String imageName,int x, int y, Rect area) {
		super();
		this.image_name = imageName;
		this.x_image = x;
        this.y_image = y;
        this.areaForClick = area;
        loadImage(image_name);
        position.set(x_image, y_image);
        angle = 0;
        state = 0;
        fillTextureFromFrame(0);
        initParameters();
        isClickable = true;
	}
	
	/**
	 * Leaves every field unset, so processEvent must not be called on a button built this way
	 * before areaForClick is assigned.
	 */
	public Button(){
		
	}
	
	public void initParameters(){
		touchDown = false;
        isClicked = false;
	}
	
	/**
	 * A click needs a touch down and then a touch up, both strictly inside
	 * areaForClick; an up alone, or a down outside the area, never sets isClicked. Points on the
	 * Rect edge do not count.
	 */
	public void processEvent(InputObject input){
		if(isClickable){
		
        // 3 - touch down inside the click area
        if (input.action == InputObject.ACTION_TOUCH_DOWN && input.x0 > areaForClick.left && 
        		input.x0 < areaForClick.right && input.y0 > areaForClick.top && 
        		input.y0 < areaForClick.bottom) {
        	touchDown = true;
        }

        // 5 - touch up inside the click area after a touch down
        if (input.action == InputObject.ACTION_TOUCH_UP && input.x0 > areaForClick.left && 
        		input.x0 < areaForClick.right && input.y0 > areaForClick.top && 
        		input.y0 < areaForClick.bottom && touchDown == true) {
        		// Clearing touchDown here means one down yields at most one click.
        		touchDown = false;
        		isClicked = true;
        }
        // any touch up ends the press; only one inside the area clicks
        if (input.action == InputObject.ACTION_TOUCH_UP) touchDown = false;
		}
	}


	@Override
	public void update(long elapsed) {
		// The frame shown always follows state, so setting state is enough to change the look.
		fillTextureFromFrame(state);
	}
	
}
