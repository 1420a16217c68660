/*
 * Static lookup tables indexed by scenario: far, middle and front background drawables, clear
 * colors, and material resources as drawables, raw files and names. Each table has six entries, so
 * one scenario index selects matching entries across all of them.
 */
package com.zalrevex.pvnzoomfree;

public class Constants {
	public static final int[] LEVELSHARD = new int[0];

	public static final boolean EXIST_URL = false;
	public static final int COUNT_LEVELS_5 = 8;
	
	public static final int[] BACKGROUND_FAR = new int[] {
		R.drawable.layerfar1,
		R.drawable.layerfar2,
		R.drawable.layerfar3,
		R.drawable.layerfar4,
		R.drawable.layerfar5,
		R.drawable.layerfar6
};
	
     public static final int[] BACKGROUND_MIDDLE = new int[] {
		R.drawable.layermiddle1,
		R.drawable.layermiddle2,
		R.drawable.layermiddle3,
		R.drawable.layermiddle4,
		R.drawable.layermiddle5,
		R.drawable.layermiddle6
	};
	
	 public static final int[] BACKGROUND_FRONT = new int[] {
			R.drawable.layerfront1,
			R.drawable.layerfront2,
			R.drawable.layerfront3,
			R.drawable.layerfront4,
			R.drawable.layerfront5,
			R.drawable.layerfront6
		};
     
     /**
      * Each row is 0–255 red, green, blue plus alpha 1, the layout Color.setColor(float[]) takes.
      */
     public static final float[][] COLOR_SCENARIO = new float [][] {
    		 {209, 246, 252, 1},
    		 {69, 170, 188, 1},
    		 {255, 156, 19, 1},
    		 {0, 15, 32, 1},
    		 {156, 219, 239, 1},
    		 {48, 167, 250, 1}
     };
     
     public static final int[] MATERIAL_SCENARIO = new int[] {
		 R.drawable.materialone,
		 R.drawable.materialtwo,
		 R.drawable.materialthree,
		 R.drawable.materialfour,
		 R.drawable.materialfive,
		 R.drawable.materialsix		 
	 };
     
     public static final int[] RAW_MATERIAL_SCENARIO = new int[] {
    	 R.raw.materialone,
    	 R.raw.materialtwo,
    	 R.raw.materialthree,
    	 R.raw.materialfour,
    	 R.raw.materialfive,
    	 R.raw.materialsix
     };
     
     /**
      * These strings match the resource names of the raw and drawable material entries in the same
      * order.
      */
     public static final String[] NAME_MATERIAL_SCENARIO = new String[] {
		 "materialone",
		 "materialtwo",
		 "materialthree",
		 "materialfour",
		 "materialfive",
		 "materialsix"		 
	 };

}
