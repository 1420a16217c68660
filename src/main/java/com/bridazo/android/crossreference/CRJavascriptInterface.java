package com.bridazo.android.crossreference;

import android.app.Activity;

/**
 * Holds the activity so the page can close it through finishActivity.
 */
public class CRJavascriptInterface {
	Activity activity;

	/** Instantiate the interface and set the activity */
	CRJavascriptInterface(Activity pActivity) {
		this.activity = pActivity;
	}

	/** Finish the activity from the web page */
	public void finishActivity() {
		activity.finish();
	}
}
