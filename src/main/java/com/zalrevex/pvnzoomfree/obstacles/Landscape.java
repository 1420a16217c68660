/*
 * Static terrain pieces. createLandscape builds a polygon physics body from corner points,
 * textured with the current scenario's material, and inserts it into the level's object list at
 * its body id. Pieces built through the float-array version draw as a single triangle fan from
 * their own vertex, index and texture buffers, as long as their angle is 0. Rotated pieces use the
 * parent's drawing. createGroundBox adds an untextured static strip along the bottom of the
 * screen.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Constants;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Landscape extends PhysicalGameObject {

	public Context context;
	public GL10 gl;
	
	/**
	 * Number of fan vertices, which is half the coordinate count. Only createLandscape(float[])
	 * sets it; otherwise it stays 0.
	 */
	int polygonVerts = 0;
	
	@Override
	public void draw(GL10 gl) {	
		// The fan path needs buffers that only createLandscape(float[]) builds, and that method is
		// used for angle-0 pieces. Any other piece falls back to the parent's draw.
		if(showDrawable==true&&angle==0){
		beginDrawing(gl);
		// activate vertex buffer
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);
		// activate texture coord buffer
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mFTextureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, polygonVerts,
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		endDrawing(gl);
		} else {
			super.draw(gl);
		}
	}
	
	@Override
	public void beginDrawing(GL10 gl) {
		gl.glShadeModel(GL10.GL_FLAT);

		gl.glEnable(GL10.GL_LINE_SMOOTH);

		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends as if the texture colors are premultiplied by
		// alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);

		/*
		 * Enable textures
		 */
		gl.glEnable(GL10.GL_TEXTURE_2D);
		/*
		 * Enable the vertex and texture state
		 */
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glActiveTexture(GL10.GL_TEXTURE0);
		/*
		 * Bind the texture
		 */
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[defaultFrame].texture.name);		
		/*
		 * Set the texture parameter to repeat in the U and V directions
		 */
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);
		/*
		 * Matrix push
		 */
		gl.glPushMatrix();
	
	
	}
	
	@Override
	public void update(long deltaTime) {
		
	}
	
	/**
	 * An angle of exactly 0 hands the four corners to the float-array version. Any other angle
	 * builds a textured body whose base_angle is that angle. Its texture map is scaled by size
	 * over frame size, for example a 256-pixel-wide piece with a 128-pixel frame gives 2. This
	 * path uses the uppercased material name, while the other path uses the name as stored.
	 */
	public static void createLandscape(int X1, int Y1, int X2, int Y2, int X3, int Y3, int X4, int Y4, float angle){
		float[] coords = new float[] { X1, Y1, X2, Y2, X3, Y3, X4, Y4}; 
		if (angle==0) {
			Landscape.createLandscape(coords);
		} else {
		if (MainMenuScreen.showLogLoadLevel) Log.i("-","createLandscape");
		int yOffset = 0;
		
		Landscape c = new Landscape();
		c.nFrames = 1;
		c.typeDinamicalObjects = TypeDinamicalObjects.LANDSCAPE;
		c.isStatic = true;
		c.restitution = 0.2f;
		c.friction=0.9f;
		c.base_angle = angle;
		
		ArrayList<Point> points = new ArrayList<Point>();
		points.add(new Point(X1,Y1+yOffset));
		points.add(new Point(X2,Y2+yOffset));
		points.add(new Point(X3,Y3+yOffset));
		points.add(new Point(X4,Y4+yOffset));
		
		c.loadImage(Constants.NAME_MATERIAL_SCENARIO[
				GameParameters.indexCurrentScenario].toUpperCase());
		
		c.setShape(points, false, false);
		c.setSize(c.width, c.height);
		c.fillTextureFromFrame(0);
		c.textureMap(0, 0, (float)c.width/c.frames[0].getWidth(), (float)c.height/c.frames[0].getHeight()); 
		c.position.set((int) (Box2d.getX(c.box2dId) * 100 - c.radius),
				(int) (Box2d.getY(c.box2dId) * 100 - c.radius));
		
		
		c.angle = (int) (Box2d.getAngle(c.box2dId) * 180 / (float) Math.PI);									
		c.setAngularPoint(0, c.getBaseHeight(), c.getBaseWidth(),
				c.getBaseHeight());
		Box2d.level.physicalGameObjects.add(c.box2dId, c);
		c.setDrawLayer(3.0f);
		if (MainMenuScreen.showLogLoadLevel)Log.i("","i="+String.valueOf(Box2d.level.physicalGameObjects.size()-1)+" Landscape");;
	}
	}
	
	/**
	 * Reads coords as x,y pairs, so an even length is needed. For example, 8 floats make 4 points
	 * and polygonVerts 4. The buffers built here are what the fan drawing uses. Returns the new
	 * body id.
	 */
	public static int createLandscape(float[] coords) {
		if (MainMenuScreen.showLogLoadLevel)Log.i("-","createLandscape");
		int yOffset = 0;
		
		Landscape c = new Landscape();
		c.nFrames = 1;
		c.typeDinamicalObjects = TypeDinamicalObjects.LANDSCAPE;
		c.isStatic = true;
		c.restitution = 0.2f;
		c.friction=0.9f;
		c.base_angle = 0;
		
		ArrayList<Point> points = new ArrayList<Point>();
		for (int i = 0; i < coords.length; i += 2) {
			points.add(new Point((int) coords[i],(int) coords[i + 1]+yOffset));	
		}
		
		c.loadImage(Constants.NAME_MATERIAL_SCENARIO[GameParameters.indexCurrentScenario]);
		
		c.setShape(points, false, false);
		c.polygonVerts=coords.length/2;		
		c.createIndecesBuffer(coords.length);
		c.createVertexBuffer(coords);
		c.createTextureBuffer(coords);
		c.position.set((int) (Box2d.getX(c.box2dId) * 100 - c.radius),
				(int) (Box2d.getY(c.box2dId) * 100 - c.radius));
		
		
		c.angle = (int) (Box2d.getAngle(c.box2dId) * 180 / (float) Math.PI);									
		Box2d.level.physicalGameObjects.add(c.box2dId, c);
		c.setDrawLayer(3.0f);
		if (MainMenuScreen.showLogLoadLevel)Log.i("","i="+String.valueOf(Box2d.level.physicalGameObjects.size()-1)+" Landscape");;
		return c.box2dId;
	}
	
	/**
	 * The strip covers x from 0 to 3000 and the bottom 21 pixel rows of the screen height. It has
	 * no frames and is stored at its body id like the other pieces.
	 */
	public static void createGroundBox() {
		PhysicalGameObject c = new PhysicalGameObject();
		c.typeDinamicalObjects = TypeDinamicalObjects.LANDSCAPE;
		c.isStatic = true;
		c.restitution = 0.2f;
		c.nFrames = 0;

		ArrayList<Point> points = new ArrayList<Point>();
		points.add((new Point(0, Game.mHeight-21)));
		points.add((new Point(3000, Game.mHeight-21)));
		points.add((new Point(3000, Game.mHeight)));
		points.add((new Point(0, Game.mHeight)));
		
		c.setShape(points, false, false);
		Box2d.level.physicalGameObjects.add(c.box2dId, c);
	}
}
