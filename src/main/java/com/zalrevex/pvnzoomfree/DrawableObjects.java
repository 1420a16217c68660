package com.zalrevex.pvnzoomfree;

import android.graphics.Point;
import android.graphics.PointF;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draw order comes from compareTo: drawLayer first, then objectID when layers are equal, so
 * Level.item_list can hold two objects on the same layer.
 */
public class DrawableObjects extends BaseObject implements Comparable<DrawableObjects>
{

	protected FloatBuffer mFVertexBuffer = null;
	protected FloatBuffer mFTextureBuffer = null;
	protected ShortBuffer mIndexBuffer = null;

	protected final static int FLOATSIZE = 4;
	protected final static int SHORTSIZE = 2;
	protected final static int COORDINATES = 3; // x,y,z
	protected final static int VERTS = 4; // number of vertices

	protected boolean showDrawable; // whether the object is drawn

	/**
	 * Because objectID comes from hashCode, two distinct objects can still share it and compare as
	 * 0; a sorted set would then keep only one of them.
	 */
	private int objectID; // objectID is used if an element is "equal" to
	// another we will then compare them based on their
	// objectID
	
	protected Texture texture;
	protected String texture_name; // if changes texture on Frame(small piece of texture for example) we can trace original Texture
	protected PointF GLposition;	
	
	public Point position = new Point();

	protected int priority;
	protected float mWidth;
	protected float mHeight;
	protected float mz;
	
	/**
	 * This hold the float values for calculating object order issues, with this
	 * value we will try and represent the object position in the game world
	 */
	private float drawLayer = 0;

	/**
	 * Returns the layer used to order the object when drawing.
	 */
	protected float getDrawLayer() 
	{

		return drawLayer;
	}

	/**
	 * Sets the layer used to order the object when drawing.
	 * 
	 * @param value
	 *            the new draw layer
	 */
	protected void setDrawLayer(float value) 
	{

		// item_list is ordered by drawLayer, so the object is taken out
		// before the value changes and put back afterwards

		Level.item_list.remove(this);

		// Changing drawLayer while the object is still inside the ordered list would leave it at a
		// position that no longer matches its key, so remove() could fail to find it.
		drawLayer = value;
		// add value back into collection list
		Level.item_list.add(this);
	}

	/**
	 * Gives the object an ID taken from its hash code, used to order
	 * objects that share the same draw layer.
	 */
	private void setUniqueID() 
	{
		objectID = this.hashCode();
	}

	protected boolean default_origin;

	public DrawableObjects() 
	{
		angle = 0;

		// Now we create the list of triangle index buffer values
		// (since we are using a triangle strip, and start in the uper leftnr
		// corner, we won't have to change them)
		default_origin = true;
		// Four indices 0..3 drawn as a triangle strip cover the quad as two triangles (0,1,2) and
		// (1,2,3), matching the vertex order that the mesh builders write.
		fillIndecesBuffers();

		// We create the texture vertex buffer holding
		// 4 different texture vertices
		ByteBuffer tbb = ByteBuffer.allocateDirect(VERTS * COORDINATES * FLOATSIZE);
		tbb.order(ByteOrder.nativeOrder());
		mFTextureBuffer = tbb.asFloatBuffer();

		ByteBuffer vbb = ByteBuffer.allocateDirect(VERTS * COORDINATES * FLOATSIZE);
		vbb.order(ByteOrder.nativeOrder());
		mFVertexBuffer = vbb.asFloatBuffer();

		showDrawable = true;

		setUniqueID();
	}
	
	public void fillIndecesBuffers()
	{
		// SHORTSIZE is the byte size of a short (2), so 4 indices take 8 bytes.
		ByteBuffer ibb = ByteBuffer.allocateDirect(VERTS * SHORTSIZE);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		// We start from upper left corner as the triangle strip is used so...
		// array with buffers defining placement of points in original square
		short myIndecesArray[] = { 0, 1, 2, 3 };

		// Fill in the vertex index buffer with the points
		for (int i = 0; i < VERTS; i++) {
			mIndexBuffer.put(myIndecesArray[i]);
		}
		((Buffer) mIndexBuffer).position(0);
	}
	
	public void restore_texture(){
		this.texture = TextureLibrary.frames.get(texture_name).texture;
	}
 
