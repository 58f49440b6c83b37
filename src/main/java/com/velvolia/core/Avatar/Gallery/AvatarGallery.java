/*
 * Keeps one row of adapter views laid out around mSelectedPosition and rebuilds it from scratch on
 * every onLayout. Each pass moves the old children into mRecycled, then asks the adapter for the
 * selected view and fills outward to each edge, tracking each child's adapter position in
 * mChildPositions. Touches go to mGestureDetector: scrolls shift the row through mDragOffset, and
 * on release the drag and fling become a new selection through select(). Layout posts mReport,
 * which compares mSelectedPosition with mReportedPosition to decide whether the listener hears
 * anything.
 */
package com.velvolia.core.Avatar.Gallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import java.util.ArrayList;

/**
 * Horizontal selector: the selected item sits in the middle, the others beside it. A tap on an item
 * or a swipe selects. A selection is reported after the next layout (posted), never from inside
 * setAdapter or setSelection, to the listener registered at that moment; a new adapter is always
 * reported, the same adapter only when the selected position changed.
 */
public class AvatarGallery extends AvatarGalleryAdapterView<Adapter> {

	private static final int INVALID_POSITION = -1;
	/**
	 * Differs from INVALID_POSITION, so after setAdapter even an empty adapter's INVALID_POSITION
	 * counts as new and is reported through onNothingSelected.
	 */
	private static final int NOT_REPORTED = Integer.MIN_VALUE;

