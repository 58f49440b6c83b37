/*
 * Checks the settings screens through the preference cache they write to. The settings menu opens
 * three screens. Changes made on the gameplay and display screens must reach the open cache at
 * once and be stored with the types the game reads. `reread` re-initialises the cache from the
 * same preference file, and the tests repeat the reads on it to show the values survive a restart.
 * A sound switched off must then stay silent when the game plays it.
 */
package com.velvolia.mathhero.Activities.Preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Views.ScaledTextView;
import com.velvolia.mathhero.Activities.Tools.Activity_Settings_MainMenu;
import com.velvolia.mathhero.Activities.Tools.ToolsTest;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	static <T extends PreferenceActivity> T open(Class<T> c)
	{
		return Robolectric.buildActivity(c).setup().get();
	}

	/** A fresh cache over the same file: a key stored with the wrong type would throw here. */
	static PrefsCacheManager reread()
	{
		// Re-initialising the singleton reloads it from the preference file, so reads after this
		// show what was written to disk.
		Context c = RuntimeEnvironment.getApplication();
		PrefsCacheManager p = PrefsCacheManager.getInstance();
		p.initialize(c, c.getString(R.string.app_name_for_SharedPrefs));
		return p;
	}

	@Test
	public void settingsMenuOpensTheThreeScreens()
	{
		Activity_Settings_MainMenu m = Robolectric.buildActivity(Activity_Settings_MainMenu.class).setup().get();
		// Rows 0, 1 and 2 of the menu open the gameplay, display and sound screens, in that order.
		assertEquals(Activity_Preferences_Gameplay.class.getName(), ToolsTest.tap(m, 0).getComponent().getClassName());
		assertEquals(Activity_Preferences_Display.class.getName(), ToolsTest.tap(m, 1).getComponent().getClassName());
		assertEquals(Activity_Preferences_Sound.class.getName(), ToolsTest.tap(m, 2).getComponent().getClassName());
	}

	@Test
	public void gameplayAndDisplayChangesAreStoredWithTheTypesTheGameReads()
	{
		// The text size before any change, used as the baseline for the 130% scale.
		float plain = new ScaledTextView(RuntimeEnvironment.getApplication()).getTextSize();

		Activity_Preferences_Gameplay g = open(Activity_Preferences_Gameplay.class);
		// The default is "10" before the test changes it.
		assertEquals("10", ((ListPreference) g.findPreference("results_above_below")).getValue());
		((ListPreference) g.findPreference("results_above_below")).setValue("20");
		((CheckBoxPreference) g.findPreference("results_friends")).setChecked(false);

		Activity_Preferences_Display d = open(Activity_Preferences_Display.class);
		assertEquals(6, d.getPreferenceScreen().getPreferenceCount());
		((CheckBoxPreference) d.findPreference("show_avatars")).setChecked(false);
		((CheckBoxPreference) d.findPreference("plot_40_percent")).setChecked(true);
		((CheckBoxPreference) d.findPreference("forcePhoneMode")).setChecked(true);
		((ListPreference) d.findPreference("text_scale_percentage")).setValue("130");
		String self = d.getString(R.string.preferences_settings_display_KEY_Leaderboard_Background_Self);
		String friend = d.getString(R.string.preferences_settings_display_KEY_Leaderboard_Background_Friend);
		((ListPreference) d.findPreference(self)).setValue("-1");

		// The open cache got each change at once...
		PrefsCacheManager p = PrefsCacheManager.getInstance();
		// Although the list stores the text "20", the cache must hold it as an int that `getInt`
		// reads.
		assertEquals(20, p.getInt("results_above_below", 10));
		assertFalse(p.getBoolean("show_avatars", true));
		// A scale of 130 must make new text views 1.3 times the baseline size, within 0.01.
		assertEquals(1.3f * plain, new ScaledTextView(RuntimeEnvironment.getApplication()).getTextSize(), 0.01f);

		// ...and the file holds them as the game reads them after a restart.
		p = reread();
		assertEquals(20, p.getInt("results_above_below", 10));
		assertFalse(p.getBoolean("results_friends", true));
		assertFalse(p.getBoolean("show_avatars", true));
		assertTrue(p.getBoolean("plot_40_percent", false));
		assertTrue(p.getBoolean("forcePhoneMode", false));
		// The text scale stays a string, unlike the list above.
		assertEquals("130", p.getString("text_scale_percentage", "100"));
		// The chosen "-1" is stored as the int -1, whose bits are `0xFFFFFFFF`.
		assertEquals(0xFFFFFFFF, p.getInt(self, 0));
		// The test never set the friend colour, yet the file holds `0xFFC8E6C9` under its key.
		assertEquals(0xFFC8E6C9, p.getInt(friend, 0));
		// Reopened, the screens show what was stored.
		assertEquals("20", ((ListPreference) open(Activity_Preferences_Gameplay.class).findPreference("results_above_below")).getValue());
		assertEquals("-1", ((ListPreference) open(Activity_Preferences_Display.class).findPreference(self)).getValue());
	}

	@Test
	public void aSoundSwitchedOffStaysSilent()
	{
		Activity_Preferences_Sound s = open(Activity_Preferences_Sound.class);
		assertEquals(8, s.getPreferenceScreen().getPreferenceCount());
		((CheckBoxPreference) s.findPreference(s.getString(R.string.SOUND_PREF_ANSWER_WRONG))).setChecked(false);

		// The sound manager is created over this activity and its pool's play record is cleared,
		// so only the plays below count.
		ShadowSoundPool pool = shadowOf(SoundManagerBaseClass.createUniqueInstance(s).mSoundPool);
		pool.clearPlayed();
		// Reloading the cache makes the sound check rely on the stored value, not on the in-memory
		// one.
		reread();
		SoundManager.wrongAnswer();
		SoundManager.correctAnswer();
		// Only the sound switched off stays silent, and the correct-answer sound still plays.
		assertFalse(pool.wasResourcePlayed(R.raw.answer_wrong));
		assertTrue(pool.wasResourcePlayed(R.raw.answer_correct));
	}
}
