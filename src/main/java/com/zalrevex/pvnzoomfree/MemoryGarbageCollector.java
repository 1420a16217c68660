/*
 * Background task that flushes the texture library and requests garbage collection off the UI
 * thread. completeGC is set back to true in onPostExecute, which runs on the UI thread once the
 * work is done.
 */
package com.zalrevex.pvnzoomfree;

import android.os.AsyncTask;
import android.util.Log;

import com.zalrevex.pvnzoomfree.activities.MainMenuScreen;

public class MemoryGarbageCollector extends AsyncTask<Void,Void,Void>{

	public static boolean completeGC = true;
	public static boolean scenarioComplete = false;
	public static boolean levelComplete = false;
	public static boolean gameExit = false;

	@Override
	protected Void doInBackground(Void... params) {
		TextureLibrary.flush_textures();
		System.gc();
		if(MainMenuScreen.showLogMemory) 
		Log.i("mgc", String.valueOf(completeGC));
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		completeGC = true;
		if(MainMenuScreen.showLogMemory) 
		Log.i("mgc", String.valueOf(completeGC));
	}
}
