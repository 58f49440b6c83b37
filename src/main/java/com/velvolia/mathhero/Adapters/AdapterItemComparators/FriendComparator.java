/*
 * Orders friend items alphabetically by name, ignoring case by lowercasing both names first, so
 * "bob" and "Bob" compare equal.
 */
package com.velvolia.mathhero.Adapters.AdapterItemComparators;

import com.velvolia.mathhero.Adapters.AdapterItems.FriendItem;

import java.util.Comparator;

public class FriendComparator implements Comparator<FriendItem> {
    @Override
    public int compare(FriendItem o1, FriendItem o2) {
        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
    }
}
