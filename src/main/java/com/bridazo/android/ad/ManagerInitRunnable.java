/*
 * Creates the AdManager for an AdLayout from the stored account and app settings, then copies the
 * layout's user agent into it so that later ad requests send that header.
 */
package com.bridazo.android.ad;

import android.app.Activity;

import com.bridazo.android.ad.utils.AdUtils;

import java.lang.ref.WeakReference;

public class ManagerInitRunnable implements Runnable {

    /**
     * A weak reference, so a pending task cannot keep a discarded layout alive; run does nothing
     * once it is collected.
     */
    private WeakReference<AdLayout> adLayoutReference;

    private String userID;

    private String appID;

    private String platformID;

    private String appVersion;

    private int textColor;

    private int order;

    private boolean testMode;
    
    public ManagerInitRunnable(AdLayout adLayout, String userID, String appID, String platForm,
            String appVersion, int textColor, int order, boolean isTestMode) {
        adLayoutReference = new WeakReference<AdLayout>(adLayout);
        this.userID = userID;
        this.appID = appID;
        this.platformID = platForm;
        this.appVersion = appVersion;
        this.textColor = textColor;
        this.order = order;
        this.testMode = isTestMode;
    }

    @Override
    public void run() {
        AdLayout adLayout = adLayoutReference.get();

        if (adLayout != null) {
            Activity activity = adLayout.getActivityReference().get();

            // A manager is built only when none is set, so a second run keeps the first one;
            // nothing happens if the activity has already been collected.
            if ((activity != null) && (adLayout.getAdManager() == null)) {
                adLayout.setAdManager(new AdManager(AdUtils.getAndroidID(activity), userID, appID,
                        platformID, AdUtils.getDefaultWidth(activity),
                        AdUtils.getDefaultHeight(activity), appVersion, textColor, order,
                        testMode));
                adLayout.getAdManager().setUserAgent(adLayout.getUserAgent());
            }
        }
    }
}
