/*
 * A small view that draws one colour as a rounded tile, with a larger red rounded tile behind it
 * when the selection flag is true. Both tiles are ShapeDrawables whose corner radii are set once
 * from the screen density in the constructor. Their bounds are recomputed in onLayout from the
 * view's height. setSwatchColor updates the fill colour and then calls the overridden invalidate,
 * which repaints the whole view and requests a new layout.
 */
package com.velvolia.core.Avatar.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

public class AvatarColorSwatch extends View {
	private static final String LOG_TAG = AvatarColorSwatch.class.getName();
	
	private Paint selectedPainter;
	private ShapeDrawable selectedDrawable;
	private Paint swatchPainter;
	private ShapeDrawable swatchDrawable;
	
	private boolean isSelected = false;

	public AvatarColorSwatch(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Setup initial states
		float GUI_Scale = getResources().getDisplayMetrics().density;
		// The radius is 8 dp in pixels; at a density of 2.0 that gives 16 px corners.
		float radius = 8 * GUI_Scale;
		float rad = 8 * GUI_Scale;
		
		// RoundRectShape takes eight values, one x,y radius pair for each of the four corners.
		float[] outerR = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
		RoundRectShape bg_tile = new RoundRectShape(outerR, null, null);
		selectedDrawable = new ShapeDrawable(bg_tile);
		selectedPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPainter.setStyle(Paint.Style.FILL);
		selectedPainter.setColor(Color.RED);
		// The paint's settings are copied into the drawable's own paint, so later changes to
		// selectedPainter alone would not show.
		selectedDrawable.getPaint().set(selectedPainter);
		
		float[] innerR = new float[] {rad, rad, rad, rad, rad, rad, rad, rad};
		RoundRectShape tile = new RoundRectShape(innerR, null, null);
		swatchDrawable = new ShapeDrawable(tile);
		swatchPainter = new Paint(Paint.ANTI_ALIAS_FLAG);
		swatchPainter.setStyle(Paint.Style.FILL);
		swatchDrawable.getPaint().set(swatchPainter);
		
	}
	
	
	public void setSwatchColor(int c) {
		swatchPainter.setColor(c);
		// The colour is copied into the drawable's paint again, because the drawable draws with
		// its own paint and not with swatchPainter.
		swatchDrawable.getPaint().set(swatchPainter);

		this.invalidate();
	}
	
	
	
	
	@Override
	public void setSelected(boolean selected) {
	}
	
	@Override
	public void invalidate() {
		// The dirty rectangle is in the view's own coordinates and covers the full current size.
		int width = this.getWidth();
		int height = this.getHeight();
		
		Rect localRect = new Rect(0, 0, width, height);
		invalidate(localRect);
		// Requesting layout makes onLayout run again, so the drawable bounds follow any change in
		// size.
		requestLayout();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);
			// The red tile is drawn first so the colour tile lands on top of it.
			if (isSelected) {
				selectedDrawable.draw(canvas);
			}
			swatchDrawable.draw(canvas);

		} catch (NullPointerException e) {
		}
	}
	
	
	@Override
	protected void onLayout(
            boolean changed,
            int left,
            int top,
            int right,
            int bottom)
    {
		int width = right - left;
		int height = bottom - top;
		// The insets scale with height. For a 48×48 view the red tile spans 4 to 44 and the colour
		// tile 8 to 40, leaving a 4 px red rim.
		int selected_inset = height / 12;
		int swatch_inset = height / 6;
		
		// The bounds are in the swatch's own coordinates, wherever its parent placed it.
		selectedDrawable.setBounds(selected_inset, selected_inset, width - selected_inset, height - selected_inset);
		swatchDrawable.setBounds(swatch_inset, swatch_inset, width - swatch_inset, height - swatch_inset);
		
		super.onLayout(changed, left, top, right, bottom);
    }

}
