/*
 * Checks when AvatarGallery announces a selection and to which listener. A selection is reported
 * only after the main looper runs, and only to the listener installed at that moment. An unchanged
 * selection is not reported again. A shrinking list moves the selection to its last item. An empty
 * list with a cleared listener adds nothing. Each listener built by listener() appends its name
 * plus the position, or its name plus "-", to the shared reports list.
 */
package com.velvolia.core.Avatar.Gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** When and to whom the gallery reports a selection. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AvatarGalleryTest {

	/**
	 * Shared log for every listener, with entries such as "new2" for position 2 or "old-" for
	 * nothing selected.
	 */
	private final List<String> reports = new ArrayList<String>();

	private AvatarGalleryAdapterView.OnItemSelectedListener listener(final String name) {
		return new AvatarGalleryAdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AvatarGalleryAdapterView<?> parent, View view, int position, long id) {
				reports.add(name + position);
			}

			@Override
			public void onNothingSelected(AvatarGalleryAdapterView<?> parent) {
				reports.add(name + "-");
			}
		};
	}

	@Test
	public void reportsAfterLayoutToTheListenerSetThen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AvatarGallery gallery = new AvatarGallery(activity, null);
		// A fixed height of 100 gives the gallery a real size, so layout has something to lay out
		// when the looper runs.
		activity.setContentView(gallery, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		ArrayList<String> items = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items);

		// as AvatarFeatureSelectorView does: adapter, restored selection, then its own listener
		gallery.setOnItemSelectedListener(listener("old"));
		gallery.setAdapter(adapter);
		gallery.setSelection(2);
		gallery.setOnItemSelectedListener(listener("new"));
		// Nothing is reported before the looper runs. So the "old" listener, replaced before
		// idling, never hears about position 2.
		assertEquals(0, reports.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("new2"), reports);

		// the same selection is not reported again; a shrinking list moves it to the last item
		gallery.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Removing index 3 and then index 2 leaves "a","b". Removing 2 first would instead shift
		// "d" down to index 2. Position 2 is now out of range, and the expected report "new1" is
		// the last remaining item.
		items.remove(3);
		items.remove(2);
		adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("new2", "new1"), reports);

		// cleared listener: an empty list is reported to no one
		gallery.setOnItemSelectedListener(null);
		gallery.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>()));
		shadowOf(Looper.getMainLooper()).idle();
		// Still two entries: the switch to an empty adapter reached no listener.
		assertEquals(2, reports.size());
	}
}
