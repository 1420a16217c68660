// Stand-in for the PlayHaven SDK: configuration, which the stand-in does not need.
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {
	public static void configure(Context context, String token, String secret) throws PlayHavenException {}
}
