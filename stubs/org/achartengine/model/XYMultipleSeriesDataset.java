// Stand-in for AChartEngine's XYMultipleSeriesDataset: the series of one chart, in the order added.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private final ArrayList<XYSeries> mSeries = new ArrayList<XYSeries>();

	public void addSeries(XYSeries series) {
		mSeries.add(series);
	}

	public List<XYSeries> getSeries() {
		return mSeries;
	}
}
