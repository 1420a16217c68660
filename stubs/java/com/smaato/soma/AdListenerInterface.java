// Stand-in for the Smaato SDK: the listener of banner loads.
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner);
}
