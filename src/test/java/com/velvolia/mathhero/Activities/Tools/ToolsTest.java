/*
 * Tests the Tools screen's five rows and the fallback when no app handles the store link. It also
 * supplies tap and target, which other screens' tests reuse. tap clicks a table row and drains one
 * started intent, so callers tap and check in the same order.
 */
package com.velvolia.mathhero.Activities.Tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dina.ui.widget.UITableView;
import com.velvolia.mathhero.R;

import it.gmariotti.changelibs.library.internal.ChangeLogRow;
import it.gmariotti.changelibs.library.view.ChangeLogListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest
{
	/** Taps row index of the screen's table and returns the activity it started (null if none). */
	public static Intent tap(Activity a, int index)
	{
		((UITableView) a.findViewById(R.id.tableView1)).getChildAt(index).performClick();
		// getNextStartedActivity removes the intent it returns. Each call therefore sees only what
		// was started since the previous call, and gives null when the click started nothing.
		return shadowOf(a).getNextStartedActivity();
	}

	public static String target(Intent i)
	{
		// This works only for explicit intents; an implicit intent has a null component and this
		// throws NullPointerException.
		return i.getComponent().getClassName();
	}

	@Test
	public void toolsRowsOpenStoreChangeLogCommunitySettingsAndHelp()
	{
		Activity_Tools a = Robolectric.buildActivity(Activity_Tools.class).setup().get();

		Intent store = tap(a, 0);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.velvolia.mathhero", store.getDataString());

		// Running AsyncTask work inline on the calling thread makes the change log load at once.
		// Row 1 shows a dialog, so no activity is started.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		assertEquals(null, tap(a, 1));
		// Idling the main looper delivers posted results, so the change log dialog is showing
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(log.isShowing());
		// The adapter's first item is the newest version entry from the change log.
		ChangeLogRow version = (ChangeLogRow) ((ChangeLogListView) shadowOf(log).getView()).getAdapter().getItem(0);
		assertEquals("1.6", version.getVersionName());

		assertEquals("com.google.android.apps.plus", tap(a, 2).getComponent().getPackageName());
		assertEquals(Activity_Settings_MainMenu.class.getName(), target(tap(a, 3)));
		assertEquals(Activity_Help_MainMenu.class.getName(), target(tap(a, 4)));

		// No app takes the store link: a toast says so and the screen stays.
		shadowOf(a.getApplication()).checkActivities(true);
		// Once the intent no longer resolves, nothing is queued, so tap returns null and the
		// screen shows the toast instead.
		assertEquals(null, tap(a, 0));
		assertEquals("Oops: Market App not detected.", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}
}
