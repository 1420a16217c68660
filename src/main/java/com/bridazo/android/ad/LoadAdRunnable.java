/*
 * Fetches one ad for an AdLayout: it copies the stored colors into the layout's AdManager, runs
 * the blocking HTTP request through getAd, then passes the request url and the response back to
 * the layout.
 */
package com.bridazo.android.ad;

import java.lang.ref.WeakReference;

public class LoadAdRunnable implements Runnable {

    /**
     * Held weakly, so a queued task does not keep the layout alive; run does nothing once it is
     * collected.
     */
    private WeakReference<AdLayout> adLayoutReference;

    private int mTextColor;
    private int mBgColor;
    private int mAge;
    private String mGender;
    private String mLongtitude;
    private String mLatitude;
    
    public LoadAdRunnable(AdLayout adLayout, int textColor, int bgColor, int age, String gender, 
            String latitude, String longtitude) {
        adLayoutReference = new WeakReference<AdLayout>(adLayout);
        mTextColor = textColor;
        mBgColor = bgColor;
        mAge = age;
        mGender = gender;
        mLongtitude = longtitude;
        mLatitude = latitude;
    }
    
    @Override
    public void run() {
        final AdLayout adLayout = adLayoutReference.get();
        if (adLayout != null) {
            // Colors go in first because parseResponse reads them when it builds the ad page.
            adLayout.getAdManager().setFontColor(mTextColor);
            adLayout.getAdManager().setBGColor(mBgColor);
            final String response = adLayout.getAdManager().getAd(mAge, mGender, mLatitude, mLongtitude);
            final String url = adLayout.getAdManager().getUrl();
            adLayout.setResponseUrl(url);
            
            adLayout.showReceivedAd(response);
        }
    }
}
