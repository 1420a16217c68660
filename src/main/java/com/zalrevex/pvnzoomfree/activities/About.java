/*
 * Shows the about screen with the game font on its title and body and a back image button, while
 * sharing the menu music held in MainMenuScreen with the other screens. onResume creates and loops
 * that music when musicInit is false, onPause pauses it, and onStop keeps or releases it according
 * to MusicManager.musicKeepPlaying. Leaving through the back key or the back button sets that
 * flag, so the onStop that follows clears the flag instead of releasing the music.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.BatteryManager;
import com.zalrevex.pvnzoomfree.R;
import com.zalrevex.pvnzoomfree.audio.MusicFactory;
import com.zalrevex.pvnzoomfree.audio.MusicManager;

/**
 * Display information about this version of the game
 *
 */
public class About extends Activity implements View.OnClickListener {
	    
	private Activity activity;
	Bitmap bmpBackButton;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.about_without_url);
		
		activity = this;
				
		Typeface mainTypeface = Typeface.createFromAsset(getAssets(), "fonts/china2.TTF");	
				
		TextView text = (TextView) findViewById(R.id.AboutTitleText);
		if (text != null) {
			if (mainTypeface!=null)  text.setTypeface(mainTypeface);
			text.setText(" " + getResources().getString(R.string.about) + " ");
		}
														
		text = (TextView) findViewById(R.id.about_content);
		if (text!=null && mainTypeface!=null) text.setTypeface(mainTypeface);

		//Back button
		ImageView mBackButton = (ImageView) findViewById(R.id.BackButtonAbout);
		// The bitmap is kept in a field; if decoding returns null the button keeps its layout
		// image but still gets the click handler.
		bmpBackButton = BitmapFactory.decodeResource(getResources(), R.drawable.back_about_off);
		if (mBackButton!=null) {
			if (bmpBackButton != null) {
				mBackButton.setImageBitmap(bmpBackButton);			
			}
			mBackButton.setOnClickListener(this);
		}
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// Only the first event of a held back key counts, so the screen finishes once; every other
		// key goes to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();						
			// finish only schedules the teardown, so the flag set after it is still in place when
			// onStop reads it.
			MusicManager.musicKeepPlaying = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.BackButtonAbout: {
				MusicManager.musicKeepPlaying = true;				
				System.gc();
				finish();
			}
		}
	}

	private void destroyResources() {
	}

	@Override
	public void onStop() {
		// A set flag is consumed here and reset, leaving the music to the screen below; otherwise
		// all music is released and musicInit cleared, so the next onResume recreates it.
		if (MusicManager.musicKeepPlaying) {
			MusicManager.musicKeepPlaying = false;
		} else {
			//Recycle music references
			MainMenuScreen.MM.releaseAll();							
			MainMenuScreen.musicInit = false;						
			BatteryManager.cleanup();
		}
		super.onStop();		
	}
	
	@Override
	public void onDestroy() {
		System.gc();
		destroyResources();							
		super.onDestroy();					
	}
	
	@Override
	public void onResume() {
		if (!MainMenuScreen.musicInit) { 
			try {
				// Uses the shared MM, the same object onStop calls releaseAll on; if this throws,
				// musicInit stays false and the next onResume tries again.
				MainMenuScreen.music = MusicFactory.createMusicFromResource(MainMenuScreen.MM, About.this, R.raw.music);
				MainMenuScreen.musicInit = true;
				MainMenuScreen.music.setLooping(true);
				MainMenuScreen.music.play();
			} catch (Exception e) {
				e.getMessage();				
			}
		} else {
			if (MusicManager.musicKeepPlaying) {
				MainMenuScreen.music.play();
			}
		}		
		// Plays whenever music exists, so after a pause without a stop, where the flag is false,
		// the music still restarts.
		if (MainMenuScreen.music != null) MainMenuScreen.music.play();		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// A screen that finishes goes back to the one under it, so the onStop that follows keeps
		// the music instead of releasing it; one that only goes to the background releases it.
		MainMenuScreen.music.pause();
		if (isFinishing())
			MusicManager.musicKeepPlaying = true;			
	}	
}
