// Stand-in for Crashlytics' crash reporter (not served by any registry): log() only writes to the device log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

	public static void log(String msg) {
		Log.i("Crashlytics", msg);
	}
}
