/*
 * Walks through the four tutorial screens by tapping answer tiles. A right answer starts the next
 * screen and finishes the current one, and the last screen leads to the avatar picker. A wrong
 * tile plays the wrong sound and shows the wrong icon, but the right tile still moves on.
 * tapAnswer turns an answer's position in the screen's answer list into a touch at the centre of
 * its tile in a 2×2 grid, then runs the looper briefly to catch any started activity.
 */
package com.velvolia.mathhero.Activities.Tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_Tutorial_BaseClass;
import com.velvolia.mathhero.Activities.CreateUser.Activity_CreateUser_1_PickAvatar;
import com.velvolia.mathhero.AppHost;
import com.velvolia.mathhero.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	/**
	 * setup() runs the screen up to resume, so its views and answers are ready for taps.
	 */
	private Activity_Tutorial_BaseClass open(Class<? extends Activity_Tutorial_BaseClass> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/** Taps the tile showing answer (tiles: answers 0,1 on top, 2,3 below) and returns the activity started. */
	private Intent tapAnswer(Activity_Tutorial_BaseClass a, String answer) {
		View keys = a.findViewById(R.id.calculatorKeysView);
		int i = a.getAnswers().indexOf(answer);
		// Column is i % 2 and row is i / 2, and the touch lands at the tile's centre. For i = 3 on
		// a 400×200 view: x = 1*400/2 + 100 = 300 and y = 1*200/2 + 50 = 150, the centre of the
		// bottom-right tile.
		AppHost.tap(keys, (i % 2) * keys.getWidth() / 2 + keys.getWidth() / 4, (i / 2) * keys.getHeight() / 2 + keys.getHeight() / 4);
		// With ms = 0 the do-while still runs one 20 ms step of real time, then returns the next
		// started intent, or null if there is none.
		return AppHost.runUntilStarted(0);
	}

	@Test
	public void rightAnswersLeadThroughFourScreensToTheFirstAvatar() {
		Class<?>[] order = { Activity_Tutorial_Screen_1_Add.class, Activity_Tutorial_Screen_2_Subtract.class,
				Activity_Tutorial_Screen_3_Multiply.class, Activity_Tutorial_Screen_4_Divide.class,
				Activity_CreateUser_1_PickAvatar.class };
		// Each of the four screens is checked against the next class in order; the fifth entry,
		// the avatar picker, is only ever a target.
		for (int s = 0; s < 4; s++) {
			@SuppressWarnings("unchecked")
			Activity_Tutorial_BaseClass a = open((Class<? extends Activity_Tutorial_BaseClass>) order[s]);
			Intent next = tapAnswer(a, a.getCorrectAnswer());
			assertEquals(order[s + 1].getName(), next.getComponent().getClassName());
			assertEquals(true, a.isFinishing());
		}
	}

	@Test
	public void wrongTileShowsTheXAndTheRightOneStillGoesOn() {
		Activity_Tutorial_BaseClass a = open(Activity_Tutorial_Screen_1_Add.class);
		// Clearing the recorded playbacks drops any sounds played during setup, so the count below
		// starts at zero.
		ShadowSoundPool sounds = shadowOf(SoundManagerBaseClass.createUniqueInstance(a).mSoundPool);
		sounds.clearPlayed();
		assertNull(tapAnswer(a, "34")); // longer than the answer: one wrong sound
		assertEquals(1, sounds.getResourcePlaybacks(R.raw.answer_wrong).size());
		// After a second wrong tile, the answer icon must be visible and drawn from the wrong
		// drawable.
		assertNull(tapAnswer(a, "5"));
		ImageView icon = (ImageView) a.findViewById(R.id.imageViewAnswerIcon);
		assertEquals(View.VISIBLE, icon.getVisibility());
		assertEquals(R.drawable.wrong, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// On the add screen "7" is the tile that moves on, even after two wrong taps.
		Intent next = tapAnswer(a, "7");
		assertEquals(Activity_Tutorial_Screen_2_Subtract.class.getName(), next.getComponent().getClassName());
	}
}
