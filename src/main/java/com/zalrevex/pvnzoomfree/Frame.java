package com.zalrevex.pvnzoomfree;

public class Frame 
{
	public String name;
	public Texture texture;
		
	public float u1, v1, u2, v2;
	
	Frame()
	{
		name = null;
		texture = null;
		u1 = -1.0f;
		u2 = -1.0f;
		v1 = -1.0f;
		v2 = -1.0f;	
	}
	
	Frame(String mName, Texture mTexture, float uu1, float vv1, float uu2, float vv2)
	{
		name = mName;
		texture = mTexture;
		u1 = uu1; 
		v1 = vv1; 
		u2 = uu2; 
		v2 = vv2;
	}
	
	public void reset()
	{
		name = null;
		texture = null;
		u1 = -1.0f;
		u2 = -1.0f;
		v1 = -1.0f;
		v2 = -1.0f;
	}
	
	public int getWidth() 
	{
		// The pixel width is the UV span times the texture width, truncated; a frame left in its
		// reset state throws here because texture is null.
		return (int) ((u2 - u1) * texture.width);
	}
	
	public int getHeight() {
		return (int) ((v2 - v1) * texture.height);
	}
}
