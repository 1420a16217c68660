/*
 * Loads every game sound effect from raw resources into static fields that other code plays
 * directly. init builds a new SoundManager and creates each Sound through SoundFactory against it.
 * isInited is set only after the last load, so the flag shows that the fields are filled. reset
 * releases everything held by the current manager and clears the flag, so init has to run again
 * before the sounds are used. The variant arrays let callers pick one of several clips by index.
 */
package com.zalrevex.pvnzoomfree;

import android.content.Context;

import com.zalrevex.pvnzoomfree.audio.Sound;
import com.zalrevex.pvnzoomfree.audio.SoundFactory;
import com.zalrevex.pvnzoomfree.audio.SoundManager;

public class SoundSystem {
	/**
	 * Created at class load so reset has a manager to call even before init. init replaces it, and
	 * sounds made by an earlier init stay with the replaced manager.
	 */
	public static SoundManager sm= new SoundManager();
	public static Sound SOUND_ON_METAL_HIT;
	public static Sound SOUND_ON_GLASS_HIT;
	public static Sound SOUND_ON_WOOD_HIT;
	public static Sound SOUND_ON_BRICK_HIT;
	public static Sound SOUND_ON_STONE_HIT;
	public static Sound SOUND_ON_LANDSCAPE_HIT;
	public static Sound SOUND_ON_PANDA_HIT;
	public static Sound SOUND_ON_NINJA_HIT;	
	public static Sound SOUND_ON_METAL_DESTROY;
	public static Sound SOUND_ON_GLASS_DESTROY;
	public static Sound SOUND_ON_WOOD_DESTROY;
	public static Sound SOUND_ON_BRICK_DESTROY;
	public static Sound SOUND_ON_STONE_DESTROY;
	public static Sound SOUND_ON_NINJA_STRONG_DESTROY;
	public static Sound SOUND_ON_NINJA_REINFORCED_DESTROY;
	/**
	 * Holds the four ninja death clips loaded in init; callers index 0 to 3.
	 */
	public static Sound[] SOUND_ON_NINJA_NORMAL_DESTROY = new Sound[4];
	public static Sound SOUND_ON_PANDA_EXPLOSION;
	public static Sound SOUND_ON_ABILITY;
	public static Sound SOUND_ON_PANDA_DESTROY;
	public static Sound SOUND_ON_WIN;
	public static Sound SOUND_ON_LOST;
	public static Sound SOUND_ON_BUTTON_CLICK;
	public static Sound SOUND_ON_LAUNCH_OFF;
	public static Sound SOUND_ON_LAUNCH_ON;
	public static Sound SOUND_ON_LAUNCH_CANNON;
	/**
	 * Holds three flight clips, indices 0 to 2.
	 */
	public static Sound[] SOUND_ON_FLY = new Sound[3];
	/**
	 * Holds four panda waiting clips, indices 0 to 3.
	 */
	public static Sound[] SOUND_ON_PANDA_WAITING = new Sound[4];
	public static Sound SOUND_ON_LAUNCHING1;
	public static Sound SOUND_ON_LAUNCHING2;
	public static Sound SOUND_ON_LAUNCHING3;
	public static Sound SOUND_ON_LAUNCHING4;
	public static Sound SOUND_ON_PANDA2_CRY;
	public static Sound SOUND_ON_PANDA3_CRY;
	public static Sound SOUND_ON_PANDA4_CRY;
	public static Sound SOUND_ON_TIMER;
	/**
	 * Holds six ninja waiting clips, indices 0 to 5, all loaded in init.
	 */
	public static Sound[] SOUND_ON_NINJA_WAITING = new Sound[6];
	public static Sound SOUND_ON_NINJA_WAITING2;
	public static Sound SOUND_ON_NINJA_WAITING3;
	public static Sound SOUND_ON_NINJA_WAITING4;
	public static Sound SOUND_ON_NINJA_WAITING5;
	public static Sound SOUND_ON_NINJA_WAITING6;
    /**
     * Set true at the end of init and false by reset.
     */
    public static boolean isInited = false;

	
	public static void init(Context mContext){
		// A fresh manager per call means every field below is rebuilt against it rather than
		// reused.
		sm = new SoundManager();
		// Each material hit gets its own clip; the bamboo clip serves wood.
		SOUND_ON_METAL_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.metal_hit);
		SOUND_ON_GLASS_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.glass_hit);
		SOUND_ON_WOOD_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.bamboo_hit);
		SOUND_ON_BRICK_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.brick_hit);
		SOUND_ON_STONE_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.stone_hit);
		
		
		
		// Landscape, panda and ninja hits load the same hit1 clip, each as its own Sound from a
		// separate call.
		SOUND_ON_LANDSCAPE_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.hit1);
		SOUND_ON_PANDA_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.hit1);
		SOUND_ON_NINJA_HIT = SoundFactory.createSoundFromResource(sm, mContext, R.raw.hit1);

		// Metal destruction uses the flamemagic clip, while the other materials use their own
		// explosion clips.
		SOUND_ON_METAL_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.flamemagic);
		SOUND_ON_GLASS_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.glass_explosion);
		SOUND_ON_WOOD_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.bamboo_explosion);
		SOUND_ON_BRICK_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.brik_explosion);
		SOUND_ON_STONE_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.stone_explosion);

		SOUND_ON_PANDA_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.bossdeath);

		// Strong and reinforced ninja deaths share the bigbossdeath clip.
		SOUND_ON_NINJA_STRONG_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.bigbossdeath);
		SOUND_ON_NINJA_REINFORCED_DESTROY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.bigbossdeath);
		
		
		SOUND_ON_NINJA_NORMAL_DESTROY[0] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_death1);
		SOUND_ON_NINJA_NORMAL_DESTROY[1] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_death2);
		SOUND_ON_NINJA_NORMAL_DESTROY[2] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_death3);
		SOUND_ON_NINJA_NORMAL_DESTROY[3] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_death4);
		
		SOUND_ON_ABILITY = SoundFactory.createSoundFromResource(sm, mContext, R.raw.panda_super);
		
		SOUND_ON_FLY[0] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.panda_fly0);
		SOUND_ON_FLY[1] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.panda_fly1);
		SOUND_ON_FLY[2] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.panda_fly2);
		
		// Win and lost both load the metal_hit clip.
		SOUND_ON_WIN = SoundFactory.createSoundFromResource(sm, mContext, R.raw.metal_hit);
		SOUND_ON_LOST = SoundFactory.createSoundFromResource(sm, mContext, R.raw.metal_hit);
		
		SOUND_ON_BUTTON_CLICK = SoundFactory.createSoundFromResource(sm, mContext, R.raw.heal8_bit);

		SOUND_ON_LAUNCH_OFF = SoundFactory.createSoundFromResource(sm, mContext, R.raw.stormmagic);
		SOUND_ON_LAUNCH_ON = SoundFactory.createSoundFromResource(sm, mContext, R.raw.menu8_bit);
		SOUND_ON_LAUNCH_CANNON = SoundFactory.createSoundFromResource(sm, mContext, R.raw.cannon_launch);
		
		// The four launching sounds load the four footstep clips in order.
		SOUND_ON_LAUNCHING1 = SoundFactory.createSoundFromResource(sm, mContext, R.raw.foot_steps1);
		SOUND_ON_LAUNCHING2 = SoundFactory.createSoundFromResource(sm, mContext, R.raw.foot_steps2);
		SOUND_ON_LAUNCHING3 = SoundFactory.createSoundFromResource(sm, mContext, R.raw.foot_steps3);
		SOUND_ON_LAUNCHING4 = SoundFactory.createSoundFromResource(sm, mContext, R.raw.foot_steps4);
		
		SOUND_ON_PANDA_WAITING[0] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.pandaswaiting1);
		SOUND_ON_PANDA_WAITING[1] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.pandaswaiting2);
		SOUND_ON_PANDA_WAITING[2] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.pandaswaiting3);
		SOUND_ON_PANDA_WAITING[3] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.pandaswaiting4);
		
		SOUND_ON_TIMER = SoundFactory.createSoundFromResource(sm, mContext, R.raw.timertic);
				
		SOUND_ON_PANDA_EXPLOSION = SoundFactory.createSoundFromResource(sm, mContext, R.raw.panda_bomb_explosion);
		
		SOUND_ON_NINJA_WAITING[0] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_waiting_1);
		SOUND_ON_NINJA_WAITING[1] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_waiting_2);
		SOUND_ON_NINJA_WAITING[2] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_waiting_3);
		SOUND_ON_NINJA_WAITING[3] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_waiting_4);
		SOUND_ON_NINJA_WAITING[4] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_waiting_5);
		SOUND_ON_NINJA_WAITING[5] = SoundFactory.createSoundFromResource(sm, mContext, R.raw.ninja_waiting_6);
        // Set last, so an exception partway through loading leaves the flag false.
        isInited = true;
	}
	
	
	public  static void reset(){
		// Only the current manager is released. Sounds held by a manager that an earlier init
		// replaced are not reached here.
		sm.releaseAll();
        isInited = false;
	}
}