	public void fillTextureFromFrame(int frame_index)
	{
		// Out-of-range frame indices are ignored and the previous UVs stay, so a bad index never
		// throws here.
		if(frame_index <= frames.length-1 && frame_index >=0)
		{
			// Fill in the texture vertex buffer
			((Buffer) mFTextureBuffer).clear();
			// Absolute puts fill the corners in strip order: top-left, top-right, bottom-left,
			// bottom-right, matching the vertex layout.
			mFTextureBuffer.put(0, frames[frame_index].u1);
			mFTextureBuffer.put(1, frames[frame_index].v1);
			mFTextureBuffer.put(2, frames[frame_index].u2);
			mFTextureBuffer.put(3, frames[frame_index].v1);
			mFTextureBuffer.put(4, frames[frame_index].u1);
			mFTextureBuffer.put(5, frames[frame_index].v2);
			mFTextureBuffer.put(6, frames[frame_index].u2);
			mFTextureBuffer.put(7, frames[frame_index].v2);
			((Buffer) mFTextureBuffer).position(0);
		}
	}
	
	public void setMeshPosition(int position_x, int position_y, int frame_index)
	{
		// Now we create the vertex buffer Our program
		// uses a polygon which is scaled from the orignal
		// texture image.
		((Buffer) mFVertexBuffer).clear();
		
		// Pixels become GL units by dividing by Game.GLunit_in_px, which onSurfaceCreated sets to
		// half the screen height; e.g. 240 px on a 480 px screen gives 1.0.
		float GLpositioX = (position_x)/Game.GLunit_in_px;
		float GLpositioY = (position_y)/Game.GLunit_in_px;
		float w = frames[frame_index].getWidth()/Game.GLunit_in_px;
		float h = frames[frame_index].getHeight() /Game.GLunit_in_px;

		float vertices[] = { GLpositioX, GLpositioY, 0.0f, 
							 GLpositioX + w, GLpositioY, 0.0f,
							 GLpositioX, GLpositioY + h, 0.0f,
							 GLpositioX + w, GLpositioY + h, 0.0f };
		for (int i=0; i<VERTS; i++)
		{
			for(int j=0; j<COORDINATES; j++)
			{
				mFVertexBuffer.put(vertices[i*3+j]);
			}
		}
		((Buffer) mFVertexBuffer).position(0);
	}
	
	public void textureMap(float x1, float y1, float x2, float y2)
	{
		// A new buffer is allocated on every call, replacing the previous one instead of reusing
		// it.
		ByteBuffer tbb = ByteBuffer.allocateDirect(VERTS * COORDINATES * FLOATSIZE);
		tbb.order(ByteOrder.nativeOrder());
		mFTextureBuffer = tbb.asFloatBuffer();

		float textures[] = {x1, y1,
						    x2, y1,
						    x1, y2,
						    x2, y2};
		
		for (int i=0; i<VERTS; i++) // draw two triangles
		{
			mFTextureBuffer.put(textures[i*2]);
			mFTextureBuffer.put(textures[i*2+1]);
		}

		((Buffer) mFTextureBuffer).position(0);
	}
	
	// builds the mesh so that the given point becomes its origin
	public void setAngularPoint(float pivotX, float pivotY, float w, float h)
	{
		// Now we create the vertex buffer Our program
		// uses a polygon which is scaled from the orignal
		// texture image.
		((Buffer) mFVertexBuffer).clear();
		
		default_origin = false;
		
		// The given point ends up at (0,0), so rotation in draw() pivots around it; e.g. a 100x50
		// mesh with a pivot at (50,25) spans -50..50 and -25..25 px.
		float fromX = (0 - pivotX)/Game.GLunit_in_px;
		float fromY =  (0 - pivotY)/Game.GLunit_in_px;
		float toX = fromX + w/Game.GLunit_in_px;
		float toY = fromY + h/Game.GLunit_in_px;

		float vertices[] = { fromX, fromY, 0.0f, 
			 	                  toX, fromY, 0.0f,
				                  fromX, toY, 0.0f,
					              toX, toY, 0.0f };
		
		for (int i=0; i<VERTS; i++)
		{
			for(int j=0; j<COORDINATES; j++)
			{
				mFVertexBuffer.put(vertices[i*3+j]);
			}
		}
		((Buffer) mFVertexBuffer).position(0);
	}
		
