// Stand-in for the Millennial Media SDK: an empty banner view that always loads.
package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
	private RequestListener listener;

	public MMAdView(Context context) {
		super(context);
	}

	public void setWidth(int width) {}

	public void setHeight(int height) {}

	public void setApid(String apid) {}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void setMMRequest(MMRequest request) {}

	public void getAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.requestCompleted(this);
		});
	}
}
