/*
 * Checks that each of the eight SoundManager shortcuts plays its own raw tone exactly once, by
 * calling them all in turn and then counting playbacks per resource id in the shadow SoundPool.
 */
package com.velvolia.mathhero.Singletons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoundsTest
{
	@Test
	public void eachNamedSoundPlaysItsToneWhileItsPrefIsOn()
	{
		// The shortcuts are expected to play through the pool of the instance built here, so its
		// shadow is the one that records them; clearing it first drops any plays made during
		// setup.
		ShadowSoundPool pool = shadowOf(SoundManagerBaseClass.createUniqueInstance(RuntimeEnvironment.getApplication()).mSoundPool);
		pool.clearPlayed();
		SoundManager.action_click();
		SoundManager.playSvenLogo();
		SoundManager.action_screenshot();
		SoundManager.correctAnswer();
		SoundManager.wrongAnswer();
		SoundManager.game_start();
		SoundManager.game_10_secs_left();
		SoundManager.game_end();
		int[] tones = { R.raw.action_click, R.raw.sven_logo, R.raw.action_screenshot, R.raw.answer_correct, R.raw.answer_wrong,
				R.raw.game_timing_gamestart, R.raw.game_timing_10_secs_left, R.raw.game_timing_gameover };
		// One playback per tone also shows that no shortcut played another's tone, since that tone
		// would count two and its own would count zero.
		for (int tone : tones)
			assertEquals(1, pool.getResourcePlaybacks(tone).size());
	}
}
