// Stand-in for the Smaato SDK: an empty video view that loads, prepares its video, and on start finishes it.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VideoBannerView extends BannerView implements VideoInterface {
	private VideoListener videoListener;

	public VideoBannerView(Context context) {
		super(context);
	}

	public void setVideoListener(VideoListener listener) {
		videoListener = listener;
	}

	@Override
	void received() {
		super.received();
		if (videoListener != null) videoListener.onVideoPrepared(this);
	}

	@Override
	public void start() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (videoListener != null) videoListener.onVideoFinished(this);
		});
	}
}
