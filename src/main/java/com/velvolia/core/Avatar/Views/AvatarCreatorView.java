/*
 * The avatar editor screen, which inflates the editor layout into itself and wires its parts
 * together. init first loads the saved avatar into the PortraitMaker singleton and then inflates
 * the layout. It then connects the three selectors: category to feature, feature back to category
 * for sex changes, and feature to the colour gallery and the portrait ImageView. The zoom and
 * random icons each change the singleton's portrait, render it with a save, and show the result.
 * refreshPortrait reselects the first category.
 */
package com.velvolia.core.Avatar.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.sven_avatar.R;

public class AvatarCreatorView extends RelativeLayout {
	private static final String LOG_TAG = AvatarCreatorView.class.getName();
	
	
	private RelativeLayout mMainContainer;
	/**
	 * The sound manager only decides whether a click plays; the click itself goes through a static
	 * method.
	 */
	private SoundManagerBaseClass mSound;


	public AvatarCreatorView(Context context) {
		super(context);

		init(context);

	}
	
	public AvatarCreatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public AvatarCreatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	
	public void setSoundManager(SoundManagerBaseClass sound) {
		mSound = sound;
	}

	
	private void init(Context context) {
		PortraitMaker pm = PortraitMaker.getInstance();
		// The portrait data comes from the stored avatar string before any selector is created
		// from the layout.
		pm.setupPortraitData(pm.getMyAvatarString());
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMainContainer = (RelativeLayout) mInflater.inflate(R.layout.view_avatar_container,null);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
		addView(mMainContainer, params);

		// findViewById on this view searches the newly added container, so these lookups must come
		// after addView.
		AvatarCategorySelectorView categories = (AvatarCategorySelectorView) findViewById(R.id.avatar_view_categories);
		AvatarFeatureSelectorView features = (AvatarFeatureSelectorView) findViewById(R.id.avatar_view_features);
		AvatarColorSelectorView colors = (AvatarColorSelectorView) findViewById(R.id.avatar_view_colors);
		
		categories.setOnSelectedCallback(features);
		features.setOnSexChangedCallback(categories);
		features.setColorCallback(colors);
		// The feature view updates this ImageView itself when a feature changes.
		features.setImageViewCallback((ImageView) findViewById(R.id.avatar_image));
		
		// Logic for the zoom icon
		ImageView iv = (ImageView) mMainContainer.findViewById(R.id.avatar_zoom_icon);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageView avatarImageView = (ImageView) mMainContainer.findViewById(R.id.avatar_image);
				if (avatarImageView != null) {
					if (mSound != null) {
						SoundManagerBaseClass.play_GenericClick();
					}
					
					PortraitMaker pm = PortraitMaker.getInstance();
					// Each tap changes the crop, and the portrait is re-rendered and saved so the
					// displayed bitmap and the stored avatar stay the same.
					pm.incrementCropFactor();
					
					Bitmap bmap = pm.getPortraitWithSave();
					avatarImageView.setImageBitmap(bmap);
				}
			}
		});
		
		// Logic for the random icon
		ImageView rv = (ImageView) mMainContainer.findViewById(R.id.avatar_random_icon);
		rv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageView avatarImageView = (ImageView) mMainContainer.findViewById(R.id.avatar_image);
				if (avatarImageView != null) {
					if (mSound != null) {
						SoundManagerBaseClass.play_GenericClick();
					}
					
					PortraitMaker pm = PortraitMaker.getInstance();
					// A random portrait replaces the current one, and getPortraitWithSave stores
					// it before it is displayed.
					pm.setRandomPortrait();
					
					Bitmap bmap = pm.getPortraitWithSave();
					avatarImageView.setImageBitmap(bmap);
				}
			}
		});
		
		// Logic for the loadfile icon
		ImageView lv  = (ImageView) mMainContainer.findViewById(R.id.avatar_loadfile_icon);
		// The load-file icon is hidden, and it gets no click handler.
		lv.setVisibility(View.GONE);
		
		
	}
	
	
	private void refreshAdaptors() {
		
		AvatarCategorySelectorView categories = (AvatarCategorySelectorView) findViewById(R.id.avatar_view_categories);
		// Position 0 is the male/female tile, so this sends ColorArea.sex to the feature view.
		categories.syncCategory(0);
	}
	
	
	public void refreshPortrait() {
		// Before init has run the container is null, and the refresh is skipped.
		if (mMainContainer != null) {
			refreshAdaptors();
		}
	}

	
}
