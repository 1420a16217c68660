package com.zalrevex.pvnzoomfree.audio;

import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the game's sounds and the SoundPool that plays them.
 */
public class SoundManager extends BaseAudioManager<Sound> {
	/**
	 * Past 16 streams, SoundPool stops a playing one to start the new one.
	 */
	private static final int MAX_SIMULTANEOUS_STREAMS = 16;

	// The pool constructor of minSdkVersion 14; SoundPool.Builder needs API 21.
	@SuppressWarnings("deprecation")
	private final SoundPool mSoundPool = new SoundPool(MAX_SIMULTANEOUS_STREAMS, AudioManager.STREAM_MUSIC, 0);

	SoundPool getSoundPool() {
		return this.mSoundPool;
	}

	/** Releases every sound and then the pool, since SoundSystem.init makes a new manager. */
	@Override
	public void releaseAll() {
		super.releaseAll();
		// Sounds are unloaded first, while the pool still exists.
		this.mSoundPool.release();
	}
}
