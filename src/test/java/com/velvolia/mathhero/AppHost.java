package com.velvolia.mathhero;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvolia.core.Services.AbstractService;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.mathhero.Utils.ConfigParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The host's part under Robolectric: service binding, running the main looper, taps, pictures. */
public class AppHost {

	/** Makes each AbstractService of the manifest the one that bindService connects to. */
	@SuppressWarnings("unchecked")
	public static void bindServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (ServiceInfo si : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
			Class<?> c = Class.forName(si.name);
			if (AbstractService.class.isAssignableFrom(c)) {
				Intent i = new Intent(app, c);
				Service s = Robolectric.buildService((Class<Service>) c, i).create().get();
				shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), s.onBind(i));
			}
		}
	}

	/** The host's networks, Wi-Fi (connected or not) and a disconnected mobile one, named as a device names them. */
	public static void network(boolean wifiConnected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		String[] names = { "MOBILE", "WIFI" };
		for (int type = 0; type < 2; type++) {
			boolean on = type == ConnectivityManager.TYPE_WIFI && wifiConnected;
			NetworkInfo ni = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
			ReflectionHelpers.setField(ni, "mTypeName", names[type]);
			shadowOf(cm).setNetworkInfo(type, ni);
		}
	}

	/** Starts the stand-in and stores its config as the splash screen does. */
	public static void configure() throws Exception {
		StandInServer.ensureRunning();
		new ConfigParser(RuntimeEnvironment.getApplication(), get(RuntimeEnvironment.getApplication().getString(R.string.URL_GetConfigurationURLS)));
	}

	/** Makes an account on the stand-in (after configure) and returns its key. */
	public static String newUser(String name) throws Exception {
		String url = PrefsCacheManager.getInstance().getStringArray(RuntimeEnvironment.getApplication().getString(R.string.URL_FROM_SERVER_NewUser), null).get(0);
		return JSONUtils.parseJSONforString(get(url + "?v=16&e=a@b.c&f=android&n=" + name), "k");
	}

	public static String get(String url) throws Exception {
		return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Runs the main looper in step with real time for ms (the app measures some waits by the wall clock). */
	public static void run(long ms) {
		long start = System.currentTimeMillis(), done = 0;
		while (done < ms) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
			long now = Math.min(ms, System.currentTimeMillis() - start);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
			done = now;
		}
	}

	/** Runs the main looper until the app starts an activity (its intent) or ms of real time pass (null). */
	public static Intent runUntilStarted(long ms) {
		Application app = RuntimeEnvironment.getApplication();
		long end = System.currentTimeMillis() + ms;
		Intent next;
		do {
			run(20);
			next = shadowOf(app).getNextStartedActivity();
		} while (next == null && System.currentTimeMillis() < end);
		return next;
	}

	/** A finger's tap at (x, y) of v. */
	public static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Saves the activity's window as dir/ActivityName.png. */
	public static void savePicture(Activity a, File dir) throws Exception {
		View root = a.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			return;
		}
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, a.getClass().getSimpleName() + ".png"));
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
