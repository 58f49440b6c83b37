package com.velvolia.core.Avatar.Adapters.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Category;
import com.velvolia.sven_avatar.R;

import java.util.ArrayList;

/********************************************************************************************************************
 * Class		: ListAdapter_Avatar_Categories
 * 
 * Description	: This is our custom list adapter.  It simply knows how to use images to show most features on th evirew
 * 					We can also return back the first spot just due to the index
 *******************************************************************************************************************/
public class ListAdapter_Avatar_Categories extends ArrayAdapter<Avatar_Category> {
	private static final String LOG_TAG = ListAdapter_Avatar_Categories.class.getName();
	
	//The layout resource we're going to use
	private int resourceId;
	//This our list
	private ArrayList<Avatar_Category> items;
	//If we are male or female
	private boolean showMaleNotFemale = true;

	
	/********************************************************************************************************************
	 * Function 	: ListAdapter_Avatar_Categories			
	 * 
	 * Description	: 	This is a constructor that takes all the necessary values to construct an adapter and some
	 * 					start values.
	 *******************************************************************************************************************/
	public ListAdapter_Avatar_Categories( Context context, int layout_resource, ArrayList<Avatar_Category> categories  ) {

		//push it to the parent class
		super(context, layout_resource , categories);
		resourceId = layout_resource;
		// Kept for the filtering in getCount and getItem, which replace the superclass's
		// unfiltered count and lookup.
		items = categories;
	}
	
	/********************************************************************************************************************
	 * Function 	:setSexChanged		
	 * 
	 * Description	: 	Sets if the male or female categories are being used.  It will change the getCount
	 * 					values returned 
	 *******************************************************************************************************************/
	public void setSexChanged(boolean isMale){
		// Only flips the filter. Counts and positions change on the next getCount or getItem call,
		// so the list view must be refreshed to match.
		showMaleNotFemale = isMale;
	}

	
	/********************************************************************************************************************
	 * Function 	: getCount			
	 * 
	 * Description	: 	This needs to be overloaded for the adeqaute functions to work, we look for the number of
	 * 					categories that are are set for the "available" category
	 *******************************************************************************************************************/
	public int getCount() {
		// Example: male flags true, false, true give a count of 2 while male is selected.
		int total = 0;
		
		for(int i = 0; i < items.size(); i++){
			if(showMaleNotFemale){
				if(items.get(i).availableMale){
					total++;
				}
			}
			else{
				if(items.get(i).availableFemale){
					total++;
				}
				
			}
		}
		return total;
	}
	
	/********************************************************************************************************************
	 * Function 	:  getItem		
	 * 
	 * Description	: 	Same as above give or take, but by the time we get here we're looking to get the next correct item
	 * 					in the whole list by taking the available into account.
	 *******************************************************************************************************************/
	public Avatar_Category getItem(int position) {
		
		// Declared outside the loop so the index where the match was found survives the break.
		int i;
		int pos = 0;
		
		// Maps a filtered position onto the full list. Example: with male flags true, false, true,
		// position 1 skips index 1 and returns index 2.
		for(i = 0; i < items.size(); i++){
			if(showMaleNotFemale){
				if(items.get(i).availableMale){
					if(pos == position){
						break;
					}
					pos++;
				}
			}
			else{
				if(items.get(i).availableFemale){
					if(pos == position){
						break;
					}
					pos++;
				}
				
			}
		}
		
		// position must be below getCount(). Otherwise the loop runs off the end and this lookup
		// throws.
		return items.get(i);
	}


	/********************************************************************************************************************
	 * Function 	: getView			
	 * 
	 * Description	: 	we take the received image and set it to be the image view on this one
	 *******************************************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Each new row wraps the inflated layout in a LinearLayout tagged with its ImageView, so
		// convertView must be such a row. The position is resolved through the filtered getItem.
		LinearLayout rowView = null;
		ImageView img = null;

		// take CONVERT VIEW = recycled view (if not null)
		if (convertView == null) {
			


			//Set the layout we ant to use
			rowView = new LinearLayout(getContext());

			//Grab the system services in this context
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			// Inflate the layout into the row
			vi.inflate( resourceId , rowView, true);

			//Grab the items we need to set
			img  =  (ImageView) rowView.findViewById( R.id.avatar_category );
			
			
			//set the image view as the tag for this row
			rowView.setTag( img );

		} 
		else {
			//Otherwise it already exists and we're reusing it
			rowView = (LinearLayout) convertView;
			//Grab the tag for this
			img  =  (ImageView) rowView.getTag();
		}

		//Based on the position we change the image in the array
		Avatar_Category this_cat = getItem(position);
		
		if(this_cat != null){
			img.setImageResource(this_cat.resourceID);
		}

		return rowView;
		
	}
	
	
}
