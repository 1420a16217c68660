package com.zalrevex.pvnzoomfree;

/**
 * Класс для создания погодных условий: 
 * Листва или снежинки
 */
public class Weather {
	
	//объекты класса погодных условий
	public static Leafs leaf;
	/**
	 * Both fields are static, so a second Weather init replaces the objects that every instance
	 * updates.
	 */
	public static Snow snow; 

	//флаг снега на каждый уровень
	boolean bSnow; 
	
	//флаг листвы на каждый уровень
	boolean bLeaf;
	
	/*
	 * Инициализация погодных условий(листва и снежинки)
	 * loadIndex = 1 - снег, -1 - листва
	 */
	public void init (int loadIndex) {

		// Both flags are cleared first, so any loadIndex other than 1 or -1 (for example 0) leaves
		// the level with no weather and update does nothing.
		bLeaf = false;
		bSnow = false;

		//инициализируем листву
		if(loadIndex == -1)
		{
			leaf = new Leafs();
			leaf.init();
			bLeaf = true;
		}

		//инициализируем снег
		if(loadIndex == 1)
		{
			snow = new Snow();
			snow.init();
			bSnow = true;
		}
	}
	
	/**
	 * Обновляет снег и листву 
	 */
	public void update(int step)
	{
		//если есть снег - обновить координаты снежинок
		if(bSnow)
			snow.update(step);
		
		//если есть листва - обновить её координаты
		if(bLeaf)
			leaf.update(step);
	}
}
