/*
 * Forwards debug, info and error messages to android.util.Log under the caller's tag, with no
 * filtering of its own.
 */
package kr.co.sysavan.sspatcher;

import android.util.Log;

/**
 * The libraries' log, over android.util.Log.
 */
public class Logger {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}
}
