// Stand-in for AChartEngine's XYSeriesRenderer: how one series is drawn.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

	int color = 0xFF0000FF;
	float lineWidth = 1;
	/**
	 * Null draws no markers; the library defaults to POINT.
	 */
	PointStyle pointStyle;
	boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public void setPointStyle(PointStyle pointStyle) {
		this.pointStyle = pointStyle;
	}

	public void setFillPoints(boolean fillPoints) {
		this.fillPoints = fillPoints;
	}
}
