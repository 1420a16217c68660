package com.bridazo.android.ad;

/**
 * Interface for listening to important events in the life cycle of an AdLayout.
 */

public interface IAdListener {

    /**
     * Called upon successfully receiving an ad.
     */
    public void onReceivedAd(AdLayout adLayout);

    /**
     * Called upon a failure to receive an ad.
     */
    public void onFailedToReceiveAd(AdLayout adLayout);
}
