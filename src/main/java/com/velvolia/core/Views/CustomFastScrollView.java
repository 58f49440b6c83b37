package com.velvolia.core.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that holds a leaderboard page's list (lb_listview) directly; the page shows it once
 * results are in.
 */
public class CustomFastScrollView extends FrameLayout {

	public CustomFastScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
