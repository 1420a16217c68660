/*
 * Base type for breakable physics obstacles, plus static factories that pick a subclass factory
 * from a type name. Each factory first stores the image name in the shared nextImageName, which
 * the constructor reads to choose the crush particle name. Each frame, update turns the durability
 * lost since the last frame into points, passes them to Point_system and adds them to Level.score,
 * then copies the Box2d body's position and angle into the drawable. destroyObstacle takes the
 * object out of the physics world, the level's object list and the draw list.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.Point_system;
import com.zalrevex.pvnzoomfree.SpecialEffect;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;

import javax.microedition.khronos.opengles.GL10;

public class Obstacle extends PhysicalGameObject {

	/**
	 * Class-wide value copied into each new instance's inherited isStatic by the constructor, so
	 * changing it affects only obstacles built afterwards.
	 */
	public static boolean isStatic = false;

	public boolean isCrushable = true;

	/**
	 * Shared by every subclass; each createObstacle overload overwrites it, so it holds only the
	 * latest request.
	 */
	public static String nextImageName;



	public ObstacleTypes type;

	/**
	 * This reads the static isStatic and nextImageName at construction, so callers must set
	 * nextImageName before creating any subclass instance. Every createObstacle overload does this
	 * first.
	 */
	public Obstacle() {
		typeDinamicalObjects = TypeDinamicalObjects.OBSTACLE;
		setDrawLayer(3);
		super.isStatic = isStatic;
		createCrushParticles(nextImageName);
	}

	/**
	 * durability is the current remaining strength; damage holds the durability already turned
	 * into points, so update scores only the difference; score is points per unit lost.
	 */
	int durability;
	int score;
	int damage;

	// Derives the crush particle name from the image name, e.g. "WOOD_RECT1" -> "WOOD_CRUSH"
	private void createCrushParticles(String imageName) {
		// imageName must not be null here. The derived name goes to the inherited field; an
		// underscore count other than 1 to 3 leaves that field unchanged.
		String[] particles = imageName.split("_");
		switch (particles.length) {
		case 2:
			super.particleName = particles[0] + "_CRUSH";
			break;
		case 3:
			// For example "A_B_left1" gives "A_CRUSH" with no trailing underscore, while
			// "A_B_TRI2" gives "A_CRUSH_TRI" because digits are stripped.
			if (particles[2].contains("left1")|| particles[2].contains("right1")){
				super.particleName = particles[0] + "_CRUSH" + particles[2].replaceAll("(?:left1)|(?:right1)", "");
			}
			else{
				super.particleName = particles[0] + "_CRUSH_" + particles[2].replaceAll("[\\d]", "");
			}
			break;
		case 4:
			// With four parts the second and third are ignored, so "A_B_C_SQ3" gives "A_CRUSH_SQ".
			super.particleName = particles[0] + "_CRUSH_" + particles[3].replaceAll("\\d", "");
			break;

		default:
			break;
		}

	}

	/**
	 * Ignores contacts; subclasses override this to lower durability or set onDestroy.
	 */
	@Override
	public void OnCollision(PhysicalGameObject objectB, float normal) {

	}

	@Override 
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	public void update(long dt) {
		
		
		// A pending destroy forces durability to 0 so all remaining durability is scored in this
		// same frame.
		if(onDestroy)durability=0; 
		if (durability != damage) {
			
		
			// Clamping stops a drop below zero from awarding extra points.
			if (durability < 0)durability = 0;
			// For example damage 3, durability 1 and score 100 give 200 points; damage then
			// becomes 1 so the same loss is not scored again.
			int point = (damage-durability) * score;
	        Point_system.createPoints(this, point);
			Level.score += point;
			damage=durability;
		}

		// Box2d units are scaled by 100 and offset by radius, so a body at x 1.5 with radius 5
		// lands at 145.
		position.set(
				(int) (Box2d.getX(box2dId) * 100.0F - radius),
				(int) (Box2d.getY(box2dId) * 100.0F - radius));

		// Radians to whole degrees, truncated: 1.0 rad gives 57.
		angle = (int) ((Box2d.getAngle(box2dId) * 180 / ((float) Math.PI)));
	}

	/**
	 * Integer mean of the arguments, truncated toward zero: (1, 2, 4) gives 7 / 3 = 2. With no
	 * arguments the division by zero throws ArithmeticException.
	 */
	public static int getCenterMass(int... points) {
		int center = 0;
		for (int point : points) {
			center += point;
			
		}
		return center / points.length;
	}

	/**
	 * valueOf throws IllegalArgumentException for a name outside ObstacleTypes. The static
	 * nextImageName is set before dispatch because the constructors read it. yOffset is a vertical offset
	 * of 0 applied to every point.
	 */
	public static void createObstacle(String type, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4
			) {
	
		int yOffset = 0;
		nextImageName=type+"_RECT1";
		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) {
			ObstacleBrick.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset);

		}

		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) {

			ObstacleGlass.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset);

		}

		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) {
			ObstacleStone.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset);

		}

		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) {

			ObstacleWood.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, x4,
					y4 + yOffset);


		}
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) {

			ObstacleMetal.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset);

		}
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) {

			ObstacleRubber.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset);

		}
		if (ObstacleTypes.CLAY == ObstacleTypes.valueOf(type)) {

			ObstacleClay.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset);

		}

		// DYNAMITE passes valueOf but matches no branch in this overload, so nothing is created.
		if (ObstacleTypes.BOX == ObstacleTypes.valueOf(type)) {

			ObstacleBox.createObstacle(x1, y1 + yOffset, x2,
					y2 + yOffset, x3, y3 + yOffset, x4, y4 + yOffset);

		}

	}

	/**
	 * Same dispatch with a caller-chosen image and angle, and with DYNAMITE added. Returns what
	 * ObstacleMetal.createObstacle returns for METAL and 0 for every other type.
	 */
	public static int createObstacle(String type, int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4,
			String imageName, float angle) {
	
		int yOffset = 0;
		int obstacleId = 0;
		nextImageName=imageName;
		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) {
			ObstacleBrick.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, x4, y4 + yOffset, imageName,angle);

		}

		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) {

			ObstacleGlass.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, x4, y4 + yOffset,imageName,angle);
			
		}

		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) {
			ObstacleStone.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, x4, y4 + yOffset, imageName,angle);

		}

		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) {

			ObstacleWood.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, x4,
					y4 + yOffset, imageName,angle);


		}
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) {

			obstacleId= ObstacleMetal.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset, imageName,angle);

		}
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) {

			ObstacleRubber.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset, imageName,angle);

		}
		if (ObstacleTypes.CLAY == ObstacleTypes.valueOf(type)) {

			ObstacleClay.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,
					x4, y4 + yOffset, imageName,angle);

		}
		if (ObstacleTypes.DYNAMITE == ObstacleTypes.valueOf(type)) {
			ObstacleDynamite.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, x4, y4 + yOffset, imageName,angle);

		}
		if (ObstacleTypes.BOX == ObstacleTypes.valueOf(type)) {

			ObstacleBox.createObstacle(x1, y1 + yOffset, x2,
					y2 + yOffset, x3, y3 + yOffset, x4, y4 + yOffset,imageName,angle);

		}
		return obstacleId;
		

	}

	/**
	 * Variant with a single point plus R. Only STONE's result is returned and other types return
	 * 0; BOX and DYNAMITE match no branch, so nothing is created for them.
	 */
	public static int createObstacle(String type, int x, int y,int R, String imageName) {
	
		int yOffset = 0;
		int obstacleId = 0;
		nextImageName=imageName;
		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) {
			ObstacleBrick.createObstacle(x, y + yOffset, R, imageName);

		}
		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) {
			ObstacleGlass.createObstacle(x, y + yOffset, R,imageName);
			
		}

		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) {
			obstacleId = ObstacleStone.createObstacle(x, y + yOffset, R,imageName);

		}

		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) {
			ObstacleWood.createObstacle(x, y + yOffset, R,imageName);
		}
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) {
			ObstacleMetal.createObstacle(x, y + yOffset, R,imageName);

		}
		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) {
			ObstacleRubber.createObstacle(x, y + yOffset, R,imageName);

		}
		if (ObstacleTypes.CLAY == ObstacleTypes.valueOf(type)) {
			ObstacleClay.createObstacle(x, y + yOffset, R,imageName);

		}

		return obstacleId;
		

	}

	/**
	 * Three-point variant; only BRICK, GLASS, STONE, WOOD, RUBBER and METAL are handled, and other
	 * valid names create nothing.
	 */
	public static void createObstacle(String type, int x1, int y1, int x2, int y2, int x3, int y3,String imageName,float angle
			) {
	
		int yOffset = 0;
		nextImageName=imageName;
		if (ObstacleTypes.BRICK == ObstacleTypes.valueOf(type)) {
			ObstacleBrick.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, imageName,angle);

		}
		if (ObstacleTypes.GLASS == ObstacleTypes.valueOf(type)) {
			ObstacleGlass.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,imageName,angle);
		}

		if (ObstacleTypes.STONE == ObstacleTypes.valueOf(type)) {
			ObstacleStone.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, imageName,angle);

		}

		if (ObstacleTypes.WOOD == ObstacleTypes.valueOf(type)) {
			ObstacleWood.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, imageName,angle);

		}

		if (ObstacleTypes.RUBBER == ObstacleTypes.valueOf(type)) {
			ObstacleRubber.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset, imageName,angle);

		}
		if (ObstacleTypes.METAL == ObstacleTypes.valueOf(type)) {
			ObstacleMetal.createObstacle(x1, y1 + yOffset, x2, y2 + yOffset, x3, y3 + yOffset,imageName,angle);
		}

		
		

	}
	
	/**
	 * The slot is set to null rather than removed so later entries keep their positions. If this
	 * object is not in the list, indexOf gives -1 and set throws IndexOutOfBoundsException.
	 */
	public void destroyObstacle() {
		Box2d.destroyGameObject(box2dId);
		Box2d.level.physicalGameObjects.set(Box2d.level.physicalGameObjects
				.indexOf(this), null);
		Level.removeDrawableObject(this);
	}

	/**
	 * Only starts the destroy effect; the body stays until destroyObstacle runs, which ObstacleBox
	 * calls right after this.
	 */
	public void crushObstacle() {
		SpecialEffect.createDestroyObstacle(this);
	}

}
