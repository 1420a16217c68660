/*
 * Holds one contact report: two object indices and a force.
 */
package com.zalrevex.pvnzoomfree;

public class Collision {

	int objIndex1;
	int objIndex2;
	float force;
}
