package kr.co.sysavan.sspatcher;

import android.util.Log;

/**
 * Stand-in for the event log client: the event server can't be had here, so each event is
 * written to the log.
 */
public class EventLogger {
	private static final EventLogger instance = new EventLogger();

	public static EventLogger getInstance() {
		return instance;
	}

	/**
	 * The event time, in milliseconds since the epoch.
	 */
	public static long getTime() {
		return System.currentTimeMillis();
	}

	public void send(String event) {
		Log.i("EventLogger", event);
	}
}
