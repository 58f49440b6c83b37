package com.velvolia.mathhero.Adapters.ViewHolders;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one friend row (adapter_friend_listitem), kept on the row's tag.
 */
public class FriendsViewHolder {
    public LinearLayout whole_row;
    public TextView player_name;
    public TextView average_score;
    public TextView league_name;
    public TextView tagline;
    public TextView last_played;
    public TextView countryCode;
    public ImageView countryFlag;
}
