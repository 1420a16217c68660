/*
 * A menu sprite loaded by frame-set name and placed at a pixel position; each update redraws it
 * from the frame chosen by state.
 */
package com.zalrevex.pvnzoomfree.menu;

public class Image extends MenuDrawableObject {
	public int x_image, y_image;

	public boolean isClicable;
	public boolean isClicked;

	public boolean touchDown;

	public String image_name;

	/**
	 * Frame index used by update; the constructor shows frame 0.
	 */
	public int state; 
	
	public Image(String image_name, int xImage, int yImage) {
		this.image_name = image_name;
		this.x_image = xImage;
		this.y_image = yImage;
		loadImage(image_name);
		position.set(x_image, y_image);
		fillTextureFromFrame(0);
	}

	public void update(long dt) {
		fillTextureFromFrame(state);
	}
	public void setPosition(int x, int y){
		x_image = x;
		y_image = y;
	}
}
