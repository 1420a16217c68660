package com.zalrevex.pvnzoomfree;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.collision.WorldManifold;
import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.MassData;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import java.util.ArrayList;
import java.util.Random;

/**
 * The game's physics, handed on to jbox2d. Units are metres (pixels/100) with y pointing down the
 * screen, angles are radians except the creation angle, which is in degrees.
 * A body's id is its index in level.physicalGameObjects: 0, 1, 2... in creation order since
 * clearAll, never reused. A destroyed body keeps its slot and its last pose, so the getters still
 * answer for it.
 *
 * Tuning values:
 * - b2init(19, 2, 1): 19 steps a second (each step() is 1/19 s, LauncherPandaPunk's
 *   PHYSICAL_STEP_PERIOD), 2 velocity and 1 position iterations. A force acts for one step.
 * - GRAVITY 1 m/s2 down the screen: a full punk charge (SPEED_MAX/19 m/s) at 45 degrees then
 *   carries to about Level.center+ADD_RIGHT_BOUND px, the reach its formula is built for.
 * - The force of a contact is the speed (m/s) at which the two bodies close along the contact
 *   normal, taken before the step solves it, and reported only above MIN_IMPACT. A thrown panda
 *   (2-7 m/s) passes the thresholds of the ninjas (>1..2, ten times that after Collisions),
 *   while bodies at rest close at about 0 and report nothing, so a stack does not wear itself out.
 *   The normal impulse would be too small: a panda hitting a ninja at 7 m/s gives under 1 N s.
 * - Circles (pandas, ninjas) get an angular damping of ROLLING_DAMPING: jbox2d has no rolling
 *   resistance, and without it a ninja that falls or is pushed rolls on out of the level.
 * - A ghost mini (isPlayer) passes through isPlayerPenetratable bodies: the contact is disabled
 *   every step and reported once, with force 0, when it begins.
 */
public class Box2d {

	public static final float GRAVITY = 1f;
	public static final float MIN_IMPACT = 0.1f;
	public static final float ROLLING_DAMPING = 2f;
	/**
	 * Metres, so -100000 px on both axes.
	 */
	static final float OUTSIDE = -1000f;

	public static boolean isInited = false;
	public static Random random = new Random();
	public static Level level = new Level();

	/**
	 * Null until b2init; step and body creation throw before it.
	 */
	static World world;
	static float timeStep;
	static int velocityIterations;
	static int positionIterations;
	/** index = id; a destroyed body stays in its slot with its user data cleared */
	static ArrayList<Body> bodies = new ArrayList<Body>();

	/** what the contact listener needs to know of a body */
	static class Tag {
		int id;
		boolean isPlayer;
		boolean isPlayerPenetratable;
	}

	static final ContactListener contacts = new ContactListener() {
		// Reused for every contact to save an allocation per contact per step; the callbacks run
		// one at a time inside world.step.
		final WorldManifold worldManifold = new WorldManifold();

		public void beginContact(Contact contact) {
			// Only pass-throughs are reported here; other contacts report from preSolve with their
			// speed.
			if (passesThrough(contact))
				Collisions.OnCollision(tag(contact, true).id, tag(contact, false).id, 0);
		}

		public void endContact(Contact contact) {
		}

		public void preSolve(Contact contact, Manifold oldManifold) {
			if (passesThrough(contact)) {
				contact.setEnabled(false);
				// Returning here means a pass-through is never reported with a speed.
				return;
			}
			Body a = contact.getFixtureA().getBody();
			Body b = contact.getFixtureB().getBody();
			// The normal points from A to B, so A closing on a resting B at 3 m/s gives 3;
			// separating points give negatives and leave speed at 0.
			contact.getWorldManifold(worldManifold);
			float speed = 0;
			for (int i = 0; i < contact.getManifold().pointCount; i++) {
				Vec2 p = worldManifold.points[i];
				Vec2 v = a.getLinearVelocityFromWorldPoint(p).subLocal(b.getLinearVelocityFromWorldPoint(p));
				speed = Math.max(speed, Vec2.dot(v, worldManifold.normal));
			}
			// preSolve runs on every step the bodies touch, so a closing speed above MIN_IMPACT
			// that lasts is reported on each of those steps.
			if (speed > MIN_IMPACT)
				Collisions.OnCollision(tag(contact, true).id, tag(contact, false).id, speed);
		}

		public void postSolve(Contact contact, ContactImpulse impulse) {
		}
	};

