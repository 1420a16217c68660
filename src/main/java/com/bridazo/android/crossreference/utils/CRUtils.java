/*
 * Holds the server URL templates for banner config and HTML, plus a helper that reads the app's
 * version name.
 */
package com.bridazo.android.crossreference.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bridazo.android.ad.utils.AdUtils;

public class CRUtils {
    public static final String CLOSE_URL = "closeBanner";

    /**
     * Each template takes platform, app id, width and height in that order; int sizes formatted
     * with %s appear as plain decimals, e.g. 1080.
     */
    public static final String OLD_CONFIG_URL = AdUtils.serverURL + "/ad3/api/application/options?platform=%s&appid=%s&width=%s&height=%s";
    public static final String OLD_BANNER_URL = AdUtils.serverURL + "/ad3/api/banner/get/html?platform=%s&appid=%s&width=%s&height=%s";

    public static final String NEW_CONFIG_URL = AdUtils.serverURL + "/cr/json?platform=%s&appid=%s&width=%s&height=%s";
    public static final String NEW_BANNER_URL = AdUtils.serverURL + "/cr/html?platform=%s&appid=%s&width=%s&height=%s";

    /**
     * The /cr endpoints are the ones the rest of the code formats.
     */
    public static final String CONFIG_URL = NEW_CONFIG_URL;
    public static final String BANNER_URL = NEW_BANNER_URL;


    public static String getAppVersion(Context context) {
        String version = "";
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (pInfo != null) {
            // Stays "" if the package lookup fails; a null versionName becomes the text "null".
            version = "" + pInfo.versionName;
        }
        return version;
    }
}
