package com.velvolia.core.Avatar.Adapters.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvolia.core.Avatar.Adapters.AdapterItems.Avatar_Feature;
import com.velvolia.sven_avatar.R;

import java.util.ArrayList;

/**
 * Shows one Avatar_Feature image per row. Positions map straight onto the list given to the
 * constructor.
 */
public class ListAdapter_Avatar_Feature extends ArrayAdapter<Avatar_Feature> {
	private static final String LOG_TAG = ListAdapter_Avatar_Feature.class.getName();
	
	//The layout resource we're going to use
	private int resourceId;
	
	//The context object for this adapter
	private Context mContext;

	/********************************************************************************************************************
	 * Function 	: Constructor			
	 * 
	 * Description	: 	This is a constructor that takes all the necessary values to construct an adapter and some
	 * 					start values.
	 *******************************************************************************************************************/
	public ListAdapter_Avatar_Feature( Context context, int layout_resource,  ArrayList<Avatar_Feature> feature_shapes ) {

		//push it to the parent class
		super(context, layout_resource , feature_shapes);
		resourceId = layout_resource;
		//Set the mContext
		mContext = context;
	}
	

	
	/********************************************************************************************************************
	 * Function 	: getView			
	 * 
	 * Description	: 	we take the received image and set it to be the image view on this row
	 *******************************************************************************************************************/
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// New rows wrap the inflated layout in a LinearLayout tagged with its ImageView, so
		// recycled rows skip the lookup. convertView must be such a row.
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
			img  =  (ImageView) rowView.findViewById( R.id.avatar_feature );
			
			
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
		Avatar_Feature this_shape = getItem(position);
		
		if(this_shape != null){
			img.setImageResource(this_shape.resourceID);
		}

		return rowView;
		
	}
}
