package com.velvolia.mathhero.SwipeyTabs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

/**
 * Tab strip driven by a ViewPager. The current tab is centred, its neighbours are pinned to the
 * edges, the rest sit offscreen, and positions are interpolated while paging.
 */
public class SwipeyTabs extends ViewGroup implements ViewPager.OnPageChangeListener {

	private static final String LOG_TAG = SwipeyTabs.class.getName();
	protected final String TAG = "SwipeyTabs";

	private SwipeyTabsAdapter mAdapter= null;

	private int mCurrentPos = -1;
	/**
	 * Per-tab x positions, one entry per adapter item. Fronted is the settled layout for
	 * mCurrentPos. Left is the layout with mCurrentPos+1 fronted, right the layout with
	 * mCurrentPos-1 fronted. Current is what onLayout uses.
	 */
	private int mFrontedTabPos[] = null;
	private int mLeftTabPos[] = null;
	private int mRightTabPos[] = null;
	private int mCurrentTabPos[] = null;

	private Paint mCachedTabPaint;
	private int mBottomBarHeight = 2;			// pixel height
	private int mTabIndicatorHeight = 3;
	private int mBottomBarColor = 0xff96aa39;

	private int mTextColor = 0xff949494;
	private int mTextColorSelected = 0xffffffff;

	private int mWidth = -1;//Initiate the width as -1 so that the first width check in onMeasure() will force an update to tab layout

	public SwipeyTabs(Context context) {
		this(context, null);
	}

	public SwipeyTabs(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeyTabs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Load attributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeyTabs, defStyle, 0);

		//Load defaults from Theme
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		// The bottom bar colour comes from the theme, so ThemeManager must be initialized before
		// this view is inflated.
		mBottomBarColor = theme.getSwipeyTabsSelectedUnderline();

		mBottomBarHeight = a.getDimensionPixelSize(R.styleable.SwipeyTabs_swipeyBottomBarHeight, mBottomBarHeight);
		mTabIndicatorHeight = a.getDimensionPixelSize(R.styleable.SwipeyTabs_swipeyTabIndicatorHeight, mTabIndicatorHeight);

		a.recycle();

