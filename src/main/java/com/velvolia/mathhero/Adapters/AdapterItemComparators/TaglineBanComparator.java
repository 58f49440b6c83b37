/*
 * Orders tagline-ban items by name with case-sensitive String comparison, so uppercase ASCII
 * letters sort before lowercase, e.g. "Zed" before "amy".
 */
package com.velvolia.mathhero.Adapters.AdapterItemComparators;

import com.velvolia.mathhero.Adapters.AdapterItems.TaglineBanItem;

import java.util.Comparator;

public class TaglineBanComparator implements Comparator<TaglineBanItem> {
    @Override
    public int compare(TaglineBanItem o1, TaglineBanItem o2) {
        return o1.getName().compareTo(o2.getName());
    }
}
