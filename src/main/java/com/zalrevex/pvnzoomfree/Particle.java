package com.zalrevex.pvnzoomfree;

import android.graphics.Point;

import javax.microedition.khronos.opengles.GL10;

public class Particle extends DrawableObjects{
	
	float speed; // Скорость
	Point positionOffset = new Point(); // Координаты центра эмиттера
	float gravity; // Сила ускорения гравитации
	boolean GravityVariation;
	boolean SpinVariation;
	float distance; // Расстояние до центра эмиттера
	
	Frame frame;

	float vecX; // Координыт единичного вектора направления движения частицы
	float vecY; // Координыт единичного вектора направления движения частицы
	

	int ParticleLife; // Время жизни частицы
	float scaleSpeed; // Скорость уменьшения размера частицы
	float rotationSpeed; // Скорость врачения частицы
	float rotationSpeedAcceleration; // Ускорение вращения частицы
	boolean SizeVariation; 
	int updateStep;
	
	float angle; // Угол поворота частицы
	float size; // Масштаб частицы
	
	float random;
	float random2;
	
	public boolean free = true;

	
	boolean alive; // Флаг живой ли частица
	
	boolean isScalable; // Флаг подлежит ли частица масштабированию
	boolean isRotatable; // Флаг подлежит ли частица вращению  
	
	Particle() {}
    
    @Override
    public void draw(GL10 gl) {
        if (showDrawable) {

            this.beginDrawing(gl);

            gl.glEnable(GL10.GL_TEXTURE_2D);
            
            gl.glVertexPointer(COORDINATES, GL10.GL_FLOAT, 0, mFVertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mFTextureBuffer);
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, VERTS, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
            
            this.endDrawing(gl);
        }

    }

    @Override
    public void beginDrawing(GL10 gl) {
  	  
  	  /*
  	   * SHADEMODEL_SMOOTH:
  	   * цвет пикселя интерполируется через цвета вершин
  	   */
      gl.glShadeModel(GL10.GL_SMOOTH);
      
      // Включаем использование буфера смешивания в OpenGL ES
      gl.glEnable(GL10.GL_BLEND);

      /*
       * blendSrc:
       * Определяет, как расчитавается пиксель 
       * blendDest:
       * Определяет, как расчитывается пиксель, который уже находится на экране
       */
      gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

      //контролирует цветовую обработку каждого текстурированного пикселя
      gl.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
      
      gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

      gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

      gl.glActiveTexture(GL10.GL_TEXTURE0);
      // Включаем использование карты текстуры
      gl.glBindTexture(GL10.GL_TEXTURE_2D, frames[defaultFrame].texture.name);

      //определяет какую текстуру использовать
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
      gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
      
      //сохраняем текущую GL-позицию, чтобы при перевороте назад ее получить 
      gl.glPushMatrix();

      // The vertex buffer's first x/y is subtracted so the quad's first vertex lands on the
      // position converted to GL units.
      gl.glTranslatef((position.x / Game.GLunit_in_px) - mFVertexBuffer.get(0),
    		  (CoordinatSwapper.swap(position.y,this) / Game.GLunit_in_px) - mFVertexBuffer.get(1),
              0);
      
      if (isScalable) {
    	  gl.glScalef(size,size,1);
      }
      if (isRotatable) {
      	// Negative z axis, so a growing angle turns clockwise on screen.
      	gl.glRotatef(angle, 0, 0, -1);
      }
    }
    
/**
 * Выходит из режима отрисовки частицы
 */
    @Override
    public void endDrawing(GL10 gl) {
        gl.glPopMatrix();
    }
    
	/**
	 * Задает направление движения частицы от переданной точки центра создания частицы
	 */
    public void setDirection() {
    	float x = position.x - positionOffset.x;
		float y = position.y - positionOffset.y;
		
		// A particle spawned exactly on the emitter centre gives a distance of 0; it then keeps a
		// zero direction instead of NaN.
		distance = (float) Math.sqrt( x * x + y * y );
		if (distance == 0) distance = 1;
		
		
		// Единичный вектор для определения направления движения
		vecX = x / distance;
		vecY = y / distance;
    }
    
    /**
     * Задает силу ускорения гравитации
     * @param min Минимальное значение
     * @param max Максимальное значение
     */
    public void setGravity(float min, float max) {
    			    	
    	// Every range setter picks uniformly in [min, max); with min == max, e.g. gravity(.3, .3),
    	// the value is exactly min.
    	gravity = Box2d.random.nextFloat() * (max - min) + min;

    	// Gravity builds up from this step count, so it is restarted for each new particle.
    	updateStep=0;
    }
    
    /**
     * Задает вариацию на гравитацию
     * @param gravityvar
     */
    public void setGravityVariation(boolean gravityvar) {
    	GravityVariation = gravityvar;
    }
    
    /**
     * Назначает позицию центра эмиттера
     * @param emmiter позиция центра эмиттера
     */
    public void setOffset(Point emmiter) {
    	// Stores the same Point, not a copy, so every particle of one explosion shares the emitter
    	// point.
    	positionOffset = emmiter;
    }

    /**
     * Задает время жизни частицы
     * @param min минимальное значение диапазона
     * @param max максимальное значение диапазона
     */
    public void setParticleLife(float min, float max) {
    	  ParticleLife = (int) (Box2d.random.nextFloat() * (max - min) + min);
    }
    
