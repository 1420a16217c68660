/*
 * Value record for one level's button, XML scenario resource, progress and score figures. It also
 * has two helpers that look up Android resource ids by name through the context's package.
 * Resources.getIdentifier returns 0 when no resource of that name and type exists.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;

public class LevelCompleteStat {
	
	public int idButton;
	public int idXml;
	
	public String name;
	public Boolean isOpen;
	public Boolean isComplete;
	public long score;
	public int highscore;
	public int medals;
	public int pandaUsed;
	public int pandaNotUsed;
	public int ninjas;
	public int obstacles;
	
	public boolean locked = false;
		
	public LevelCompleteStat (String name, int idButton, int idXml, Boolean isOpen, Boolean isComplete, int hightscore, int medals, int pandaUsed, int pandaNotUsed, int ninjas, int obstacles, long score) {
		// Shorter form that delegates to the full constructor with locked set to false.
		this(name, idButton, idXml, isOpen, isComplete, hightscore, medals, pandaUsed, pandaNotUsed, ninjas, obstacles, score, false);
	}
	
	
	/**
	 * isOpen and isComplete are boxed Booleans, so they may hold null as well as true or false.
	 */
	public LevelCompleteStat (String name, int idButton, int idXml, Boolean isOpen, Boolean isComlete, int hightscore, int medals,  int pandaUsed, int pandaNotUsed, int ninjas, int obstacles, long score, boolean locked) {
		
		this.name = name;
		this.idButton = idButton;
		this.idXml = idXml;
		this.isOpen = isOpen;
		this.isComplete = isComlete;
		this.highscore = hightscore;
		this.medals = medals;
		this.pandaUsed = pandaUsed;
		this.pandaNotUsed = pandaNotUsed;
		this.ninjas = ninjas;
		this.obstacles = obstacles;
		this.score = score;
		this.locked = locked;
	
	}
	
	
	// лаконичный способ получения id, взамен скучному getResources().getIdentifier(...
	public static int getIdFromName(Context context, String name) {
		String package_name = context.getPackageName();
		return context.getResources().getIdentifier(name, "id", package_name);
		
		
	}
	
	
	/**
	 * Builds the name as scenario plus underscore plus level, so "s1" and "l3" look up the xml
	 * resource "s1_l3".
	 */
	public static int getXmlIdFromName(Context context, String scenarioName, String levelName) {
		String package_name = context.getPackageName();
		String xml_name = scenarioName + "_" + levelName;
		return context.getResources().getIdentifier(xml_name, "xml", package_name);
		
	}
	
	
}
