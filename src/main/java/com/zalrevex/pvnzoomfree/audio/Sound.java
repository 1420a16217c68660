package com.zalrevex.pvnzoomfree.audio;

import android.media.SoundPool;

/**
 * A sound loaded in its manager's SoundPool; it plays at its volume times the manager's master
 * volume.
 */
public class Sound extends BaseAudioEntity {
	private final int mSoundID;
	/** The stream of the last play, 0 before the first. */
	private int mStreamID = 0;
	private int mLoopCount = 0;

	Sound(final SoundManager pSoundManager, final int pSoundID) {
		super(pSoundManager);
		this.mSoundID = pSoundID;
	}

	@Override
	protected SoundManager getAudioManager() {
		return (SoundManager) super.getAudioManager();
	}

	private SoundPool getSoundPool() {
		return this.getAudioManager().getSoundPool();
	}

	@Override
	public void play() {
		final float masterVolume = this.getAudioManager().getMasterVolume();
		// Priority 1 and rate 1.0; a loop count of -1 repeats until stopped. SoundPool returns 0
		// when it cannot play.
		this.mStreamID = this.getSoundPool().play(this.mSoundID, this.mLeftVolume * masterVolume, this.mRightVolume * masterVolume, 1, this.mLoopCount, 1.0f);
	}

	@Override
	public void stop() {
		// Only the stream of the last play is controlled; earlier plays still sounding go on.
		this.getSoundPool().stop(this.mStreamID);
	}

	@Override
	public void resume() {
		this.getSoundPool().resume(this.mStreamID);
	}

	@Override
	public void pause() {
		this.getSoundPool().pause(this.mStreamID);
	}

	@Override
	public void release() {
		this.getSoundPool().unload(this.mSoundID);
	}

	@Override
	public void setLooping(final boolean pLooping) {
		this.mLoopCount = pLooping ? -1 : 0;
		// The loop count is kept for the next play, and setLoop changes the stream now playing.
		this.getSoundPool().setLoop(this.mStreamID, this.mLoopCount);
	}

	@Override
	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		super.setVolume(pLeftVolume, pRightVolume);

		final float masterVolume = this.getAudioManager().getMasterVolume();
		// Applied to the last stream only; a stream ID of 0 before the first play matches no
		// stream.
		this.getSoundPool().setVolume(this.mStreamID, pLeftVolume * masterVolume, pRightVolume * masterVolume);
	}

	@Override
	public void onMasterVolumeChanged(final float pMasterVolume) {
		// Reapplies the stored volumes to the stream that may still be playing; the next play
		// reads the new master volume itself.
		this.setVolume(this.mLeftVolume, this.mRightVolume);
	}
}
