/*
 * One-shot sprite animations, such as explosions and smoke, placed at a physics object's position
 * and added to the level's object list, where they step frame by frame until they remove
 * themselves. Each create method builds an instance, turns Box2d coordinates into pixels by
 * multiplying by 100, loads an image, sets frameLength in milliseconds and turns repeating off.
 * update then walks animationSequence using nexttick and cframe. After the last frame, the effect
 * drops itself from both the drawable list and Box2d.level.gameObjects.
 */
package com.zalrevex.pvnzoomfree;

import com.zalrevex.pvnzoomfree.obstacles.Obstacle;

import javax.microedition.khronos.opengles.GL10;

public class SpecialEffect extends GameObject {
	
	/**
	 * The object the effect follows; the create methods in this class leave it null, and Timer
	 * sets it.
	 */
	public PhysicalGameObject pobj;//optional
	/**
	 * Milliseconds gathered since the last frame change; it goes back to 0 each time a frame
	 * advances.
	 */
	int nexttick = 0;
	/**
	 * Index of the next animationSequence entry to show; once it reaches the sequence size, the
	 * effect removes itself.
	 */
	int cframe =0;
	boolean show= true;
	SpecialEffect(){
		setDrawLayer(4);
	}
	
	public static  void createSpecial(String texture, int frametime, PhysicalGameObject obj) {//Frametime this time to be on one frame;
		SpecialEffect object = new SpecialEffect();
		// A nonzero radius places the effect by the object's center, with its corner at center
		// minus radius: center x 2.5 and radius 20 give 250 - 20 = 230 px. Otherwise the object's
		// own Box2d x and y are used unchanged.
		if (obj.radius != 0) {
			object.radius = obj.radius;
			object.position.x = (int)((Box2d.getCenterX(obj.box2dId) * 100.0F)-object.radius);
			object.position.y = (int) ((Box2d.getCenterY(obj.box2dId) * 100.0F)
					- object.radius);
		} else {
			object.position.x = (int) (Box2d.getX(obj.box2dId) * 100.0F);
			object.position.y = (int) (Box2d.getY(obj.box2dId) * 100.0F);

		}
		object.loadImage(texture);
		object.isAnimationPlaying = true;
		object.setDefaultAnimationSequence();
		object.repeatAnimation = false;
		object.frameLength = frametime;
		Box2d.level.gameObjects.add(object);

	}
	
	/**
	 * Same as createSpecial, but it always centers on the object, using the given R as radius
	 * instead of the object's own.
	 */
	public static  void createSpecialR(String texture, int frametime, PhysicalGameObject obj, int R) {//Frametime this time to be on one frame;
		SpecialEffect object = new SpecialEffect();
		object.radius = R;

			object.position.x = (int) ((Box2d.getCenterX(obj.box2dId)
					* 100.0F) - object.radius);
			object.position.y = (int) ((Box2d.getCenterY(obj.box2dId)
					* 100.0F) - object.radius);

		object.loadImage(texture);
		object.isAnimationPlaying = true;
		object.setDefaultAnimationSequence();
		object.repeatAnimation = false;
		object.frameLength = frametime;
		Box2d.level.gameObjects.add(object);

	}

	public static void createSpecialBomb(PhysicalGameObject obj) {
		SpecialEffect object = new SpecialEffect();

		object.loadImage("effect_explosion_small01");
		
		// Half the first frame's width becomes the radius, so the explosion sits centered on the
		// object's center.
		object.radius = object.frames[0].getWidth()/2;
		
		object.position.x = (int) ((Box2d.getCenterX(obj.box2dId)
				* 100.0F) - object.radius);
		object.position.y = (int) ((Box2d.getCenterY(obj.box2dId)
				* 100.0F) - object.radius);

		object.isAnimationPlaying  = true;
		object.setDefaultAnimationSequence();
		object.repeatAnimation = false;
		object.frameLength = 300;//Frametime on frame 300 milliseconds;
		Box2d.level.gameObjects.add(object);
	}
	
	public static void createPandaExplosion(PhysicalGameObject obj) {
		SpecialEffect object = new SpecialEffect();

		object.loadImage("explode_fr1");
		
		object.radius = object.frames[0].getWidth()/2;
		
		object.position.x = (int) ((Box2d.getCenterX(obj.box2dId)
				* 100.0F) - object.radius);
		object.position.y = (int) ((Box2d.getCenterY(obj.box2dId)
				* 100.0F) - object.radius);

		object.isAnimationPlaying  = true;
		object.setDefaultAnimationSequence();
		object.repeatAnimation = false;
		object.frameLength = 70;//Frametime on frame 70 milliseconds;
		Box2d.level.gameObjects.add(object);
	}
	

	
	
	
	public static void createSmoke(PhysicalGameObject panda){
		SpecialEffect object = new SpecialEffect();

		object.loadImage("smoke_panda_fr1");
		
		object.position.x = panda.position.x;
		// Subtracts how much taller the smoke image is than the panda's base height from the
		// panda's y: y 200, height 80 and base 50 give 170.
		object.position.y = (int) (panda.position.y-(object.height-panda.getBaseHeight()));
		
		object.isAnimationPlaying  = true;
		object.setDefaultAnimationSequence();
		object.repeatAnimation = false;
		object.frameLength = 150;
		Box2d.level.gameObjects.add(object);
		
	}
	
	public static void createNinjaSmoke(PhysicalGameObject ninja){
		SpecialEffect object = new SpecialEffect();

		object.loadImage("smoke_ninja_fr1");
		
		object.position.x = ninja.position.x;
		object.position.y = (int) (ninja.position.y-(object.height-ninja.getBaseHeight()));
		
		object.isAnimationPlaying  = true;
		object.setDefaultAnimationSequence();
		object.repeatAnimation = false;
		object.frameLength = 150;
		Box2d.level.gameObjects.add(object);
	}
	
	
	
	
	/**
	 * Obstacles get a particle burst instead of a sprite animation; nothing is added to the level
	 * here.
	 */
	public static void createDestroyObstacle(Obstacle obj){

		ParticleExplosion.createParticleExplosion(obj);
	}
	
	
	
	
	
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);

	}

	@Override
	public void update(long timediff) {
		if (show == true){
		
		nexttick += timediff;
		
		// The test is strictly greater, so with frameLength 300 and 16 ms updates the frame
		// changes on the 19th update, at 304 ms.
		if (nexttick > frameLength) {
			
			if (!isAnimationPlaying)
				setDefaultAnimationSequence();

			// Past the last entry the effect removes itself, yet the texture below is still filled
			// once more in that same update.
			if (cframe < animationSequence.size()) {
				
				defaultFrame = animationSequence.get(cframe);

				cframe++;
			} else {
				Level.removeDrawableObject(this);
				Box2d.level.gameObjects.remove(this);
			}
			nexttick = 0;
		}
		
		fillTextureFromFrame(defaultFrame);
	}
}
	
}
