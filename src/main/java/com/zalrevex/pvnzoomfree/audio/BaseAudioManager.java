package com.zalrevex.pvnzoomfree.audio;

import java.util.ArrayList;

/**
 * Holds the tracks or sounds made through a factory, and the master volume they play at.
 */
public abstract class BaseAudioManager<T extends BaseAudioEntity> {
	protected final ArrayList<T> mAudioEntities = new ArrayList<T>();

	protected float mMasterVolume = 1.0f;

	public void add(final T pAudioEntity) {
		// There is no duplicate check: an entity added twice is notified and released twice.
		this.mAudioEntities.add(pAudioEntity);
	}

	public float getMasterVolume() {
		return this.mMasterVolume;
	}

	/** Stores the master volume and applies it to every entity already made. */
	public void setMasterVolume(final float pMasterVolume) {
		// No range check; the value goes to the entities as given.
		this.mMasterVolume = pMasterVolume;
		for (final T audioEntity : this.mAudioEntities) {
			audioEntity.onMasterVolumeChanged(pMasterVolume);
		}
	}

	/** Releases every entity; they are unusable afterwards and the manager holds none. */
	public void releaseAll() {
		for (final T audioEntity : this.mAudioEntities) {
			audioEntity.release();
		}
		this.mAudioEntities.clear();
	}
}
