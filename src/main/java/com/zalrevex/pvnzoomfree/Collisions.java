/*
 * Buffers contact reports in a static list and delivers them once per frame. OnCollision appends a
 * pair of object indices with a scaled force; update looks both up in
 * Box2d.level.physicalGameObjects, calls OnCollision on each with the other and the force, then
 * clears the list.
 */
package com.zalrevex.pvnzoomfree;

import java.util.ArrayList;

public class Collisions {

	public static ArrayList <Collision> collisions = new ArrayList <Collision>();
	
	public static boolean startCollisions  = false;
	public static boolean allowMoving = false;
	
	int size;
	static PhysicalGameObject obji, objj, objk; 

    int timer;
	
    public void update(int dt) {
    	
    	
    	
			// The count is read once, before any handler runs.
			size = collisions.size();
			
		for (int i = 0; i < size; i ++) {
			// An exception for one pair, such as an index out of range, is swallowed so the
			// remaining pairs still get dispatched.
			try {
			if (Box2d.level.physicalGameObjects.get(collisions.get(i).objIndex1) != null
			&& Box2d.level.physicalGameObjects.get(collisions.get(i).objIndex2) != null) {
			 Box2d.level.physicalGameObjects.get(collisions.get(i).objIndex1).OnCollision(Box2d.level.physicalGameObjects.get(collisions.get(i).objIndex2), collisions.get(i).force);
			 Box2d.level.physicalGameObjects.get(collisions.get(i).objIndex2).OnCollision(Box2d.level.physicalGameObjects.get(collisions.get(i).objIndex1), collisions.get(i).force);
			}}catch(Exception e) {
			}
			
		}
		
		// Clearing here makes each report reach its objects only once.
		collisions.clear();
		
	}

	public void init() {
		collisions.clear();
	}
	
	public void reset() {
	}
	public static void OnCollision(int idx1, int idx2, float force) {
		
		
	    // Consecutive identical reports, with the same pair and force, are dropped. The stored
	    // force is ten times the raw one, so the raw force is scaled the same way to compare.
	    if (collisions.size() == 0) {
		
		   Collision newColl = new Collision();
		    newColl.objIndex1 = idx1;
		    newColl.objIndex2 = idx2;
		    newColl.force = force * 10;
		    
		collisions.add(newColl);
	    } else
	    if (collisions.get(collisions.size() - 1).objIndex1 != idx1 || collisions.get(collisions.size() - 1).objIndex2 != idx2 ||
	    		collisions.get(collisions.size() - 1).force != force * 10) {
	    
	    	Collision newColl = new Collision();
	    	newColl.objIndex1 = idx1;
	    	newColl.objIndex2 = idx2;
	    	newColl.force = force * 10;
	    
	    	collisions.add(newColl);
	    }
	}

}
