package com.zalrevex.pvnzoomfree;

import javax.microedition.khronos.opengles.GL10;

/**
 * Анимация направления и скорости ветра
 */
public class WindFluger extends SpecialEffect {

	// Тип ветра (сила и направление)
	public static int type = 3;
	
	/**
	 * Создание игрушки "Флюгер силы ветра"
	 */
	public static void createWindFlag(){
		
		// Position, layer and animation are all set on this object before it is added to the scene
		// list at the end.
		WindFluger w = new WindFluger();
					
		w.setDrawLayer(4); 
		w.show = true;
		
		//если ветер отсутствует
		if(Level.wind == false)
		{
			//нет ветра
		type = 3;
		}
		else
		{
			//получаем направление ветра
			if(Level.direction.equals("headwind"))
			{
				//если ветер 'слабый'
				if(Level.windForce.equals("light"))
				{
					//слабый противный ветер
					type = 2;
				}
				
				//если ветер 'умереннный'
				if(Level.windForce.equals("medium"))
				{
					//умеренный противный ветер
					type = 1;
				}
				
				//если ветер - 'сильный'
				if(Level.windForce.equals("strong"))
				{
					//сильный противный ветер
					type = 0;
				}
				
				
			}
			else 
				//если направление ветра - 'попутный ветер'
				if(Level.direction.equals("tailwind"))
				{
					//если ветер слабый
					if(Level.windForce.equals("light"))
					{
						//слабый попутнй ветер
						type = 4;
					}
					
					//если ветер 'умереннный'
					if(Level.windForce.equals("medium"))
					{
						//умеренный попутный ветер
						type = 5;
					}
					
					//если ветер - 'сильный'
					if(Level.windForce.equals("strong"))
					{
						//сильный попутный ветер
						type = 6;
					}
				}
		}
		
		//задаем анимацию 
		//в зависимости от полученных значений type
		switch (type) {
		case 0: //анимация стрелки ветра влево, большой скоростью
			{
				w.setLeftStrongAnimationSequence();		
			}
						
			break;
			
		case 1:	//анимация стрелки ветра влево, средней скоростью
			{
				w.setLeftMediumAnimationSequence();
			}
			break;
			
		case 2: //анимация стрелки ветра влево, малой скоростью
			{
				w.setLeftLowAnimationSequence();
			}
			
			break;
			
		case 3: //анимация штиля (отсутствие ветра)
			{
				w.setZeroAnimationSequence();
			}
			
			break;
			
		case 4: //анимация стрелки ветра вправо, малой скоростью
			{
				w.setRightLowAnimationSequence();
			}
			
			break;
			
		case 5: //анимация стрелки ветра вправо, средней скоростью
			{
				w.setRightMediumAnimationSequence();
			}

			break;
			
		case 6: //анимация стрелки ветра вправо, большой скоростью
			{
				w.setRightStrongAnimationSequence();
			}
						
			break;
			
		// Any unknown direction or force string leaves type at its value from an earlier call,
		// because type is static and is only reset in the no-wind branch.
		default:
			break;
		}
		
		// This runs after the type-specific setup, so it can override what the switch chose.
		w.setDefaultAnimationSequence();

		// The vane is placed 100 px right of the launcher, so a launcher must already exist when
		// this runs.
		w.position.x = Launcher.launcher.position.x + 100;
		// The bottom of the first frame sits 21 px above the screen bottom, for example 480 - 21 -
		// 40 = 419 for a 40 px frame.
		w.position.y = Game.mHeight - 21 - w.frames[0].getHeight();
	
		Box2d.level.gameObjects.add(w);
	}
	
	// сильный ветер влево
	public void setLeftStrongAnimationSequence(){

		loadImage("left_fast_wind0001");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 100;
	}
	
	// средний ветер влево
	public void setLeftMediumAnimationSequence(){

		loadImage("left_medium_wind0001");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 200;
	}
	
	// медленный ветер влево
	public void setLeftLowAnimationSequence(){

		loadImage("left_slow_wind0001");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 300;
	}
	
	// штиль
	public void setZeroAnimationSequence(){

		loadImage("zero_wind");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 1000;
	}
	
	// медленный ветер вправо
	public void setRightLowAnimationSequence(){

		loadImage("right_slow_wind0001");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 300;
	}
	
	// средний ветер вправо
	public void setRightMediumAnimationSequence(){

		loadImage("right_medium_wind0001");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 200;
	}
	
	// сильный ветер вправо
	public void setRightStrongAnimationSequence(){

		loadImage("right_fast_wind0001");
		
		repeatAnimation = true;
		isAnimationPlaying = true;
		frameLength = 100;
	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}

	@Override
	public void update(long step) {
		// The frame is picked anew every step and copied into the texture, which is how the
		// animation advances.
		defaultFrame = getCurrentFrame();
		
		fillTextureFromFrame(defaultFrame);		
	}
}
