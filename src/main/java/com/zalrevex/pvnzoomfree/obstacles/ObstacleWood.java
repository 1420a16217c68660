/*
 * Models a breakable wooden obstacle that reacts to lower impulses than stone and scores 100
 * instead of 200. OnCollision lowers durability when an impact passes a per-kind threshold, and
 * heavy panda hits can remove two points at once. update turns the remaining durability into an
 * animation frame, or destroys the wood and credits the current level when none is left. The
 * static createObstacle overloads build four-sided, circular or three-sided wood, register it by
 * Box2D id and set damage and durability to the frame count.
 */
package com.zalrevex.pvnzoomfree.obstacles;

import android.graphics.Point;
import android.util.Log;

import com.zalrevex.pvnzoomfree.Box2d;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.Level;
import com.zalrevex.pvnzoomfree.PhysicalGameObject;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.TypeDinamicalObjects;
import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;
import com.zalrevex.pvnzoomfree.pandas.PandaMini;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class ObstacleWood extends Obstacle
{
    /**
     * Impulse of the latest collision with landscape, a ninja, another obstacle or a non-mini
     * panda; other kinds leave it unchanged.
     */
    public float collisionForce = 0;
    /**
     * Durability 1 is only a default that each createObstacle overload replaces with the frame
     * count.
     */
    public ObstacleWood()
    {
        super();
        isPlayerPenetratable = true;
        score = 100;
        durability = 1;
        type = ObstacleTypes.WOOD;
    }

    @Override
    public void OnCollision(PhysicalGameObject o, float nImpulse)
    {
        super.OnCollision(o, nImpulse);

        // Landscape needs more than 8 to cost a point, while ninjas and obstacles need more than
        // 7, so an impulse of exactly 8 damages wood only in the latter cases.
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
        {
            collisionForce = nImpulse;
            if(collisionForce > 8)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_WOOD_HIT.play();
            }
        }
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
        {
            collisionForce = nImpulse;
            if(collisionForce > 7)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_WOOD_HIT.play();
            }
        }
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
        {
            collisionForce = nImpulse;
            if(collisionForce > 7)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_WOOD_HIT.play();
            }
        }

        // Non-mini pandas hit in two tiers. Above 21, the hit costs two points when exactly two
        // remain and one otherwise; above 8 up to 21 costs one. With durability 2, impulse 25
        // leaves 0 and the next update destroys the wood; impulse 15 leaves 1. With durability 3,
        // impulse 25 leaves 2.
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA) && !(o instanceof PandaMini))
        {
            collisionForce = nImpulse;
            if(collisionForce > 21)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                if(durability == 2) durability-=2; else durability--;
                SoundSystem.SOUND_ON_WOOD_HIT.play();
            }
            else
            if(collisionForce > 8)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_WOOD_HIT.play();
            }
        }
    }

    @Override
    public void draw (GL10 gl)
    {
        super.draw(gl);
    }

    @Override
    public void update(long elapsedTime)
    {
        super.update(elapsedTime);

        // Durability can drop below zero when several hits land between updates, so the test is <=
        // 0.
        if(durability <= 0) onDestroy = true;

        // The destroy path plays the wood sound, crushes and removes the object, and adds one to
        // the level's obstacle count and 100 to its score.
        if(onDestroy)
        {
            SoundSystem.SOUND_ON_WOOD_DESTROY.play();
            crushObstacle();
            destroyObstacle();
            GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).obstacles++;
            GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score += score;
        }
        else
        {
            // With 4 frames, durability 4 shows frame 0 and durability 1 shows frame 3; the frame
            // changes only while the level is in play.
            if (Level.onPlay) defaultFrame = nFrames - durability;
            if (Level.onLost) ;
        }
        // Applied on both branches, so the texture always follows defaultFrame.
        fillTextureFromFrame(defaultFrame);
    }

    /**
     * Four-sided wood with the fixed wood_long1 image, friction 0.9 and density 1.5.
     */
    public static void createObstacle(int x0,int y0,int x1,int y1,int x2,int y2,int x3,int y3)
    {
        ObstacleWood obstacle = new ObstacleWood();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCrushable = true;
        obstacle.density = 1.5f;

        vertices.add(new Point(x0, y0));
        vertices.add(new Point(x1, y1));
        vertices.add(new Point(x2, y2));
        vertices.add(new Point(x3, y3));

        obstacle.loadImage("wood_long1");
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(obstacle.width,obstacle.height);
        obstacle.setAngularPoint(0,obstacle.getBaseHeight(),obstacle.getBaseWidth(),obstacle.getBaseHeight());

        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }
    /**
     * Caller-chosen image and base angle, and friction 1 rather than 0.9.
     */
    public static void createObstacle(int x0,int y0,int x1,int y1,int x2,int y2,int x3,int y3, String img, float angle)
    {
        ObstacleWood obstacle = new ObstacleWood();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 1f;
        obstacle.isCrushable = true;
        obstacle.density = 1.5f;
        obstacle.base_angle = angle;

        vertices.add(new Point(x0, y0));
        vertices.add(new Point(x1, y1));
        vertices.add(new Point(x2, y2));
        vertices.add(new Point(x3, y3));

        obstacle.loadImage(img);
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(obstacle.width,obstacle.height);
        obstacle.setAngularPoint(0,obstacle.getBaseHeight(),obstacle.getBaseWidth(),obstacle.getBaseHeight());

        // Registered under its Box2D id as the list index, and mass is then read back by that same
        // id.
        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        // Both values equal nFrames after loading and shaping, so N frames means N damaging hits,
        // or fewer when a heavy panda hit removes two points.
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }
    /**
     * Circular wood: the vertex is the centre, the size is 2r square, and the angular point is at
     * half the base width and height. Unlike the stone version, it returns nothing.
     */
    public static void createObstacle(int x0,int y0,int r,String imgName)
    {
        ObstacleWood obstacle = new ObstacleWood();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCircle = true;
        obstacle.isCrushable = true;
        obstacle.density = 1.5f;

        obstacle.radius = r;
        vertices.add(new Point(x0, y0));

        obstacle.loadImage(imgName);
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(2*r,2*r);
        obstacle.setAngularPoint(obstacle.getBaseWidth()/2,obstacle.getBaseHeight()/2,obstacle.getBaseWidth(),obstacle.getBaseHeight());

        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }

    /**
     * Three-sided wood uses density 0.5, a third of the other wood overloads' 1.5, so a triangle
     * of the same area is lighter.
     */
    public static void createObstacle(int x0,int y0,int x1,int y1,int x2,int y2,String img, float angle)
    {
        ObstacleWood obstacle = new ObstacleWood();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCrushable = true;
        obstacle.density = .5f;
        obstacle.base_angle = angle;

        vertices.add(new Point(x0, y0));
        vertices.add(new Point(x1, y1));
        vertices.add(new Point(x2,y2));

        obstacle.loadImage(img);
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(obstacle.width,obstacle.height);
        obstacle.setAngularPoint(0,obstacle.getBaseHeight(),obstacle.getBaseWidth(),obstacle.getBaseHeight());

        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }


}
