/*
 * Drives the avatar screens under Robolectric and reads the results from the shared
 * `PortraitMaker` singleton and from stored preferences. One test edits a stored portrait by
 * tapping and swiping the editor's galleries and checks that Back saves it. Another swaps the sex,
 * randomises the portrait and shares a screenshot. A third picks the new user's first portrait,
 * and the last draws portraits from strings for a leaderboard row and a player block. `startApp`
 * runs before every test, and again whenever a test writes preferences that the singletons must
 * pick up.
 */
package com.velvolia.mathhero.Activities.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Leaderboards.AdapterItems.LeaderboardItem;
import com.velvolia.core.Leaderboards.Adapters.ListAdapter_Leaderboard;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.CreateUser.Activity_CreateUser_1_PickAvatar;
import com.velvolia.mathhero.Activities.CreateUser.Activity_CreateUser_2_Username;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Views.PlayerBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/** The three avatar jobs: the editor, the new user's first avatar, portraits drawn from avatar strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AvatarScreensTest {

	/**
	 * The tests never decode this string. They compare it after `change` overwrites two-character
	 * fields at fixed offsets.
	 */
	private static final String STORED = "M0703000100129700DB0F010A05560000000A001E00000000000097000000000000";

	private Application app;
	/**
	 * This is a singleton, so `currentShownPortrait` and the other fields carry over from one
	 * screen to the next within a test.
	 */
	private PortraitMaker pm;

	/** What MathHero.onCreate does for these screens. */
	private void startApp() {
		// Preferences are initialised first, so the theme and portrait setup that follow run
		// against the app's preference store.
		PrefsCacheManager.getInstance().initialize(app, app.getString(R.string.app_name_for_SharedPrefs));
		ThemeManager.getInstance().initialize(app);
		pm.initialize(app);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		pm = PortraitMaker.getInstance();
		startApp();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as layout and drawing, so that the
		// assertions see their effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String pref(int key) {
		return PrefsCacheManager.getInstance().getString(app.getString(key), "");
	}

	/** Children of a gallery from left to right, and the index of the one in the middle. */
	private static List<View> itemsLeftToRight(ViewGroup gallery) {
		// Child order need not match screen order, so the children are sorted by their left edge.
		List<View> items = new ArrayList<View>();
		for (int i = 0; i < gallery.getChildCount(); i++) {
			items.add(gallery.getChildAt(i));
		}
		Collections.sort(items, new Comparator<View>() {
			@Override
			public int compare(View a, View b) {
				return a.getLeft() - b.getLeft();
			}
		});
		return items;
	}

	private static int middle(ViewGroup gallery, List<View> items) {
		for (int i = 0; i < items.size(); i++) {
			// The middle item is the one whose span covers the horizontal centre. The test is left
			// ≤ centre < right, so two neighbours that share an edge never both match. For
			// example, with width 480 the centre is 240, and an item from 200 to 300 matches.
			if (items.get(i).getLeft() <= gallery.getWidth() / 2 && items.get(i).getRight() > gallery.getWidth() / 2) {
				return i;
			}
		}
		// Reached when no child spans the centre, for instance before the gallery has been laid
		// out.
		throw new AssertionError("nothing in the middle");
	}

	private static void touch(ViewGroup g, int action, float x, long down, long at) {
		// The touch is placed at the gallery's vertical middle.
		MotionEvent e = MotionEvent.obtain(down, at, action, x, g.getHeight() / 2f, 0);
		g.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps the item n places right of the selected one. */
	private static void tap(Activity a, int galleryId, int n) {
		ViewGroup g = (ViewGroup) a.findViewById(galleryId);
		List<View> items = itemsLeftToRight(g);
		// `n` may be negative to pick an item on the left. The index fails if that item is not
		// among the laid-out children.
		View item = items.get(middle(g, items) + n);
		float x = (item.getLeft() + item.getRight()) / 2f;
		long t = SystemClock.uptimeMillis();
		touch(g, MotionEvent.ACTION_DOWN, x, t, t);
		// Both events share the down time `t`. The 50 ms gap keeps the gesture a short tap.
		touch(g, MotionEvent.ACTION_UP, x, t, t + 50);
		idle();
	}

	/** Drags the strip slowly one item to the left, which selects the next item. */
	private static void swipeToNext(Activity a, int galleryId) {
		ViewGroup g = (ViewGroup) a.findViewById(galleryId);
		List<View> items = itemsLeftToRight(g);
		View item = items.get(middle(g, items));
		float x = g.getWidth() / 2f;
		// The target point is 1.1 item widths left of centre. For an item 100 px wide, the drag
		// runs 110 px.
		float to = x - (item.getWidth() * 1.1f);
		long t = SystemClock.uptimeMillis();
		touch(g, MotionEvent.ACTION_DOWN, x, t, t);
		for (int i = 1; i <= 10; i++) {
			// Ten moves spaced 100 ms apart, with the release at 1100 ms, keep the drag slow. The
			// strip then settles on the next item rather than being flung.
			touch(g, MotionEvent.ACTION_MOVE, x + (to - x) * i / 10, t, t + 100 * i);
		}
		touch(g, MotionEvent.ACTION_UP, to, t, t + 1100);
		idle();
	}

	private static String change(String s, int at, String field) {
		// The string keeps its length. For example, `change("ABCDEF", 2, "xy")` gives `"ABxyEF"`.
		return s.substring(0, at) + field + s.substring(at + field.length());
	}

	@Test
	public void editorChangesTheStoredPortraitAndBackSavesIt() {
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putString(app.getString(R.string.SERVER_DATA_avatar), STORED);
		e.commit();
		// `startApp` runs again so the portrait maker loads `STORED` from the preference just
		// written.
		startApp();

		ActivityController<Activity_Avatar> c = Robolectric.buildActivity(Activity_Avatar.class).setup();
		Activity_Avatar a = c.get();
		idle();
		ImageView image = (ImageView) a.findViewById(R.id.avatar_image);
		assertNotNull(image.getDrawable());
		assertEquals(STORED, pm.currentShownPortrait);

		// face (category 1): shape 3 -> 4, then skin tone 0 -> 1 by a swipe (ears follow the face)
		tap(a, R.id.avatar_view_categories, 1);
		tap(a, R.id.avatar_view_features, 1);
		String p1 = pm.currentShownPortrait;
		// Only the two characters at offset 3 differ from the stored string.
		assertEquals(change(STORED, 3, "04"), p1);
		swipeToNext(a, R.id.avatar_view_colors);
		String p2 = pm.currentShownPortrait;
		// The single swipe changes exactly two fields, at offsets 5 and 9.
		assertEquals(change(change(p1, 5, "01"), 9, "01"), p2);
		// eyes (category 3): shape 0x12 -> 0x13, colour 0x97 -> 0x98
		tap(a, R.id.avatar_view_categories, 2);
		tap(a, R.id.avatar_view_features, 1);
		String p3 = pm.currentShownPortrait;
		assertEquals(change(p2, 11, "13"), p3);
		tap(a, R.id.avatar_view_colors, 1);
		String p4 = pm.currentShownPortrait;
		assertEquals(change(p3, 13, "98"), p4);
		// Five distinct strings show that every step changed the portrait.
		assertEquals(5, new HashSet<String>(Arrays.asList(STORED, p1, p2, p3, p4)).size());
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		// zoom is a change too: crop 0.7 -> 0.65, written "06"
		a.findViewById(R.id.avatar_zoom_icon).performClick();
		String p5 = pm.currentShownPortrait;
		assertEquals(change(p4, 1, "06"), p5);

		// Back must write the portrait to both the server and the backup preferences, start the
		// main menu and finish the editor.
		a.onBackPressed();
		assertEquals(p5, pref(R.string.SERVER_DATA_avatar));
		assertEquals(p5, pref(R.string.CLIENT_DATA_backup_portrait_data));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// The first editor is destroyed before the restart, so only one editor is alive.
		c.pause().stop().destroy();

		// a fresh start of the app and the editor shows the saved portrait
		pm.setupPortraitData(STORED);
		startApp();
		Robolectric.buildActivity(Activity_Avatar.class).setup();
		idle();
		assertEquals(p5, pm.currentShownPortrait);
	}

	@Test
	public void sexSwapsTheCategoriesRandomKeepsSexAndBackgroundShareSavesAScreenshot() {
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putString(app.getString(R.string.SERVER_DATA_avatar), STORED);
		e.commit();
		startApp();
		Activity_Avatar a = Robolectric.buildActivity(Activity_Avatar.class).setup().get();
		idle();

		// the editor opens on the sex category: male (1) -> female (0)
		tap(a, R.id.avatar_view_features, -1);
		assertTrue(pm.currentShownPortrait.startsWith("F"));
		// female lists long hair where male lists details (category 8)
		int hair = pm.longhair.longHairShapeIndex;
		for (int i = 0; i < 4; i++) {
			// Each tap moves the category two places right, so four taps from category 0 land on 0
			// + 2 × 4 = 8.
			tap(a, R.id.avatar_view_categories, 2);
		}
		tap(a, R.id.avatar_view_features, 1);
		assertEquals(hair + 1, pm.longhair.longHairShapeIndex);

		String before = pm.currentShownPortrait;
		a.findViewById(R.id.avatar_random_icon).performClick();
		String random = pm.currentShownPortrait;
		assertTrue(random.startsWith("F"));
		// Randomising must leave the leading sex letter and the last four characters unchanged.
		assertEquals(before.substring(before.length() - 4), random.substring(random.length() - 4));

		// The pictures directory is created so the share action can write its screenshot there.
		android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).mkdirs();
		assertTrue(shadowOf(a).clickMenuItem(R.id.actionbar_share));
		idle();
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		// The first broadcast must be a media scan, and the file it points at must be non-empty.
		assertTrue(new java.io.File(scan.getData().getPath()).length() > 0);
	}

	@Test
	public void newUserStoresThePortraitTapped() {
		Activity_CreateUser_1_PickAvatar a = Robolectric.buildActivity(Activity_CreateUser_1_PickAvatar.class).setup().get();
		ImageView left = (ImageView) a.findViewById(R.id.portrait_left);
		ImageView right = (ImageView) a.findViewById(R.id.portrait_right);
		assertNotNull(((BitmapDrawable) left.getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) right.getDrawable()).getBitmap());
		// On opening, the left portrait carries the selected background.
		assertEquals(R.drawable.avatar_selector, shadowOf(left.getBackground()).getCreatedFromResId());

		right.performClick();
		assertEquals(R.drawable.avatar_selector, shadowOf(right.getBackground()).getCreatedFromResId());
		// Clicking the right portrait moves the selected background to it, and the left one loses
		// it.
		assertEquals(R.drawable.avatar_no_selector, shadowOf(left.getBackground()).getCreatedFromResId());
		a.findViewById(R.id.selection_done).performClick();

		// The right-hand portrait is the default female one. Done stores it in both preferences
		// and in the singleton, then opens the username step.
		String female = pm.getDefaultFemaleAvatarString();
		assertEquals(female, pref(R.string.SERVER_DATA_avatar));
		assertEquals(female, pref(R.string.CLIENT_DATA_backup_portrait_data));
		assertEquals(female, pm.getMyAvatarString());
		assertEquals(Activity_CreateUser_2_Username.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leaderboardRowAndPlayerBlockDrawPortraitsFromStrings() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		PrefsCacheManager.Editor e = PrefsCacheManager.getInstance().edit();
		e.putString(app.getString(R.string.SERVER_DATA_avatar), pm.getDefaultMaleAvatarString());
		e.commit();
		// `refreshPortrait` leaves the singleton's portrait string equal to the avatar stored in
		// preferences.
		new PlayerBlock(a).refreshPortrait(a);
		assertEquals(pm.getDefaultMaleAvatarString(), pm.getPortraitString());

		// Overwriting four characters at offset 3 gives a portrait string that differs from the
		// stored one.
		String bob = change(STORED, 3, "0705");
		LeaderboardItem item = new LeaderboardItem("1", "bob", "US", 120, 10, 9, 0, "", 0, false, false, bob);
		ListAdapter_Leaderboard adapter = new ListAdapter_Leaderboard(a, R.layout.adapter_leaderboard_listitem,
				new ArrayList<LeaderboardItem>(Arrays.asList(item)), null);
		// With no view to recycle, `getView` must inflate and fill a fresh row.
		View row = adapter.getView(0, null, new FrameLayout(a));

		ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
		assertEquals(View.VISIBLE, avatar.getVisibility());
		Bitmap portrait = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		// drawn from bob's string: its crop 0.7 of the leaderboard size
		int size = app.getResources().getDimensionPixelSize(R.dimen.avatar_leaderboard);
		// The `(int)` cast truncates. For example, a size of 75 px gives 52 px.
		assertEquals((int) (0.7f * size), portrait.getWidth());
		// Drawing the row leaves bob's string in the shared singleton.
		assertEquals(bob, pm.getPortraitString());
	}
}
