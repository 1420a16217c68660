/*
 * Kinds of obstacle, each stored in an obstacle's type field.
 */
package com.zalrevex.pvnzoomfree.obstacles;

public enum ObstacleTypes
{
    WOOD,
    BRICK,
    GLASS,
    STONE,
    RUBBER,
    CLAY,
    METAL,
    BOX,
    DYNAMITE
}
