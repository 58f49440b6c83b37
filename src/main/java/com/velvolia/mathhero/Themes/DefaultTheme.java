/*
 * Supplies the default palette. Each override returns one of four things: a fixed ARGB literal, a
 * constant from android.graphics.Color, a drawable resource id, or the value of another getter in
 * this class. There is no state, so every call returns the same value. Literals are written as
 * 0xAARRGGBB with alpha in the top byte, so values beginning 0xFF are fully opaque.
 */
package com.velvolia.mathhero.Themes;

import android.graphics.Color;

import com.velvolia.mathhero.R;

public class DefaultTheme extends ColorThemeBaseClass {

	@Override
	public String getName() {
		// This is the display name only; the numeric id comes from getIDforSaves.
		return "Default";
	}

	@Override
	public int getIDforSaves() {
		// The default theme's numeric id is 0, so a new theme that also returned 0 could not be
		// told apart from it by this id.
		return 0;
	}

	// ################################################################################
	// * Swipey Tabs related *
	// ################################################################################
	@Override
	public int getSwipeyTabsCurrentText() {
		return Color.WHITE;
	}

	@Override
	public int getSwipeyTabsNonCurrentText() {
		// Current and non-current tab text are both white here, so in this theme text color alone
		// does not mark the selected tab.
		return Color.WHITE;
	}

	@Override
	public int getSwipeyTabsSelectedUnderline() {
		return Color.WHITE;
	}

	@Override
	public int getSwipeyTabsBackground() {
		// Alpha byte 0x44 over black gives a black tint at about 27 percent opacity (68 of 255),
		// so whatever lies underneath shows through.
		return 0x44000000;
	}

	// ################################################################################
	// * General Screens *
	// ################################################################################
	@Override
	public int getGenericBackground() {
		return 0xFFFFA900;
	}

	@Override
	public int getGenericBackgroundDrawableResourceID() {
		// Resource id from the generated R class rather than a color int.
		return R.drawable.background_overlay_00;
	}

	@Override
	public int getActionBarStroke() {
		return 0xFFFFA466;
	}

	@Override
	public int getActionBarFill() {
		return 0xFFFF6700;
	}

	@Override
	public int getDialogBackgroundRingStroke() {
		// All four dialog getters return Color.TRANSPARENT, so in this theme any dialog ring,
		// stroke or fill painted with them draws nothing visible.
		return Color.TRANSPARENT;
	}

	@Override
	public int getDialogBackgroundRing() {
		return Color.TRANSPARENT;
	}

	@Override
	public int getDialogBackgroundFill() {
		return Color.TRANSPARENT;
	}

	@Override
	public int getDialogBackgroundFillTop() {
		return Color.TRANSPARENT;
	}

	// ################################################################################
	// * Tutorial Screen *
	// ################################################################################
	@Override
	public int getTutorialQuestionText() {
		return Color.WHITE;
	}

	@Override
	public int getTutorialQuestionBackground() {
		return 0xFF00C5E2;
	}

	// ################################################################################
	// * Main Menu Screen *
	// ################################################################################
	@Override
	public int getMainMenuPlayerBlockNameBackground() {
		return 0xFF243F5A;
	}

	@Override
	public int getMainMenuPlayerBlockNameColor() {
		return Color.WHITE;
	}

	@Override
	public int getXPProgressbarBackground() {
		return 0xFF243040;
	}

	@Override
	public int getXPProgressbarStroke() {
		return Color.WHITE;
	}

	@Override
	public int getXPProgressbarProgress() {
		return 0xFF01FEFB;
	}

	@Override
	public int getMainMenuPlayButtonStroke() {
		return Color.WHITE;
	}

	@Override
	public int getMainMenuPlayButtonFill() {
		return 0xFF00C5E2;
	}

	@Override
	public int getMainMenuPlayButtonText() {
		return Color.WHITE;
	}

	@Override
	public int getMainMenuBottomButtonStroke() {
		return Color.WHITE;
	}

	@Override
	public int getMainMenuBottomButtonFill() {
		// Same orange as getActionBarFill, but written as a literal rather than a call, so
		// changing one does not change the other.
		return 0xFFFF6700;
	}

	@Override
	public int getMainMenuTaglineColor() {
		return 0xFFEEEEEE;
	}

	@Override
	public int getMainMenuGameTimerColor() {
		return 0xFFEEEEEE;
	}

	@Override
	public int getMainMenuAvatarFill() {
		return 0xFF80E2F1;
	}

	@Override
	public int getMainMenuAvatarStroke() {
		return Color.WHITE;
	}

	// ################################################################################
	// * Game Screen *
	// ################################################################################
	@Override
	public int getGameScreenProgressFill() {
		return 0xFF00C5E2;
	}

	@Override
	public int getGameScreenProgressStroke() {
		// 0xFFFFFFFF is opaque white, the same value as Color.WHITE used elsewhere.
		return 0xFFFFFFFF;
	}

	@Override
	public int getGameScreenProgressBackground() {
		return 0xFF181B20;
	}

	@Override
	public int getGameScreenBackground() {
		return 0xFFC62D08;
	}

	@Override
	public int getGameScreenKeyText() {
		return Color.WHITE;
	}

	@Override
	public int getGameScreenKeyFill() {
		return 0xFFFF9400;
	}

	@Override
	public int getGameScreenKeyStroke() {
		// The key stroke uses the same red as getGameScreenBackground, again as a separate
		// literal.
		return 0xFFC62D08;
	}

	@Override
	public int getGameScreenInputFill() {
		return 0xFFDDDDDD;
	}

	@Override
	public int getGameScreenInputAnswerText() {
		return 0xFF181B20;
	}

	@Override
	public int getGameScreenQuestionText() {
		return Color.WHITE;
	}

	@Override
	public int getGameScreenKeyTimerTextNormal() {
		return Color.WHITE;
	}

	@Override
	public int getGameScreenKeyTimerTextThirtySeconds() {
		// The normal, thirty-second and ten-second timer colors are white, this cyan and the red
		// below; the uppercase 0X prefix on that red is the same hex notation as 0x.
		return 0xFF00FCFF;
	}

	@Override
	public int getGameScreenKeyTimerTextTenSeconds() {
		return 0XFFEE2222;
	}

	// ################################################################################
	// * Results Screen *
	// Note some generic or main menu ones also apply here
	// ################################################################################
	@Override
	public int getResultsTimerBarStroke() {
		// Delegates to getActionBarStroke, and the fill below delegates to getActionBarFill, so
		// the results timer bar follows the action-bar colors; changing those overrides changes
		// this bar too.
		return getActionBarStroke();
	}

	@Override
	public int getResultsTimerBarFill() {
		return getActionBarFill();
	}

	@Override
	public int getResultsTimerBarTextColor() {
		return Color.WHITE;
	}

	// ################################################################################
	// * Leaderboard Screen *
	// ################################################################################
	@Override
	public int getLeaderboardTextColor() {
		// Same light grey, 0xFFEEEEEE, as the main-menu tagline and timer text, each returned as
		// its own literal.
		return 0xFFEEEEEE;
	}
}
