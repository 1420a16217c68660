package com.zalrevex.pvnzoomfree.audio;

/**
 * A track or sound held by a BaseAudioManager. The volume stored here is its own; what is heard is
 * that volume times the manager's master volume.
 */
public abstract class BaseAudioEntity {
	private final BaseAudioManager<?> mAudioManager;

	protected float mLeftVolume = 1.0f;
	protected float mRightVolume = 1.0f;

	public BaseAudioEntity(final BaseAudioManager<?> pAudioManager) {
		// Fixed for the entity's life; every play and volume change reads the master volume from
		// it.
		this.mAudioManager = pAudioManager;
	}

	protected BaseAudioManager<?> getAudioManager() {
		return this.mAudioManager;
	}

	/** The entity's own volume, without the master volume. */
	public float getVolume() {
		// 0.2 left and 0.6 right give 0.4.
		return (this.mLeftVolume + this.mRightVolume) * 0.5f;
	}

	public void setVolume(final float pVolume) {
		this.setVolume(pVolume, pVolume);
	}

	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		// Stored without the master volume; subclasses apply it when they play.
		this.mLeftVolume = pLeftVolume;
		this.mRightVolume = pRightVolume;
	}

	public abstract void onMasterVolumeChanged(final float pMasterVolume);

	public abstract void play();

	public abstract void stop();

	public abstract void resume();

	public abstract void pause();

	public abstract void release();

	public abstract void setLooping(final boolean pLooping);
}
