/*
 * Wraps android.util.Log at four levels. Each message gets a prefix of a space and a tab, plus a
 * clock time when SHOW_TIME is on, and each method returns the exact string it logged.
 */
package com.bridazo.android.ad.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AdLog {

	/**
	 * Constant false, so the time part is empty and every message starts with " \t".
	 */
	private static final boolean SHOW_TIME = false;

	public static String getCurrentTime() {
		// A new formatter is made on each call because SimpleDateFormat is not thread-safe; it
		// gives device-local time such as "14:05:09".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		return sdf.format(new Date()).toString();
	}

	public static String v(String tag, String msg) {
		String time = "";
		if (SHOW_TIME) {
			time = getCurrentTime();
		}
		String my_msg = time + " \t" + msg;
		Log.v(tag, my_msg);
		return my_msg;
	}

	public static String w(String tag, String msg) {
		String time = "";
		if (SHOW_TIME) {
			time = getCurrentTime();
		}
		String my_msg = time + " \t" + msg;
		Log.w(tag, my_msg);
		return my_msg;
	}

	public static String d(String tag, String msg) {
		String time = "";
		if (SHOW_TIME) {
			time = getCurrentTime();
		}
		String my_msg = time + " \t" + msg;
		Log.d(tag, my_msg);
		return my_msg;
	}

	public static String e(String tag, String msg) {
		String time = "";
		if (SHOW_TIME) {
			time = getCurrentTime();
		}
		String my_msg = time + " \t" + msg;
		Log.e(tag, my_msg);
		return my_msg;
	}

	public static String e(String tag, String msg, Throwable tr) {
		String time = "";
		if (SHOW_TIME) {
			time = getCurrentTime();
		}
		String my_msg = time + " \t" + msg;
		Log.e(tag, my_msg, tr);
		return my_msg;
	}
}
