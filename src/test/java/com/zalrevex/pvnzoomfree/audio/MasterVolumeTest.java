package com.zalrevex.pvnzoomfree.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.zalrevex.pvnzoomfree.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MasterVolumeTest {
	@Test
	public void volumesAreTimesTheMasterVolumeWhichReachesTracksAndSoundsAlreadyMade() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// Robolectric prepares a MediaPlayer only for media it has information on.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of every MediaPlayer created, so the first one is the music's.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

		final MusicManager musicManager = new MusicManager();
		final Music music = MusicFactory.createMusicFromResource(musicManager, context, R.raw.music);
		final SoundManager soundManager = new SoundManager();
		final Sound sound = SoundFactory.createSoundFromResource(soundManager, context, R.raw.metal_hit);
		final ShadowMediaPlayer player = players.get(0);
		final ShadowSoundPool soundPool = shadowOf(soundManager.getSoundPool());

		// The track's volume times the master volume: 0.5 × 0.8 = 0.4.
		musicManager.setMasterVolume(0.8f);
		music.setVolume(0.5f);
		assertEquals(0.4f, player.getLeftVolume(), 1e-6f);
		assertEquals(0.4f, player.getRightVolume(), 1e-6f);

		// The master volume reaches a track that already exists: 0.5 × 0.2 = 0.1. The track's own
		// volume stays 0.5.
		musicManager.setMasterVolume(0.2f);
		assertEquals(0.1f, player.getLeftVolume(), 1e-6f);
		assertEquals(0.5f, music.getVolume(), 1e-6f);

		// Each play uses the master volume at that moment. The sound's own volume is left at its
		// default, so the first play is 0.6 and the second, after master 0, is silent.
		soundManager.setMasterVolume(0.6f);
		sound.play();
		soundManager.setMasterVolume(0f);
		sound.play();
		final List<ShadowSoundPool.Playback> playbacks = soundPool.getResourcePlaybacks(R.raw.metal_hit);
		assertEquals(2, playbacks.size());
		assertEquals(0.6f, playbacks.get(0).leftVolume, 1e-6f);
		assertEquals(0.6f, playbacks.get(0).rightVolume, 1e-6f);
		assertEquals(0f, playbacks.get(1).leftVolume, 1e-6f);
	}
}
