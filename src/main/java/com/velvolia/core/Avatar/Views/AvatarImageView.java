package com.velvolia.core.Avatar.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a player's portrait bitmap, e.g. in a leaderboard row.
 */
public class AvatarImageView extends ImageView {

	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
