// Stand-in for the com.dina UITableView library (not served by any registry): a vertical list of tappable rows,
// built by commit() from the items added. A tap reports the row's 0-based index, in the order the rows were added.
package com.dina.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dina.ui.model.ViewItem;

import java.util.ArrayList;

public class UITableView extends LinearLayout {

	public interface ClickListener {
		void onClick(int index);
	}

	private final ArrayList<View> mRows = new ArrayList<View>();
	private ClickListener mClickListener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setClickListener(ClickListener listener) {
		mClickListener = listener;
	}

	public void addBasicItem(int iconResId, String title, String subtitle) {
		mRows.add(makeBasicRow(iconResId, title, subtitle));
	}

	public void addViewItem(ViewItem item) {
		mRows.add(item.getView());
	}

	public void commit() {
		removeAllViews();
		for (int i = 0; i < mRows.size(); i++) {
			View row = mRows.get(i);
			final int index = i;
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (mClickListener != null) mClickListener.onClick(index);
				}
			});
			addView(row);
		}
	}

	// The style number the callers pass (always 0) picks nothing here: there is one row style.
	public void commit(int style) {
		commit();
	}

	private View makeBasicRow(int iconResId, String titleText, String subtitleText) {
		Context context = getContext();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		row.setBackgroundResource(android.R.drawable.list_selector_background);
		ImageView icon = new ImageView(context);
		icon.setImageResource(iconResId);
		row.addView(icon, new LayoutParams(6 * pad, 6 * pad));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(2 * pad, 0, 0, 0);
		TextView title = new TextView(context);
		title.setText(titleText);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		texts.addView(title);
		TextView subtitle = new TextView(context);
		subtitle.setText(subtitleText);
		texts.addView(subtitle);
		row.addView(texts);
		return row;
	}
}
