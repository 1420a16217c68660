/*
 * Shared registry of the particle arrays in use, kept in a static list. Effects register arrays
 * through allocateParticles and release them through freeParticles, and draw goes through every
 * registered particle, whose own draw skips particles whose showDrawable is false.
 */
package com.zalrevex.pvnzoomfree;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ParticleSystem extends DrawableObjects{
	
	private static final int MAX_PARTICLES_ARRAYS = 20;
	private  static ArrayList<Particle[]> mParticlesArray = new ArrayList<Particle[]>();

	public void init() {
		
		for (int i = 0; i < MAX_PARTICLES_ARRAYS; i++) {
			mParticlesArray.clear();
		}
		
		setDrawLayer(3);
		
	}
	
	public static Particle[] allocateParticles(int count) {
		
		// Creates new Particle objects on every call instead of reusing freed ones.
		Particle[] mAllocatedParticles = new Particle[count];

		for (int i = 0; i < count ; i++) {
			mAllocatedParticles[i] = new Particle();
		}
			
		mParticlesArray.add(mAllocatedParticles);
		return mAllocatedParticles;
	}
	
	public static void freeParticles(Particle[] mAllocatedParticles) {
		// Arrays use identity equality, so only the exact array that allocateParticles returned is
		// removed.
		mParticlesArray.remove(mAllocatedParticles);
	}
	
	@Override
	public void draw(GL10 gl) {

		for (int i = 0; i < mParticlesArray.size(); i++) {
			for (int j = 0; j < mParticlesArray.get(i).length; j++) {
				mParticlesArray.get(i)[j].draw(gl);
				}
			}
        }
}
