/*
 * Loads and saves scenario progress as XML, with summaries for all scenarios in the private file
 * "scenarios.xml" and each scenario's levels in "<name>.xml". Every read tries the saved private
 * file first and, when opening or parsing throws, falls back to the bundled XML resource.
 * readScenarios fills the shared GameParameters.scenarios list and sets scenarios_size, which the
 * writers and deleteFiles use as their loop bound, so it must run before them. Writers build the
 * whole document in memory with XmlSerializer before writing bytes, and deleteFiles removes the
 * saved files and resets the shared scenario state.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XMLScenarioRW
{

	/**
	 * True only when "scenarios.xml" can be opened.
	 */
	public static boolean isExistReservedScenariosFile(Context context)
	{
		// openFileInput throws FileNotFoundException for a missing file, which leaves this false.
		boolean flag = false;

		try
		{
			InputStream fIn = context.openFileInput("scenarios.xml");
			if (fIn != null) flag = true;
			fIn.close();
		}
		catch (FileNotFoundException e)
		{
			flag = false;
		}
		catch (IOException e)
		{
		}

		return flag;
	}

	public static void readScenarios(Context context)
	{
		// With a saved file, progress comes from it and the bundled list only supplies scenarios
		// the save lacks; without one, the bundled list is taken whole.
		if (isExistReservedScenariosFile(context))
		{
			// tut chtenie scenariev iz apk
			ArrayList<Scenario> scenariosOnAPK = new ArrayList<Scenario>();
			XMLScenarioRW.readScenariosOriginal(context, scenariosOnAPK);

			// tut chtenie scenariev iz sohranennogo faila
			XMLScenarioRW.readScenariosReserved(context, GameParameters.scenarios);

			// esli na apk bolwe scenariev osenariev to doboavit' v spisok s GameParameters.scenariosOnPhone eshe scenarii
			if (scenariosOnAPK.size() > GameParameters.scenarios.size())
			{

				// Extra bundled scenarios are appended by index: with 3 saved and 5 bundled,
				// bundled entries 3 and 4 are appended and 3 is recorded as the count the phone
				// started with.
				int phonesize = GameParameters.scenarios.size();
				for (int i = phonesize; i < scenariosOnAPK.size(); i++)
				{
					GameParameters.scenarios.add(scenariosOnAPK.get(i));
				}
				GameParameters.count_scenarios_on_apk_more = true;
				GameParameters.count_scenarios_on_phone_on_start = phonesize;
			}
		}
		else
		{
			// takogo nahodim v pervi raz ,toest schitivat original
			GameParameters.scenarios.clear();
			// Cleared first so a repeated call does not append duplicates to the shared list.
			XMLScenarioRW.readScenariosOriginal(context, GameParameters.scenarios);

		}

		if (GameParameters.scenarios != null)
		{
			// scenarios_size must be refreshed after every read because writeScenariosXml and
			// deleteFiles loop up to it rather than to the list's own size.
			GameParameters.scenarios_size = GameParameters.scenarios.size();
		}

	}

	/**
	 * Any failure, including the RuntimeException that parseScenariosXML rethrows, reaches the
	 * catch below, so the list ends up holding either the saved entries or the bundled ones, not a
	 * mix.
	 */
	public static void readScenariosReserved(Context context,ArrayList<Scenario> scenarios_on_phone)
	{
		try
		{
			InputStream fIn = context.openFileInput("scenarios.xml");
			InputStreamReader isr = new InputStreamReader(fIn);
			// create pullparser
			XmlPullParser xmlparse;
			xmlparse = XmlPullParserFactory.newInstance().newPullParser();
			xmlparse.setInput(isr);

			// make for parsing
			parseScenariosXML(context, xmlparse, scenarios_on_phone);
			isr.close();
		}
		catch (Exception e)
		{ // if not open reserved file then read from original
			// If parsing failed partway, the entries already added are dropped, so only the
			// defaults are kept.
			scenarios_on_phone.clear();
			XMLScenarioRW.readScenariosOriginal(context, scenarios_on_phone);
		}

	}

	public static void readScenariosOriginal(Context context,ArrayList<Scenario> scenarios_on_apk)
	{

		try
		{
			// The bundled resource is parsed by the same routine as the saved file; errors here
			// are only logged, so the list may be left partly filled or empty.
			XmlPullParser xmlparse = context.getResources().getXml(R.xml.scenarios);
			parseScenariosXML(context, xmlparse, scenarios_on_apk);
		}
		catch (Exception e)
		{
			Log.i("", String.valueOf(e));
		}

	}

	/**
	 * Reads a scenario's levels from the file named after it; on failure the levels added so far
	 * are discarded and the bundled resource sc.id is parsed instead.
	 */
	public static void readScenarioReserved(Context context, Scenario sc)
	{
		try
		{
			InputStream fIn = context.openFileInput(sc.name + ".xml");
			InputStreamReader isr = new InputStreamReader(fIn);
			// create pullparser
			XmlPullParser xmlparse;
			xmlparse = XmlPullParserFactory.newInstance().newPullParser();
			xmlparse.setInput(isr);

			// make for parsing
			parseScenarioXML(context, xmlparse, sc);
			isr.close();
		}
		catch (Exception e)
		{
			sc.levels.clear();
			XMLScenarioRW.readScenarioOriginal(context, sc);
		}

	}

	public static void readScenarioOriginal(Context context, Scenario sc)
	{

		try
		{
			// sc.id is the resource id that parseScenariosXML resolved from the scenario name.
			XmlPullParser xmlparse = context.getResources().getXml(sc.id);
			parseScenarioXML(context, xmlparse, sc);
		}
		catch (Exception e)
		{
			Log.i("", String.valueOf(e));
		}

	}


	/**
	 * Attributes are read by position, not by name, so they must appear in the order name, isOpen,
	 * countLevels, levelsComplete, totalScore, matching writeScenariosXml. A missing or misplaced
	 * attribute leaves that field at its default. Fewer than five attributes, or a non-numeric
	 * value, ends parsing with an unchecked exception, so the caller's fallback runs.
	 */
	private static void parseScenariosXML(Context context,XmlPullParser xmlparse,ArrayList<Scenario> scenariois)
	{
		try
		{
			// The loop steps through every event with next(); only start tags named "scenario"
			// create entries, so the root tag and end tags are passed over.
			int eventType = xmlparse.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				if (eventType == XmlPullParser.START_TAG)
				{
					if (xmlparse.getName().equals("scenario"))
					{

						int id = 0;
						String name = null;
						boolean isOpen = false;
						int countLevels = 0;
						int totalScore = 0;
						int levelsComplete=0;


						if (xmlparse.getAttributeName(0).equals("name"))
						{
							name = xmlparse.getAttributeValue(0);
							// The id resolved here is what readScenarioOriginal later passes to
							// getXml to load this scenario's levels.
							id = Scenario.getIdFromName(context, name);
						}

						if (xmlparse.getAttributeName(1).equals("isOpen")) isOpen = Boolean.parseBoolean(xmlparse.getAttributeValue(1));

						if (xmlparse.getAttributeName(2).equals("countLevels")) countLevels = Integer.parseInt(xmlparse.getAttributeValue(2));

						if (xmlparse.getAttributeName(3).equals("levelsComplete")) levelsComplete = Integer.parseInt(xmlparse.getAttributeValue(3));

						if (xmlparse.getAttributeName(4).equals("totalScore")) totalScore = Integer.parseInt(xmlparse.getAttributeValue(4));

						
						// The constructor takes totalScore before levelsComplete, the reverse of
						// the attribute order.
						Scenario scenario = new Scenario(id, name, isOpen, countLevels, totalScore,levelsComplete);
						scenariois.add(scenario);

					}// if
				}// if
				eventType = xmlparse.next();
			}// while
		}
		catch (Exception e)
		{
			Log.i("-", String.valueOf(e));
			// Rethrown as unchecked so the reading method's catch can switch to the bundled data.
			throw new RuntimeException(e);
		}
	}


	/**
	 * Appends one LevelCompleteStat per "level" tag to sc.levels without clearing it first.
	 * Attributes are read by position in the order name, isOpen, isComplete, hightscore, medals,
	 * pandaused, pandanotused, obstacles, ninjas, score, matching writeScenarioXml; the level name
	 * yields a button id and, with the scenario name, an XML id. Too few attributes or a
	 * non-numeric value throws.
	 */
	private static void parseScenarioXML(Context context,XmlPullParser xmlparse,Scenario sc)
	{
		try
		{
			int eventType = xmlparse.getEventType();
			// Counts only added levels; the enclosing "scenario" tag does not match "level", so it
			// is not counted.
			int level_number = 0;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				// Tags are ignored once countLevels entries have been seen, so a file with extra
				// levels is cut to countLevels.
				if (eventType == XmlPullParser.START_TAG && level_number < sc.countLevels)
				{

					if (xmlparse.getName().equals("level"))
					{
						String name = null;
						int idButton = 0;
						Boolean isOpen = false;
						Boolean isComplete = false;
						int hightscore = 0;
						int medals = 0;
						int pandaused = 0;
						int pandanotused = 0;
						int ninjas = 0;
						int obstacles = 0;
						long score = 0;

						if (xmlparse.getAttributeName(0).equals("name"))
						{

							name = xmlparse.getAttributeValue(0);
							idButton = LevelCompleteStat.getIdFromName(context, name);
						}
						if (xmlparse.getAttributeName(1).equals("isOpen")) isOpen = Boolean.valueOf(xmlparse.getAttributeValue(1));
						if (xmlparse.getAttributeName(2).equals("isComplete")) isComplete = Boolean.valueOf(xmlparse.getAttributeValue(2));
						if (xmlparse.getAttributeName(3).equals("hightscore")) hightscore = Integer.parseInt(xmlparse.getAttributeValue(3));
						if (xmlparse.getAttributeName(4).equals("medals")) medals = Integer.parseInt(xmlparse.getAttributeValue(4));

						if (xmlparse.getAttributeName(5).equals("pandaused")) pandaused = Integer.parseInt(xmlparse.getAttributeValue(5));
						if (xmlparse.getAttributeName(6).equals("pandanotused")) pandanotused = Integer.parseInt(xmlparse.getAttributeValue(6));
						if (xmlparse.getAttributeName(7).equals("obstacles")) obstacles = Integer.parseInt(xmlparse.getAttributeValue(7));
						if (xmlparse.getAttributeName(8).equals("ninjas")) ninjas = Integer.parseInt(xmlparse.getAttributeValue(8));
						if (xmlparse.getAttributeName(9).equals("score")) score = Long.parseLong(xmlparse.getAttributeValue(9));

						int idXml = LevelCompleteStat.getXmlIdFromName(context, sc.name, name);

						// The constructor takes ninjas before obstacles, the reverse of their
						// attribute positions.
						sc.levels.add(new LevelCompleteStat(name, idButton, idXml, isOpen, isComplete, hightscore, medals, pandaused, pandanotused, ninjas, obstacles, score));
						level_number++;
					}
				}// if
				eventType = xmlparse.next();
			}// while
		}
		catch (Exception e)
		{
			Log.i("", "in readReserved() " + e);
			throw new RuntimeException(e);
		}

	}

	public static void writeScenariosFile(Context context)
	{
		try
		{
			FileOutputStream foS;
			// MODE_PRIVATE replaces any earlier contents of the file.
			foS = context.openFileOutput("scenarios.xml", Context.MODE_PRIVATE);
			// build xml
			// Uses the platform default charset; the reader's InputStreamReader also uses the
			// default charset, so both sides agree.
			foS.write(XMLScenarioRW.writeScenariosXml().getBytes());
			foS.flush();
			foS.close();
			if (MainMenuScreen.showLogNextLevel) Log.i("-", "file scenariod.xml was writen");
		}
		catch (Exception e)
		{
			// Write failures are only logged; callers get no signal that progress was not saved.
			Log.i("", "write() " + e);
		}

	}

	public static void writeScenarioFile(Context context, Scenario sc)
	{
		try
		{
			FileOutputStream foS;
			// The file name matches the one readScenarioReserved opens, so a scenario's saved
			// levels are found again by its name.
			foS = context.openFileOutput(sc.name + ".xml", Context.MODE_PRIVATE);
			// build xml
			foS.write(XMLScenarioRW.writeScenarioXml(sc).getBytes());
			foS.flush();
			foS.close();
		}
		catch (Exception e)
		{
			Log.i("", "write() " + e);
		}

	}
	
	
	public static void deleteFiles(Context context)
	{
		// The scenarios are counted first, as no screen may have loaded them in this process yet.
		GameParameters.loadScenarios(context);
		context.deleteFile("scenarios.xml");

		if (GameParameters.scenarios!=null)
		for (int i = 0; i < GameParameters.scenarios_size; i++)
		{  
			// Per-scenario files are named by position, e.g. with scenarios_size 3 this removes
			// scenario1.xml, scenario2.xml and scenario3.xml.
			String xml_name = "scenario" + String.valueOf((i + 1)) + ".xml";

			context.deleteFile(xml_name);
			
			
		}
		
		if (GameParameters.scenarios!=null)
		{   
			// Levels of every loaded scenario are cleared before the list is dropped, and the list
			// is then set to null, so code using GameParameters.scenarios afterwards must load it
			// again.
			for (int i=0;i<GameParameters.scenarios_size;i++)
			{
				if (GameParameters.scenarios.get(i).levels!=null)
				GameParameters.scenarios.get(i).levels.clear();
			}
			GameParameters.scenarios.clear();
			GameParameters.scenarios=null;
		}
		if(GameParameters.currentScenario!=null)
		{   
			if (GameParameters.currentScenario.levels!=null)
			{
				GameParameters.currentScenario.levels.clear();
				GameParameters.currentScenario.levels=null;
			}
			GameParameters.currentScenario=null;
		}
		
		// Scenario indexes and the loaded flag go back to their starting values.
		GameParameters.indexCurrentScenario=0;
		GameParameters.indexLoadedScenario=-1; 
		GameParameters.isLoadedScenarioBacks=false; 
	}

	public static String writeScenariosXml()
	{
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startTag("", "scenarios");

			// The bound is scenarios_size, not the list size, so entries added after the last read
			// are not written until it is updated; attributes are written in the order the
			// positional reader expects.
			for (int i = 0; i < GameParameters.scenarios_size; i++)
			{
				serializer.startTag("", "scenario");
				serializer.attribute("", "name", GameParameters.scenarios.get(i).name);
				serializer.attribute("", "isOpen", String.valueOf(GameParameters.scenarios.get(i).isOpen));
				serializer.attribute("", "countLevels", String.valueOf(GameParameters.scenarios.get(i).countLevels));
				serializer.attribute("", "levelsComplete", String.valueOf(GameParameters.scenarios.get(i).levelsComplete));
				serializer.attribute("", "totalScore", String.valueOf(GameParameters.scenarios.get(i).totalScore));
				serializer.endTag("", "scenario");

			}

			serializer.endTag("", "scenarios");
			// endDocument closes any open tags and flushes the serializer into the StringWriter
			// before its text is taken.
			serializer.endDocument();
			return writer.toString();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public static String writeScenarioXml(Scenario sc)
	{

		XmlSerializer serializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try
		{
			serializer.setOutput(writer);
			serializer.startTag("", "scenario");
			serializer.attribute("", "number", "scenario1");
			serializer.attribute("", "scoreScenario", "");
			serializer.attribute("", "countLevel", "3");

			// Level attributes are written in the exact positions parseScenarioXML reads them,
			// with obstacles before ninjas.
			for (int i = 0; i < sc.levels.size(); i++)
			{
				serializer.startTag("", "level");
				serializer.attribute("", "name", sc.levels.get(i).name);
				serializer.attribute("", "isOpen", String.valueOf(sc.levels.get(i).isOpen));
				serializer.attribute("", "isComplete", String.valueOf(sc.levels.get(i).isComplete));

				serializer.attribute("", "hightscore", String.valueOf(sc.levels.get(i).highscore));

				serializer.attribute("", "medals", String.valueOf(sc.levels.get(i).medals));
				serializer.attribute("", "pandaused", String.valueOf(sc.levels.get(i).pandaUsed));
				serializer.attribute("", "pandanotused", String.valueOf(sc.levels.get(i).pandaNotUsed));

				serializer.attribute("", "obstacles", String.valueOf(sc.levels.get(i).obstacles));
				serializer.attribute("", "ninjas", String.valueOf(sc.levels.get(i).ninjas));

				serializer.attribute("", "score", String.valueOf(sc.levels.get(i).score));

				serializer.endTag("", "level");

			}

			serializer.endTag("", "scenario");
			serializer.endDocument();

			return writer.toString();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}

	}

}
