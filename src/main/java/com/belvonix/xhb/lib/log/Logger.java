package com.belvonix.xhb.lib.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

	private static final String TAG = "QLIB";

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(Throwable e) {
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}
}
