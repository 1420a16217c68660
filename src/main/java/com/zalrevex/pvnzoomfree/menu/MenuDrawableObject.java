/*
 * Base class for menu sprites: draw sets up blending and texture state, binds the default frame's
 * texture, moves to the object's position adjusted by the camera, draws one four-index triangle
 * strip and restores the matrix. beginDrawing and endDrawing must run as a pair around any
 * drawing.
 */
package com.zalrevex.pvnzoomfree.menu;

import com.zalrevex.pvnzoomfree.Camera;
import com.zalrevex.pvnzoomfree.CoordinatSwapper;
import com.zalrevex.pvnzoomfree.DrawableObjects;
import com.zalrevex.pvnzoomfree.Game;

import javax.microedition.khronos.opengles.GL10;

public class MenuDrawableObject extends DrawableObjects {

	public MenuDrawableObject() {

	}

	public void setDrawLayer(float layer) {
		super.setDrawLayer(layer);
	}

	@Override
	public void draw(GL10 gl) {
		beginDrawing(gl);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mFTextureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4,
				GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
		endDrawing(gl);
	}

	public void beginDrawing(GL10 gl) {
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_BLEND);
		// GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha textures.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[defaultFrame].texture.name);

		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		// Pushed here and popped in endDrawing, so each sprite's translation does not build up on
		// the next.
		gl.glPushMatrix();

		// Converts the pixel position to GL units and adds the camera offset and scale terms; y is
		// first converted through CoordinatSwapper.
		gl.glTranslatef(
				position.x / Game.GLunit_in_px + (Camera.scale - 1) * Game.mRatio
						+ Camera.currentPosition,
				CoordinatSwapper.swap(position.y, this) / Game.GLunit_in_px + Camera.currentYPosition - 1,
				Camera.scale - 1);

	}

	public void endDrawing(GL10 gl) {
		gl.glPopMatrix();
	}

}
