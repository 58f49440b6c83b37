/*
 * Builds the results screen from the "history" problems passed in the intent. Their totals are
 * saved to the prefs cache, a three-page pager shows them, and once the pager has laid out, the
 * saved totals are posted to the server. When the post reports back through onTaskComplete, the
 * adapter is told to fetch the leaderboard; a failed post shows an error dialog instead. The score
 * task is kept in a field so that leaving the screen can cancel and destroy it.
 */
package com.velvolia.mathhero.Activities.GameAndResults;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClassWithTimers;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.Adapters.PagerAdapters.PagerAdapter_ResultsActivity;
import com.velvolia.mathhero.AsyncServerComm.Task_PostScore;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.GameTimer;
import com.velvolia.mathhero.Utils.ResultsScorer;
import com.velvolia.mathhero.Utils.Screenshot;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;
import com.velvolia.mathhero.Views.TimerBarContainerView;

import java.util.ArrayList;

/**
 * Shows the results of the game just played (its problems, the statistics and the last game's
 * leaderboard) and posts the score, counting down to the next game.
 */
public class Activity_Results extends Activity_BaseClassWithTimers
		implements TaskCompleteListener<Symbols>, CreateErrorDialogListener<String>
{
	private final String LOG_TAG = Activity_Results.class.getName();

	/**
	 * Null if the intent has no "history" extra; it is handed as is to ResultsScorer and the
	 * adapter.
	 */
	private ArrayList<ProblemDetails> problems;
	private PagerAdapter_ResultsActivity adapter;
	/**
	 * Set only by postScore and cleared by cleanupBeforeExit, so it is null before the post starts
	 * and after cleanup.
	 */
	private Task_PostScore task_PostScore;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_results);
		setActionbar(true);

		ActionBar ab = getSupportActionBar();
		TextView tvTitle = (TextView) ab.getCustomView().findViewById(R.id.titleTextView);
		tvTitle.setText("Results");

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		View outer = findViewById(R.id.Outer);
		outer.setBackgroundColor(theme.getGenericBackground());

		problems = getIntent().getParcelableArrayListExtra("history");
		// The totals are stored before the pager and the post exist, because postScore reads them
		// back from the prefs cache rather than from problems.
		storeResults();

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// All three pages stay created, since fireFetchLeaderboard only reaches created pages.
		pager.setOffscreenPageLimit(2);
		adapter = new PagerAdapter_ResultsActivity(this, 1);
		// The problems must reach the adapter before it creates the results page.
		adapter.setupVars(problems);
		pager.setAdapter(adapter);

		// Posted, so it runs after the pager's first layout has created the pages.
		pager.post(new Runnable()
		{
			public void run()
			{
				postScore();
			}
		});
	}

	/**
	 * Stores the results where PagerAdapter_ResultsActivity.fireFetchLeaderboard reads them.
	 */
	private void storeResults()
	{
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		// All four totals come from ResultsScorer over the same list, and none of them reaches the
		// store until commit below.
		e.putInt(getString(R.string.SERVER_DATA_results_score), ResultsScorer.getTotalScore(problems));
		e.putInt(getString(R.string.SERVER_DATA_results_answered), ResultsScorer.getTotalAnswered(problems));
		e.putInt(getString(R.string.SERVER_DATA_results_correct), ResultsScorer.getTotalCorrect(problems));
		e.putInt(getString(R.string.SERVER_DATA_results_bonus), ResultsScorer.getTimeBonusScore(problems));
		e.commit();
	}

	private void postScore()
	{
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		task_PostScore = new Task_PostScore(this, this);
		// Each value is read back with a default of 0, so a key that storeResults never wrote is
		// posted as 0.
		task_PostScore.setScore(sharedPrefs.getInt(getString(R.string.SERVER_DATA_results_score), 0));
		task_PostScore.setAnswered(sharedPrefs.getInt(getString(R.string.SERVER_DATA_results_answered), 0));
		task_PostScore.setCorrect(sharedPrefs.getInt(getString(R.string.SERVER_DATA_results_correct), 0));
		task_PostScore.setBonus(sharedPrefs.getInt(getString(R.string.SERVER_DATA_results_bonus), 0));
		task_PostScore.setPayload();
		task_PostScore.execute();
	}

	@Override
	protected void cleanupBeforeExit()
	{
		// The task is cancelled, destroyed and dropped before the base class cleans up; the null
		// check makes a repeat call skip this block.
		if (task_PostScore != null)
		{
			task_PostScore.cancel(true);
			task_PostScore.destroy();
			task_PostScore = null;
		}
		super.cleanupBeforeExit();
	}

	@Override
	public void onBackPressed()
	{
		// Back does not pop to the previous screen: the score task is cleaned up, the main menu is
		// started and this activity is finished.
		SoundManager.action_click();
		cleanupBeforeExit();
		Intent intent = new Intent(this, Activity_MainMenu.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void UpdateTimer()
	{
		// A new GameTimer is made on each call, and its seconds are shown as, for example, "Next
		// game in 42 seconds".
		GameTimer timer = new GameTimer();
		TimerBarContainerView bar = (TimerBarContainerView) findViewById(R.id.results_timer_bar);
		bar.setText("Next game in " + timer.getTimeLeftinSeconds().toString() + " seconds");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The menu is cleared before inflating, so any items already in it are not kept beside the
		// inflated ones.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_leaderboards_with_filter, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The click sound plays for every item, including those passed on to the base class.
		SoundManager.action_click();
		switch (item.getItemId())
		{
			// The four filter items map to 0 all, 1 friends, 2 tags and 3 country on the adapter's
			// tagged leaderboard.
			case R.id.menu_btn_all:
				adapter.notifyTaggedLeaderboardToFilter(0);
				return true;
			case R.id.menu_btn_friends:
				adapter.notifyTaggedLeaderboardToFilter(1);
				return true;
			case R.id.menu_btn_tags:
				adapter.notifyTaggedLeaderboardToFilter(2);
				return true;
			case R.id.menu_btn_country:
				adapter.notifyTaggedLeaderboardToFilter(3);
				return true;
			case R.id.actionbar_share:
				// Share saves a screenshot of the whole Outer view.
				Screenshot.saveDatedScreenshot(this, findViewById(R.id.Outer));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Called when the score is posted (the last game's board then shows the player's row) and
	 * when that board has loaded.
	 */
	@Override
	public void onTaskComplete(Symbols result)
	{
		// Only a completed score post starts the leaderboard fetch; any other symbol is ignored.
		if (result == Symbols.PostScore)
		{
			adapter.fireFetchLeaderboard();
		}
	}

	/**
	 * Called by the score post if it fails.
	 */
	@Override
	public void displayErrorDialog(String errorMsg)
	{
		// No dialog is built once the activity is finishing, for example when a post fails after
		// back was pressed.
		if (isFinishing())
		{
			return;
		}
		CustomDialog.Builder alertDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
		alertDialog.setTitle("Error");
		alertDialog.setMessage(errorMsg);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Exceptions from dismissing or showing the dialog are caught and dropped, so they
				// do not propagate out of the error report.
				try
				{
					dialog.dismiss();
				}
				catch (Exception e)
				{
				}
			}
		});
		try
		{
			alertDialog.create().show();
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected String getLOGTAG()
	{
		return LOG_TAG;
	}
}
