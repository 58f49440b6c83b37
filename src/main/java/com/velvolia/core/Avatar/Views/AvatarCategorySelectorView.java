/*
 * A horizontal gallery of avatar part categories that reports the chosen category to an
 * AvatarFeatureSelectorView as a PortraitMaker.ColorArea value. The constructor builds a fixed
 * list of category tiles, puts them in an adapter and registers itself as the gallery's selection
 * listener. A user selection (onItemSelected) and a call to syncCategory both go through
 * updateCategory. Nothing is reported until setOnSelectedCallback has supplied a target. In
 * return, the feature view calls onSexChanged, which passes the new sex to the adapter and redraws
 * the tiles.
 */
package com.velvolia.core.Avatar.Views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Category;
import com.velvolia.core.Avatar.Adapters.ListAdapters.ListAdapter_Avatar_Categories;
import com.velvolia.core.Avatar.Gallery.AvatarGallery;
import com.velvolia.core.Avatar.Gallery.AvatarGalleryAdapterView;
import com.velvolia.core.Avatar.Singleton.PortraitMaker.ColorArea;
import com.velvolia.sven_avatar.R;

import java.util.ArrayList;

public class AvatarCategorySelectorView extends AvatarGallery
	implements AvatarGalleryAdapterView.OnItemSelectedListener {
	private static final String LOG_TAG = AvatarCategorySelectorView.class.getName();

	private ListAdapter_Avatar_Categories adapter;
	/**
	 * Receives the ColorArea for each selection; it stays null until setOnSelectedCallback is
	 * called, and while it is null updateCategory sends nothing.
	 */
	private AvatarFeatureSelectorView callb;
	

	public AvatarCategorySelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Spacing between tiles is 4 dp converted to whole pixels for this screen.
		setSpacing( convertDpToPixel(4, context) );

		// The order of this list is the order the tiles appear in the gallery. Each tile is
		// identified by its drawable ID, so reordering it changes positions but not which
		// ColorArea a tile reports. The two flags are handed to the adapter and are read there,
		// not in this class.
		ArrayList<Avatar_Category> cats = new ArrayList<Avatar_Category>();
		cats.add( new Avatar_Category(R.drawable.avatar_cat_male_female, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_face, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_ears, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_eyes, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_eyebrows, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_nose, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_mouth, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_short_hair, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_long_hair, false, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_details, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_lines, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_beard, true, false) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_sideburns, true, false) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_scars, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_earings, false, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_clothes_basic, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_glasses, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_hats, true, true) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_make_up, false, false) );
		cats.add( new Avatar_Category(R.drawable.avatar_cat_backgrounds, true, true) );

		// The adapter also receives the sex updates from onSexChanged.
		adapter = new ListAdapter_Avatar_Categories(context, R.layout.adapter_avatar_category, cats);
		setAdapter(adapter);
		setOnItemSelectedListener(this);
		
	}

	
	/**
	 * Lets other code select a category by list position without user input. For example,
	 * syncCategory(0) reaches the male/female tile and sends ColorArea.sex.
	 */
	public void syncCategory(int cat_num) {
		updateCategory(cat_num);
	}
	
	
	
	@Override
	public void onItemSelected(AvatarGalleryAdapterView<?> parent, View view, int position, long id) {
		updateCategory(position);
	}

	
	/**
	 * Looks up the tile at the position and maps its drawable ID to a ColorArea. If the adapter or
	 * callback is missing, or if no branch matches the ID, no call is made.
	 */
	private void updateCategory(int position) {
		if (adapter != null && callb != null) {
			Avatar_Category cat = adapter.getItem(position);
			// The match uses the resource ID, not the position, so the branch order here does not
			// need to follow the list order.
			if (cat.resourceID == R.drawable.avatar_cat_male_female) {
				callb.onCategorySelected(ColorArea.sex);
			}
			else if (cat.resourceID == R.drawable.avatar_cat_face) {
				callb.onCategorySelected(ColorArea.facial_shape);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_ears) {
				callb.onCategorySelected(ColorArea.ears);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_eyes) {
				callb.onCategorySelected(ColorArea.eyes);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_eyebrows) {
				callb.onCategorySelected(ColorArea.eyebrows);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_nose) {
				callb.onCategorySelected(ColorArea.nose);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_mouth) {
				callb.onCategorySelected(ColorArea.mouth);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_short_hair) {
				callb.onCategorySelected(ColorArea.short_hair);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_long_hair) {
				callb.onCategorySelected(ColorArea.long_hair);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_details) {
				callb.onCategorySelected(ColorArea.details);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_lines) {
				callb.onCategorySelected(ColorArea.lines);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_earings) {
				callb.onCategorySelected(ColorArea.earings);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_clothes_basic) {
				callb.onCategorySelected(ColorArea.clothes_basic);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_glasses) {
				callb.onCategorySelected(ColorArea.glasses);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_hats) {
				callb.onCategorySelected(ColorArea.hats);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_make_up) {
				callb.onCategorySelected(ColorArea.make_up);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_backgrounds) {
				callb.onCategorySelected(ColorArea.backgrounds);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_sideburns) {
				callb.onCategorySelected(ColorArea.sideburns);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_beard) {
				callb.onCategorySelected(ColorArea.beard);
			} 
			else if (cat.resourceID == R.drawable.avatar_cat_scars) {
				callb.onCategorySelected(ColorArea.scars);
			}
		}
	}
	
	
	
	
	@Override
	public void onNothingSelected(AvatarGalleryAdapterView<?> parent) {
		// Can safely be ignored

	}
	
	
	/**
	 * Scales by densityDpi / 160 and then truncates. For example, 4 dp at 320 dpi gives 8 px, and
	 * at 213 dpi gives 5.325, which becomes 5.
	 */
	private static int convertDpToPixel(float dp, Context context){
	    Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    float px = dp * (metrics.densityDpi / 160f);
	    return (int) px;
	}


	/**
	 * Sets the target of updateCategory. It is usually wired once, when the container view is
	 * built.
	 */
	public void setOnSelectedCallback(AvatarFeatureSelectorView callback) {
		callb = callback;
	}
	
	
	
	// Own feed back from AvatarFeatureSelectorView
	public void onSexChanged(boolean isMale) {
		// The new sex is passed to the adapter, and notifyDataSetChanged then makes the gallery
		// rebind its visible tiles.
		if (adapter != null) {
			adapter.setSexChanged(isMale);
		    adapter.notifyDataSetChanged();
		}
	}

}
