/*
 * Manages Music entities and holds the keep-playing flag that onStop consumes.
 */
package com.zalrevex.pvnzoomfree.audio;

public class MusicManager extends BaseAudioManager<Music> {
	
	public static boolean musicKeepPlaying=false;
}
