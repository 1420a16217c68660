/*
 * Spawns a floating score label as a special effect and animates it until it disappears. Each
 * createPoints overload builds one effect at scale 0.3 on draw layer 11 with a 1000-tick frame
 * length, loads the image for the given value, places it, centres its pivot and adds it to
 * Box2d.level.gameObjects. Each update grows the label, then shrinks it and finally removes it
 * from the game objects and the level's drawables. draw pushes the matrix in beginDrawing and pops
 * it in endDrawing around one textured quad.
 */
package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

public class Point_system extends SpecialEffect {

	float scale;
	/**
	 * Only a value of 5000 selects an image in this overload. The label is placed at the object's
	 * position offset by its radius and raised by the image height.
	 */
	public static void createPoints(GameObject obj, int points){
		Point_system point = new Point_system();
		point.scale = 0.3f;
		point.setDrawLayer(11f); //points are displayed on "top" of the drawing queue
		point.frameLength = 1000;
        if(points == 5000)
			point.loadImage("points_5000");
		
		point.position.x = (int)(obj.position.x+obj.radius);
		point.position.y = (int)(obj.position.y-point.height+obj.radius);	
		point.setAngularPoint(point.width/2f, point.height/2f, point.width, point.height);
		point.fillTextureFromFrame(0);
		Box2d.level.gameObjects.add(point);
	}
	
	public static void createPoints(PhysicalGameObject obj, int points){
		Point_system point = new Point_system();
		point.scale = 0.3f;
		point.setDrawLayer(11f); //points are displayed on "top" of the drawing queue
		point.frameLength = 1000;
		// A value outside the listed set loads no image. Width and height are read after this, so
		// the image has to be loaded before the position is computed.
		if(points == 50)
			point.loadImage("points_50");
		if(points == 100)
			point.loadImage("points_100");
		if(points == 200)
			point.loadImage("points_200");
		if(points == 300)
			point.loadImage("points_300");
		if(points == 400)
			point.loadImage("points_400");
		if(points == 1000)
			point.loadImage("points_1000");
		if(points == 2000)
			point.loadImage("points_2000");
		if(points == 3000)
			point.loadImage("points_3000");
        if(points == 5000)
			point.loadImage("points_5000");

		// The Box2d body centre is multiplied by 100 to give the value stored in position.
		point.position.x = (int)(Box2d.getCenterX(obj.box2dId)*100);
		point.position.y = (int)(Box2d.getCenterY(obj.box2dId)*100-point.height);	
		point.setAngularPoint(point.width/2f, point.height/2f, point.width, point.height);
		point.fillTextureFromFrame(0);
		Box2d.level.gameObjects.add(point);
	}
	
	public static void createPoints(int x, int y, int points){
		Point_system point = new Point_system();
		point.scale = 0.3f;
		point.setDrawLayer(11f); //points are displayed on "top" of the drawing queue
		point.frameLength = 1000;
		point.position.x = x;
		point.position.y = y;		
		if(points == 50)
			point.loadImage("points_50");
		if(points == 100)
			point.loadImage("points_100");
		if(points == 200)
			point.loadImage("points_200");
		if(points == 300)
			point.loadImage("points_300");
		if(points == 400)
			point.loadImage("points_400");
		if(points == 1000)
			point.loadImage("points_1000");
		if(points == 2000)
			point.loadImage("points_2000");
		if(points == 3000)
			point.loadImage("points_3000");
		if(points == 5000)
			point.loadImage("points_5000");

		point.setAngularPoint(point.width/2f, point.height/2f, point.width, point.height);
		point.fillTextureFromFrame(0);
		Box2d.level.gameObjects.add(point);
	}

	
	
	@Override
	public void draw(GL10 gl) {

		beginDrawing(gl);
		
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glVertexPointer(COORDINATES, GL10.GL_FLOAT, 0, mFVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mFTextureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS,
		GL10.GL_UNSIGNED_SHORT,mIndexBuffer);

		endDrawing(gl);
	}

	@Override
	public void beginDrawing(GL10 gl){
		
		gl.glShadeModel(GL10.GL_FLAT);

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);		

		gl.glActiveTexture(GL10.GL_TEXTURE0);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[defaultFrame].texture.name);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
	
		gl.glPushMatrix();
		

		gl.glTranslatef((position.x)/Game.GLunit_in_px, CoordinatSwapper.swap(position.y, this)/Game.GLunit_in_px, 0f);

		// The label's own scale is offset by the camera zoom. With scale 0.3 and Camera.scale 1
		// the quad draws at 0.3; with Camera.scale 0.8 it draws at 0.1.
		gl.glScalef(this.scale+Camera.scale-1f, this.scale+Camera.scale-1f, 1f);

	}
	
	@Override
	public void endDrawing(GL10 gl){

		gl.glPopMatrix();
		
	}
	
	@Override
	public void update(long elapsedTicks){
		if(show){
		nexttick += elapsedTicks;
		// The label grows by 0.02 per update until 1000 ticks pass or the scale exceeds 1. The
		// else branch pins nexttick at frameLength, so every later update keeps shrinking it:
		// 1.02, 0.82, 0.62, 0.42, 0.22, then 0.02, which is under 0.2 and removes the label.
		if(nexttick < frameLength  && scale <= 1f)
			scale += 0.02;
		else{
			scale -= 0.2;
			nexttick = frameLength;
		}
		
		if(scale < 0.2){
			Box2d.level.gameObjects.remove(this);
			Level.removeDrawableObject(this);
		}
		showDrawable = true;
		}
		
	}
	
}
