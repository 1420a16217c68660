/*
 * Models a breakable stone obstacle. OnCollision lowers durability by one for each strong enough
 * impact, and update then shows an animation frame based on what is left. When durability reaches
 * zero, update plays the destroy sound, crushes and removes the stone, and credits the current
 * level. The static createObstacle overloads build a four-sided, circular or three-sided stone and
 * register it in the physics level's object list under its Box2D id. They set damage and
 * durability to the frame count, so the number of image frames decides how many heavy hits a stone
 * survives.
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

public class ObstacleStone extends Obstacle
{
    /**
     * Impulse of the latest collision with landscape, a ninja, another obstacle or a non-mini
     * panda; collisions with any other kind leave it unchanged.
     */
    public float collisionForce = 0;
    /**
     * Durability 1 is only a default; every createObstacle overload below overwrites it with the
     * frame count.
     */
    public ObstacleStone()
    {
        super();
        isPlayerPenetratable = true;
        score = 200;
        durability = 1;
        type = ObstacleTypes.STONE;
    }

    @Override
    public void OnCollision(PhysicalGameObject o, float nImpulse)
    {
        super.OnCollision(o, nImpulse);

        // The sound and damage thresholds are tested separately: a landscape impulse of 35 plays
        // the panda-hit sound (above 7) and also costs a point (above 30), while 10 only plays the
        // sound.
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.LANDSCAPE))
        {
            collisionForce = nImpulse;
            if(collisionForce > 7) SoundSystem.SOUND_ON_PANDA_HIT.play();
            if(collisionForce > 30)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
        }
        // Ninjas break stone at a lower impulse than the other kinds: an impulse of 25 costs a
        // point here but would not from landscape, obstacles or pandas.
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.NINJAS))
        {
            collisionForce = nImpulse;
            if(collisionForce > 20)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
        }
        // Another obstacle uses the same two thresholds as landscape, with the damage check made
        // before the sound check.
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.OBSTACLE))
        {
            collisionForce = nImpulse;
            if(collisionForce > 30)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
            if(collisionForce > 7) SoundSystem.SOUND_ON_PANDA_HIT.play();
        }
        // PandaMini instances are excluded, so their impacts never reduce stone durability through
        // this method.
        if(o.typeDinamicalObjects.equals(TypeDinamicalObjects.PANDA) && !(o instanceof PandaMini))
        {
            collisionForce = nImpulse;
            if(collisionForce > 30)
            {
                if(MainMenuScreen.showLogKillObj) Log.i("","--------------kill----------------s");
                durability--;
                SoundSystem.SOUND_ON_STONE_HIT.play();
            }
        }
    }

    @Override
    public void update(long elapsedTime)
    {
        super.update(elapsedTime);

        // Several strong hits can land between updates and push durability below zero, so the test
        // is <= 0 rather than == 0.
        if(durability <= 0) onDestroy = true;

        // onDestroy may also already be true from elsewhere; either way the stone is crushed and
        // removed, and the level's obstacle count rises by one and its score by 200.
        if(onDestroy)
        {
            SoundSystem.SOUND_ON_STONE_DESTROY.play();
            crushObstacle();
            destroyObstacle();
            GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).obstacles++;
            GameParameters.currentScenario.levels.get(GameParameters.indexCurrentLevel).score += score;
        }
        else
        {
            // The frame index rises as durability falls: with 3 frames, full durability 3 shows
            // frame 0 and one hit later durability 2 shows frame 1. Outside play the frame stays
            // unchanged.
            if (Level.onPlay) defaultFrame = nFrames - durability;
            if (Level.onLost) ;
        }
        // Runs on both branches, so the texture matches defaultFrame after every update.
        fillTextureFromFrame(defaultFrame);
    }

    @Override
    public void draw (GL10 gl)
    {
        super.draw(gl);
    }
    /**
     * Four-sided stone with the fixed stone_long1 image; the vertices keep the order given, and
     * the angular point uses x 0 and y equal to the base height.
     */
    public static void createObstacle(int x0,int y0,int x1,int y1,int x2,int y2,int x3,int y3)
    {
        ObstacleStone obstacle = new ObstacleStone();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCrushable = true;
        obstacle.density = 5f;

        vertices.add(new Point(x0, y0));
        vertices.add(new Point(x1, y1));
        vertices.add(new Point(x2, y2));
        vertices.add(new Point(x3, y3));

        obstacle.loadImage("stone_long1");
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(obstacle.width,obstacle.height);
        obstacle.setAngularPoint(0,obstacle.getBaseHeight(),obstacle.getBaseWidth(),obstacle.getBaseHeight());

        // The Box2D id serves as the list index, and mass is then read back from the physics side
        // by that same id.
        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        // Damage and durability both take nFrames as it stands after loading and shaping, so a
        // stone with N frames takes N damaging hits before update removes it.
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }
    /**
     * Same build as the first overload, but the caller chooses the image and the starting angle
     * stored in base_angle.
     */
    public static void createObstacle(int x0,int y0,int x1,int y1,int x2,int y2,int x3,int y3, String img, float angle)
    {
        ObstacleStone obstacle = new ObstacleStone();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCrushable = true;
        obstacle.density = 5f;
        obstacle.base_angle = angle;

        vertices.add(new Point(x0, y0));
        vertices.add(new Point(x1, y1));
        vertices.add(new Point(x2, y2));
        vertices.add(new Point(x3, y3));

        obstacle.loadImage(img);
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(obstacle.width,obstacle.height);
        obstacle.setAngularPoint(0,obstacle.getBaseHeight(),obstacle.getBaseWidth(),obstacle.getBaseHeight());

        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }
    /**
     * Circular stone: the single vertex is the centre, the size is the diameter (r 20 gives 40 by
     * 40), and the angular point sits at half the base width and height. Returns the Box2D id so
     * the caller can refer to the body.
     */
    public static int createObstacle(int x0,int y0,int r,String imgName)
    {
        ObstacleStone obstacle = new ObstacleStone();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCircle = true;
        obstacle.isCrushable = true;
        obstacle.density = 5f;

        obstacle.radius = r;
        vertices.add(new Point(x0, y0));

        obstacle.loadImage(imgName);
        obstacle.setShape(vertices,false,false);
        obstacle.setSize(2*r,2*r);
        obstacle.setAngularPoint(obstacle.getBaseWidth()/2,obstacle.getBaseHeight()/2,obstacle.getBaseWidth(),obstacle.getBaseHeight());

        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        obstacle.damage = obstacle.durability = obstacle.nFrames;
        return obstacle.box2dId;
    }

    /**
     * Three-sided stone; unlike the other overloads, it registers the object before calling
     * setSize and setAngularPoint.
     */
    public static void createObstacle(int x0,int y0,int x1,int y1,int x2,int y2,String img, float angle)
    {
        ObstacleStone obstacle = new ObstacleStone();
        ArrayList<Point> vertices = new ArrayList<Point>();

        obstacle.restitution = 0.01f;
        obstacle.friction = 0.9f;
        obstacle.isCrushable = true;
        obstacle.density = 5f;
        obstacle.base_angle = angle;

        vertices.add(new Point(x0, y0));
        vertices.add(new Point(x1, y1));
        vertices.add(new Point(x2,y2));


        obstacle.loadImage(img);
        obstacle.setShape(vertices,false,false);


        Box2d.level.physicalGameObjects.add(obstacle.box2dId, obstacle);
        obstacle.setSize(obstacle.width,obstacle.height);
        obstacle.setAngularPoint(0,obstacle.getBaseHeight(),obstacle.getBaseWidth(),obstacle.getBaseHeight());
        obstacle.mass = Box2d.getMass(obstacle.box2dId);
        obstacle.damage = obstacle.durability = obstacle.nFrames;
    }


}
