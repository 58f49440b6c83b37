// Stand-in for the com.dina UITableView library's ViewItem (not served by any registry): a ready-made view used
// as one row of a UITableView.
package com.dina.ui.model;

import android.view.View;

public class ViewItem {

	private final View mView;

	public ViewItem(View view) {
		mView = view;
	}

	public View getView() {
		return mView;
	}
}
