/*
 * Holds a screen position and a texture-id array for menu text; only init does work, allocating
 * one texture slot, while the other methods have empty bodies.
 */
package com.zalrevex.pvnzoomfree.menu;

import javax.microedition.khronos.opengles.GL10;

public class Text extends MenuDrawableObject {
		
	public int x, y;	
	
	int[] textures;	
	
	public Text(String text, int x, int y){
	}
	
	public Text(String text, int x, int y, String font_path){
	}
	
		
	public void init(){		
		textures = new int[1];
	}
	
	public void setText(String text){
		
	}
	
	@Override
	public void update(long dt) {		
		
	}
	
	@Override
	public void draw(GL10 gl) {
	}	
}
