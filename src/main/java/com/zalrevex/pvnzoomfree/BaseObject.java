package com.zalrevex.pvnzoomfree;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Base of every game object: size, angle, shape, frames and the frame animation. It keeps
 * Object's equals and hashCode, since the draw list and the object lists go by identity.
 */
public abstract class BaseObject {

	// drawn size in pixels
	public float width;
	public float height;
	// whole degrees, positive turns clockwise on screen
	public int angle;
	// pixels, 0 for polygons
	public float radius;

	public TypeDinamicalObjects typeDinamicalObjects;
	// shape points in pixels
	public ArrayList<Point> shape = new ArrayList<Point>();

	public Frame[] frames;
	public int nFrames;
	public int defaultFrame = 0;

	// frame indices to play, frameLength ms each, from animationStartTime on
	public ArrayList<Integer> animationSequence = new ArrayList<Integer>();
	public boolean isAnimationPlaying = false;
	public boolean repeatAnimation = false;
	public long animationStartTime;
	public int frameLength = 100;

	public abstract void update(long dt);

	public RectF getBoundingRectangle() {
		// Starts from the first point rather than an empty rectangle, so (0,0) is not pulled into
		// the bounds. An empty shape throws.
		RectF rect = new RectF(shape.get(0).x, shape.get(0).y, shape.get(0).x, shape.get(0).y);
		for (Point p : shape)
			rect.union(p.x, p.y);
		return rect;
	}

	/**
	 * The frame the animation shows now. A sequence that does not repeat stops at its end and
	 * holds its last frame; with no animation playing it is defaultFrame.
	 */
	public int getCurrentFrame() {
		int size = animationSequence.size();
		if (!isAnimationPlaying || size == 0)
			return defaultFrame;
		// Whole frames since the start: 350 ms at frameLength 100 gives 3. A frameLength of 0
		// throws.
		long k = (System.currentTimeMillis() - animationStartTime) / frameLength;
		if (repeatAnimation)
			return animationSequence.get((int) (k % size));
		if (k < size)
			return animationSequence.get((int) k);
		// Only this call returns the last frame; once the flag is cleared, later calls return
		// defaultFrame.
		isAnimationPlaying = false;
		return animationSequence.get(size - 1);
	}

	/**
	 * Plays every frame in order from now; repeatAnimation and frameLength stay as they are.
	 */
	public void setDefaultAnimationSequence() {
		animationSequence.clear();
		// With nFrames 0 the sequence stays empty and getCurrentFrame returns defaultFrame.
		for (int i = 0; i < nFrames; i++)
			animationSequence.add(i);
		isAnimationPlaying = true;
		animationStartTime = System.currentTimeMillis();
	}

	/**
	 * A waiting panda's idle move, played once: a random rest on frame 0, then up through the
	 * waiting frames (0 to 3) to a random one and back.
	 */
	public void setRandomPlayerAnimation() {
		animationSequence.clear();
		// Zero to nine rest frames, up to 900 ms at frameLength 100.
		for (int i = Box2d.random.nextInt(10); i > 0; i--)
			animationSequence.add(0);
		// With top 2 the move is 0, 1, 2, 1, 0. With one frame, top is 0 and only frame 0 plays.
		int top = Math.min(1 + Box2d.random.nextInt(3), nFrames - 1);
		for (int i = 0; i < top; i++)
			animationSequence.add(i);
		for (int i = top; i >= 0; i--)
			animationSequence.add(i);
		repeatAnimation = false;
		isAnimationPlaying = true;
		animationStartTime = System.currentTimeMillis();
	}

	/**
	 * Whether (x1,y1) lies within r of (x2,y2) moved by (offX,offY).
	 */
	public static boolean inCircle(float x1, float y1, float x2, float y2, float r, float offX, float offY) {
		float dx = x1 - (x2 + offX);
		float dy = y1 - (y2 + offY);
		// Compares squared distances, so no square root; a point on the edge counts as inside.
		return dx * dx + dy * dy <= r * r;
	}
}
