/*
 * Wraps one MediaPlayer as an audio entity, passing playback calls through and scaling volume by
 * the owning MusicManager's master volume. Requested volumes are stored by the base class, so
 * onMasterVolumeChanged can reapply them against a new master value. Several calls catch player
 * errors instead of passing them on.
 */
package com.zalrevex.pvnzoomfree.audio;

import android.media.MediaPlayer;

public class Music extends BaseAudioEntity {
	public static boolean isplay = true;
	public static boolean mute = false;

	private final MediaPlayer mMediaPlayer;

	/**
	 * Package-private, so only classes in this audio package can create instances.
	 */
	Music(final MusicManager pMusicManager, final MediaPlayer pMediaPlayer) {
		super(pMusicManager);
		this.mMediaPlayer = pMediaPlayer;
	}

	public boolean isPlaying() {
		return this.mMediaPlayer.isPlaying();
	}
	

	@Override
	protected MusicManager getAudioManager() {
		return (MusicManager) super.getAudioManager();
	}

	@Override
	public void play() {
		// If start throws, the player is paused and started once more; a second failure
		// propagates.
		try 
		{
			this.mMediaPlayer.start();
		} 
		catch (Exception e) 
		{
			this.mMediaPlayer.pause();
			this.mMediaPlayer.start();
		}
	}

	@Override
	public void stop() {
		try {
			// If stop throws IllegalStateException, the player is reset instead, which returns it
			// to its idle state.
			this.mMediaPlayer.stop();
		} catch (IllegalStateException e) {
			this.mMediaPlayer.reset();
		}
	}

	@Override
	public void resume() {
			this.mMediaPlayer.start();
	}

	@Override
	public void pause() {
		try{
			// Pauses only while playing; any exception, including one from isPlaying, is dropped.
			if(isPlaying())
			this.mMediaPlayer.pause();
			}
		catch(Exception e){}
	}

	@Override
	public void release() {
		this.mMediaPlayer.release();
	}

	@Override
	public void setLooping(final boolean pLooping) {
		this.mMediaPlayer.setLooping(pLooping);
	}

	@Override
	public void setVolume(final float pLeftVolume, final float pRightVolume) {
		try{
		// Stores the requested values that onMasterVolumeChanged reads back; the player gets them
		// times the master volume, e.g. 0.8 with master 0.5 becomes 0.4.
		super.setVolume(pLeftVolume, pRightVolume);

		final float masterVolume = this.getAudioManager().getMasterVolume();
		final float actualLeftVolume = pLeftVolume * masterVolume;
		final float actualRightVolume = pRightVolume * masterVolume;

			this.mMediaPlayer.setVolume(actualLeftVolume, actualRightVolume);
		
		} 
		catch (IllegalStateException e) {}
	}

	@Override
	public void onMasterVolumeChanged(final float pMasterVolume) {
		// Reapplies the stored volumes so the new master value takes effect.
		this.setVolume(this.mLeftVolume, this.mRightVolume);
	}

}