	static Tag tag(Contact contact, boolean a) {
		// Contacts exist only between bodies still in the world, and destroyGameObject clears the
		// tag after destroyBody, so the tag is not null here.
		return (Tag) (a ? contact.getFixtureA() : contact.getFixtureB()).getBody().getUserData();
	}

	static boolean passesThrough(Contact contact) {
		Tag a = tag(contact, true);
		Tag b = tag(contact, false);
		return a.isPlayer && b.isPlayerPenetratable || b.isPlayer && a.isPlayerPenetratable;
	}

	public static void b2init(int hz, int velIt, int posIt) {
		// hz must be positive; 19 gives a step of about 0.0526 s.
		timeStep = 1f / hz;
		velocityIterations = velIt;
		positionIterations = posIt;
		world = new World(new Vec2(0, GRAVITY));
		world.setAllowSleep(true);
		world.setContactListener(contacts);
		// The bodies of the old world are dropped with it rather than destroyed one by one; ids
		// start again at 0.
		bodies.clear();
	}

	public static void b2restart(int hz, int velIt, int posIt) {
		b2init(hz, velIt, posIt);
	}

	/** destroys every body, starts the ids again at 0 and restarts the level */
	public static void clearAll() {
		// Destroyed while the world still holds them, before the list is cleared.
		for (int i = 0; i < bodies.size(); i++)
			destroyGameObject(i);
		bodies.clear();
		level.restart();
	}

	public static void step() {
		world.step(timeStep, velocityIterations, positionIterations);
	}

	/** (x,y) is the body origin, verts holds count (x,y) pairs relative to it, angle is in degrees */
	public static int b2createPolygonBody(float x, float y, float[] verts, int count, float density,
			float friction, float restitution, boolean isStatic, boolean isBullet,
			boolean isPlayerPenetratable, boolean fixedRotation, float angle) {
		// Degrees to radians: 90 gives about 1.5708.
		Body body = createBody(x, y, angle * (float) Math.PI / 180, isStatic, isBullet, fixedRotation,
				false, isPlayerPenetratable);
		Vec2[] v = new Vec2[count];
		for (int i = 0; i < count; i++)
			v[i] = new Vec2(verts[2 * i], verts[2 * i + 1]);
		// Three or four vertices become one polygon, which jbox2d needs to be convex.
		if (count <= 4) {
			addPolygon(body, v, density, friction, restitution);
		} else {
			// a free landscape: a fan of triangles from vertex 0, as it is drawn
			for (int i = 1; i + 1 < count; i++) {
				float cross = Vec2.cross(v[i].sub(v[0]), v[i + 1].sub(v[0]));
				// The cross product is twice the triangle's area, so 1e-4 m2 skips triangles under
				// about 0.5 px2. If every triangle is skipped, the body has no fixture but still
				// gets its id.
				if (Math.abs(cross) > 1e-4f)
					addPolygon(body, new Vec2[] { v[0], v[i], v[i + 1] }, density, friction, restitution);
			}
		}
		// createBody appended the body, so its index is the last one.
		return bodies.size() - 1;
	}

	/** (cx,cy) is the centre and the body origin */
	public static int b2createCircleBody(float cx, float cy, float r, float density, float friction,
			float restitution, boolean isStatic, boolean isBullet, boolean isPlayerPenetratable,
			boolean isPlayer, boolean fixedRotation) {
		Body body = createBody(cx, cy, 0, isStatic, isBullet, fixedRotation, isPlayer, isPlayerPenetratable);
		body.setAngularDamping(ROLLING_DAMPING);
		CircleShape circle = new CircleShape();
		// Metres, like the centre.
		circle.m_radius = r;
		body.createFixture(fixture(circle, density, friction, restitution));
		return bodies.size() - 1;
	}

