/*
 * Exercises the shared PortraitMaker and its avatar string. Decoding with setupPortraitData and
 * re-encoding with getPortraitString gives the same string back. A too-short string falls back to
 * the default female avatar. Out-of-range or sex-incompatible shape indexes reset to 0, and the
 * decoded skin tone tints the body drawing. No feature's thumbnail list repeats an id. Because
 * PortraitMaker is a single shared instance, each test first loads the portrait it needs rather
 * than relying on earlier state.
 */
package com.velvolia.core.Avatar.Singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.velvolia.core.Avatar.Interfaces.Avatar_Color_Definitions_Interface;

import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** The avatar string: encode, decode, bad input, the bounds kept on decode and on a sex change, the body's skin tone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PortraitMakerTest {

	private PortraitMaker pm;

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		// The prefs cache is initialised under the app's shared-prefs name before the maker is
		// fetched and initialised.
		PrefsCacheManager.getInstance().initialize(app, app.getString(R.string.app_name_for_SharedPrefs));
		pm = PortraitMaker.getInstance();
		pm.initialize(app);
	}

	@Test
	public void encodeThenDecodeGivesTheSamePortrait() {
		// With no avatar stored yet, the user's own avatar string is the default female one.
		assertEquals(pm.getDefaultFemaleAvatarString(), pm.getMyAvatarString());
		for (String s : new String[] {pm.getDefaultMaleAvatarString(), pm.getDefaultFemaleAvatarString()}) {
			pm.setupPortraitData(s);
			assertEquals(s, pm.getPortraitString());
		}
		pm.setupPortraitData(pm.getDefaultMaleAvatarString());
		// The edits touch face shape, skin tone, hat shape, hat colour and crop factor, so the
		// encoded string must differ from the male default.
		pm.face.setShapeIndex(5);
		pm.setFaceColorIndex(3);
		pm.hats.setShapeIndex(2);
		pm.hats.setColorIndex(200);
		pm.incrementCropFactor();
		String edited = pm.getPortraitString();
		assertNotEquals(pm.getDefaultMaleAvatarString(), edited);

		// Loading the female default first means the next decode has to overwrite every field, not
		// just leave male values in place.
		pm.setupPortraitData(pm.getDefaultFemaleAvatarString());
		pm.setupPortraitData(edited);
		assertEquals(edited, pm.getPortraitString());
		assertTrue(pm.sex.isMale);
		assertEquals(5, pm.face.faceShapeIndex);
		assertEquals(3, pm.face.skintoneIndex);
		assertEquals(200, pm.hats.hatsColorIndex);
	}

	@Test
	public void tooShortStringGivesTheDefaultFemale() {
		pm.setMyAvatarString(pm.getDefaultMaleAvatarString());
		// "M07" is too short to decode, so the current portrait becomes the default female one. It
		// also replaces the user's stored male avatar with the female default.
		pm.setupPortraitData("M07");
		assertEquals(pm.getDefaultFemaleAvatarString(), pm.getMyAvatarString());

		pm.setupPortraitData(pm.getDefaultMaleAvatarString());
		// getPortrait with a too-short string resets the current portrait in the same way.
		pm.getPortrait("M0703", 64, "someone");
		assertEquals(pm.getDefaultFemaleAvatarString(), pm.getPortraitString());
	}

	@Test
	public void shapePastTheListEndBecomesZero() {
		// face shape (characters 3-4) FF: past the 30 faces
		String male = pm.getDefaultMaleAvatarString();
		pm.setupPortraitData(male.substring(0, 3) + "FF" + male.substring(5));
		assertEquals(0, pm.face.faceShapeIndex);
		// The re-encoded string holds "00" at that spot, so the reset index is written back rather
		// than the original "FF".
		assertEquals(male.substring(0, 3) + "00" + male.substring(5), pm.getPortraitString());

		// a male-only eye shape falls back to 0 when the sex turns female
		pm.eyes.setShapeIndex(45);
		pm.setSex(0);
		// setSex re-checks the current shape indexes against the new sex's list.
		assertEquals(0, pm.eyes.eyesShapeIndex);
	}

	@Test
	public void decodedSkinToneColoursTheBody() {
		final List<ColorFilter> filters = new ArrayList<ColorFilter>();
		// A Canvas subclass that only records the color filter of the Paint passed to each
		// drawBitmap(left, top) call. The first entry is therefore the filter of the body's first
		// bitmap.
		Canvas recorder = new Canvas(Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				filters.add(paint.getColorFilter());
			}
		};
		String male = pm.getDefaultMaleAvatarString();
		// Characters 5-6 become "05", and the assertion ties that code to FACE_COLORS[5] applied
		// with SRC_ATOP.
		pm.setupPortraitData(male.substring(0, 5) + "05" + male.substring(7));
		pm.body.draw(recorder);
		assertEquals(new PorterDuffColorFilter(Avatar_Color_Definitions_Interface.FACE_COLORS[5], PorterDuff.Mode.SRC_ATOP), filters.get(0));
	}

	@Test
	public void everyFeatureListShowsDistinctThumbnails() {
		// Both sexes are checked, since a shape list can differ by sex, as the male-only eye shape
		// above shows.
		for (int sex = 0; sex < 2; sex++) {
			pm.setSex(sex);
			for (com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface f : new com.velvolia.core.Avatar.Interfaces.Avatar_Feature_Interface[] {
					pm.face, pm.ears, pm.eyes, pm.eyebrows, pm.nose, pm.mouth, pm.shorthair, pm.longhair, pm.details,
					pm.lines, pm.mustache, pm.sideburns, pm.scars, pm.earrings, pm.clothes, pm.glasses, pm.hats, pm.background}) {
				HashSet<Integer> seen = new HashSet<Integer>();
				for (int id : f.getShapesForFeatureList()) {
					// HashSet.add returns false on a repeat, which fails the test with the
					// feature's class name.
					assertTrue(f.getClass().getSimpleName() + " lists a thumbnail twice", seen.add(id));
				}
			}
		}
	}
}
