/*
 * Checks that the statistics screen shows the figures and chart drawn from a player's account on
 * the local test server. `Boards` seeds a player with three games and loads that account into the
 * app. The test then builds the activity and compares nine text fields with hand-computed values.
 * It reads the chart's series straight out of the page view. Finally it turns on a preference and
 * rebuilds the screen to check that a third series appears.
 */
package com.velvolia.mathhero.Activities.Main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Views.Page_StatisticsView;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Activity_StatisticsTest {

	/**
	 * The cast fails if the id names a view that is not a `TextView`.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The chart's series, as the page handed them to the chart. */
	private static List<XYSeries> chart(Activity a) throws Exception {
		// This depends on the layout nesting: `R.id.Outer` holds a scroll container, and that
		// container's first child is the statistics page.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) a.findViewById(R.id.Outer)).getChildAt(0);
		// `mDataset` is a private field, so it is read by reflection after `setAccessible`.
		Field f = Page_StatisticsView.class.getDeclaredField("mDataset");
		f.setAccessible(true);
		return ((XYMultipleSeriesDataset) f.get(scroll.getChildAt(0))).getSeries();
	}

	@Test
	public void showsTheAccountsFiguresAndChart() throws Exception {
		Boards.start();
		// Games 300, 0, 500: correct 3, 0, 5.
		Boards.logIn(Boards.player(Boards.unique("st"), "DE", "", 300, 0, 500));
		Activity a = Robolectric.buildActivity(Activity_Statistics.class).setup().get();
		// Each value pairs by index with `ids` and follows from the scores 300, 0 and 500. Total
		// is 800 and best is 500. Score per game is 800 / 3 = 266, truncated. Correct answers
		// total 3 + 0 + 5 = 8, and 8 / 3 = 2 per game. The average of 400 is (300 + 500) / 2 with
		// the zero game skipped.
		String[] shown = { "Silver", "400", "500", "5", "266", "2", "3", "800", "8" };
		int[] ids = { R.id.League, R.id.AvgScore, R.id.best_score, R.id.most_correct, R.id.score_per_game, R.id.correct_per_game,
				R.id.total_games_played, R.id.total_score, R.id.total_correct };
		for (int i = 0; i < ids.length; i++) {
			// The resource entry name serves as the failure message, so a mismatch names the
			// field.
			assertEquals(a.getResources().getResourceEntryName(ids[i]), shown[i], text(a, ids[i]));
		}
		// 50 points, the last games newest at the right; the average counts only games with a score.
		List<XYSeries> series = chart(a);
		assertEquals(2, series.size());
		assertEquals(50, series.get(0).getItemCount());
		// The three games fill the last three slots, 47 to 49, so slot 46 is still 0.
		assertEquals(0, series.get(0).getY(46), 0);
		assertEquals(300, series.get(0).getY(47), 0);
		assertEquals(500, series.get(0).getY(49), 0);
		// At slot 48 the zero game leaves the average at 300. At slot 49 it becomes (300 + 500) /
		// 2 = 400.
		assertEquals(300, series.get(1).getY(48), 0);
		assertEquals(400, series.get(1).getY(49), 0);

		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putBoolean("plot_40_percent", true);
		e.commit();
		series = chart(Robolectric.buildActivity(Activity_Statistics.class).setup().get());
		assertEquals(3, series.size());
		// 160 is 40% of the last average, 0.4 × 400.
		assertEquals(160, series.get(2).getY(49), 0.001);
	}
}
