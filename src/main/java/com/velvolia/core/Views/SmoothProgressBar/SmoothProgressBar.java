package com.velvolia.core.Views.SmoothProgressBar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The leaderboard page's loading bar (page_leaderboard_listview); the smoothprogressbar library
 * draws it.
 */
public class SmoothProgressBar extends fr.castorflex.android.smoothprogressbar.SmoothProgressBar {

	public SmoothProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
