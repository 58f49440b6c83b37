package com.velvolia.mathhero;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import stubserver.StandInServer;

/**
 * The start command (README): runs the app under Robolectric, its host, against the stand-in server,
 * from the manifest's launcher activity, following each activity the app starts, and saves a picture
 * of each screen to target/screens/ActivityName.png. It stops once the boot sequence has reached its
 * next screen, and asserts nothing. Its name keeps it out of the test run:
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(StartApp.Host.class)
public class StartApp {

	/** Robolectric, with native graphics where Robolectric ships them, so the pictures show the screens. */
	public static class Host extends RobolectricTestRunner {
		public Host(Class<?> c) throws InitializationError {
			super(withNativeGraphics(c));
		}

		private static Class<?> withNativeGraphics(Class<?> c) {
			String os = System.getProperty("os.name");
			if (os.startsWith("Mac") || os.startsWith("Linux") && System.getProperty("os.arch").matches("amd64|x86_64")) {
				System.setProperty("robolectric.graphicsMode", "NATIVE");
			}
			return c;
		}
	}

	private static final String[] BOOT = { "Activity_Bootstrap", "Activity_SplashScreen" };

	@Test
	public void start() throws Exception {
		StandInServer.ensureRunning();
		AppHost.bindServices();
		AppHost.network(true);
		Application app = RuntimeEnvironment.getApplication();
		File screens = new File(System.getProperty("user.dir"), "target/screens");
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		boolean booting = true;
		while (booting && intent != null) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
			String name = c.getSimpleName();
			booting = name.equals(BOOT[0]) || name.equals(BOOT[1]);
			System.out.println("StartApp: reached " + name);
			intent = booting ? AppHost.runUntilStarted(60000) : null;
			if (!booting) {
				AppHost.run(2000);
			}
			AppHost.savePicture(screen.get(), screens);
			if (screen.get().isFinishing()) {
				screen.pause().stop().destroy();
			} else {
				screen.pause().stop();
			}
		}
	}
}
