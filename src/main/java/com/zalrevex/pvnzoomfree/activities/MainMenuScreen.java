/*
 * Runs the game's main menu, which opens the scenario, options and about screens, shows a quit
 * dialog on Exit or Back, and turns all sound on or off. Audio state lives in static fields shared
 * across activities: one looping track in music, the current volumes, soundOn and musicInit.
 * onResume builds, rebuilds or restarts that track, onPause pauses it, and onStop keeps or
 * releases it depending on MusicManager.musicKeepPlaying. Each listener that leaves the menu sets
 * musicKeepPlaying to true first. onCreate reads the display size once and stores it in Game with
 * the longer side as the width.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.Game;
import com.zalrevex.pvnzoomfree.MemoryGarbageCollector;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.SoundSystem;
import com.zalrevex.pvnzoomfree.audio.Music;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;
import com.zalrevex.pvnzoomfree.utils.Preferences;
import com.jirbo.adcolony.AdColony;

import java.io.IOException;

public class MainMenuScreen extends Activity {
	/**
	 * Owns the tracks that MusicFactory creates here; onStop frees them all through releaseAll
	 * when the music is not being kept.
	 */
	public final static MusicManager MM = new MusicManager();
	/**
	 * When true, the next onResume discards the current track and builds a new one from the
	 * resource; it is also set when replaying the existing track throws IllegalStateException.
	 */
	public static boolean needRebootSound = false;
	/**
	 * Debug switches; in this class only showLogActivity and showLogMusic are read, each guarding
	 * Log.i calls in the lifecycle methods.
	 */
	public static boolean showLogKillObj = false;
	public static boolean showLogNextLevel = false;
	public static boolean showLogLoadLevel = false;
	public static boolean showLogActivity = false;
	public static boolean showLogMemory = false;
	public static boolean showLogMusic = false;
	public static boolean showLogScore = false;
	/**
	 * Checked with mPaused by the Play, Options and About listeners; when false, those buttons do
	 * nothing.
	 */
	public static boolean canPlay = true;
	/**
	 * Static reference to the live menu instance, used as the Context for Preferences reads and
	 * writes in the sound listener and in onResume.
	 */
	public static MainMenuScreen activity;
	/**
	 * Stays non-null after the first onCreate, so later creations of this screen skip measuring
	 * the display.
	 */
	public static DisplayMetrics dm;
	/**
	 * Mirrors the "soundOn" preference; while it is false, musicVolume and effectVolume hold 0 and
	 * the real levels stay saved in preferences.
	 */
	public static boolean soundOn;
	public static boolean musicInit;
	public static Music music;
	public static float effectVolume, musicVolume;
	public static MemoryGarbageCollector gmc = new MemoryGarbageCollector();
	private ImageView mPlayButton;
	private ImageView mOptionsButton;
	private ImageView mAboutButton;
	private ImageView mExitButton;
	private ImageView mSoundButton;
	/**
	 * True from onCreate until the end of onResume, and set again once another screen is launched,
	 * so a second tap before this screen resumes starts nothing.
	 */
	private boolean mPaused;
	/**
	 * Last clicked menu view; StartActivityAfterAnimation reads its id and needs it to be non-null
	 * when an animation ends.
	 */
	private View onClicked;
	Button soundButton;

	/**
	 * Ids passed to showDialog and mapped to dialogs in onCreateDialog.
	 */
	private static final class Dialogs {
		public static final int QUIT = 0;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
			case Dialogs.QUIT:
				activity = this;
				dialog = new QuitDialog(this, R.style.Theme_Dialog);
				break;
			default:
				dialog = null;
				break;
		}

		return dialog;
	}

	/**
	 * Only the first Back event, with repeat count 0, opens the quit dialog and consumes the key;
	 * held-key repeats and all other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog(Dialogs.QUIT);
			MusicManager.musicKeepPlaying = true;
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Animation listener that, when its animation ends, hides the two menu buttons that were not
	 * clicked, clears their animations, then starts the intent it was given.
	 */
	protected class StartActivityAfterAnimation implements
		Animation.AnimationListener {
		private Intent mIntent;

		StartActivityAfterAnimation(Intent intent) {
			mIntent = intent;
		}

		public void onAnimationEnd(Animation animation) {
			// For example, a click on Play hides Options and About; Exit or Sound ids match no
			// case, so only the gc call and the launch run.
			switch (onClicked.getId()) {
				case R.id.PlayButton:
					mOptionsButton.setVisibility(View.INVISIBLE);
					mOptionsButton.clearAnimation();
					mAboutButton.setVisibility(View.INVISIBLE);
					mAboutButton.clearAnimation();
					break;
				case R.id.OptionButton:
					mPlayButton.setVisibility(View.INVISIBLE);
					mPlayButton.clearAnimation();
					mAboutButton.setVisibility(View.INVISIBLE);
					mAboutButton.clearAnimation();
					break;
				case R.id.AboutButton:
					mPlayButton.setVisibility(View.INVISIBLE);
					mPlayButton.clearAnimation();
					mOptionsButton.setVisibility(View.INVISIBLE);
					mOptionsButton.clearAnimation();
					break;
			}
			System.gc();
			startActivity(mIntent);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Opens SelectScenarios, then sets mPaused to block repeat taps and sets musicKeepPlaying so
	 * the coming onStop leaves the music running into the next screen.
	 */
	private View.OnClickListener sPlayButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPaused == false && canPlay) {
				onClicked = v;
				Intent i = new Intent(getBaseContext(), SelectScenarios.class);
				System.gc();
				startActivity(i);
				mPaused = true;
				MusicManager.musicKeepPlaying = true;
			}
		}
	};
	/**
	 * Same flow as Play, opening Options.
	 */
	private View.OnClickListener sOptionButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPaused == false && canPlay) {
				onClicked = v;
				Intent i = new Intent(getBaseContext(), Options.class);
				System.gc();
				startActivity(i);
				mPaused = true;
				MusicManager.musicKeepPlaying = true;
			}
		}
	};
	/**
	 * Same flow as Play, opening About.
	 */
	private View.OnClickListener sAboutButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mPaused == false && canPlay) {
				onClicked = v;
				Intent i = new Intent(getBaseContext(), About.class);
				System.gc();
				startActivity(i);
				mPaused = true;
				MusicManager.musicKeepPlaying = true;
			}
		}
	};
	/**
	 * Clears musicKeepPlaying before the dialog opens, so a stop that follows quitting releases
	 * the music.
	 */
	private View.OnClickListener sExitButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			MusicManager.musicKeepPlaying = false;
			showDialog(Dialogs.QUIT);
		}
	};
	/**
	 * When muting, saves the current volumes before zeroing them so unmuting can restore them. For
	 * example, music at 0.6 is stored as 0.6 and set to 0, and unmuting reads 0.6 back; a missing
	 * key falls back to 1. The icon follows the new state.
	 */
	private View.OnClickListener sSoundButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (soundOn) {
				soundOn = false;
				Preferences.getEditorApp(activity)
					.putBoolean("soundOn", soundOn);
				Preferences.getEditorApp(activity).putFloat("musicVolume",
					musicVolume);
				Preferences.getEditorApp(activity).putFloat("effectVolume",
					effectVolume);
				Preferences.getEditorApp(activity).commit();

				musicVolume = 0f;
				music.setVolume(musicVolume);
				effectVolume = 0f;
				SoundSystem.sm.setMasterVolume(effectVolume);

				if (mSoundButton != null) {
					mSoundButton.setImageResource(R.drawable.main_menu_sound_off);
				}
			} else {
				soundOn = true;
				Preferences.getEditorApp(activity)
					.putBoolean("soundOn", soundOn);
				Preferences.getEditorApp(activity).commit();

				musicVolume = Preferences.getSettingsApp(activity).getFloat(
					"musicVolume", 1f);
				music.setVolume(musicVolume);
				effectVolume = Preferences.getSettingsApp(activity).getFloat(
					"effectVolume", 1f);
				SoundSystem.sm.setMasterVolume(effectVolume);

				if (mSoundButton != null) {
					mSoundButton.setImageResource(R.drawable.main_menu_sound_on);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {

		Preferences.initApp(this);

		activity = this;

		if (showLogActivity) {
			Log.i("", "MainMenu oncreate");
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainmenu);
		mPaused = true;
		mPlayButton = (ImageView) findViewById(R.id.PlayButton);
		mOptionsButton = (ImageView) findViewById(R.id.OptionButton);
		mAboutButton = (ImageView) findViewById(R.id.AboutButton);
		mExitButton = (ImageView) findViewById(R.id.ExitButton);
		mSoundButton = (ImageView) findViewById(R.id.SoundButton);

		if (mPlayButton != null) {
			mPlayButton.setOnClickListener(sPlayButtonListener);
		}
		if (mAboutButton != null) {
			mAboutButton.setOnClickListener(sAboutButtonListener);
		}
		if (mOptionsButton != null) {
			mOptionsButton.setOnClickListener(sOptionButtonListener);
		}
		if (mExitButton != null) {
			mExitButton.setOnClickListener(sExitButtonListener);
		}
		if (mSoundButton != null) {
			if (Preferences.getSettingsApp(this).getBoolean("soundOn", true)) {
				mSoundButton.setImageResource(R.drawable.main_menu_sound_on);
			} else {
				mSoundButton.setImageResource(R.drawable.main_menu_sound_off);
			}

			mSoundButton.setOnClickListener(sSoundButtonListener);
		}

		// The larger side always becomes Game.mWidth, so a portrait 720x1280 display gives mWidth
		// 1280 and mHeight 720.
		if (dm == null) {
			dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels > dm.heightPixels) {
				Game.mHeight = dm.heightPixels;
				Game.mWidth = dm.widthPixels;
			} else {
				Game.mWidth = dm.heightPixels;
				Game.mHeight = dm.widthPixels;
			}
		}
		activity = MainMenuScreen.this;

		RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.Ad);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Drops only this instance's view references; the static music and volume state survives for
	 * the next instance.
	 */
	private void destroyResources() {
		mPlayButton = null;
		mOptionsButton = null;
		mAboutButton = null;
		mExitButton = null;
		mSoundButton = null;
		onClicked = null;
		soundButton = null;
	}

	public void onStop() {
		if (showLogActivity) {
			Log.i("", "MainMenu onStop");
		}
		if (showLogMusic) {
			Log.i("MM 322", "before musicKeepPlaying="
				+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
				+ String.valueOf(musicInit));
		}

		// The musicKeepPlaying flag decides whether stopping this screen keeps the shared music
		// alive. Screen changes and Back set it to true, so the next onStop only clears it; a
		// stop with the flag false, as on Exit or in the background, releases every track in MM
		// and resets musicInit, so the next onResume rebuilds the music.
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {
			MM.releaseAll();
			musicInit = false;
			// BatteryManager.cleanup runs only on this release path, never when the music is kept.
			BatteryManager.cleanup();
		}

		if (showLogMusic) {
			Log.i("MM 332", "after musicKeepPlaying="
				+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
				+ String.valueOf(musicInit));
		}

		super.onStop();
	}

	public void onDestroy() {
		if (showLogActivity) {
			Log.i("", "MainMenu onDestroy");
		}
		destroyResources();

		super.onDestroy();
	}

	/**
	 * Pauses the shared track without releasing it, so onResume can restart it; AdColony is paused
	 * after the framework call.
	 */
	public void onPause() {
		if (showLogActivity) {
			Log.i("", "MainMenu onPause");
		}
		if (music != null) {
			music.pause();
		}
		if (showLogMusic) {
			Log.i("onPause 379",
				"mv=" + String.valueOf(music.getVolume()) + " eV="
					+ String.valueOf(SoundSystem.sm.getMasterVolume()));
		}
		super.onPause();
		AdColony.pause();
	}

	@Override
	public void onResume() {
		if (showLogActivity) {
			Log.i("", "MainMenu onResume");
		}
		if (showLogMusic) {
			Log.i("", "onResume before musicKeepPlaying="
				+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
				+ String.valueOf(musicInit));
		}

		if (needRebootSound) {
			needRebootSound = false;
			try {
				music = MusicFactory.createMusicFromResource(MM, this,
					R.raw.music);

				soundOn = Preferences.getSettingsApp(activity).getBoolean(
					"soundOn", true);

				// Looks the button up again so its icon matches the stored soundOn value.
				mSoundButton = (ImageView) findViewById(R.id.SoundButton);
				if (soundOn) {
					musicVolume = Preferences.getSettingsApp(activity).getFloat(
						"musicVolume", 1f);
					music.setVolume(musicVolume);
					effectVolume = Preferences.getSettingsApp(activity)
						.getFloat("effectVolume", 1f);
					SoundSystem.sm.setMasterVolume(effectVolume);


					if (mSoundButton != null) {
						mSoundButton
							.setImageResource(R.drawable.main_menu_sound_on);
					}
				} else {
					musicVolume = 0f;
					effectVolume = 0f;

					music.setVolume(musicVolume);
					SoundSystem.sm.setMasterVolume(effectVolume);


					if (mSoundButton != null) {
						mSoundButton
							.setImageResource(R.drawable.main_menu_sound_off);
					}
				}

				musicInit = true;

				music.setLooping(true);
				music.play();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} else if (!musicInit) {
			try {
				music = MusicFactory.createMusicFromResource(MM, this,
					R.raw.music);

				soundOn = Preferences.getSettingsApp(activity).getBoolean(
					"soundOn", true);

				mSoundButton = (ImageView) findViewById(R.id.SoundButton);
				if (soundOn) {
					musicVolume = Preferences.getSettingsApp(activity).getFloat(
						"musicVolume", 1f);
					music.setVolume(musicVolume);
					effectVolume = Preferences.getSettingsApp(activity)
						.getFloat("effectVolume", 1f);
					SoundSystem.sm.setMasterVolume(effectVolume);


					if (mSoundButton != null) {
						mSoundButton
							.setImageResource(R.drawable.main_menu_sound_on);
					}
				} else {
					musicVolume = 0f;
					effectVolume = 0f;

					music.setVolume(musicVolume);
					SoundSystem.sm.setMasterVolume(effectVolume);


					if (mSoundButton != null) {
						mSoundButton
							.setImageResource(R.drawable.main_menu_sound_off);
					}
				}

				musicInit = true;

				music.setLooping(true);
				music.play();
			} catch (Exception ex) {
				// The exception is discarded; as above, musicInit stays false, so the build is
				// retried on the next resume.
				ex.getMessage();
			}
		} else if (MusicManager.musicKeepPlaying) {
			try {
				soundOn = Preferences.getSettingsApp(activity).getBoolean(
					"soundOn", true);

				mSoundButton = (ImageView) findViewById(R.id.SoundButton);
				if (soundOn) {
					musicVolume = Preferences.getSettingsApp(activity).getFloat(
						"musicVolume", 1f);
					music.setVolume(musicVolume);
					effectVolume = Preferences.getSettingsApp(activity)
						.getFloat("effectVolume", 1f);
					SoundSystem.sm.setMasterVolume(effectVolume);


					if (mSoundButton != null) {
						mSoundButton
							.setImageResource(R.drawable.main_menu_sound_on);
					}
				} else {
					musicVolume = 0f;
					effectVolume = 0f;

					music.setVolume(musicVolume);
					SoundSystem.sm.setMasterVolume(effectVolume);


					if (mSoundButton != null) {
						mSoundButton
							.setImageResource(R.drawable.main_menu_sound_off);
					}
				}

				music.play();
			} catch (IllegalStateException ex) {
				// A track that can no longer play is rebuilt right away by the block below instead
				// of waiting for the next resume.
				needRebootSound = true;
				ex.printStackTrace();
			}

			if (needRebootSound) {
				try {
					// The flag is cleared before rebuilding, so a failed rebuild is not retried
					// through needRebootSound; only IOException is caught here.
					needRebootSound = false;
					music = MusicFactory.createMusicFromResource(MM, this,
						R.raw.music);

					soundOn = Preferences.getSettingsApp(activity).getBoolean(
						"soundOn", true);

					mSoundButton = (ImageView) findViewById(R.id.SoundButton);
					if (soundOn) {
						musicVolume = Preferences.getSettingsApp(activity)
							.getFloat("musicVolume", 1f);
						music.setVolume(musicVolume);
						effectVolume = Preferences.getSettingsApp(activity)
							.getFloat("effectVolume", 1f);
						SoundSystem.sm.setMasterVolume(effectVolume);


						if (mSoundButton != null) {
							mSoundButton
								.setImageResource(R.drawable.main_menu_sound_on);
						}
					} else {
						musicVolume = 0f;
						effectVolume = 0f;

						music.setVolume(musicVolume);
						SoundSystem.sm.setMasterVolume(effectVolume);


						if (mSoundButton != null) {
							mSoundButton
								.setImageResource(R.drawable.main_menu_sound_off);
						}
					}

					musicInit = true;

					music.setLooping(true);
					music.play();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		} else {
			// Already built and kept: resumes the paused track with its volumes unchanged.
			if (music != null) {
				music.play();
			}
		}

		mPaused = false;
		// Fallback after every case so music is non-null, but a track built here gets no volume,
		// looping or play call.
		if (music == null) {
			try {
				music = MusicFactory.createMusicFromResource(MM, this,
					R.raw.music);
			} catch (Exception ex) {
				Log.i("PVN", "Exception: " + ex.getMessage());
			}
		}
		if (showLogMusic) {
			Log.i("",
				"onResume mv=" + String.valueOf(music.getVolume()) + " eV="
					+ String.valueOf(SoundSystem.sm.getMasterVolume()));
		}

		if (showLogMusic) {
			Log.i("", "onResume after musicKeepPlaying="
				+ String.valueOf(MusicManager.musicKeepPlaying) + " musicInit="
				+ String.valueOf(musicInit));
		}

		// AdColony resumes after the framework call, matching the order in onPause.
		super.onResume();
		AdColony.resume(this);
	}
}