    /**
     * Задает направление ускорения вращения частицы
     * @param min значение диапазона
     * @param max значение диапазона
     * 
     * @see Particle#SpinVariation
     */
    public void setRadialAcceleration(float min, float max) {
    	  rotationSpeedAcceleration = Box2d.random.nextFloat() * (max - min) + min;
    }

    /**
     * Задает угол поворота частицы
     * @param min значение диапазона угла
     * @param max значение диапазона угла
     */
    public void setRotation(float min, float max) {
    	  angle = Box2d.random.nextFloat() * (max - min) + min;
    }
    
    /**
     * Задает размер изображения частицы
     * @param min значение диапазона
     * @param max значение диапазона
     */
    public void setParticleSize(float min, float max) {
    	// Depends on SizeVariation having been set before; otherwise size is simply max.
    	if ( SizeVariation )
    		size = Box2d.random.nextFloat() * (max - min) + min;
    	else  size = max;
    }

    /**
     * Задает вариацию для размеров, заданных с помощью {@link #setParticleSize setParticleSize()}
     */
    public void setSizeVariation(boolean sizevar) {
    	  SizeVariation = sizevar;
    }
    
    /**
     * Задает скорость частицы
     * @param min значение диапазона
     * @param max значение диапазона
     */
    public void setSpeed(float min, float max) {
    	speed = Box2d.random.nextFloat() * (max - min) + min;
    }
    
    /**
     * Задает ускорение для масштабирования
     * @param min значение диапазона скорости
     * @param max значение диапазона скорости
     */
    public void setScaleSpeed(float min, float max) {
    	scaleSpeed = Box2d.random.nextFloat() * (max - min) + min;
    }
    
    /**
     * Задает скорость вращения
     * @param min значение диапазона скорости
     * @param max значение диапазона скорости
     */
    public void setSpin(float min, float max) {
    	  rotationSpeed = Box2d.random.nextFloat() * (max - min) + min;
    }
    
    /**
     * Задает вариацию для скорости вращения, определенной с помощью {@link  #setSpin setSpin()}
     */
    public void setSpinVariation(boolean variation) {
    	  SpinVariation = variation;
    }
   
    /**
     * Задает расположение частиц в рамках объекта
     * @param pGO  рассматриваемый игровой объект
     * @param cAngle угол поворота объекта 
     */
    public void setSpread(PhysicalGameObject pGO, float cAngle) {
    	random = Box2d.random.nextFloat();
    	random2 = Box2d.random.nextFloat();
    	if (pGO.isCircle) {
    		// Random angle 2π·random2 and radius radius·random inside the circle; scaling radius
    		// linearly packs points near the centre.
    		position.x = (int) (positionOffset.x + Math.cos(2f * Math.PI * random2) * pGO.radius * random);
    		position.y = (int) ( positionOffset.y + Math.sin( 2f * Math.PI * random2 ) * pGO.radius * random );
    		
    	} else {
			
    		float w = pGO.width;
    		float h = pGO.height;
    		float spreadAngle = cAngle;
    		
    		// Starts at the rotated rectangle's corner (minus half of w and h) and moves along
    		// both rotated edges by random and random2. cAngle goes straight into cos/sin, so it
    		// is read as radians.
    		position.x = (int) ( positionOffset.x - (Math.cos(spreadAngle) * w) / 2 + (Math.sin(spreadAngle) * h) / 2 + ( (Math.cos(spreadAngle) * w) * random - (Math.sin(spreadAngle) * h) * random2) );
    		position.y = (int) ( positionOffset.y - (Math.sin(spreadAngle) * w) / 2 - (Math.cos(spreadAngle) * h) / 2 + ( (Math.sin(spreadAngle) * w) * random + (Math.cos(spreadAngle) * h) * random2) );
		}
    	alive = true;
    	isRotatable = true;
    	isScalable = true;
 	}
    
    /**
     * Устанавливает изображение частицы и мутирует текстуру
     * @param sprite id изображения
     */
    public void setSprite(String sprite) {
    	loadImage(sprite);
    	// Pivot at the image centre so rotation and scaling happen about the middle.
    	setAngularPoint(width/2f,height/2f,width,height);
    	fillTextureFromFrame(0);
    }
    
    /**
     * Отвечает за передвижение, вращение и масштабирование частицы
     */
    @Override
    public void update(long dt) { 
    	
    	
    	if (alive) {
        	// Vertical drift grows linearly: with gravity 0.3, step 10 adds 3 px.
        	float tmp = gravity * updateStep;     
    		
    		position.x += vecX * speed;
    		// The added amount is truncated to int, so speeds under 1 px per step can leave the
    		// position unchanged.
    		position.y += vecY * speed + tmp;
        	updateStep++;
        	
        	if (isScalable) {
        		size -= scaleSpeed;
        		
        		// A particle that shrinks below zero stops updating but keeps its last position.
        		if (size < 0) {
        			alive = false;
        		}
        	}
        	
        	if (isRotatable) {
        		angle += rotationSpeed + rotationSpeedAcceleration * updateStep;
        	}
        	
    	}

    }
    

	public int getSign( float num ) {
		if ( num < 0 ) return -1;
		return 1;
	}

}