		init();
	}

	private void init(){

		// The fading edge below is 35 dp rounded to pixels. At density 1.5: 35*1.5+0.5 = 53 px.
		setHorizontalFadingEdgeEnabled(true);
		
		// Set the length of the fading edge
		setFadingEdgeLength((int)(35 * getResources().getDisplayMetrics().density + 0.5f ));//Convert from dip to pixels

		// This view overrides draw(...) instead of drawChild(...)
		setWillNotDraw(false);

		// Cached Tab  Paint
		mCachedTabPaint = new Paint();
		mCachedTabPaint.setColor(mBottomBarColor);
	}

	public void setAdapter(SwipeyTabsAdapter adapter){
		if (mAdapter != null) {
			// TODO Add and remove observer
		}

		mAdapter = adapter;

		mCurrentPos = -1;
		mFrontedTabPos = null;
		mLeftTabPos = null;
		mRightTabPos = null;
		mCurrentTabPos = null;

		// Delete all views
		removeAllViews();

		if (mAdapter != null) {
			// Add all tab views
			int count = mAdapter.getCount();
			// Children are added in adapter order, so child index equals page position. All
			// index-based code here relies on that.
			for (int i = 0; i < count; i++) {

				addView(mAdapter.getTab(i, this));

			}

			mCurrentPos = 0;
			mFrontedTabPos = new int[count];
			mLeftTabPos = new int[count];
			mRightTabPos = new int[count];
			mCurrentTabPos= new int[count];

			// Set width to -1 to invalidate it and force an update in the new measure..
			mWidth = -1;

			// mWidth was reset to -1 so the next onMeasure recomputes and snaps positions even if
			// the width is unchanged.
			requestLayout();

		}//ADAPTER != NULL

	}

	/*
	 * Recalculate the tab positions around the current tab
	 */
	private void updateTabPositions(boolean pForceLayout){
		if (mAdapter != null) {
			// Calc positions for postions
			calculateTabPosition(mCurrentPos, mFrontedTabPos);
			// The +1 layout goes in the left array because fronting the next tab moves everything
			// left. The -1 layout goes in the right array.
			calculateTabPosition(mCurrentPos + 1, mLeftTabPos);
			calculateTabPosition(mCurrentPos - 1, mRightTabPos);

			updateEllipsize();

			// Without forcing, mCurrentTabPos keeps its old values until onPageScrolled
			// interpolates toward the fronted layout.
			if (pForceLayout) {

				// Start directly at the right position when forcing update
				int count = mAdapter.getCount();
				for (int i = 0; i < count; i++) {
					mCurrentTabPos[i] = mFrontedTabPos[i];
				}

			}

		}

	}

	private void calculateTabPosition(int pPos, int[] pTabPositions){

		if (mAdapter != null) {		// Just for safety

			int count = mAdapter.getCount();

			// pPos is out of range for the neighbour arrays at the first and last tab. Every entry
			// then becomes -1.
			if (pPos >= 0 && pPos < count) {
				int w = getMeasuredWidth();

				//The fronted tab
				View center = getChildAt(pPos);
				// The fronted tab is centred. With a 480 px strip and a 200 px tab it starts at
				// 140.
				pTabPositions[pPos] = w / 2 - center.getMeasuredWidth() / 2;

				// Calc tab positions left of pPos
				for (int i = pPos - 1; i >= 0; i--) {
					View v = getChildAt(i);
					if (i == pPos - 1) {
						// The left neighbour is flush with the left edge, shifted out by its left
						// padding. Tabs further left start at -(width + strip width), fully
						// offscreen.
						pTabPositions[i] = 0 - v.getPaddingLeft();
					} else {
						pTabPositions[i] = 0 - v.getMeasuredWidth() - w;
					}

					// Make sure tab is not drawn over its right neighbor
					pTabPositions[i] = Math.min(pTabPositions[i], pTabPositions[i + 1]
							- v.getMeasuredWidth());

				}

				// Calc tab positions right of pPos
				for (int i = pPos + 1; i < count; i++) {
					View v = getChildAt(i);
					if (i == pPos + 1) {
						// The right neighbour ends at the right edge plus its right padding. Tabs
						// further right start at twice the strip width.
						pTabPositions[i] = w - v.getMeasuredWidth() + v.getPaddingRight();
					} else {
						pTabPositions[i] = w * 2;
					}

					// Make sure tab is not drawn over its left neighbor
					View left = getChildAt(i - 1);
					pTabPositions[i] = Math.max(pTabPositions[i], pTabPositions[i - 1]
							+ left.getMeasuredWidth());

				}

			} else {

				// hide tabs
				for (int i = 0; i < pTabPositions.length; i++) {
					pTabPositions[i] = -1;
				}

			}

		}
	}

	private void updateEllipsize(){

		if (mAdapter != null) {

			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {

				SwipeyTabView v = (SwipeyTabView) getChildAt(i);
				if (i < mCurrentPos) {

					// Tab is left of current

					// No ellipsize the tab to the left of centered tab
					v.setEllipsize(null);

					// Set right align for tabs..
					v.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

				}

				else if (i == mCurrentPos) {

					// Tab is the center tab

					// Ellipsize the center tab at its end
					v.setEllipsize(TextUtils.TruncateAt.END);

					// Set left align for center tab
					v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				}

				else if (i > mCurrentPos) {

					// Tab is right of center

					// No ellipsize the tab to the right of centered tab
					v.setEllipsize(null);

					// Set left align for tabs right of center
					v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

				}

			}

		}
	}

	//Callbacks

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measure own size
		int w = MeasureSpec.getSize(widthMeasureSpec);
		w = MeasureSpec.getSize(widthMeasureSpec);

		// The height is get from the child view, but the width is still in the format defined by widthMeasureSpec
		measureTabs(widthMeasureSpec, heightMeasureSpec);
		// Height comes from the first tab only. With no tabs it is just the bar and the padding.
		View v = getChildAt(0);
		int h = 0;
		if (v != null) {
			h = v.getMeasuredHeight();
		}

		setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(h + mBottomBarHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));

		// Check if there has been a change in orientation / width..
		if (mWidth != w) {
			// Positions are recomputed, and snapped, only when the width changes or mWidth was
			// reset to -1.
			mWidth = w;
			updateTabPositions(true);
		}

	}

	/**
	 * Each tab may take at most 60% of the strip width, for example 288 px of 480.
	 */
	private void measureTabs(int widthMeasureSpec, int heightMeasureSpec) {

		if (mAdapter != null) {

			// Find space availabe for every child..
			int spaceForChild = (int)( MeasureSpec.getSize(widthMeasureSpec) *0.60 );

			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				LayoutParams lp = getChildAt(i).getLayoutParams();
				int widthSpec = MeasureSpec.makeMeasureSpec(spaceForChild, MeasureSpec.AT_MOST);
				int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
				getChildAt(i).measure(widthSpec, heightSpec);
			}

		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (mAdapter != null) {

			// Layout the tab views according to calculated tab positions
			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				// Tabs are placed at mCurrentTabPos and at the top padding, not at the positions
				// the layout pass passes in.
				v.layout(mCurrentTabPos[i], getPaddingTop(), mCurrentTabPos[i]
						+ v.getMeasuredWidth(), getPaddingTop() + v.getMeasuredHeight());
			}

		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// Draw a fading rectangle over the scrolling tab
		if (mCurrentPos != -1) {

			// The indicator sits directly above the bottom bar.
			int top = getHeight() - getPaddingBottom() - mBottomBarHeight - mTabIndicatorHeight;

			// Calc alpha depending on how far the current tab is scrolled to the right or left
			View center = getChildAt(mCurrentPos);
			// x is the current tab's centre, rounded right for odd widths: start 140 and width 201
			// give 140+201-100 = 241.
			int x = mCurrentTabPos[mCurrentPos] + center.getMeasuredWidth() - center.getMeasuredWidth() / 2;
			int w = getWidth() / 2;

			int border = w / 3;

			// Alpha falls linearly from 1 at the strip centre to 0 once the tab centre is a sixth
			// of the strip width away. Strip 480: w=240, border=80, and x=280 gives alpha 0.5,
			// paint alpha 127. Under 3 px, border is 0 and the result is alpha 0.
			float alpha = Math.min(Math.abs((float)(x - w) / (float)(border)), 1.0f);
			alpha = 1.0f - alpha;

			// TAB INDICATOR FOR SELECTED TAB
			mCachedTabPaint.setAlpha((int)(255 * alpha));
			canvas.drawRect(mCurrentTabPos[mCurrentPos], top, mCurrentTabPos[mCurrentPos] + center.getMeasuredWidth(), top + mTabIndicatorHeight, mCachedTabPaint);

			// Every tab's current state is reapplied on each draw, so colours and icons follow
			// mCurrentPos.
			int count = mAdapter.getCount();			
			for (int i = 0; i < count; i++) {				
				SwipeyTabView child = (SwipeyTabView)getChildAt(i);
				if (mCurrentPos == i) {
					child.setCurrent(true);				
				}else{
					child.setCurrent(false);
				}
			}

		}//END TAB INDICATOR FOR SELECTED TAB

		// A NullPointerException while drawing children is swallowed and the frame goes on without
		// them.
		try{
			super.dispatchDraw(canvas);
		}
		catch(NullPointerException X){
			// Ignored
		}
	}

	/**
	 * super.draw runs dispatchDraw, which leaves the indicator's faded alpha on the shared paint.
	 * That is why alpha is reset before the bar, which is drawn last, over children and fading
	 * edges.
	 */
	@Override
	public void draw(Canvas canvas) {

		try{

			// Draw all children
			super.draw(canvas);

			// BOTTOM BAR OF THE TABS SCROLLER
			int top = getHeight() - getPaddingBottom() - mBottomBarHeight;
			mCachedTabPaint.setAlpha(255); // reset after fading
			canvas.drawRect(0, top, getWidth(), top + mBottomBarHeight, mCachedTabPaint);

		}
		catch(NullPointerException X){
			// Ignored
		}
		//END BOTTOM BAR OF THE TABS SCROLLER

	}

	/**
	 * If either exception is thrown, the event is reported as consumed (true).
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent pMotionEvent) {
		boolean result = true;

		try{
			result = super.dispatchTouchEvent(pMotionEvent);
		}
		catch(NullPointerException X){

		}
		catch(ArrayIndexOutOfBoundsException X){

		}

		return result;
	}

	/**
	 * Both fading edges are always drawn at full strength, whatever the tab positions.
	 */
	@Override
	protected float getLeftFadingEdgeStrength() {
		return 1.0f;
	}

	@Override
	protected float getRightFadingEdgeStrength() {
		return 1.0f;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mAdapter != null) {

			// Move other tabs during scrolling
			int count = mAdapter.getCount();
			float interp = 0;
			int dir = 0;

			// position is the left page of the pair on screen. If it equals mCurrentPos, the drag
			// is toward the next page and moves toward mLeftTabPos by positionOffset. Otherwise it
			// moves toward mRightTabPos by 1-positionOffset. Zero pixels snaps to fronted.
			if (positionOffsetPixels != 0 && mCurrentPos == position) {
				// Moving towards left
				interp = positionOffset;
				dir = -1;
			} else if (positionOffsetPixels != 0 && mCurrentPos != position) {
				// Moving towards right
				interp = 1 - positionOffset;
				dir = 1;
			}

			// TODO Snap to position offset = 0 if dragging over some speed on ACTION_UP event

			for (int i = 0; i < count; i++) {

				float px = mFrontedTabPos[i];

				float pi = 0;

				if (dir < 0) {
					pi = mLeftTabPos[i];
				} else if (dir > 0) {
					pi = mRightTabPos[i];
				} else {
					pi = mFrontedTabPos[i];
				}

				// Example: px 0, target 100, interp 0.25 gives 25.5, stored as 25.
				int offset = (int)((interp * (pi - px)) + 0.5f);
				px += offset;
				mCurrentTabPos[i] = (int)px;

			}

			requestLayout();
			invalidate();
		}

	}

	@Override
	public void onPageSelected(int position) {
		// Calculate all other tab positions
		mCurrentPos = position;
		updateTabPositions(false);

		// mAdapter is used without a null check, so setAdapter must have been given an adapter
		// before pages are selected.
		mAdapter.onPageSelected(position);

	}

	// Utils

	private int interpolateColor(int c1, int c2, float fraction) {
		// Blends each channel in 0..1 and clamps it. Black to white at 0.5 gives 127 per channel,
		// that is 0xff7f7f7f.
		float a1 = (float)Color.alpha(c1) / 0xff;
		float r1 = (float)Color.red(c1) / 0xff;
		float g1 = (float)Color.green(c1) / 0xff;
		float b1 = (float)Color.blue(c1) / 0xff;

		float a2 = (float)Color.alpha(c2) / 0xff;
		float r2 = (float)Color.red(c2) / 0xff;
		float g2 = (float)Color.green(c2) / 0xff;
		float b2 = (float)Color.blue(c2) / 0xff;

		a1 = a1 + (a2 - a1) * fraction;
		r1 = r1 + (r2 - r1) * fraction;
		g1 = g1 + (g2 - g1) * fraction;
		b1 = b1 + (b2 - b1) * fraction;

		a1 = Math.max(Math.min(a1, 1.0f), 0.0f);
		r1 = Math.max(Math.min(r1, 1.0f), 0.0f);
		g1 = Math.max(Math.min(g1, 1.0f), 0.0f);
		b1 = Math.max(Math.min(b1, 1.0f), 0.0f);

		return Color.argb((int)(a1 * 255), (int)(r1 * 255), (int)(g1 * 255), (int)(b1 * 255));
	}

}
