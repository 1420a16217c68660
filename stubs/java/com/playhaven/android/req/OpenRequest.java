// Stand-in for the PlayHaven SDK: the session-open request, which the stand-in does not send.
package com.playhaven.android.req;

import android.content.Context;

public class OpenRequest {
	public void send(Context context) {}
}
