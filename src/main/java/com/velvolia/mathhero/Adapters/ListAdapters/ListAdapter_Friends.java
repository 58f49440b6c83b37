/*
 * Feeds FriendItem rows to a ListView. getView reuses a FriendsViewHolder stored in the tag of
 * recycled rows, draws an item straight from its fields once alreadyLoaded is true, and otherwise
 * blanks the row and starts a Task_GetFriendData holding that row's holder and item. The remaining
 * methods scan the shared items list to manage a name-based selection and to delete a friend by
 * name.
 */
package com.velvolia.mathhero.Adapters.ListAdapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.mathhero.Adapters.AdapterItems.FriendItem;
import com.velvolia.mathhero.Adapters.ViewHolders.FriendsViewHolder;
import com.velvolia.mathhero.AsyncServerComm.Task_GetFriendData;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

import java.util.ArrayList;

public class ListAdapter_Friends extends ArrayAdapter<FriendItem> {

    private final String LOG_TAG =
            ListAdapter_Friends.class.getName();

    /**
     * The same list given to ArrayAdapter, so removals and selection changes made here are what
     * getItem and the drawn rows see.
     */
    protected ArrayList<FriendItem> items;

    public ListAdapter_Friends(final Context context,
                                    final int textViewResourceId,
                                    final ArrayList<FriendItem> items_) {
        super(context, textViewResourceId, items_);
        this.items = items_;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        View v = convertView;
        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        FriendsViewHolder viewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder built once; otherwise the holder is taken back from the view's tag.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the root's own layout parameters are not applied.
            v = vi.inflate(R.layout.adapter_friend_listitem, null);

            viewHolder = new FriendsViewHolder();
            // The holder rides on the view's tag so later calls with a recycled row can skip the
            // findViewById lookups.
            v.setTag(viewHolder);

            // assign all of our view objects
            viewHolder.whole_row = (LinearLayout)
                    v.findViewById(R.id.row);
            viewHolder.player_name = (TextView)
                    v.findViewById(R.id.username);
            viewHolder.average_score = (TextView)
                    v.findViewById(R.id.score);
            viewHolder.league_name = (TextView)
                    v.findViewById(R.id.league);
            viewHolder.tagline = (TextView)
                    v.findViewById(R.id.tagline);
            viewHolder.last_played = (TextView)
                    v.findViewById(R.id.timestamp);
            viewHolder.countryFlag = (ImageView)
                    v.findViewById(R.id.countryImage);
            viewHolder.countryCode = (TextView)
                    v.findViewById(R.id.countrycode);


            // set all text colors to appropriate theme color
            viewHolder.player_name.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.average_score.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.league_name.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.tagline.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.last_played.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.countryCode.setTextColor(
                    theme.getLeaderboardTextColor());
            // set the text color of the "pts" TextView
            TextView v2 = (TextView)v.findViewById(R.id.pts_text);
            // As with the fields above, the theme color reaches this label only at inflation; a
            // recycled row keeps whatever color it was built with.
            v2.setTextColor(theme.getLeaderboardTextColor());

        } else {
            viewHolder = (FriendsViewHolder) v.getTag();
        }

        // Rows can be recycled for a different friend, so the fields below are rewritten for the
        // current item in both branches.
        final FriendItem o = getItem(position);
        if (o != null) {
            // The raw name is shown at once so even an unloaded row has a label; the loaded branch
            // replaces it with the unescaped form.
            viewHolder.player_name.setText(o.getName());
            if (o.alreadyLoaded == true){
            // if this card has already loaded its information from the server
            //  then just use the info from the object immediately.
                Log.e(LOG_TAG, "loaded cached: " + o.getName());
                viewHolder.player_name.setText(Unescaper.Unescape(o.getName()));
                viewHolder.average_score.setText(Integer.valueOf(o.getAverageScore()).toString());
                viewHolder.league_name.setText(o.getLeagueName());
                viewHolder.tagline.setText(Unescaper.Unescape(o.getTagline()));
                // For example, seconds of 125 shows "2m 5s ago".
                viewHolder.last_played.setText(o.getLastSeen());
                int country_id = o.getCountryResource();
                // A resource id of 0 or less means there is no flag, and the flag background is
                // cleared.
                if (country_id > 0){
                    viewHolder.countryFlag.setBackgroundResource(
                            o.getCountryResource());
                } else {
                    viewHolder.countryFlag.setBackgroundResource(0);
                }
                viewHolder.countryCode.setText(o.getCountryCode());

                if (o.isSelected() == true){
                    // Colors are ARGB: 0xFF066101 is an opaque dark green marking a selected row,
                    // and 0x00000000 is fully transparent.
                    viewHolder.whole_row.setBackgroundColor(0xFF066101);
                } else {
                    viewHolder.whole_row.setBackgroundColor(0x00000000);
                }

            } else {
                Log.e(LOG_TAG, "friend data req: " + o.getName());
                // A recycled row shows nothing of its earlier friend until this one loads.
                viewHolder.average_score.setText("");
                viewHolder.league_name.setText("");
                viewHolder.tagline.setText("");
                viewHolder.last_played.setText("");
                viewHolder.countryCode.setText("");
                viewHolder.countryFlag.setBackgroundResource(0);
                viewHolder.whole_row.setBackgroundColor(0x00000000);
                // The task receives this row's holder and item; a new task starts on every draw of
                // a row whose item is still not loaded.
                Task_GetFriendData task = new Task_GetFriendData(
                        getContext(), viewHolder, o);
                task.execute();
            }
        }
        return v;
    }

    /**
     * Clears every selection, then selects each item whose name is exactly playername. The list
     * is not refreshed here.
     */
    public void setSelected(String playername) {
        for (int i = 0; i < items.size(); i++){
            FriendItem item = items.get(i);
            item.setSelected(false);
            // contentEquals does an exact, case-sensitive match, unlike FriendComparator's
            // case-insensitive ordering.
            if (item.getName().contentEquals(playername) == true){
                item.setSelected(true);
            }
        }
    }

    /**
     * Removes only the first item whose name matches exactly and refreshes the list; with no match
     * nothing changes and no refresh happens.
     */
    public void deleteNamed(String name) {
        int index = -1;
        for (int i = 0; i < items.size(); i++){
            FriendItem item = items.get(i);
            if (item.getName().contentEquals(name) == true){
                index = i;
                break;
            }
        }
        if (index >= 0){
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * True when any item has its selected flag set; false for an empty list.
     */
    public boolean isSomethingSelected() {
        for (int i = 0; i < items.size(); i++){
            FriendItem item = items.get(i);
            if (item.isSelected() == true){
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first selected item's name in list order, or "" when none is selected;
     * isSomethingSelected tells that case apart from a selected item with an empty name.
     */
    public String getSelectedName() {
        for (int i = 0; i < items.size(); i++){
            FriendItem item = items.get(i);
            if (item.isSelected() == true){
                return item.getName();
            }
        }
        return "";
    }
}
