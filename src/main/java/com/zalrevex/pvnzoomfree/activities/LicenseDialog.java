/*
 * Error dialog with the game font on its message and button; both the button and the back key
 * finish MainMenuScreen.activity and set that static field to null. The constructor loads the font
 * through that field, so the activity must still be set when the dialog is built.
 */
package com.zalrevex.pvnzoomfree.activities;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalrevex.pvnzoomfree.R;

/**
 * License error dialog; closing it finishes the main menu activity.
 *
 */
public class LicenseDialog extends Dialog implements Window.Callback {
	public LicenseDialog(Context context) {
		super(context);
		int LAYOUT_ID = R.layout.error_dialog;
		
		setContentView(LAYOUT_ID);

		Typeface mainTypeface = Typeface.createFromAsset(MainMenuScreen.activity.getAssets(), "fonts/china2.TTF");	
		
		TextView text1 = (TextView) findViewById(R.id.textLicense);		
		if (text1!=null && mainTypeface!=null) text1.setTypeface(mainTypeface);
		
		Button button_id=(Button)findViewById(R.id.ButtonLicense);
		if (button_id!=null && mainTypeface!=null) button_id.setTypeface(mainTypeface);		
		button_id.setOnClickListener(quitNoListener);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = true;
		// Only the first back event counts; other keys get the default dialog handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {			
			MainMenuScreen.activity.finish();
			// After this, code that reads the static field sees null.
			MainMenuScreen.activity = null;
			returnValue = true;			
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	
	
	//Handle ok no press
	private View.OnClickListener quitNoListener = new View.OnClickListener() {          
		@Override
		public void onClick(View view) {			
			// Same effect as the back key in onKeyDown.
			MainMenuScreen.activity.finish();
			MainMenuScreen.activity = null;
		}
	};		
}
