/*
 * Draws its shape twice with paints set up once in the constructor: filled, then outlined.
 */
package com.velvolia.core.Drawables;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

/**
 * A ShapeDrawable that fills its shape, then strokes it.
 */
public class ShapeDrawableStrokeAndFill extends ShapeDrawable
{
	private Paint fillPaint;
	private Paint strokePaint;

	public ShapeDrawableStrokeAndFill(Shape s, int fillColor, int strokeColor, int strokeWidth)
	{
		super(s);
		// Copies the drawable's own paint at construction, so later changes through getPaint() do
		// not reach either paint.
		fillPaint = new Paint(this.getPaint());
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(fillColor);
		strokePaint = new Paint(fillPaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setColor(strokeColor);
	}

	@Override
	protected void onDraw(Shape shape, Canvas canvas, Paint paint)
	{
		// The fill goes first so the stroke lands on top; the passed paint is not used.
		shape.draw(canvas, fillPaint);
		shape.draw(canvas, strokePaint);
	}
}
