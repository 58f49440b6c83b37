// Stand-in for MoPub's MoPubAdAdapter, a ListAdapter that would place ads among the rows of the adapter it wraps.
// No ad ever loads, so it passes counts, items, ids, views, view types and data changes straight through.
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class MoPubAdAdapter extends BaseAdapter {

	private final ListAdapter mAdapter;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/**
	 * Context and positioning are ignored here, whereas in MoPub's adapter the server positioning
	 * decides where ad rows go.
	 */
	public MoPubAdAdapter(Context context, ListAdapter originalAdapter,
			MoPubNativeAdPositioning.MoPubServerPositioning adPositioning) {
		mAdapter = originalAdapter;
		mAdapter.registerDataSetObserver(mObserver);
	}

	/**
	 * The renderer is dropped; MoPub keeps it to draw ads.
	 */
	public void registerAdRenderer(MoPubNativeAdRenderer adRenderer) {
	}

	public void loadAds(String adUnitId, RequestParameters requestParameters) {
	}

	public void destroy() {
		mAdapter.unregisterDataSetObserver(mObserver);
	}

	@Override
	public int getCount() {
		return mAdapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return mAdapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return mAdapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return mAdapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mAdapter.getView(position, convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return mAdapter.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int position) {
		return mAdapter.getItemViewType(position);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return mAdapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return mAdapter.isEnabled(position);
	}
}
