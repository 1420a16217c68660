package com.zalrevex.pvnzoomfree.audio;

import java.io.IOException;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicFactory {
	/** Makes a track of a raw resource, played by a MediaPlayer and held by the manager. */
	public static Music createMusicFromResource(final MusicManager pMusicManager, final Context pContext, final int pMusicResID) throws IOException {
		// MediaPlayer.create returns null when the resource cannot be prepared.
		final MediaPlayer mediaPlayer = MediaPlayer.create(pContext, pMusicResID);
		if (mediaPlayer == null) {
			// Thrown before add, so the manager never holds a failed track.
			throw new IOException("Cannot play the raw resource " + pMusicResID);
		}
		final Music music = new Music(pMusicManager, mediaPlayer);
		pMusicManager.add(music);
		return music;
	}
}
