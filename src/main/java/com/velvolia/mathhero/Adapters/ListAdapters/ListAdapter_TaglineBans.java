/*
 * Feeds TaglineBanItem rows to a ListView the same way ListAdapter_Friends does for friends, but a
 * row shows only name, tagline and last-seen time. Recycled rows reuse a TaglineBanViewHolder kept
 * in the view tag; an unloaded item blanks its row and starts a Task_GetTaglineBanData with the
 * holder and item. The same name-based select, delete and lookup helpers work on the shared items
 * list.
 */
package com.velvolia.mathhero.Adapters.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.mathhero.Adapters.AdapterItems.TaglineBanItem;
import com.velvolia.mathhero.Adapters.ViewHolders.TaglineBanViewHolder;
import com.velvolia.mathhero.AsyncServerComm.Task_GetTaglineBanData;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

import java.util.ArrayList;

public class ListAdapter_TaglineBans extends ArrayAdapter<TaglineBanItem> {

    private final String LOG_TAG =
            ListAdapter_TaglineBans.class.getName();

    /**
     * The same list passed to ArrayAdapter, so the removal in deleteNamed changes what getItem
     * returns.
     */
    protected ArrayList<TaglineBanItem> items;

    public ListAdapter_TaglineBans(final Context context,
                                final int textViewResourceId,
                                final ArrayList<TaglineBanItem> items_) {
        super(context, textViewResourceId, items_);
        this.items = items_;
    }

    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup parent) {
        View v = convertView;
        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        TaglineBanViewHolder viewHolder;
        // Without a recycled view, a row is inflated, its holder is built and stored as the tag,
        // and the theme text colors are set once; recycled rows take the holder from the tag
        // instead.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.adapter_tagline_ban_listitem, null);

            viewHolder = new TaglineBanViewHolder();
            v.setTag(viewHolder);

            // assign all of our view objects
            viewHolder.whole_row = (LinearLayout)
                    v.findViewById(R.id.row);
            viewHolder.player_name = (TextView)
                    v.findViewById(R.id.username);
            viewHolder.tagline = (TextView)
                    v.findViewById(R.id.tagline);
            viewHolder.last_played = (TextView)
                    v.findViewById(R.id.timestamp);

            // set all text colors to appropriate theme color
            viewHolder.player_name.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.tagline.setTextColor(
                    theme.getLeaderboardTextColor());
            viewHolder.last_played.setTextColor(
                    theme.getLeaderboardTextColor());

        } else {
            viewHolder = (TaglineBanViewHolder) v.getTag();
        }

        final TaglineBanItem o = getItem(position);
        if (o != null) {
            // Set raw first so an unloaded row still shows a name; the loaded branch replaces it
            // with the unescaped form.
            viewHolder.player_name.setText(o.getName());
            if (o.alreadyLoaded == true){
                // if this card has already loaded its information from the server
                //  then just use the info from the object immediately.
                viewHolder.player_name.setText(Unescaper.Unescape(o.getName()));
                viewHolder.tagline.setText(Unescaper.Unescape(o.getTagline()));
                // For example, 86400 seconds shows "1d 0s ago".
                viewHolder.last_played.setText(o.getLastSeen());

                // 0xFF066101 is opaque green for a selected row; 0x00000000 clears any highlight
                // left by a recycled row.
                if (o.isSelected() == true){
                    viewHolder.whole_row.setBackgroundColor(0xFF066101);
                } else {
                    viewHolder.whole_row.setBackgroundColor(0x00000000);
                }

            } else {
                // A recycled row shows nothing of its earlier item until this one loads.
                viewHolder.tagline.setText("");
                viewHolder.last_played.setText("");
                viewHolder.whole_row.setBackgroundColor(0x00000000);
                // Each draw of a still-unloaded item starts a new task holding this row's holder.
                Task_GetTaglineBanData task = new Task_GetTaglineBanData(
                        getContext(), viewHolder, o);
                task.execute();
            }
        }
        return v;
    }

    /**
     * Clears all selections, then selects every item whose name is exactly playername. The list
     * is not refreshed here.
     */
    public void setSelected(String playername) {
        for (int i = 0; i < items.size(); i++){
            TaglineBanItem item = items.get(i);
            item.setSelected(false);
            // The match is exact and case-sensitive.
            if (item.getName().contentEquals(playername) == true){
                item.setSelected(true);
            }
        }
    }

    /**
     * Drops just the first exact name match and refreshes; no match leaves both the list and the
     * display unchanged.
     */
    public void deleteNamed(String name) {
        int index = -1;
        for (int i = 0; i < items.size(); i++){
            TaglineBanItem item = items.get(i);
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
     * Stops at the first selected item; an empty list gives false.
     */
    public boolean isSomethingSelected() {
        for (int i = 0; i < items.size(); i++){
            TaglineBanItem item = items.get(i);
            if (item.isSelected() == true){
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the first selected name in list order, or an empty string when nothing is selected.
     */
    public String getSelectedName() {
        for (int i = 0; i < items.size(); i++){
            TaglineBanItem item = items.get(i);
            if (item.isSelected() == true){
                return item.getName();
            }
        }
        return "";
    }
}
