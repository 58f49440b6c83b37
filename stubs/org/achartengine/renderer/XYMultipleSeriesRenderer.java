// Stand-in for AChartEngine's XYMultipleSeriesRenderer (the library is not served by any registry): the look of a
// line chart, and the drawing of it. Only the given text labels are drawn (no automatic labels, no axis titles);
// the chart never zooms, pans or takes clicks.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {

	private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
	private final LinkedHashMap<Double, String> mXLabels = new LinkedHashMap<Double, String>();
	private final LinkedHashMap<Double, String> mYLabels = new LinkedHashMap<Double, String>();
	/**
	 * Axes span 0 to 1 until set and never follow the data, where the library fits unset ranges to
	 * the series.
	 */
	private double mXMin, mXMax = 1, mYMin, mYMax = 1;
	private float mLabelsTextSize = 10, mLegendTextSize = 12, mXLabelsPadding;
	private int[] mMargins = { 20, 30, 10, 20 };
	private boolean mApplyBackgroundColor, mShowLegend = true, mShowGrid;
	private int mBackgroundColor, mMarginsColor;
	private Paint.Align mXLabelsAlign = Paint.Align.CENTER, mYLabelsAlign = Paint.Align.CENTER;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public void addXTextLabel(double x, String text) {
		mXLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		mYLabels.put(y, text);
	}

	// Number of automatic labels: this chart draws none, whatever is asked.
	public void setXLabels(int count) {
	}

	public void setYLabels(int count) {
	}

	public void setXAxisMin(double min) {
		mXMin = min;
	}

	public void setXAxisMax(double max) {
		mXMax = max;
	}

	public void setYAxisMin(double min) {
		mYMin = min;
	}

	public void setYAxisMax(double max) {
		mYMax = max;
	}

	public void setLabelsTextSize(float size) {
		mLabelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		mLegendTextSize = size;
	}

	public void setAxisTitleTextSize(float size) {
	}

	// Margins in pixels: top, left, bottom, right.
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setXLabelsPadding(float padding) {
		mXLabelsPadding = padding;
	}

	public void setXLabelsAlign(Paint.Align align) {
		mXLabelsAlign = align;
	}

	/**
	 * The scale is ignored, as this chart has one y axis; the library keeps an alignment per
	 * scale.
	 */
	public void setYLabelsAlign(Paint.Align align, int scale) {
		mYLabelsAlign = align;
	}

	public void setShowLegend(boolean show) {
		mShowLegend = show;
	}

	/**
	 * Ignored: the legend row is always twice the legend text size high, where the library can
	 * grow it to fit the titles.
	 */
	public void setFitLegend(boolean fit) {
	}

	public void setShowGrid(boolean show) {
		mShowGrid = show;
	}

	public void setInScroll(boolean inScroll) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	/** Draws the chart into a width x height area. Series i is drawn with series renderer i. */
	public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(mLabelsTextSize);
		float left = mMargins[1];
		for (String label : mYLabels.values()) {
			left = Math.max(left, paint.measureText(label) + 4);
		}
		float legendHeight = mShowLegend ? mLegendTextSize * 2 : 0;
		float top = mMargins[0], right = width - mMargins[3];
		float bottom = height - mMargins[2] - legendHeight - mLabelsTextSize - mXLabelsPadding;
		if (mApplyBackgroundColor) {
			canvas.drawColor(mMarginsColor);
			paint.setColor(mBackgroundColor);
			canvas.drawRect(left, top, right, bottom, paint);
		}
		float xScale = (right - left) / (float) (mXMax > mXMin ? mXMax - mXMin : 1);
		float yScale = (bottom - top) / (float) (mYMax > mYMin ? mYMax - mYMin : 1);

		paint.setColor(0xFF808080);
		paint.setStrokeWidth(1);
		for (Map.Entry<Double, String> e : mXLabels.entrySet()) {
			if (e.getKey() < mXMin || e.getKey() > mXMax) continue;
			float x = left + (float) (e.getKey() - mXMin) * xScale;
			if (mShowGrid) canvas.drawLine(x, top, x, bottom, paint);
			paint.setTextAlign(mXLabelsAlign);
			canvas.drawText(e.getValue(), x, bottom + mXLabelsPadding + mLabelsTextSize, paint);
		}
		for (Map.Entry<Double, String> e : mYLabels.entrySet()) {
			if (e.getKey() < mYMin || e.getKey() > mYMax) continue;
			float y = bottom - (float) (e.getKey() - mYMin) * yScale;
			if (mShowGrid) canvas.drawLine(left, y, right, y, paint);
			paint.setTextAlign(mYLabelsAlign);
			float x = mYLabelsAlign == Paint.Align.RIGHT ? left - 4 : mYLabelsAlign == Paint.Align.LEFT ? 0 : left / 2;
			canvas.drawText(e.getValue(), x, y + mLabelsTextSize / 3, paint);
		}

		List<XYSeries> series = dataset.getSeries();
		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		for (int s = 0; s < series.size() && s < mRenderers.size(); s++) {
			XYSeries data = series.get(s);
			XYSeriesRenderer r = mRenderers.get(s);
			paint.setColor(r.color);
			paint.setStrokeWidth(r.lineWidth);
			Path path = new Path();
			for (int i = 0; i < data.getItemCount(); i++) {
				float x = left + (float) (data.getX(i) - mXMin) * xScale;
				float y = bottom - (float) (data.getY(i) - mYMin) * yScale;
				if (i == 0) path.moveTo(x, y);
				else path.lineTo(x, y);
				if (r.pointStyle != null) {
					paint.setStyle(r.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
					canvas.drawCircle(x, y, Math.max(3, r.lineWidth), paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		canvas.restore();

		if (!mShowLegend) return;
		paint.setTextSize(mLegendTextSize);
		paint.setTextAlign(Paint.Align.LEFT);
		float x = left, y = height - mMargins[2] - mLegendTextSize / 2;
		for (int s = 0; s < series.size() && s < mRenderers.size(); s++) {
			paint.setColor(mRenderers.get(s).color);
			paint.setStrokeWidth(mRenderers.get(s).lineWidth);
			canvas.drawLine(x, y - mLegendTextSize / 3, x + mLegendTextSize, y - mLegendTextSize / 3, paint);
			x += mLegendTextSize * 1.5f;
			canvas.drawText(series.get(s).getTitle(), x, y, paint);
			x += paint.measureText(series.get(s).getTitle()) + mLegendTextSize;
		}
	}
}
