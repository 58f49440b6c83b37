/*
 * A gallery of colour choices whose contents are replaced as a whole through setColors. Each call
 * builds a new adapter from the given list and installs it, dropping the previous one. Unselected
 * items keep full opacity.
 */
package com.velvolia.core.Avatar.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Color;
import com.velvolia.core.Avatar.Adapters.ListAdapters.ListAdapter_Avatar_Colors;
import com.velvolia.core.Avatar.Gallery.AvatarGallery;
import com.velvolia.sven_avatar.R;

import java.util.ArrayList;

public class AvatarColorSelectorView extends AvatarGallery {
	private static final String LOG_TAG = AvatarColorSelectorView.class.getName();
	
	private ListAdapter_Avatar_Colors adapter;
	private Context mContext;

	public AvatarColorSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		// Alpha 1.0 draws unselected entries fully opaque, so every colour shows its true shade.
		setUnselectedAlpha(1.0f);
	}
	
	/**
	 * This does nothing unless the constructor has already stored a context.
	 */
	public void setColors(ArrayList<Avatar_Color> c) {
		if (mContext != null) {
			adapter = new ListAdapter_Avatar_Colors(mContext, R.layout.adapter_avatar_color, c);
			setAdapter(adapter);
		}
	}


}
