/*
 * Tip panel showing either an image or a text, with a checkbox whose state is saved as a boolean
 * preference under a key the caller chooses through setCheckBoxResource.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;

public class Fragment_TipView extends LinearLayout {
	private final String LOG_TAG = Fragment_TipView.class.getName();
	/**
	 * String resource id whose text is the preference key; 0 means not yet set.
	 */
	private int stringResource = 0;

	public Fragment_TipView(Context context) {
		super(context);
		init(context);
	}

	public Fragment_TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_view_tip, this);
		CheckBox chk = (CheckBox) findViewById(R.id.tip_checkbox);
		chk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundManager.action_click();
				if (stringResource != 0) {
					PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
					// Saved on every click, using the checkbox state after the click toggled it.
					e.putBoolean(context.getString(stringResource), ((CheckBox) view).isChecked());
					e.commit();
				}
				else {
					Log.e(LOG_TAG, "PROGRAMMER ERROR: sharedprefs resource not set");
				}
			}
		});
	}

	public void setCheckBoxResource(int r) {
		stringResource = r;
	}

	public void setImage(int resourceID) {
		try {
			ImageView iv = (ImageView) findViewById(R.id.tip_image);
			iv.setImageResource(resourceID);
			TextView tv = (TextView) findViewById(R.id.tip_text);
			// Image and text are exclusive: showing one sets the other to GONE.
			tv.setVisibility(View.GONE);
		}
		catch (OutOfMemoryError e) {
			// If the image runs out of memory, it is left unset and the portrait cache is disabled
			// and emptied to free memory.
			System.gc();
			PortraitMaker pm = PortraitMaker.getInstance();
			pm.setCacheEnabled(false);
			pm.clearCache();
		}
	}

	public void setText(String txt) {
		ImageView iv = (ImageView) findViewById(R.id.tip_image);
		iv.setVisibility(View.GONE);
		TextView tv = (TextView) findViewById(R.id.tip_text);
		tv.setText(txt);
	}

	public void setTextMaxLines(int maxlines) {
		TextView tv = (TextView) findViewById(R.id.tip_text);
		// Setting both lines and max lines fixes the height at exactly maxlines lines.
		tv.setLines(maxlines);
		tv.setMaxLines(maxlines);
		View parent = (View) tv.getParent();
		parent.postInvalidate();
	}
}
