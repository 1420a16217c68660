/*
 * Short-lived burst of particles spread over a destroyed physical object. createParticleExplosion
 * sizes the burst from the object's area, takes particle arrays from ParticleSystem, which draws
 * them, and registers the effect in the level's game objects. update advances the particles in
 * fixed steps until the lifetime runs out, then frees the arrays and removes the effect from the
 * level.
 */
package com.zalrevex.pvnzoomfree;

import android.graphics.Point;

public class ParticleExplosion extends GameObject {
	
	static final int TIME_TO_UPDATE = 10;
	static final int COUNT_MULTIPLIER = 100;
	
	int count;
	int lifetime;
	int time;
	
	float objectArea;
	float objAngle;
	Particle[] mParticles;
	Point emmiterPosition = new Point(); // Позиция центра взрыва
	
	ParticleExplosion() {}
	
	
	/**
	 * Создает ParticleExplosion 
	 * 
	 * Выделяет массив частиц и добавляет эффект в список игровых объектов уровня
	 */
	public static void createParticleExplosion(PhysicalGameObject pGO) {
		
		ParticleExplosion pEffect = new ParticleExplosion() ;
		
		pEffect.getCountFromSize(pGO);
		
		pEffect.mParticles = ParticleSystem.allocateParticles(pEffect.count);
		
		
		if (pEffect.mParticles != null) {
			pEffect.emmiterPosition.set( (int)(Box2d.getCenterX(pGO.box2dId) * 100), (int)(Box2d.getCenterY(pGO.box2dId) * 100));

			pEffect.objAngle = (float) (Box2d.getAngle(pGO.box2dId) * 180 / Math.PI) ;
			
			for( int i = 0; i < pEffect.count; i++ )
        	{
				// Order matters: setSpread places the particle relative to the offset, and
				// setDirection then measures its direction away from that offset.
				pEffect.mParticles[i].setOffset(pEffect.emmiterPosition);
				
				pEffect.mParticles[i].setSpread(pGO, pEffect.objAngle);

				
				pEffect.mParticles[i].setDirection();
				pEffect.mParticles[i].setGravity( .3f, .3f );
				pEffect.mParticles[i].setSpeed( 2, 3 );
				pEffect.mParticles[i].setRotation( 0, 359 );
				// SizeVariation is never switched on for these new particles, so every particle
				// gets the maximum size of 1.5; with a shrink of 0.05 to 0.1 per step, it goes
				// below 0 after roughly 15 to 30 updates.
				pEffect.mParticles[i].setParticleSize( .7f, 1.5f );
				pEffect.mParticles[i].setScaleSpeed( 0.05f , 0.1f );
				pEffect.mParticles[i].setSprite( pGO.particleName );
				pEffect.mParticles[i].setSpin(-2 , 2);
				pEffect.mParticles[i].setRadialAcceleration(-0.5f, 0.5f);
        	}
			
			pEffect.lifetime = 2000;
			pEffect.time = 0;
			
    		Box2d.level.gameObjects.add( pEffect );
		}
		

	}
	

	
	public void getCountFromSize(PhysicalGameObject pGO) {
		
		if (pGO.isCircle) {
		objectArea = (float) ( Math.PI * pGO.radius * pGO.radius );
		} else {
		objectArea = pGO.width * pGO.height; 
		}
		// One particle per 100 square units, with a minimum of one: a 40x30 box gives 12
		// particles, and a circle of radius 5 (area about 78.5) gives 0, which is raised to 1.
		count = (int)( objectArea / COUNT_MULTIPLIER );
		
		if ( count <= 0 ) count = 1;
	}
	
	@Override
	public void update( long dt ) { 
  
		
		// Steps run only after more than 10 ms have built up. Each step subtracts 10 from time but
		// subtracts the full dt from lifetime.
		if ( time > TIME_TO_UPDATE) {
			if ( lifetime > 0 ) {
		        for( int i = 0; i < count; i++ ) {
		        	  mParticles[i].update(dt);
		        }
			} else {
				// Taking the arrays out of ParticleSystem's list stops them from being drawn.
				ParticleSystem.freeParticles(mParticles);
				Box2d.level.gameObjects.remove(this);
			}
			
			lifetime -= dt;
			time -= TIME_TO_UPDATE;
		}
		
		time += dt; 
	}
	

}
