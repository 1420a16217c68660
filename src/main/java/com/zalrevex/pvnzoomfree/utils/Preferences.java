package com.zalrevex.pvnzoomfree.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (soundOn, musicVolume, effectVolume, tutorial flags) and the one editor that
 * every caller puts and commits through.
 */
public class Preferences {
	private static final String SETTINGS_FILENAME = "settings";

	public static SharedPreferences settings;
	public static SharedPreferences.Editor editor;

	public static void initApp(Context context) {
		settings = context.getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE);
		// One editor is kept for the app's life. Puts from different callers pile up in it until
		// one of them commits.
		editor = settings.edit();
	}

	// Each getter initializes the preferences lazily, as a restored screen may come before
	// MainMenuScreen.onCreate.
	public static SharedPreferences getSettingsApp(Context context) {
		// This checks editor, not settings, as initApp sets both together.
		if (editor == null) initApp(context);
		return settings;
	}

	/** Returns the same editor on every call, so a put and a later commit meet. */
	public static SharedPreferences.Editor getEditorApp(Context context) {
		if (editor == null) initApp(context);
		return editor;
	}
}
