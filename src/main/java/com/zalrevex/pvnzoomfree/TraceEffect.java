/*
 * Static trail markers dropped at an object's position; they live in Level.traceEffect instead of
 * the level's object list, and reset takes them all off the drawable list and empties that list.
 */
package com.zalrevex.pvnzoomfree;

public class TraceEffect extends SpecialEffect{
		
	
	public static void createSpecialTrace(PhysicalGameObject obj){
		TraceEffect object = new TraceEffect();
	
		object.loadImage("effect_trace01");
		object.position.x = (int) (Box2d.getX(obj.box2dId)*100.0F);
		object.position.y = (int) (Box2d.getY(obj.box2dId)*100.0F);
			
		Level.traceEffect.add(object);
		
		object.fillTextureFromFrame(0);
		object.setDrawLayer(0);
	}
	
		public static void reset(){
			for (int i = 0; i < Level.traceEffect.size();i++){
				Level.removeDrawableObject(Level.traceEffect.get(i));
			}
			Level.traceEffect.clear();
		}
}