	static Body createBody(float x, float y, float angle, boolean isStatic, boolean isBullet,
			boolean fixedRotation, boolean isPlayer, boolean isPlayerPenetratable) {
		BodyDef def = new BodyDef();
		def.type = isStatic ? BodyType.STATIC : BodyType.DYNAMIC;
		def.position.set(x, y);
		def.angle = angle;
		def.bullet = isBullet;
		def.fixedRotation = fixedRotation;
		Tag tag = new Tag();
		// Read before the add, so the id equals the body's index in the list.
		tag.id = bodies.size();
		tag.isPlayer = isPlayer;
		tag.isPlayerPenetratable = isPlayerPenetratable;
		def.userData = tag;
		Body body = world.createBody(def);
		bodies.add(body);
		return body;
	}

	static void addPolygon(Body body, Vec2[] v, float density, float friction, float restitution) {
		PolygonShape polygon = new PolygonShape();
		polygon.set(v, v.length);
		body.createFixture(fixture(polygon, density, friction, restitution));
	}

	static FixtureDef fixture(Shape shape, float density, float friction,
			float restitution) {
		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.density = density;
		def.friction = friction;
		def.restitution = restitution;
		return def;
	}

	/** the body of an id, alive or destroyed; null for an unknown id */
	static Body body(int id) {
		// Negative ids, such as a playerObjectIndex of -1, give null.
		return id >= 0 && id < bodies.size() ? bodies.get(id) : null;
	}

	/** the body of an id while it is in the world; null once destroyed */
	static Body alive(int id) {
		Body body = body(id);
		return body != null && body.getUserData() != null ? body : null;
	}

	public static void destroyGameObject(int id) {
		Body body = alive(id);
		if (body != null) {
			world.destroyBody(body);
			// Cleared after destroyBody; a null tag is what marks the slot dead for alive().
			body.setUserData(null);
		}
	}

	/** parks the body far outside the level, at rest */
	public static void moveBodyOutside(int id) {
		Body body = alive(id);
		if (body != null) {
			body.setTransform(new Vec2(OUTSIDE, OUTSIDE), 0);
			body.setLinearVelocity(new Vec2());
			body.setAngularVelocity(0);
		}
	}

	/** a mass of 0 takes the body out of the world's play: it no longer moves or touches */
	public static void setMass(int id, float mass) {
		Body body = alive(id);
		if (body == null)
			return;
		if (mass > 0) {
			MassData data = new MassData();
			body.getMassData(data);
			// Keeps the current centre and rotational inertia; only the mass is replaced.
			data.mass = mass;
			body.setMassData(data);
		} else {
			// The body leaves contacts and motion but stays alive(); a positive mass later sets
			// the mass without making it active again.
			body.setActive(false);
		}
	}

	/**
	 * Like the other getters, an unknown id gives 0.
	 */
	public static float getMass(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getMass();
	}

	/**
	 * The body origin; getCenterX is the centre of mass, which differs for polygons.
	 */
	public static float getX(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getPosition().x;
	}

	public static float getY(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getPosition().y;
	}

	public static float getCenterX(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getWorldCenter().x;
	}

	public static float getCenterY(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getWorldCenter().y;
	}

	public static float getAngle(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getAngle();
	}

	public static float getLinearVelocityX(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getLinearVelocity().x;
	}

	public static float getLinearVelocityY(int id) {
		Body body = body(id);
		return body == null ? 0 : body.getLinearVelocity().y;
	}

	/**
	 * The force acts for one step: F on mass m changes the speed by F/m/19 m/s.
	 */
	public static void applyForceToCenter(int id, float fx, float fy) {
		Body body = alive(id);
		if (body != null)
			body.applyForceToCenter(new Vec2(fx, fy));
	}

	public static void applyImpulseToCenter(int id, float ix, float iy) {
		Body body = alive(id);
		// Changes the speed at once by i/m, independent of the step length.
		if (body != null)
			body.applyLinearImpulse(new Vec2(ix, iy), body.getWorldCenter());
	}

	public static void setVelocity(int id, float vx, float vy) {
		Body body = alive(id);
		if (body != null)
			body.setLinearVelocity(new Vec2(vx, vy));
	}

	public static void stopLinearVelocity(int id) {
		setVelocity(id, 0, 0);
	}

	public static void stopAngularVelocity(int id) {
		Body body = alive(id);
		if (body != null)
			body.setAngularVelocity(0);
	}
}
