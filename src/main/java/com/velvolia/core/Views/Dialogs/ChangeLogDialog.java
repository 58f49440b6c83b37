package com.velvolia.core.Views.Dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import it.gmariotti.changelibs.library.view.ChangeLogListView;

/**
 * Displays a dialog with a ChangeLogListView.
 */
public class ChangeLogDialog {
	private static final String VERSION_KEY = "PREFS_VERSION_KEY";

	private String lastVersion;
	private String thisVersion;
	private final Context context;

	private String title;

	/**
	 * Reads the stored version, then overwrites it with the current one. firstRun() and
	 * firstRunEver() therefore describe the state before this instance, and later instances in the
	 * same run report false.
	 */
	public ChangeLogDialog(Context context) {
		this.context = context;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

		// An empty string means nothing was stored yet; firstRunEver relies on this.
		lastVersion = sp.getString(VERSION_KEY, "");

		try {
			thisVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// "?" is stored in prefs like a real version name.
			thisVersion = "?";
		}

		// Keep the this version in prefs, for the next run!
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(VERSION_KEY, thisVersion);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * @return The version name of the last installation of this app (as described in
	 *         AndroidManifest.xml)
	 */
	public String getLastVersion() {
		return lastVersion;
	}

	/**
	 * Changes only this instance; the stored preference is not touched.
	 */
	void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}

	/**
	 * @return The version name of this app (as described in AndroidManifest.xml)
	 */
	public String getThisVersion() {
		return thisVersion;
	}

	/**
	 * @return true if last version of the app is different from the current one
	 */
	public boolean firstRun() {
		// Last "1.0" against this "1.1" gives true. It is also true on the very first run, because
		// "" differs from any name.
		return !lastVersion.equals(thisVersion);
	}

	/**
	 * @return true if the app was never before run.
	 */
	public boolean firstRunEver() {
		return "".equals(lastVersion);
	}
	
	public void setTitle(String title_) {
		title = title_;
	}


	/**
	 * The layout's root must be a ChangeLogListView, or the cast fails. The dialog is returned
	 * without being shown.
	 */
	public AlertDialog getDialog(int layout) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflate (create) the view for this activity
		ChangeLogListView chgList = (ChangeLogListView) inflater.inflate(layout, null);

		// Create the dialog with optional title & ok button
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(chgList).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// User pressed OK button.
				dialog.dismiss();
			}
		}).create();

		return dialog;
	}
}
