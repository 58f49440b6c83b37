/*
 * Builds the app's advert dialogs and views under Robolectric, where no ad is delivered, and
 * checks what happens. Each ad container stays empty, no activity is started, and each dialog can
 * still be closed through its skip text. A second test drives MCMoPubPlugin with a Context that is
 * not an Activity. It checks that both the load call and the show call report
 * ADAPTER_CONFIGURATION_ERROR to the listener.
 */
package com.mopub.mobileads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.velvolia.core.Advertising.AdvertBannerNative;
import com.velvolia.core.Advertising.AdvertDialog;
import com.velvolia.core.Advertising.AdvertDialogNative;
import com.velvolia.core.Advertising.AdvertInterstitial;
import com.velvolia.core.Advertising.AdvertMRectNative;
import com.velvolia.core.Advertising.MRect;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdvertsTest
{
	/** Shows the dialog, checks its ad view stayed empty, and that touching the skip text closes it. */
	private static void skipCloses(Dialog d)
	{
		d.show();
		// Idling the main looper runs whatever show() posted, so the dialog's layout and any ad
		// request have settled before the view is inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(d.isShowing());
		ViewGroup ad = (ViewGroup) d.findViewById(com.velvolia.svenadvertizing.R.id.mopub);
		// When the ad slot is an MRect, the ad view sits inside it under the adview id; otherwise
		// the slot itself is the container. Either way, the child count is checked on the view
		// that would hold the ad.
		ViewGroup mopubView = ad instanceof MRect ? (ViewGroup) ad.findViewById(com.velvolia.svenadvertizing.R.id.adview) : ad;
		assertEquals(0, mopubView.getChildCount());
		long t = SystemClock.uptimeMillis();
		// Only ACTION_DOWN at (1,1) is sent, with no ACTION_UP, so the assertion below requires
		// the dialog to close on the down event itself.
		d.findViewById(com.velvolia.svenadvertizing.R.id.skip_text).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertFalse(d.isShowing());
	}

	@Test
	public void advertsAskForAnAdAndStayEmptyWhenNoneComes()
	{
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ColorDrawable frame = new ColorDrawable(0xFF000000);

		skipCloses(new AdvertDialog.Builder(a, R.layout.ad_mrect_mopub_dialog, frame, 4, R.style.Dialog).create());
		skipCloses(new AdvertDialogNative.Builder(a, frame, 4, R.style.Dialog).create());

		ViewGroup banner = new AdvertBannerNative(a, null);
		ViewGroup mrect = new AdvertMRectNative(a, null);
		new AdvertInterstitial(a);
		// One idle after building all three lets their posted work run before their children are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, banner.getChildCount());
		assertEquals(0, mrect.getChildCount());
		// No recorded start shows the interstitial launched no activity of its own.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void moPubPluginReportsItsFailureToItsListener()
	{
		// Despite its name, the list records every callback: the success callbacks add null. So a
		// size of 2 with both entries non-null means only failures arrived.
		final ArrayList<MoPubErrorCode> failures = new ArrayList<MoPubErrorCode>();
		CustomEventInterstitial.CustomEventInterstitialListener listener = new CustomEventInterstitial.CustomEventInterstitialListener()
		{
			public void onInterstitialLoaded() { failures.add(null); }
			public void onInterstitialFailed(MoPubErrorCode errorCode) { failures.add(errorCode); }
			public void onInterstitialShown() { failures.add(null); }
			public void onInterstitialDismissed() { failures.add(null); }
		};
		MCMoPubPlugin plugin = new MCMoPubPlugin();
		// Not an Activity: it cannot load, and with no activity it cannot show.
		plugin.loadInterstitial(RuntimeEnvironment.getApplication(), listener, null, null);
		plugin.showInterstitial();
		// One entry comes from loadInterstitial and one from showInterstitial, in that order.
		assertEquals(2, failures.size());
		assertEquals(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, failures.get(0));
		assertEquals(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR, failures.get(1));
	}
}
