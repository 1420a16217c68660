package com.zalrevex.pvnzoomfree;

import android.content.Context;
import android.util.Log;

import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.ninjas.Ninja;
import com.zalrevex.pvnzoomfree.obstacles.Landscape;
import com.zalrevex.pvnzoomfree.obstacles.Obstacle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

import org.xmlpull.v1.XmlPullParser;

/*
 *Чтение xml файлов уровней
 */
public class XMLLevelReader {
	


private String name;

private XmlPullParser parser;
private String imageName;
private int eventType;
 
private String radius;
private Float angle;
private String typeDinamicalObjects;
private String typematerial;
private boolean isStatic = false;
private static int counter;

String points;
private String[] shape;

//переменные для сохранения цветовой палитры уровня в целом (на один уровень - одна цветовая палитра)
public static int globalIndexScenario;
public static Color level_color = new Color();


	/*
	 * Чтение данных с XML файла уровня
	 */
	public boolean readLevel(Context context, int level, GL10 gl) {
		
		if(MainMenuScreen.showLogLoadLevel)
			Log.i("-", "readlevel start");
		
		parser = null;

		//загрузка импользуемого xml файла
		parser = context.getResources().getXml(level);
		
		try {
			//получаем тип xml записи
			eventType = parser.getEventType(); 
			// These values carry over from one Object tag to the next Shape tags, so they are
			// reset once per file, not per object; only radius and isStatic are cleared after an
			// obstacle.
			imageName = ""; 
			typematerial = "";
			radius = "";
			typeDinamicalObjects = "";
			angle = 0.0f;
			isStatic = false;
			
			//пока не конец файла происходит чтение
			while(eventType != XmlPullParser.END_DOCUMENT) {
				
				name = null;
				switch (eventType) {
				case XmlPullParser.START_TAG: //начало тега
					
					//получаем имя тега
					name = parser.getName();

					//если тег - уровень
					if(name.equalsIgnoreCase("Level")) {
						
					
						if(MainMenuScreen.showLogLoadLevel)
						Log.i("-","start load tag level");
						
						//Проверяем каждый атрибут данного тега на совпадение с использумыми 
						//простроим конструкцию "если"(if) для каждого атрибута
						for(int i = 0; i<parser.getAttributeCount(); i++){
							
							//если атрибут - ширина уровня 
							if ("width".equals(parser.getAttributeName(i))) {

								//записываем ширину данного уровня
								Level.levelWidth = Integer.parseInt(parser.getAttributeValue(i));
								
							}
							//если атрибут - высота уровня 
							if ("height".equals(parser.getAttributeName(i))) {

								//записываем высоту данного уровня
								Level.levelHeight = Integer.parseInt(parser.getAttributeValue(i));
								
							}
							
							if ("layerfar".equals(parser.getAttributeName(i))) {
								//записываем на сколько удалений фон (по номеру фона)
								String fildParsvalue = parser.getAttributeValue(i);
					 			
								
					 			// Every non-digit is stripped, so "layer03" becomes "03", giving
					 			// the number 3 and index 2; a value with no digits makes parseInt
					 			// throw, and that aborts the whole load.
					 			Pattern p = Pattern.compile("[\\D]"); 
					 			Matcher m = p.matcher(fildParsvalue);
					 			fildParsvalue = m.replaceAll("");
								
					 			
								// The value in the file counts from 1, while the array index
								// counts from 0; 0 or a number above the table size fails when the
								// Constants arrays are read.
								int index = Integer.parseInt(fildParsvalue)-1;
								// globalIndexScenario is static and only ever grows, here and in
								// the two other layer branches, so it carries the largest index
								// seen across levels.
								globalIndexScenario = Math.max(index, globalIndexScenario);
								
								//передаем картинку дальнего фона в соответствующий массив данных bitmap
								Level.farBackgroundImage  = TextureLibrary.tManager.loadTexture(gl,context, 
										Constants.BACKGROUND_FAR[index], 
										TextureLibrary.FAST_BITMAP_CONFIG, 
										GL10.GL_REPEAT
										);
								
								// The level colour palette follows only the far layer, never the
								// middle or front one.
								level_color.setColor(Constants.COLOR_SCENARIO[index]);
								
							}
							if ("layermiddle".equals(parser.getAttributeName(i))) {
								
								
								//записываем на сколько удалений фон (по номеру фона)
								String fildParsvalue = parser.getAttributeValue(i);
					 			
					 			Pattern p = Pattern.compile("[\\D]"); 
					 			Matcher m = p.matcher(fildParsvalue);
					 			fildParsvalue = m.replaceAll("");
								
					 			int index = Integer.parseInt(fildParsvalue)-1;
					 			globalIndexScenario = Math.max(index, globalIndexScenario);
					 			
					 			
								//передаем картинку среднего фона в соответствующий массив данных bitmap
								Level.middleBackgroundImage = TextureLibrary.tManager.loadTexture(gl,context, 
										Constants.BACKGROUND_MIDDLE[index], 
										TextureLibrary.DEFAULT_BITMAP_CONFIG, 
										GL10.GL_REPEAT
										);
								
								
							}
							
							if ("layerfront".equals(parser.getAttributeName(i))) {
								
								
								//записываем на сколько удалений фон (по номеру фона)
								String fildParsvalue = parser.getAttributeValue(i);
					 			
					 			
					 			
					 			Pattern p = Pattern.compile("[\\D]"); 
					 			Matcher m = p.matcher(fildParsvalue);
					 			fildParsvalue = m.replaceAll("");
								
					 			int index = Integer.parseInt(fildParsvalue)-1;
					 			globalIndexScenario = Math.max(index, globalIndexScenario);
					 			
					 			
								//передаем картинку ближнего фона в соответствующий массив данных bitmap
								Level.frontBackgroundImage = TextureLibrary.tManager.loadTexture(gl,context, 
										Constants.BACKGROUND_FRONT[index], 
										TextureLibrary.DEFAULT_BITMAP_CONFIG, 
										GL10.GL_REPEAT
										);
								
								
								
							}
							
							//получаем 'золотое количество звездочек'
							if ("gold".equals(parser.getAttributeName(i))) {

								//записываем значение gold
								Level.gold = Integer.parseInt(parser.getAttributeValue(i));
								
							}
							//получаем 'серебряное количество звездочек'
							if ("silver".equals(parser.getAttributeName(i))) {

								//записываем значение silver
								Level.silver = Integer.parseInt(parser.getAttributeValue(i));
								
							}
							
							//получаем 'бронзовое количество звездочек'
							if ("bronze".equals(parser.getAttributeName(i))) {

								//записываем значение bronze
								Level.bronze = Integer.parseInt(parser.getAttributeValue(i));
								
							}
							
							//получаем значение центра камеры
							if ("center".equals(parser.getAttributeName(i))) {

								//записываем значение центра
								// center must come before nothing else, yet levelSize also depends
								// on Game.mWidth being set; for example center 800 and width 480
								// gives 1040.
								Level.center = Integer.parseInt(parser.getAttributeValue(i));
								
								//записываем размер уровня (ширина + запас площади экрана)
								Level.levelSize = Level.center + Game.mWidth/2;
								
								/*
								 * задаем минимальную позицию отсчета перемещения
								 * камеры
								 */
								Level.minCameraPosition = Level.levelSize;
								
							}
							
							//получаем значение для ветра
							if ("wind".equals(parser.getAttributeName(i))) {

								//записываем значение 'ветра'
								Level.wind = Boolean.parseBoolean(parser.getAttributeValue(i));
								
							}
							
							//если ветер - есть
							if(Level.wind)
							{
								//получаем значение для значения направления ветра
								if ("direction".equals(parser.getAttributeName(i))) {

									//записываем значение 'направление ветра'
									Level.direction = parser.getAttributeValue(i);
									
								}
								//получаем значение для значения силы ветра
								if ("windForce".equals(parser.getAttributeName(i))) {

									//записываем значение 'сила ветра'
									Level.windForce = parser.getAttributeValue(i);
									
								}
							}
							else
							{
								//записываем значение 'ветра'
								Level.wind = false;
								
								//записываем значение 'сила ветра'
								Level.windForce = "";
								
								//записываем значение 'направления ветра'
								Level.direction = "";
							}

						}//for int i конец
					}
					//если тег - объект
					if(name.equalsIgnoreCase("Object")) {
						
						if(MainMenuScreen.showLogLoadLevel)
						Log.i("-","start load tag object");

						
						//если тип объекта задан
						if(parser.getAttributeValue(0) != null)
						{
							//получаем тип объекта
							typeDinamicalObjects = parser.getAttributeValue(0);
						}
						
						//перебираем остальные атрибуты объекта
						for(int i = 1; i < parser.getAttributeCount(); i++) 
						{
							
						
							
							//получаем значение типа материала
							if(parser.getAttributeName(i).equals("Typematerial") ) {
								// The material also becomes the image name, and a later "Image"
								// attribute overrides it, so attribute order decides the final
								// image.
								typematerial = parser.getAttributeValue(i);
								imageName = typematerial;
							}
							
							//получаем значение названия объекта
							if(parser.getAttributeName(i).equals("Image") ) {
								imageName = parser.getAttributeValue(i);
							}
							
							
							//получаем значение радиуса
							if(parser.getAttributeName(i).equals("Radius") ) {
								radius = parser.getAttributeValue(i);
							}
							
							
							//получаем угол поворота объекта 
							if(parser.getAttributeName(i).equals("Angle") ) {
								angle = Float.parseFloat(parser.getAttributeValue(i));
							}
							
							//получаем данные о том является ли объект статическим
							if(parser.getAttributeName(i).equals("IsStatic") ) {
								isStatic = Boolean.parseBoolean(parser.getAttributeValue(i));
							}
						}
					}

					//если тег - фигура (Shape)
					if(name.equalsIgnoreCase("Shape")) {
						
						shape = null;
						
						//получаем все координаты (строка)

						points = parser.getAttributeValue(0);
						
						//преобразуем полученные данные из строки 
						//в массив типа String, делим строку 
						//по разделителю запятой ','
						shape = points.split(",");
							
						//если тип полученного масива - 'лаунчер'
						if(typeDinamicalObjects.equals("LAUNCHER")) {
							
							if(MainMenuScreen.showLogLoadLevel)
							Log.i("259","LAUNCHER");
							
							//получаем координаты лаунчера
							int x = (int)Float.parseFloat(shape[0]);
							// The launcher uses shape[0] as x and shape[3] as y, so its shape
							// needs at least 4 values.
							int y = (int)Float.parseFloat(shape[3]);
							//корректируем полученную координату Y
							y = Utils.correctY(y);
							
							//создаем лаунчер с полученными координатами
							Launcher.createNewLauncher(imageName,x,y);
						}
							
						//если тип полученного масива - 'ландшафт'
						if("LANDSCAPE".equals(typeDinamicalObjects)) {

							if(MainMenuScreen.showLogLoadLevel)
							Log.i("269","LANDSCAPE");
							
							//загрузка точек с мира опредеяляющих грани ландшафта
							try
							{
								// More than 8 values means a free polygon: every odd-indexed value
								// is a Y that gets corrected; exactly 8 means a four-corner shape
								// with an angle.
								if(shape.length > 8)
								{
									float[] calculatedShape = new float[shape.length];
									for (int i = 0; i < calculatedShape.length; i++) {
										calculatedShape[i] = Float.parseFloat(shape[i]);
									}
									
									//корректируем все данные о координатах Y
									for (int i = 1; i < calculatedShape.length; i += 2) {
										calculatedShape[i] = Utils.correctY((int)calculatedShape[i]);
									}
									
									Landscape.createLandscape(calculatedShape);
								}
								else
								{
									//создаем новый ландшафт
									Landscape.createLandscape((int)Float.parseFloat(shape[0]),
							 			Utils.correctY((int)Float.parseFloat(shape[1])),
										(int)Float.parseFloat(shape[2]),
										Utils.correctY((int)Float.parseFloat(shape[3])),
										(int)Float.parseFloat(shape[4]),
							 			Utils.correctY((int)Float.parseFloat(shape[5])),
										(int)Float.parseFloat(shape[6]),
										Utils.correctY((int)Float.parseFloat(shape[7])),
										angle);
								}
							}
							catch(Exception e)
							{
								throw e;
							}

						}
						
						//если тип полученного масива - 'панда'
						if("PANDA".equals(typeDinamicalObjects)) {

							if(MainMenuScreen.showLogLoadLevel)
							Log.i("290","PANDA");
							
							//получаем тип пандочки в верхнем регистре
							String pandaType = typematerial.toUpperCase();

							//добавляем на сцену соотвествующую пандочку
							WaitingPanda.addPandaToList(pandaType);
							
							//добавляем в список типов пандочек на уровне соответствующий тип
							Level.pandaTypesOnCurrentLevel.add(pandaType);
						}
						
						//если тип полученного масива - 'препятствие'
						if("OBSTACLE".equals(typeDinamicalObjects)) {
							
							
							// The flag is static on Obstacle, so it must be set before
							// createObstacle is called.
							Obstacle.isStatic = isStatic;
							
						
							//если препятствие многоугольное
							if(radius.equals("")) {
								// Polygon obstacles are only built for 6 or 8 values; any other
								// count creates nothing.
								if(shape.length == 6){
											Obstacle.createObstacle(typematerial.toUpperCase(), 
													//координата X
													(int)Float.parseFloat(shape[0]),
													//корректируем полученную координату Y
													Utils.correctY((int)Float.parseFloat(shape[1])),
													//координата X
													(int)Float.parseFloat(shape[2]),
													//корректируем полученную координату Y
													Utils.correctY((int)Float.parseFloat(shape[3])),
													//координата X
													(int)Float.parseFloat(shape[4]),
													//корректируем полученную координату Y
													Utils.correctY((int)Float.parseFloat(shape[5])),
													imageName,
													angle
											);
								}
								else if (shape.length == 8){

									//если задано имя картинки
									if(imageName.length() != 0)
									{
										Obstacle.createObstacle(typematerial.toUpperCase(), 
											//координата X
											(int)Float.parseFloat(shape[0]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[1])),
											//координата X
											(int)Float.parseFloat(shape[2]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[3])),
											//координата X
											(int)Float.parseFloat(shape[4]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[5])),
											//координата X
											(int)Float.parseFloat(shape[6]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[7])),
											imageName,
											angle);
									}
									else//если имя картинки не задано
									{
										Obstacle.createObstacle(typematerial.toUpperCase(), 
											//координата X
											(int)Float.parseFloat(shape[0]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[1])),
											//координата X
											(int)Float.parseFloat(shape[2]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[3])),
											//координата X
											(int)Float.parseFloat(shape[4]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[5])),
											//координата X
											(int)Float.parseFloat(shape[6]),
											//корректируем полученную координату Y
											Utils.correctY((int)Float.parseFloat(shape[7]))
										);
									}
								}
							}
							
							//если тип препятствия - окружность
							else {
							//создаем соответствующее препятствие
							Obstacle.createObstacle(typematerial.toUpperCase(), 
									(int)Float.parseFloat(shape[0]),
									Utils.correctY((int)Float.parseFloat(shape[1])),
									(int)Float.parseFloat(radius),
									imageName);
							
							// radius has to be cleared, or the next polygon obstacle would be
							// built as a circle.
							radius = "";
							}
							
							// isStatic goes back to false so later obstacles do not inherit it
							// unless their own tag sets it.
							isStatic = false;
						}
						
						//если тип загруженного елемента - NINJA
						if("NINJAS".equals(typeDinamicalObjects)) {

							if(MainMenuScreen.showLogLoadLevel)
							Log.i("346","NINJAS");
							
							Ninja.createNinja(
									typematerial.toUpperCase(),
									(int)Float.parseFloat(shape[0]),
									//корректируем полученную координату Y
									Utils.correctY((int)Float.parseFloat(shape[1]))
							);
							// Called after the ninja is created, and fed the raw coordinate
							// strings.
							Utils.findAndSetMin(shape);
						}
						
						System.gc();
						
					
					}
					
					
					break;

				case XmlPullParser.END_TAG: //конец тэга
					
					name = parser.getName();

					break;
				}
				//перемещаемся далее по тексту
				eventType = parser.next();
			}
					
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or resource error is rethrown unchecked, so the method never returns
			// false; true means the whole file was read.
			throw new RuntimeException(e);
		}
		if(MainMenuScreen.showLogLoadLevel)
		Log.i("-", "readlevel end");
		return true;
	}

}