	public void setSize(float w, float h)
	{
		// width and height stay in pixels; mWidth and mHeight hold the same size in GL units.
		width = w;
		height = h;
		
		mWidth  = w/Game.GLunit_in_px;
		mHeight = h/Game.GLunit_in_px;
		
		// Now we create the vertex buffer Our program
		// uses a polygon which is scaled from the orignal
		// texture image.
		ByteBuffer vbb = ByteBuffer.allocateDirect(VERTS * COORDINATES * FLOATSIZE);
		vbb.order(ByteOrder.nativeOrder());
		mFVertexBuffer = vbb.asFloatBuffer();

		float vertices[] = { 0.0f, 0.0f, 0.0f, 
				mWidth, 0.0f, 0.0f,
				0.0f, mHeight, 0.0f,
				mWidth, mHeight, 0.0f };
		
		for (int i=0; i<VERTS; i++)
		{
			for(int j=0; j<COORDINATES; j++)
			{
				mFVertexBuffer.put(vertices[i*3+j]);
			}
		}
		((Buffer) mFVertexBuffer).position(0);
	}
	
	public void createVertexBuffer(float[] polyShape)
	{
	
		// polyShape holds x,y pairs, so its length / 2 is the vertex count; an odd trailing value
		// is ignored.
		ByteBuffer vbb = ByteBuffer.allocateDirect((polyShape.length / 2) * COORDINATES * FLOATSIZE);
		vbb.order(ByteOrder.nativeOrder());
		mFVertexBuffer = vbb.asFloatBuffer();
		
		for(int i=0; i < polyShape.length/2; i++ )
		{
			mFVertexBuffer.put(polyShape[i*2]/Game.GLunit_in_px);
			// The y value is cast to int before swapping, so any fractional pixel part is dropped.
			mFVertexBuffer.put(CoordinatSwapper.swap((int)polyShape[i*2+1])/Game.GLunit_in_px);
			mFVertexBuffer.put(0.0f); // z related
		}

		((Buffer) mFVertexBuffer).position(0);		
	}
	
	public void createTextureBuffer(float[] polyShape)
	{
		// UVs are the pixel coordinates divided by the first frame's size, so a point at the
		// frame's right edge maps to u = 1.
		ByteBuffer tbb = ByteBuffer.allocateDirect((polyShape.length / 2) * 2 * FLOATSIZE);
		tbb.order(ByteOrder.nativeOrder());
		mFTextureBuffer = tbb.asFloatBuffer();

		for(int i=0; i < polyShape.length/2; i++ )
		{
			mFTextureBuffer.put(polyShape[i*2] 
							/frames[0].getWidth());
			
			mFTextureBuffer.put((float)CoordinatSwapper.swap((int)polyShape[i*2+1])/frames[0].getHeight());
		}

		((Buffer) mFTextureBuffer).position(0);
	}
	
	/**
	 * The index count must fit in a short; the short loop counter would wrap past 32767.
	 */
	public void createIndecesBuffer(int vertices)
	{
	
		ByteBuffer ibb = ByteBuffer.allocateDirect(vertices * SHORTSIZE);
		ibb.order(ByteOrder.nativeOrder());
		mIndexBuffer = ibb.asShortBuffer();
		// indices simply run from 0 to vertices-1
		
		short myIndecesArray[] = new short[vertices];
		for(short i=0; i < vertices; i++ )
		{
			myIndecesArray[i] = i;
		}
		// Fill in the vertex index buffer with the points
		for (int i = 0; i < myIndecesArray.length; i++) {
			mIndexBuffer.put(myIndecesArray[i]);
		}
		((Buffer) mIndexBuffer).position(0);
	}
	
	
	public void setSize(float fromX, float fromY, float toX, float toY, float position_z)
	{
		// Now we create the vertex buffer Our program
		// uses a polygon which is scaled from the orignal
		// texture image.
		mWidth  = toX/Game.GLunit_in_px;
		mHeight = toY/Game.GLunit_in_px;
		// Depth scales x and y: position_z equal to Camera.maxScale gives mz = 0 and collapses the
		// quad to the origin, and position_z = 0 leaves it at full size.
		float mz  = 1.0f-position_z/Camera.maxScale;
		float _fromX = fromX/Game.GLunit_in_px;
		float _fromY =  fromY/Game.GLunit_in_px;
		
		ByteBuffer vbb = ByteBuffer.allocateDirect(VERTS * COORDINATES * FLOATSIZE);
		vbb.order(ByteOrder.nativeOrder());
		mFVertexBuffer = vbb.asFloatBuffer();

		float vertices[] = { _fromX*mz, _fromY*mz, position_z, 
			 	                  mWidth*mz, _fromY*mz, position_z,
				                  _fromX*mz, mHeight*mz, position_z,
					              mWidth*mz, mHeight*mz, position_z };
		
		for (int i=0; i<VERTS; i++)
		{
			for(int j=0; j<COORDINATES; j++)
			{
				mFVertexBuffer.put(vertices[i*3+j]);
			}
		}
		((Buffer) mFVertexBuffer).position(0);
	}

