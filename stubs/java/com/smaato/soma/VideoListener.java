// Stand-in for the Smaato SDK: the listener of a video.
package com.smaato.soma;

public interface VideoListener {
	void onVideoPrepared(VideoInterface video);
	void onVideoFinished(VideoInterface video);
}
