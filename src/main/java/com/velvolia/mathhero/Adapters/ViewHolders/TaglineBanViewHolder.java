package com.velvolia.mathhero.Adapters.ViewHolders;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one tagline ban row (adapter_tagline_ban_listitem), kept on the row's tag.
 */
public class TaglineBanViewHolder {
    public LinearLayout whole_row;
    public TextView player_name;
    public TextView tagline;
    public TextView last_played;
}
