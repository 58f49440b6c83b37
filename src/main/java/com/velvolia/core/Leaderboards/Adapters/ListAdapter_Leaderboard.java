/*
 * Shows LeaderboardItem rows in a list and filters them by setting each item's hidden flag instead
 * of removing items. getCount and getItem use the same visibility rule, where a row counts if it
 * is not hidden or is the user's own, so list position n maps to the nth counted item. getView
 * fills a recycled row through a ViewHolder, colors the user's own row and friends' rows with
 * colors from preferences, and reloads the flag bitmap only when it changes. The constructor reads
 * the user name and colors from PrefsCacheManager once. notifyFilterChanged picks a filter and
 * refreshes the list.
 */
package com.velvolia.core.Leaderboards.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Avatar.Views.AvatarImageView;
import com.velvolia.core.Leaderboards.AdapterItems.LeaderboardItem;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

public class ListAdapter_Leaderboard extends ArrayAdapter<LeaderboardItem>
 {

	private final String LOG_TAG = ListAdapter_Leaderboard.class.getName();

	/**
	 * Keeps the child views of each inflated row, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder
	{
		TextView pos;
		TextView username;
		TextView score;
		TextView infobar;
		TextView pts_text;
		TextView countryCode;
		ImageView bonus_icon;
		TextView bonus_value;
		TextView tagline;
		 
		AvatarImageView avatar;
	}
	
  	protected ArrayList<LeaderboardItem> items;
  	protected View.OnLongClickListener clickholder;
  	
  	/**
  	 * Only controls whether hidden positions show their number in getView; it does not hide any
  	 * rows.
  	 */
  	private boolean friendsFilterOn;

	/**
	 * Compared with each row's username to choose the user's own background color; when no name is
	 * stored, a placeholder string is used.
	 */
	private String name;
	private String country;
	
 	private int tg_image_width;
	private int tg_image_height;
	private int avatar_size;
	/**
	 * The zero-height params collapse a row that has nothing to show; visibleRow gives a row back
	 * its wrap-content height.
	 */
	AbsListView.LayoutParams inVisibleRow;
	AbsListView.LayoutParams visibleRow;
	private int background_self_color;
	private int background_friend_color;
	private Resources resources;

	public ListAdapter_Leaderboard(Context context, int textViewResourceId, ArrayList<LeaderboardItem> objects, View.OnLongClickListener click_holder)
	{

		super(context, textViewResourceId, objects);
		this.items = objects;
		this.clickholder = click_holder;
		
		this.friendsFilterOn = false;
		
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();

		name = sharedPrefs.getString(context.getResources().getString(R.string.SERVER_DATA_user_name), "Error in ListAdapter_Leaderboard");
		country = sharedPrefs.getString(context.getResources().getString(R.string.SERVER_DATA_user_countrycode), "US");

		inVisibleRow = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0);
		visibleRow = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

		resources = context.getResources();
		
		tg_image_width = resources.getDimensionPixelSize(R.dimen.tg_image_width);
		tg_image_height = resources.getDimensionPixelSize(R.dimen.tg_image_height);
		
		avatar_size = resources.getDimensionPixelSize(R.dimen.avatar_leaderboard);
		
		// The user-chosen color from preferences, or the resource color when none is stored; the
		// friend color below works the same way.
		background_self_color = sharedPrefs.getInt(
		        context.getResources().getString(R.string.preferences_settings_display_KEY_Leaderboard_Background_Self), 
		        context.getResources().getColor(R.color.color_leaderboard_background_self));
		
		background_friend_color = sharedPrefs.getInt(
		        context.getResources().getString(R.string.preferences_settings_display_KEY_Leaderboard_Background_Friend), 
		        
		        context.getResources().getColor(R.color.color_leaderboard_background_friend));
	}

	@Override
	public int getCount()
	{
		// Must use the same rule as getItem, or positions would map to the wrong items; for
		// example, [A shown, B hidden, C hidden but isMe] gives a count of 2.
		int total = 0;
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).isHidden() == false || items.get(i).isMe )
			{
				total++;
			}
		}
		return total;
	}

	public void setFriendsFilter(boolean flag)
	{
		friendsFilterOn  = flag;
	}

	/**
	 * 0 shows everything, 1 shows friends, 2 adds rows with taglines, and 3 adds countrymen; in
	 * filters 1 to 3 friends and the user's own row always stay visible; any other value changes
	 * nothing and sends no notification.
	 */
	public void notifyFilterChanged(int filterType)
	{
		if (items != null)
		{
			switch (filterType)
			{
			case 0:
				// no filter

				for (LeaderboardItem item : items)
				{
					item.setHidden(false);
				}
				// Makes the list ask getCount and getItem again, so the new hidden flags take
				// effect.
				notifyDataSetChanged();
				break;
			case 1:
				// friends only

				for (LeaderboardItem item : items)
				{
					if (item.isFriend || item.isMe)
					{
						item.setHidden(false);
					}
					else
					{
						item.setHidden(true);
					}
				}
				notifyDataSetChanged();
				break;
			case 2:
				// with tagline

				for (LeaderboardItem item : items)
				{
					if (item.isFriend || item.isMe || item.has_tagline)
					{
						item.setHidden(false);
					}
					else
					{
						item.setHidden(true);
					}
				}

				notifyDataSetChanged();

				break;
			case 3:
				// countrymen

				for (LeaderboardItem item : items)
				{
					if (item.isFriend || item.isMe || item.isCountryman)
					{
						item.setHidden(false);
					}
					else
					{
						item.setHidden(true);
					}
				}
				notifyDataSetChanged();
				break;
			}
		}
	}

	// normally is the index of the element into the array
	// and then used to get the element back.
	// but because of filtering basically a free reign, so cheat and
	// + create real count
	// + choose later element when it manages it.

	@Override
	public LeaderboardItem getItem(int position)
	{
		// Walks the items and counts only the visible ones until the visible index equals
		// position; for [A shown, B hidden, C shown], position 1 stops at iter 2 and returns C.
		int iter = 0;
		int pos = 0;
		for (iter = 0; iter < items.size(); iter++)
		{
			if (items.get(iter).isHidden() == false || items.get(iter).isMe() )
			{
				if (pos == position)
				{
					break;
				}
				pos++;
			}
		}
		// When position is past the last visible item the loop stops at size, so the last item in
		// the list is returned.
		if (iter == items.size())
		{
			iter--;
		}

		return items.get(iter);
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Pull the item at the given position
		final LeaderboardItem o = getItem(position);

		RelativeLayout rowView;

		ViewHolder holder;

		// New rows are inflated without a parent; the countryCode tag starts at 0, which means no
		// flag is drawn yet.
		if (convertView == null)
		{
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = (RelativeLayout) vi.inflate(R.layout.adapter_leaderboard_listitem, null, false);

			holder = new ViewHolder();
			
			holder.pos = (TextView) rowView.findViewById(R.id.position);
			holder.username = (TextView) rowView.findViewById(R.id.username);
			holder.score = (TextView) rowView.findViewById(R.id.score);
			holder.infobar = (TextView) rowView.findViewById(R.id.infobar);
			holder.countryCode = (TextView) rowView.findViewById(R.id.countrycode);
			holder.countryCode.setTag(0);

			holder.bonus_icon = (ImageView) rowView.findViewById(R.id.bonus1);
			holder.bonus_value = (TextView) rowView.findViewById(R.id.bonus2);

			holder.tagline = (TextView) rowView.findViewById(R.id.tagline);
			holder.pts_text = (TextView) rowView.findViewById(R.id.pts_text);
			
			holder.avatar = (AvatarImageView) rowView.findViewById(R.id.avatar);

			rowView.setTag(holder);
		}
		else
		{
			rowView = (RelativeLayout) convertView;
			holder = (ViewHolder) rowView.getTag();
		}

		// A visible item with answered set to -1 is a label row, so only the username is shown; a
		// recycled row may have hidden these views, so a player row makes them visible again; a
		// hidden or null item gets the zero-height params.
		if (o != null &&  o.isHidden() == false)
		{
			//-------------------- A NORMAL LISTING

			if (o.getAnswered() == -1)
			{
				//-------------------- A label only

				holder.username.setText(Unescaper.Unescape(o.getUsername()));
				
				holder.pos.setVisibility(View.GONE);
				holder.score.setVisibility(View.GONE);
				holder.infobar.setVisibility(View.GONE);
				holder.countryCode.setVisibility(View.GONE);
				holder.bonus_icon.setVisibility(View.GONE);
				holder.bonus_value.setVisibility(View.GONE);
				holder.tagline.setVisibility(View.GONE);
				holder.pts_text.setVisibility(View.GONE);
				holder.avatar.setVisibility(View.GONE);			
			}
			else
			{
				//-------------------- A real peep listed

				holder.pos.setVisibility(View.VISIBLE);
				holder.score.setVisibility(View.VISIBLE);
				holder.infobar.setVisibility(View.VISIBLE);
				holder.countryCode.setVisibility(View.VISIBLE);
				holder.bonus_icon.setVisibility(View.VISIBLE);
				holder.bonus_value.setVisibility(View.VISIBLE);
				holder.pts_text.setVisibility(View.VISIBLE);		
				holder.avatar.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			//-------------------- NOT A NORMAL LISTING - nothing valid to display

			rowView.setLayoutParams(inVisibleRow);
		}

		// The user's own row is found by matching its name, not the isMe flag, and the own-row
		// color takes precedence over the friend color.
		if (name.contentEquals(o.getUsername()))
		{
			rowView.setBackgroundColor(background_self_color);
		}
		else if (o.isFriend())
		{
			rowView.setBackgroundColor(background_friend_color);
		}
		else
		{
			rowView.setBackgroundColor(Color.TRANSPARENT);
		}
		
		// set the label - real values
		if (o.positionIsHidden() && !friendsFilterOn)
		{
			holder.pos.setText("");
		}
		else
		{
			holder.pos.setText(o.getPosition());
		}

		holder.username.setText(Unescaper.Unescape(o.getUsername()));
		holder.score.setText(o.getScore().toString());

		String info = o.getCorrect().toString() + " / " + o.getAnswered().toString() + " correct";
		holder.infobar.setText(info);

		// A bonus appears only on a player row with a positive bonus; otherwise both bonus views
		// are hidden.
		if (o.getBonus() > 0 && o.getAnswered() != -1)
		{
			holder.bonus_icon.setVisibility(View.VISIBLE);
			holder.bonus_value.setVisibility(View.VISIBLE);
			String bonavalue = Integer.valueOf(o.getBonus()).toString();
			holder.bonus_value.setText(bonavalue);
		}
		else
		{
			// hide them
			holder.bonus_icon.setVisibility(View.GONE);
			holder.bonus_value.setVisibility(View.GONE);
		}

		// The tagline is unescaped and then parsed as HTML so its markup shows as styled text; an
		// empty result, which includes bad taglines that return "", hides the view.
		Spanned tag = Html.fromHtml(Unescaper.Unescape(o.getTagline()));
		if (TextUtils.isEmpty(tag) || o.getAnswered() == -1)
		{
			holder.tagline.setVisibility(View.GONE);
		}
		else
		{
			holder.tagline.setText(tag);
			holder.tagline.setVisibility(View.VISIBLE);
		}

		// country code and flag; the tag remembers which flag is already set
		holder.countryCode.setText(o.getCountry());

		int id = o.getCountryResource();
		// The tag holds the resource id of the flag already drawn on this recycled view, so the
		// bitmap is decoded and scaled only when the id changes; an id of 0 clears the drawable.
		if (id != (Integer) holder.countryCode.getTag())
		{
			if (id != 0)
			{
				Bitmap res = BitmapFactory.decodeResource(resources,id);
				// The flag is scaled to the tg_image dimensions without filtering.
				Bitmap bit = Bitmap.createScaledBitmap(res,tg_image_width,tg_image_height,false);
				BitmapDrawable bm = new BitmapDrawable(resources,bit);
				holder.countryCode.setCompoundDrawablesWithIntrinsicBounds(null,bm,null,null);
				holder.countryCode.setTag(id);
			}
			else
			{
				holder.countryCode.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
				holder.countryCode.setTag(id);
			}
		}

        PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();

        // Read again for every row, so a change to this preference shows on the next redraw; when
        // it is off, this overrides the earlier visibility and hides the avatar.
        boolean showAvatars = sharedPrefs.getBoolean("show_avatars",true);

        if ( showAvatars )
        {
            // PortraitMaker builds the bitmap from the row's avatar data at avatar_size, and the
            // username is passed along with them.
            Bitmap av = PortraitMaker.getInstance().getPortrait(o.getAvatarData(),avatar_size,o.getUsername());	
            holder.avatar.setImageBitmap(av);    
        }
        else
        {
            holder.avatar.setVisibility(View.GONE);
        }

		// Sets the row back to wrap-content height before returning it.
		rowView.setLayoutParams(visibleRow);
		return rowView;
	}
	
}
