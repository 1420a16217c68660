package com.bridazo.android.adhandler.util;

import android.util.Log;

public class LogUtils {

    private static final String LOG_PREFIX = "";

    /**
     * Don't use this when obfuscating class names!
     */
    public static void error(final Class<?> cls, final String message) {
        // The tag is the full class name, so it changes if class names are renamed.
        String tag = LOG_PREFIX + cls.getName();
        Log.e(tag, message);
    }

}
