// Stand-in for the Smaato SDK: the downloader that a listener hears from.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
