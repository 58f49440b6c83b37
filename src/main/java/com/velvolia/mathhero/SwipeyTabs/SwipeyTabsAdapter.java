/*
 * Supplies tab views and their count to SwipeyTabs, and hears page selections.
 */
package com.velvolia.mathhero.SwipeyTabs;

import android.view.View;

public interface SwipeyTabsAdapter {
	public View getTab(int position, SwipeyTabs root);
	public int getCount();
	public void onPageSelected(int position);
}
