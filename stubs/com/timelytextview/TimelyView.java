// Stand-in for the TimelyTextView library's TimelyView (not served by any registry): a View showing one digit.
// animate(start, end) gives an animator that moves the shown digit from start to end: the old digit slides up and
// fades out while the new one slides in from below. -1 shows no digit.
package com.timelytextview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class TimelyView extends View {

	private static final Property<TimelyView, Float> PROGRESS = new Property<TimelyView, Float>(Float.class, "progress") {
		@Override
		public Float get(TimelyView view) {
			return view.mProgress;
		}

		@Override
		public void set(TimelyView view, Float value) {
			view.mProgress = value;
			view.invalidate();
		}
	};

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mFrom = -1, mTo = -1;
	private float mProgress = 1;

	public TimelyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.textColor });
		mPaint.setColor(a.getColor(0, 0xFF000000));
		a.recycle();
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public ObjectAnimator animate(int start, int end) {
		mFrom = start;
		mTo = end;
		return ObjectAnimator.ofFloat(this, PROGRESS, 0f, 1f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		mPaint.setTextSize(h * 0.8f);
		float x = getWidth() / 2f, base = h / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
		drawDigit(canvas, mFrom, x, base - mProgress * h, 1 - mProgress);
		drawDigit(canvas, mTo, x, base + (1 - mProgress) * h, mProgress);
	}

	private void drawDigit(Canvas canvas, int digit, float x, float y, float alpha) {
		if (digit < 0 || alpha <= 0) return;
		int color = mPaint.getColor();
		mPaint.setAlpha((int) (Color.alpha(color) * alpha));
		canvas.drawText(String.valueOf(digit), x, y, mPaint);
		mPaint.setColor(color);
	}
}