	@Override
	public int compareTo(DrawableObjects another) 
	{
		int result;
		
		// Explicit comparisons are used instead of subtraction, so float layers and int IDs cannot
		// overflow or lose precision.
		if (drawLayer > another.drawLayer)
			result = 1;
		else if (drawLayer < another.drawLayer)
			result = -1;
		else
			result = compareByID(another);
		
		return result;
	}
	
	public int compareByID(DrawableObjects another) 
	{
		int result;
		
		if (objectID > another.objectID)
			result = 1;
		else if (objectID < another.objectID)
			result = -1;
		else
			result = 0;
		
		return result;
	}

	public void draw(GL10 gl) 
	{
		if (showDrawable)  
		{
			beginDrawing(gl);
	
			// need translate from zero to the base point, because mesh defined at zero 
			gl.glTranslatef(position.x/Game.GLunit_in_px - mFVertexBuffer.get(0),
							CoordinatSwapper.swap(position.y, this)/Game.GLunit_in_px - mFVertexBuffer.get(1), 0f);
			
			if(angle!=0)
				gl.glRotatef(angle, 0f, 0f, -1);
			
			gl.glVertexPointer(COORDINATES, GL10.GL_FLOAT, 0, mFVertexBuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mFTextureBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS,
					GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
						
			endDrawing(gl);
		}	
	}

	public void beginDrawing(GL10 gl) 
	{
		gl.glShadeModel(GL10.GL_FLAT);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		// GL_ONE with ONE_MINUS_SRC_ALPHA expects textures whose colour is premultiplied by alpha.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA); 
		gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
				GL10.GL_MODULATE);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// bind texture
		gl.glActiveTexture(GL10.GL_TEXTURE0);
		// The texture is bound from defaultFrame, so every frame in the frames array must share
		// one Texture.
		gl.glBindTexture(GL10.GL_TEXTURE_2D,frames[defaultFrame].texture.name);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);

		// The matrix is pushed here and popped in endDrawing, so the translate and rotate applied
		// in draw() affect only this object.
		gl.glPushMatrix();

	}

	public void endDrawing(GL10 gl)
	{
		gl.glPopMatrix();
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glDisable(GL10.GL_BLEND);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	@Override
	public void update(long dt)
	{
		fillTextureFromFrame(defaultFrame);
	}
	
	public void loadImage(String image_name)
	{
		if(!image_name.equals("Empty"))
		{		
			getFramesCount(image_name);
			frames= new Frame[nFrames];
			String working_name = image_name;
			 for(int i = 0;i< nFrames;i++)
			 {
				 frames[i] = TextureLibrary.frames.get(working_name.toUpperCase());
				 // Frame names are built by replacing every "1" in the base name, so "stars_fr1"
				 // becomes "stars_fr2" and so on; a name with other 1s would have those replaced
				 // too.
				 working_name = image_name.replaceAll("1", ""+(i+2));
			 }
			 
			 setSize(frames[0].getWidth(), frames[0].getHeight());
		}
	}
	
	public void getFramesCount(String image_name)
	{
		nFrames = 0;
		// Only names ending in "1" are counted as sequences; counting stops at the first missing
		// name. Other names count as 1 when present and 0 when absent.
		if(image_name.endsWith("1"))
		{
			Frame frame;
			String working_name = image_name;
			int cnt = 2;	
			
			while(true)
			{
				frame = TextureLibrary.frames.get(working_name.toUpperCase());
				if(frame != null)
				{
					 nFrames++;
					 working_name = image_name.replaceAll("1", ""+(cnt));
					 cnt++;
				}else
					return;
			}
		}
		else
		{
			Frame frame = TextureLibrary.frames.get(image_name.toUpperCase());
			if(frame != null) nFrames = 1;
		}
	}
}
