package com.zalrevex.pvnzoomfree.audio;

import android.content.Context;

public class SoundFactory {
	/** Loads a raw resource into the manager's SoundPool and makes a sound of it, held by the manager. */
	public static Sound createSoundFromResource(final SoundManager pSoundManager, final Context pContext, final int pSoundResID) {
		// Loading is asynchronous; playing before it completes gives no sound.
		final int soundID = pSoundManager.getSoundPool().load(pContext, pSoundResID, 1);
		final Sound sound = new Sound(pSoundManager, soundID);
		pSoundManager.add(sound);
		return sound;
	}
}
