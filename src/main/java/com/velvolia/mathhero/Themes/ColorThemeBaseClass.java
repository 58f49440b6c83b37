/*
 * Defines the values a color theme must supply, grouped by the screen that uses them: swipey tabs,
 * general screens, tutorial, main menu, game, results and leaderboard. Apart from getName, every
 * member returns an int. In DefaultTheme these ints are Android ARGB color values, except
 * getGenericBackgroundDrawableResourceID, which returns a drawable resource id. A theme is a
 * stateless subclass that answers each getter with a constant or with another of its own getters,
 * so a screen can read colors from whichever theme instance it holds.
 */
package com.velvolia.mathhero.Themes;

/**
 * Adding an abstract getter here makes every concrete theme implement it before the code will
 * compile.
 */
public abstract class ColorThemeBaseClass {

	public abstract String getName() ;
	/**
	 * Numeric id, kept separate from the display name that getName returns; DefaultTheme returns
	 * 0.
	 */
	public abstract int getIDforSaves();

	// ################################################################################
	// * Swipey Tabs related *
	// ################################################################################
	public abstract int getSwipeyTabsCurrentText();
	public abstract int getSwipeyTabsNonCurrentText();
	public abstract int getSwipeyTabsSelectedUnderline();
	public abstract int getSwipeyTabsBackground();

	// ################################################################################
	// * General Screens */
	// ################################################################################
	public abstract int getGenericBackground();
	/**
	 * Returns a drawable resource id, not a color, unlike its neighbours, so passing it where a
	 * color int is expected would give a wrong color.
	 */
	public abstract int getGenericBackgroundDrawableResourceID();
	public abstract int getActionBarStroke();
	public abstract int getActionBarFill();
    public abstract int getDialogBackgroundRingStroke();
	public abstract int getDialogBackgroundRing();
	public abstract int getDialogBackgroundFill();
	public abstract int getDialogBackgroundFillTop();

	// ################################################################################
	// * Tutorial Screen */
	// ################################################################################
	public abstract int getTutorialQuestionText();
	public abstract int getTutorialQuestionBackground();

	// ################################################################################
	// * Main Menu Screen */
	// ################################################################################
	public abstract int getMainMenuPlayerBlockNameBackground();
	public abstract int getMainMenuPlayerBlockNameColor();
	public abstract int getXPProgressbarBackground();
	public abstract int getXPProgressbarStroke();
	public abstract int getXPProgressbarProgress();
	public abstract int getMainMenuPlayButtonStroke();
	public abstract int getMainMenuPlayButtonFill();
	public abstract int getMainMenuPlayButtonText();
	public abstract int getMainMenuBottomButtonStroke();
	public abstract int getMainMenuBottomButtonFill();
	public abstract int getMainMenuTaglineColor();
	public abstract int getMainMenuGameTimerColor();
	public abstract int getMainMenuAvatarFill();
	public abstract int getMainMenuAvatarStroke();

	// ################################################################################
	// * Game Screen */
	// ################################################################################
	public abstract int getGameScreenProgressFill();
	public abstract int getGameScreenProgressStroke();
	public abstract int getGameScreenProgressBackground();
	public abstract int getGameScreenBackground();
	public abstract int getGameScreenKeyText();
	public abstract int getGameScreenKeyFill();
	public abstract int getGameScreenKeyStroke();
	public abstract int getGameScreenInputFill();
	public abstract int getGameScreenInputAnswerText();
	public abstract int getGameScreenQuestionText();
	/**
	 * The three timer-text getters give separate colors for the normal, thirty-second and
	 * ten-second stages; this class does not decide when each stage applies.
	 */
	public abstract int getGameScreenKeyTimerTextNormal();
	public abstract int getGameScreenKeyTimerTextThirtySeconds();
	public abstract int getGameScreenKeyTimerTextTenSeconds();

	// ################################################################################
	// * Results Screen *
	// Note some generic or main menu ones also apply here
	// ################################################################################
	public abstract int getResultsTimerBarStroke();
	/**
	 * A theme may answer these by delegating to other getters, as DefaultTheme does with its
	 * action-bar colors.
	 */
	public abstract int getResultsTimerBarFill();
	public abstract int getResultsTimerBarTextColor();

	// ################################################################################
	// * leaderboard Screen *
	// Note some generic or main menu ones also apply here
	// ################################################################################
	public abstract int getLeaderboardTextColor();

}
