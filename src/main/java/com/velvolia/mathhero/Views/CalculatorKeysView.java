/*
 * Lays out four key tiles in a 2 by 2 grid inside a square area and reports which key a finger
 * lifts from. init builds and adds the tiles, setKeys labels them and unlocks redrawing and touch
 * handling, onMeasure picks the square size that onLayout splits into equal tiles, and the touch
 * listener maps coordinates back to a grid cell. The callback given to setKeyStrokeCallback
 * receives the text of the released key.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velvolia.mathhero.Activities.Listeners.CalculatorKeyStroke;

public class CalculatorKeysView extends ViewGroup {
	private static final String LOG_TAG = CalculatorKeysView.class.getName();
	/**
	 * Indexed [row][col], matching the setKeys argument order: top-left, top-right, bottom-left,
	 * bottom-right.
	 */
	private SingleTileView[][] calculatorKeys = null;
	private int rows = 2;
	private int cols = 2;
	private int viewWidth;
	private Context mContext;
	/**
	 * False until setKeys runs; until then invalidate skips the tiles and touches are ignored.
	 */
	private boolean keysFinishedBuilding = false;
	private CalculatorKeyStroke mCallback;

	public CalculatorKeysView(Context context) {
		super(context);
		init(context);
	}

	public CalculatorKeysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalculatorKeysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		calculatorKeys = new SingleTileView[rows][cols];
		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				// The Point holds the row in x and the column in y.
				Point location = new Point(row, col);
				SingleTileView thisTile = new SingleTileView(mContext, location, 12, 2);
				this.addView(thisTile);
				calculatorKeys[row][col] = thisTile;
			}
		}
		this.setOnTouchListener(new CalculatorKeysViewListener());
	}

	public void setKeys(String text1, String text2, String text3, String text4) {
		calculatorKeys[0][0].setText(text1);
		calculatorKeys[0][1].setText(text2);
		calculatorKeys[1][0].setText(text3);
		calculatorKeys[1][1].setText(text4);
		keysFinishedBuilding = true; // To avoid problems during initialisation
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Starting at Integer.MAX_VALUE lets the smaller offered size win: 720 wide and 900 high
		// gives a 720 by 720 square, forced with EXACTLY on both specs.
		viewWidth = Integer.MAX_VALUE;
		if (widthSize < viewWidth) {
			viewWidth = widthSize;
		}
		if (heightSize < viewWidth) {
			viewWidth = heightSize;
		}
		int w = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
		super.onMeasure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (calculatorKeys != null) {
			// Each tile is a square of viewWidth / cols: a 720 square gives 360-pixel tiles, with
			// tile [1][0] at x 0..360, y 360..720, relative to this view.
			int tileWidth = viewWidth / cols;
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					int x1 = (col) * tileWidth;
					int x2 = x1 + tileWidth;
					int y1 = (row) * tileWidth;
					int y2 = y1 + tileWidth;
					SingleTileView tile = calculatorKeys[row][col];
					tile.layout(x1, y1, x2, y2);
				}
			}
		}
	}

	@Override
	public void invalidate() {
		if (keysFinishedBuilding) {
			for (int row = 0; row < rows; row++) {
				for (int col = 0; col < cols; col++) {
					calculatorKeys[row][col].invalidate();
				}
			}
		}
		super.invalidate();
	}

	public void setKeyStrokeCallback(CalculatorKeyStroke callback) {
		mCallback = callback;
	}

	class CalculatorKeysViewListener implements OnTouchListener {
		@Override
		public boolean onTouch(View calcView, MotionEvent event) {
			boolean handled = false;
			if (keysFinishedBuilding) {
				int x = (int) Math.floor(event.getX());
				int y = (int) Math.floor(event.getY());
				// Integer division maps a point to a cell: in a 720 by 720 view, y = 400 gives 400
				// / 360 = row 1.
				int row = y / (calcView.getHeight() / rows);
				int column = x / (calcView.getWidth() / cols);
				// Stay within array bounds
				if (column < cols && row < rows && /* Column is positive: */column >= 0 && /* Row is positive: */row >= 0) {
					SingleTileView keyTile = calculatorKeys[row][column];
					switch (event.getAction()) {
						// Returning true for ACTION_DOWN claims the gesture, so the matching
						// ACTION_UP is delivered to this listener.
						case MotionEvent.ACTION_DOWN:
							handled = true;
							break;
						case MotionEvent.ACTION_UP:
							try {
								// The key is the one under the finger when it lifts, not where it
								// went down; the catch also swallows any exception thrown inside
								// the callback.
								mCallback.calculatorKeyTouched(keyTile.getKeyText());
							} catch (Exception e) { /* mCallback not ready yet */
							}
							handled = true;
							break;
						case MotionEvent.ACTION_CANCEL:
							break;
						case MotionEvent.ACTION_MOVE:
							break;
						default:
							break;
					}
				}
			}
			return handled;
		}
	};
}
