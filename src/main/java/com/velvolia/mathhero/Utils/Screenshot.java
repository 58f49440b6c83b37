/*
 * Captures the whole window containing a given view as a bitmap, writes it as a JPEG into the
 * shared Pictures directory and asks the media scanner to index it so it appears in the gallery.
 * saveDatedScreenshot drives the path: getScreenshot renders the root view, saveBitmapToFile
 * writes the file, then copyToGallery broadcasts the scan, a sound plays and a toast confirms. A
 * null view or a failed write yields a null file, and then only an error is logged.
 */
package com.velvolia.mathhero.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvolia.mathhero.Singletons.SoundManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Screenshot {
	private static final String LOG_TAG = Screenshot.class.getName();

	private Screenshot() {
	}

	public static void saveDatedScreenshot(final Activity activity, View view) {
		final File myFile = getScreenshot(view); // Save screenshot to filesystem
		if (myFile != null) {
			SoundManager.action_screenshot();
			copyToGallery(activity, myFile); // Copy screenshot to gallery
			// Confirm the saved screenshot with a short toast
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread through runOnUiThread, whichever thread called
					// saveDatedScreenshot.
					Toast.makeText(activity, "Screenshot saved to Gallery", Toast.LENGTH_SHORT).show();
				}
			});
		}
		else {
			Log.e(LOG_TAG, "Null file from getScreenshot()");
		}
	}
	
	public static void copyToGallery(Activity activity,File imageFile) {
		Uri screenshotUri = Uri.fromFile(imageFile);
		if (screenshotUri != null) {
			// The scan broadcast makes the media store index the file at this URI; the file itself
			// stays where saveBitmapToFile wrote it.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(screenshotUri);
			activity.sendBroadcast(intent);
		}
		else {
			Log.e(LOG_TAG, "Null URI in copyToGallery()");
		}
	}

	public static Bitmap getScreenshotBitmapOfRootView(View view) {
		Bitmap someBitmap = null;
		if (view != null) {
			View viewRoot = view.getRootView();
			if (viewRoot != null) {
				someBitmap = getScreenshotBitmapView(viewRoot);
			}
		}
		return someBitmap;
	}

	public static Bitmap getScreenshotBitmapView(View view) {
		if (view == null) {
			return null;
		}
		// The bitmap takes the view's current size, so the view must already be laid out:
		// createBitmap rejects a width or height of 0.
		int w = view.getWidth();
		int h = view.getHeight();
		Bitmap someBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(someBitmap);
		view.draw(cv);
		return someBitmap;
	}

	private static File getScreenshot(View view) {
		if (view == null) {
			return null;
		}
		Bitmap bm = getScreenshotBitmapOfRootView(view);
		File myFile = saveBitmapToFile(bm);
		return myFile;
	}

	public static File saveBitmapToFile(Bitmap bm) {
		File myPath = null;
		String extr = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).toString();
		// The name carries day, month, year, hour, minute and second, so two captures within the
		// same second get the same name and the later write replaces the earlier file.
		SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
		Date today = Calendar.getInstance().getTime();
		String reportDate = df.format(today);
		myPath = new File(extr, "MathHero_" + reportDate + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(myPath);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			// Thrown when the file cannot be opened; a null return tells the caller nothing was
			// saved.
			myPath = null;
		}
		catch (Exception e) {
			e.printStackTrace();
			myPath = null;
			// Other failures can happen after the stream was opened, so it is closed here and
			// errors from close are ignored.
			try {
				if (fos != null) fos.close();
			}
			catch (Exception closing) {
			}
		}
		return myPath;
	}
}
