/*
 * Names the three ninja kinds that Ninja.createNinja accepts as strings.
 */
package com.zalrevex.pvnzoomfree.ninjas;

public enum NinjaTypes {
	NINJANORMAL,
	NINJASTRONG,
	NINJAREINFORCED;
}