	private Adapter mAdapter;
	private int mSelectedPosition = INVALID_POSITION;
	private int mReportedPosition = NOT_REPORTED;
	/**
	 * Keeps at most one mReport queued; run() clears it first so a later layout can post again.
	 */
	private boolean mReportPosted = false;
	private int mSpacing = 0;
	private float mUnselectedAlpha = 0.5f;
	/**
	 * Pixels the whole row is shifted during a drag; positive moves items right, and it returns to
	 * 0 on release.
	 */
	private int mDragOffset = 0;
	private float mFlingVelocity = 0;
	private boolean mDragging = false;
	/**
	 * Views taken off at the start of each layout, handed back to the adapter as convertView and
	 * taken from the end of the list.
	 */
	private final ArrayList<View> mRecycled = new ArrayList<View>();
	/**
	 * Entry i is the adapter position of child i in the order added (selected first, then
	 * leftwards, then rightwards), not in screen order.
	 */
	private final ArrayList<Integer> mChildPositions = new ArrayList<Integer>();
	private final GestureDetector mGestureDetector;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The count may have shrunk, so the selection is pulled back into range before the
			// relayout that may report it.
			clampSelection();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	private final Runnable mReport = new Runnable() {
		@Override
		public void run() {
			mReportPosted = false;
			// a layout still to come reports itself
			if (isLayoutRequested() || mSelectedPosition == mReportedPosition) {
				return;
			}
			// Updated before the listener check, so a selection made while no listener is set is
			// not reported later to one set afterwards.
			mReportedPosition = mSelectedPosition;
			OnItemSelectedListener listener = mOnItemSelectedListener;
			if (listener == null) {
				return;
			}
			if (mSelectedPosition == INVALID_POSITION) {
				listener.onNothingSelected(AvatarGallery.this);
			} else {
				int index = mChildPositions.indexOf(mSelectedPosition);
				listener.onItemSelected(AvatarGallery.this, index < 0 ? null : getChildAt(index),
						mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
			}
		}
	};

	public AvatarGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Hit test on x only; a tap between or outside children selects nothing.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						select(mChildPositions.get(i));
						break;
					}
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mDragging = true;
				// distanceX is the previous x minus the current x, so a finger moving right by 30
				// px gives -30 here and adds 30 to the offset.
				mDragOffset -= (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only stored; onTouchEvent turns it into extra items when the finger lifts.
				mFlingVelocity = velocityX;
				return true;
			}
		});
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mRecycled.clear();
		mReportedPosition = NOT_REPORTED;
		// A new adapter always starts at item 0 (or no selection when empty), and the reset
		// mReportedPosition makes the next layout report it.
		mSelectedPosition = (mAdapter != null && mAdapter.getCount() > 0) ? 0 : INVALID_POSITION;
		requestLayout();
	}

	public void setSelection(int position) {
		select(position);
	}

	public void setSpacing(int spacing) {
		mSpacing = spacing;
		requestLayout();
	}

	public void setUnselectedAlpha(float alpha) {
		mUnselectedAlpha = alpha;
		requestLayout();
	}

	private void select(int position) {
		mSelectedPosition = position;
		clampSelection();
		requestLayout();
	}

	private void clampSelection() {
		int count = (mAdapter == null) ? 0 : mAdapter.getCount();
		if (count == 0) {
			mSelectedPosition = INVALID_POSITION;
		} else if (mSelectedPosition >= count) {
			mSelectedPosition = count - 1;
		} else if (mSelectedPosition < 0) {
			mSelectedPosition = 0;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mDragging) {
			// the item nearest the middle is selected, a fling moves on one item per 1000 px/s
			int step = (getChildCount() > 0) ? getChildAt(0).getWidth() + mSpacing : 0;
			// Child 0 is the selected view, so its width plus spacing is one step. Example: width
			// 100, spacing 10, offset +230 gives round(-2.09) = -2, and a fling of 2500 px/s
			// subtracts (int) 2.5 = 2 more, so moved is -4; from item 5 that selects 1, and
			// select() clamps anything past either end.
			int moved = (step > 0) ? Math.round(-mDragOffset / (float) step) : 0;
			moved -= (int) (mFlingVelocity / 1000);
			mDragging = false;
			mDragOffset = 0;
			mFlingVelocity = 0;
			// With no selection a drag only springs back.
			if (mSelectedPosition != INVALID_POSITION) {
				select(mSelectedPosition + moved);
			}
		}
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every current child is recycled before removal, so makeChild can reuse them whatever
		// positions they held.
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mChildPositions.clear();
		int width = r - l;
		int height = b - t;
		if (mAdapter != null && mSelectedPosition != INVALID_POSITION) {
			View selected = makeChild(mSelectedPosition, height);
			// The selected item is centred horizontally, then shifted by the drag.
			int left = (width - selected.getMeasuredWidth()) / 2 + mDragOffset;
			place(selected, left, height);
			int x = left - mSpacing;
			// Fills right to left while the next right edge is still inside the view, so the last
			// item placed may be only partly visible.
			for (int p = mSelectedPosition - 1; p >= 0 && x > 0; p--) {
				View v = makeChild(p, height);
				place(v, x - v.getMeasuredWidth(), height);
				x -= v.getMeasuredWidth() + mSpacing;
			}
			x = selected.getRight() + mSpacing;
			// Same as the left side, mirrored: stops at the last adapter item or once the next
			// left edge reaches the right edge.
			for (int p = mSelectedPosition + 1; p < mAdapter.getCount() && x < width; p++) {
				View v = makeChild(p, height);
				place(v, x, height);
				x += v.getMeasuredWidth() + mSpacing;
			}
		}
		// Posting runs the report after this layout pass; mReport checks again whether another
		// layout is pending before it calls out.
		if (mSelectedPosition != mReportedPosition && !mReportPosted) {
			mReportPosted = true;
			post(mReport);
		}
	}

	private View makeChild(int position, int height) {
		View convert = mRecycled.isEmpty() ? null : mRecycled.remove(mRecycled.size() - 1);
		View child = mAdapter.getView(position, convert, this);
		LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
		}
		// The final true keeps adding children during layout from requesting yet another layout.
		addViewInLayout(child, -1, lp, true);
		mChildPositions.add(position);
		// The width is left unconstrained so each item takes its natural width; the height is
		// capped at the gallery's height.
		child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
				getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, lp.height));
		// Alpha is applied here, so setUnselectedAlpha and selection changes show on the next
		// layout.
		child.setAlpha(position == mSelectedPosition ? 1.0f : mUnselectedAlpha);
		return child;
	}

	private void place(View child, int left, int height) {
		// Centres the child vertically; a child as tall as the gallery gets top 0.
		int top = (height - child.getMeasuredHeight()) / 2;
		child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
}
