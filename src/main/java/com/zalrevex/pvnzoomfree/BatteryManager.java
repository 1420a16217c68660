package com.zalrevex.pvnzoomfree;

/**
 * The battery state that the screens tear down in onStop, beside the music.
 */
public class BatteryManager {
	/**
	 * Releases battery tracking. The game starts none (no receiver is registered, no level is
	 * read), so there is nothing to release.
	 */
	public static void cleanup() {
	}
}
