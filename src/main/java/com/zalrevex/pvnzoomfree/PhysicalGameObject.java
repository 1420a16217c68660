package com.zalrevex.pvnzoomfree;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PhysicalGameObject extends DrawableObjects {
	public String imageName="Empty";
	//порядковый номер. 0 нет конкретного номера, -1 номер еще не назначили
	public int n = 0;
	//ширина контура
	public int contourWidth=3;
	//ширина основы
	public int width;
	//высота основы
	public int height;
	//направление создаваемой фигуры
	public float base_angle;    

	public boolean isBullet = false;                  
	public float friction = 0.2f;
	public float restitution = 0.2f;         // the elasticity of the body
	public boolean isStatic=false;              // means the object cannot be moved (walls, ground)
	public boolean isCircle=false;
	public boolean isSquare=false;
	public boolean isTriangle=false;
	public float density=0.2f;
	public boolean isPlayerPenetratable=false;
	public boolean fixedRotation = false;               //запрет на вращение
	public boolean onDestroy = false;
	
	public String particleName="";
	//позиция в пуле тел box2d. -1 - тела не существует, 0+ - идентификатор тела
	public int box2dId=-1;
	
	//масса
	public float mass=0;
	
	//скорость по оси Х
	public float velocityX=0;
	//скорость по оси Y
	public float velocityY=0;
			
	public void ability(){
	};
	public void OnCollision(PhysicalGameObject obj,float force){
	};
	@Override
	public void update( long dt ) {
	};
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
	}
	/**
	 * @return the height from default image
	 */
	public float getBaseHeight(){
		return super.height;
	};
	/**
	 * @return the width from default image
	 */
	public float getBaseWidth(){
		return super.width;
	};
	//задать фигуру
	public void setShape(ArrayList<Point> polyShape,boolean isNew,boolean isPlayer){
		//создаем массив вершин фигуры, который нужен для box2d
		shape = new ArrayList<Point>();
		int i,j;
		//задаем точки
		for(i=0;i<polyShape.size();i++)
			shape.add(polyShape.get(i));
		//получаем прямоугольник, описывающий фигуру
		RectF rect = getBoundingRectangle();
		//позиционируем фигуру находя минимальные Х и Y. Переводим в box2d единицы (100 единиц это один метр) 
		float x = rect.left/100.0f;
		float y = rect.top/100.0f;
		//преобразуем в массив для box2d (который хранит координаты вершин построчно) и сразу с учетом разницы в единицах
		float fShape[] = new float[shape.size()*2];
		//массив shape содержит Point, но для box2d это бесполезно, поэтому массив конвертируем в float для box2d
		//сразу рассчитываем координаты для box2d фигуры
		for(i=0,j=0;i<shape.size();i++,j+=2)
		{
			if(!isCircle)
			{
				fShape[j] = shape.get(i).x/100.0f-x;
				fShape[j+1] = shape.get(i).y/100.0f-y;
				// Keeps shape in pixels, relative to the same corner as fShape.
				shape.set(i,new Point((int)(shape.get(i).x-x*100), (int)(shape.get(i).y-y*100)));
			}
			else
			{
				//если это круг, то у него пока нет смещения и надо лишь поделить на 100.
				//круг и поворачивать не надо п.ч. он одинаковый сверху, снизу, слева, справа
				fShape[j] = shape.get(i).x/100.0f;
				fShape[j+1] = shape.get(i).y/100.0f;
			}
		}
		// Width and height rely on points 0..2 being corners of an axis-aligned rectangle; fewer
		// than three points throws IndexOutOfBoundsException.
		if(!isCircle)
		{
			//считаем ширину и высоту по разностям координат соседних вершин
			width = Math.abs(polyShape.get(1).x-polyShape.get(2).x);
			height = Math.abs(polyShape.get(0).y-polyShape.get(1).y);
			//если ширина получилась нулевой, берем другие пары вершин
			if(width==0)
			{
				width = Math.abs(polyShape.get(0).x-polyShape.get(1).x);
				height = Math.abs(polyShape.get(1).y-polyShape.get(2).y);
			}
			//создаем фигуру
			box2dId=Box2d.b2createPolygonBody(x,y,fShape,shape.size(),density,friction,restitution,isStatic,isBullet,isPlayerPenetratable,fixedRotation,base_angle);
		}
		if(isCircle)
		{
			//создаем фигуру
			box2dId=Box2d.b2createCircleBody(fShape[0],fShape[1],(radius/100.0f),density,friction,restitution,isStatic,isBullet,isPlayerPenetratable,isPlayer,fixedRotation);
		}
	}
}
