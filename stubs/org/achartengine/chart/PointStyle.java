// Stand-in for AChartEngine's point styles (the library is not served by any registry): only the one in use.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
