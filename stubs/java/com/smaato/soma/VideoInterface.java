// Stand-in for the Smaato SDK: a prepared video.
package com.smaato.soma;

public interface VideoInterface {
	void start();
}
