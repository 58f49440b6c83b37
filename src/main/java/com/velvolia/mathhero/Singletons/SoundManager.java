package com.velvolia.mathhero.Singletons;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.mathhero.R;

/**
 * Loads and plays the sounds used in the app.
 * All members are static; the class is never instantiated.
 */
public class SoundManager extends SoundManagerBaseClass{


	private static final String LOG_TAG = SoundManager.class.getName();

	//	Private Constructor, the class is only used statically
	private SoundManager() {
	}

	/**
	 * Must run before any play method. Each name registered here is the key a play method below
	 * passes to playSound, so renaming one side alone breaks that sound.
	 */
	public static void loadSounds(){

		loadSound("sven_logo", R.raw.sven_logo);
		loadSound("action_click", R.raw.action_click);
		loadSound("action_screenshot", R.raw.action_screenshot);
		loadSound("answer_correct", R.raw.answer_correct);
		loadSound("answer_wrong", R.raw.answer_wrong);

		// Sound names do not match the raw resource names here. For example, game_start plays
		// game_timing_gamestart.
		loadSound("game_start", R.raw.game_timing_gamestart);
		loadSound("game_10_left", R.raw.game_timing_10_secs_left);
		loadSound("game_end", R.raw.game_timing_gameover);

	}

	/**
	 * Each play method pairs a sound name with a string resource id and passes both to the base
	 * class.
	 */
	public static void action_click(){

		playSound("action_click", R.string.SOUND_PREF_ACTION_CLICK);

	}

	public static void playSvenLogo(){

		playSound("sven_logo", R.string.SOUND_PREF_SVEN_LOGO);

	}

	public static void action_screenshot(){
		playSound("action_screenshot", R.string.SOUND_PREF_ACTION_SCREENSHOT);
	}

	//Sounds made in the game
	public static void correctAnswer(){
		playSound("answer_correct", R.string.SOUND_PREF_ANSWER_CORRECT);
	}
	public static void wrongAnswer(){
		playSound("answer_wrong", R.string.SOUND_PREF_ANSWER_WRONG);
	}

	//Sounds for the timing parts of the game....
	public static void game_start(){
		playSound("game_start", R.string.SOUND_PREF_TIMING_START);	
	}
	public static void game_10_secs_left(){
		playSound("game_10_left", R.string.SOUND_PREF_TIMING_10_SECS);	
	}
	public static void game_end(){
		playSound("game_end", R.string.SOUND_PREF_TIMING_END);	
	}

}
