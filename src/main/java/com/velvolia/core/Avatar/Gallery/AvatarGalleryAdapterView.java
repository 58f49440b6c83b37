package com.velvolia.core.Avatar.Gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Adapter;

/**
 * A view group whose items come from an Adapter and that reports the selected item to its
 * OnItemSelectedListener.
 */
public abstract class AvatarGalleryAdapterView<T extends Adapter> extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(AvatarGalleryAdapterView<?> parent, View view, int position, long id);
		void onNothingSelected(AvatarGalleryAdapterView<?> parent);
	}

	protected OnItemSelectedListener mOnItemSelectedListener;

	public AvatarGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * null clears the listener. The listener set at the time of a report is the one told.
	 */
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}

	public abstract void setAdapter(T adapter);
}
