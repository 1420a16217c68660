/*
 * Shows a confirm-quit dialog with an ad banner. The No button and a first Back press both cancel
 * the dialog. Yes starts a MemoryGarbageCollector with gameExit set, resets the loaded-scenario
 * markers in GameParameters, and finishes the owner activity if one is set. The banner is placed
 * into the layout's Ad container each time the dialog starts.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalrevex.pvnzoomfree.AdBaner;
import com.zalrevex.pvnzoomfree.GameParameters;
import com.zalrevex.pvnzoomfree.MemoryGarbageCollector;
import com.zalrevex.pvnzoomfree.R;

/**
 * Dialog z pytaniem czy zakonczyc juz gre
 * 
 */
public class QuitDialog extends Dialog implements Window.Callback {
	ImageView quitYes, quitNo;
	/**
	 * Found in the constructor and filled by AdBaner in onStart.
	 */
	private RelativeLayout adContainer;
	
	/**
	 * Inflates the dialog layout and binds the Yes and No listeners, skipping any button the
	 * layout lacks.
	 */
	public QuitDialog(Context context, int theme) {
		super(context, theme);
		this.setContentView(R.layout.quit_dialog);

		quitNo = (ImageView) findViewById(R.id.quitNo);
		if (quitNo != null)
			quitNo.setOnClickListener(quitNoListener);
		quitYes = (ImageView) findViewById(R.id.quitYes);
		if (quitYes != null)
			quitYes.setOnClickListener(quitYesListener);
		
		adContainer = (RelativeLayout) findViewById(R.id.Ad);
		
	
	}

	private android.view.View.OnClickListener quitNoListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {

			QuitDialog.this.cancel();
		}
	};

	private android.view.View.OnClickListener quitYesListener = new android.view.View.OnClickListener() {
		public void onClick(View v) {

			// Stores a new collector in MainMenuScreen.gmc and raises the static gameExit flag
			// before execute, so that run sees the exit.
			MainMenuScreen.gmc = new MemoryGarbageCollector();
			MemoryGarbageCollector.gameExit = true;
   		   	MainMenuScreen.gmc.execute();
   		   	
			// Clears both markers only when a scenario is marked as loaded with a valid index.
			if (GameParameters.isLoadedScenarioBacks && GameParameters.indexLoadedScenario != -1) {
				GameParameters.isLoadedScenarioBacks = false;
				GameParameters.indexLoadedScenario = -1;	
			}
			// The owner activity may be unset, so it is finished only when present.
			if (QuitDialog.this.getOwnerActivity() != null)
		 		 QuitDialog.this.getOwnerActivity().finish();
			
		}

	};



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			this.cancel();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
    protected void onStart() {
        Log.i("", "dialog onStart");
    	super.onStart();
    	// Puts the banner into the container on every start, using MainMenuScreen.activity.
    	AdBaner.showBanner(MainMenuScreen.activity, adContainer);
      }	

}
