package com.zalrevex.pvnzoomfree;

/**
 * A GL texture made by TextureManager from a drawable: its GL id and the bitmap's size in pixels.
 */
public class Texture {
	public int name;
	public int width;
	public int height;
	public int resource;
	public boolean loaded = false;

	/**
	 * Marks the texture unloaded, so that the next loadTexture gives it a new GL id and uploads it
	 * again.
	 */
	public void reset() {
		// Only the flag changes; name, width and height keep their old values until the reload.
		loaded = false;
	}
}
