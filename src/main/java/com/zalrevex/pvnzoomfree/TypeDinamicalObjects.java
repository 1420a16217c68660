/*
 * Kinds a dynamic object can be tagged with; WaitingPanda uses PANDA.
 */
package com.zalrevex.pvnzoomfree;

public enum TypeDinamicalObjects {
	LANDSCAPE, PANDA, NINJAS, OBSTACLE
}
