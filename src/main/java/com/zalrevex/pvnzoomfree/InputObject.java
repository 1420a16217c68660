package com.zalrevex.pvnzoomfree;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * One pooled input event; the same object is refilled from key or touch events and handed back
 * with returnToPool.
 */
public class InputObject {
	//Actions
	public static final byte EVENT_TYPE_KEY = 1;
	public static final byte EVENT_TYPE_TOUCH = 2;
	public static final int ACTION_KEY_DOWN = 1;
	public static final int ACTION_KEY_UP = 2;
	public static final int ACTION_TOUCH_DOWN = 3;
	public static final int ACTION_TOUCH_MOVE = 4;
	public static final int ACTION_TOUCH_UP = 5;
	public static final int ACTION_POINTER_DOWN = 6;
	public static final int ACTION_POINTER_UP = 7;

	//Fields
	public ArrayBlockingQueue<InputObject> pool;
	public byte eventType;      //Stores the event type (KeyEvent or MotionEvent)
	public int action;          //Stores the event action (down, up or move)
    public long time;           //Stores the event time
		
	//Key event fields
    public int keyCode;
    
    //Touch event fields
    public int x0, y0;             //Coordinates of the first pointer
    public int x1, y1;             //Coordinates of the second pointer
    public boolean multiTouch;      //Stores if the event is multitouch or not 
    
    
    //Constructor
    public InputObject (ArrayBlockingQueue<InputObject> pool)
    {  
    	this.pool = pool;	
    }//end InputObject()

    
    public void useEvent(KeyEvent event)  //Used for KeyEvent
    {
    	this.eventType = EVENT_TYPE_KEY;
    	
    	//Get action
    	switch (event.getAction())
    	{
			case KeyEvent.ACTION_DOWN:
				action = ACTION_KEY_DOWN;
				break;
			case KeyEvent.ACTION_UP:
				action = ACTION_KEY_UP;
				break;
			default:
				// Any other key action is stored as 0, which matches none of the ACTION_
				// constants.
				action = 0;
				break;
		} 
    	
    	time = event.getEventTime();
    	keyCode = event.getKeyCode();
    }//end useEvent()

    
    public void useEvent(MotionEvent event) //Used for MotionEvent
    {
    	this.eventType = EVENT_TYPE_TOUCH;

    	//Get action
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
				action = ACTION_TOUCH_DOWN;
				break;
			case MotionEvent.ACTION_UP:   
				action = ACTION_TOUCH_UP; 
				break;
			case MotionEvent.ACTION_MOVE: 
				action = ACTION_TOUCH_MOVE;
				break;
			case MotionEvent.ACTION_POINTER_2_DOWN:
				action = ACTION_POINTER_DOWN;
				// Second-pointer down and up keep the second pointer's coordinates even though
				// multiTouch is set from the pointer count below.
				x1 = (int)event.getX(1);
				y1 = (int)event.getY(1);
				break;
			case MotionEvent.ACTION_POINTER_2_UP:
				action = ACTION_POINTER_UP;
				x1 = (int)event.getX(1);
				y1 = (int)event.getY(1);
				break;
			default:
				action = 0;
				break;
		}

		//Get other info
		time = event.getEventTime();

		//Get touch data
		x0 = (int)event.getX(0);
		y0 = (int)event.getY(0);

		//Get multitouch data
		multiTouch = false;
		// x1 and y1 are left from the previous use when only one pointer is down and the action is
		// not a pointer event.
		if (event.getPointerCount() > 1) 
		{
			x1 = (int) event.getX(1);
			y1 = (int) event.getY(1);

			multiTouch = true;
		}
    }//end useEvent()


    public void useEventHistory(MotionEvent event, int historyIndex)  //Used for history MotionEvent
    {
    	this.eventType = EVENT_TYPE_TOUCH;

    	//Touch move action
    	action = ACTION_TOUCH_MOVE;

    	//Get timestamp
    	time = event.getHistoricalEventTime(historyIndex);

    	//Get coordinates
    	x0 = (int) event.getHistoricalX(historyIndex);
    	y0 = (int) event.getHistoricalY(historyIndex);
		// With one pointer both coordinate pairs hold the same point, so code reading x1 and y1
		// gets no stale values.
		x1 = (int) event.getHistoricalX(historyIndex);
		y1 = (int) event.getHistoricalY(historyIndex);

    	//Get multitouch data
    	multiTouch = false;
    	if (event.getPointerCount() > 1) 
    	{
    		x0 = (int) event.getHistoricalX(0, historyIndex);
    		y0 = (int) event.getHistoricalY(0, historyIndex);
    		x1 = (int) event.getHistoricalX(1, historyIndex);
    		y1 = (int) event.getHistoricalY(1, historyIndex);

    		multiTouch = true;
    	}//end if
    }//end useEventHistory()

    public void returnToPool() 
    {
    	// add throws if the pool is already full.
    	pool.add(this);
    }//end returnToPool()



}//end InputObject()
