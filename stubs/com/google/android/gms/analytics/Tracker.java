// Stand-in for Google Analytics' Tracker: hits are kept on the machine (written to the log), nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String mScreenName;

	public Tracker() {
	}

	public void setScreenName(String screenName) {
		mScreenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.v("Tracker", "hit not sent: " + mScreenName + " " + hit);
	}
}
