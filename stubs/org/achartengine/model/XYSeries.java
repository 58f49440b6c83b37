// Stand-in for AChartEngine's XYSeries: a titled list of (x, y) points.
package org.achartengine.model;

import java.util.ArrayList;

public class XYSeries {

	private final String mTitle;
	private final ArrayList<double[]> mPoints = new ArrayList<double[]>();

	public XYSeries(String title) {
		mTitle = title;
	}

	/**
	 * Points stay in the order added, and a repeated x stays as its own point; AChartEngine keeps
	 * points sorted by x.
	 */
	public void add(double x, double y) {
		mPoints.add(new double[] { x, y });
	}

	public double getY(int index) {
		return mPoints.get(index)[1];
	}

	public double getX(int index) {
		return mPoints.get(index)[0];
	}

	public int getItemCount() {
		return mPoints.size();
	}

	public String getTitle() {
		return mTitle;
	}
}
