// Stand-in for the PlayHaven SDK: the full-screen placement, an intent that names no screen.
package com.playhaven.android.view;

import android.content.Context;
import android.content.Intent;

public class FullScreen {
	public static Intent createIntent(Context context, String placement) {
		return new Intent();
	}
}
