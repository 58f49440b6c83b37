/*
 * Drives the main menu. It themes the screen and routes taps on the bottom buttons, avatar and
 * tagline to other screens or dialogs. It also runs a timer-driven state machine that decides when
 * the play button fetches a game board, waits, auto-starts or lets the player join. UpdateTimer
 * moves PlayButtonState along using the seconds left from GameTimer, getGameBoard starts a
 * Task_GetGame, and onTaskComplete or displayErrorDialog moves the state on when that task ends.
 * Tagline edits go out through Task_PostNewTagline, and the server's reply is written back to
 * shared preferences, which also hold the tip flags. onResume resets the state machine, or
 * restarts the boot sequence when the last hard boot is too old.
 */
package com.velvolia.mathhero.Activities.Main;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gdata.util.common.base.PercentEscaper;
import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.FontCache;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.core.Views.SquareButtonWithDrawableOverlay;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClassWithTimers;
import com.velvolia.mathhero.Activities.BootSequence.Activity_Bootstrap;
import com.velvolia.mathhero.Activities.GameAndResults.Activity_Game;
import com.velvolia.mathhero.Activities.GameAndResults.Activity_Results;
import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;
import com.velvolia.mathhero.Activities.Misc.Activity_Local_AppRater;
import com.velvolia.mathhero.Activities.Tools.Activity_Tools;
import com.velvolia.mathhero.AsyncServerComm.Task_GetGame;
import com.velvolia.mathhero.AsyncServerComm.Task_PostNewTagline;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;
import com.velvolia.mathhero.Utils.GameTimer;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;
import com.velvolia.mathhero.Views.Fragment_TipView;
import com.velvolia.mathhero.Views.PlayerBlock;

import java.util.ArrayList;

public class Activity_MainMenu extends Activity_BaseClassWithTimers
		implements View.OnClickListener,
		TaskCompleteListener<Symbols>,
		CreateErrorDialogListener<String> {

    /**
     * Counts GetGame completions since the last onResume; UpdateTimer finishes the activity once
     * it reaches max_number_of_game_loads, so at most 6 boards are fetched per visit.
     */
    private int number_of_game_loads = 0;
	private int max_number_of_game_loads = 6;
	private final String LOG_TAG = Activity_MainMenu.class.getName();
	/**
	 * Read by onClickPlay to skip the state check; startGame sets it back to false before choosing
	 * which screen to open.
	 */
	private boolean showResultsActivity = false;
	private TextView timerText;
	/**
	 * Current step of the play-button state machine; onResume resets it to PlayDisabled and
	 * UpdateTimer, onTaskComplete and displayErrorDialog advance it.
	 */
	private PlayButtonStateEnum PlayButtonState = PlayButtonStateEnum.PlayDisabled;
	/**
	 * Set when the player taps play before a board is ready; the got_board step then starts the
	 * game by itself when the countdown hits zero.
	 */
	private AutoStartEnum AutoStart = AutoStartEnum.Disabled;
	private enum AutoStartEnum{
		Enabled,
		Disabled
		}
	/**
	 * PlayDisabled is the undecided start, waiting counts down to the next fetch,
	 * downloading_board has a fetch in flight, got_board holds a board until the next game starts,
	 * and PlayEnabled lets a tap jump into a running game.
	 */
	private enum PlayButtonStateEnum{
		PlayDisabled,
		PlayDisabled_waiting,
		PlayDisabled_downloading_board,
		PlayDisabled_got_board,
		PlayEnabled
	}
	/**
	 * While true, UpdateTimer skips all work so no fetches or state changes happen behind another
	 * screen.
	 */
	private boolean isPaused = false;
	private Task_PostNewTagline task_PostNewTagline;
	private CustomDialog defaultAvatarTipDialog;
	private CustomDialog defaultTaglineTipDialog;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_both_mainmenu);

		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		ImageView outer = (ImageView) findViewById(R.id.main_background);
		BitmapDrawable background = DrawableFactory.createTileableBackground(
				this,
				theme.getGenericBackgroundDrawableResourceID(),
				theme.getGenericBackground());

		outer.setBackgroundDrawable(background);

		timerText = (TextView)findViewById(R.id.game_timer_info);

		// The tagline, zero-score counter, timer view and fonts are set once per creation; the
		// per-visit state is reset in onResume instead.
		setTaglineFromPrefs();

		ResetNumberOfZeroScores();
        setTimerCallbackView();
        setFonts();
		setBottomButtonOverlays();

		Button play_button = (Button) findViewById(R.id.play_button);
		play_button.setBackgroundDrawable(
				DrawableFactory.createShadowButton(
						this,
						12,
						2,
						theme.getMainMenuPlayButtonStroke(),
						theme.getMainMenuPlayButtonFill()));
        play_button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

        final String font = "fonts/Futura-Medium.ttf";
        Typeface tf = FontCache.get(font, getApplicationContext());
        play_button.setTypeface(tf, Typeface.BOLD);
		play_button.setTextColor(theme.getMainMenuPlayButtonText());

		// setOutlineProvider only exists from API 21, hence the guard; a null provider gives the
		// view no outline, so no elevation shadow is drawn over the custom shadow background.
		if( Build.VERSION.SDK_INT >= 21 ) {
			play_button.setOutlineProvider(null);
		}
	}

	/**
	 * Nulls the state fields and timer view before the base class tears down.
	 */
	public void onDestroy(){
		PlayButtonState 	= null;
		AutoStart 			= null;
		timerText 			= null;
		super.onDestroy();
	}

	/**
	 * Leaving the menu cancels pending server work and routes through the rating screen instead of
	 * closing straight away.
	 */
	public void onBackPressed() {
		SoundManager.action_click();
		cleanupBeforeExit();

		Intent intent = new Intent(this, Activity_Local_AppRater.class);
		startActivity(intent);
		finish();
		return;
	}

	@Override
	protected void cleanupBeforeExit() {
		// Listeners go first so no tap can start a new task while the running ones are cancelled.
		removeButtonListeners();
		if(task_Get_Game != null){
			task_Get_Game.cancel(true);
			task_Get_Game.destroy();
			task_Get_Game = null;
		}
		if(task_PostNewTagline != null) {
			task_PostNewTagline.cancel(true);
			task_PostNewTagline.destroy();
			task_PostNewTagline = null;
		}
	}

	@Override
	protected void onPause() {
		// Setting the flag and removing listeners before the base pause stops timer ticks and taps
		// from acting on a screen that is going away.
		isPaused = true;
		removeButtonListeners();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		// Seconds since the epoch; if LAST_HARD_BOOT was never stored it reads as 0, so the gap is
		// huge and a hard boot always happens.
		long unixTime = System.currentTimeMillis() / 1000L;
        long last_hard_boot = sharedPrefs.getLong(getString(R.string.LAST_HARD_BOOT), 0);

        boolean requiresHardBoot = false;

        // 21600 seconds is six hours; for example, a boot 10000 seconds ago gives 10000, which is
        // not above 21600, so the menu carries on.
        if(unixTime - last_hard_boot > 21600) {
            requiresHardBoot = true;
        }

		if(requiresHardBoot) {
			// The three flags clear the whole back stack so the bootstrap screen starts a fresh
			// task, and finish drops this menu.
			Intent intent = new Intent(this, Activity_Bootstrap.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();

		} else {
			addButtonListeners();
			isPaused = false;
			// Every visit starts the state machine from scratch, so a board or auto-start from an
			// earlier visit is never reused.
			PlayButtonState = PlayButtonStateEnum.PlayDisabled;
			AutoStart = AutoStartEnum.Disabled;
			startingNextGame = false;
			number_of_game_loads = 0;
			// Runs before the portrait refresh; at most one tip dialog is shown per resume.
			checkTipDialogs();
			PlayerBlock pb = (PlayerBlock)this.findViewById(R.id.player_block);
			pb.refreshPortrait(this);
		}
	}

	/**
	 * Retrieve fonts for this Activity
     */
	private void setFonts(){
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		Typeface tf_medium = FontCache.get("fonts/Futura-Medium.ttf", getApplicationContext());
		@SuppressWarnings("unused")
		Typeface tf_bold = FontCache.get("fonts/Futura-Bold.ttf", getApplicationContext());
		TextView tv;

		tv = (TextView)findViewById(R.id.game_timer_info);
		tv.setTypeface(tf_medium);
		tv.setTextColor(theme.getMainMenuGameTimerColor());

		tv = (TextView)findViewById(R.id.tagline);
		tv.setTypeface(tf_medium);
		tv.setTextColor(theme.getMainMenuTaglineColor());

		Button play_button = (Button) findViewById(R.id.play_button);
		play_button.setTypeface(tf_medium);
	}

	/**
	 * Each bottom button gets the same themed shadow background with its own icon drawn over it.
	 */
	private void setBottomButtonOverlays() {
		setBottomButtonWithOverlay(R.id.mm_leaderboards, R.drawable.icon_mm_leaderboards);
		setBottomButtonWithOverlay(R.id.mm_stats, R.drawable.icon_mm_stats);
		setBottomButtonWithOverlay(R.id.mm_friends, R.drawable.icon_mm_friends);
		setBottomButtonWithOverlay(R.id.mm_gplus, R.drawable.icon_mm_gplus);
		setBottomButtonWithOverlay(R.id.mm_tools, R.drawable.icon_mm_tools);
	}

	private void setBottomButtonWithOverlay(int buttonID, int overlayDrawableID) {
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

		SquareButtonWithDrawableOverlay btn = (SquareButtonWithDrawableOverlay) findViewById(buttonID);
		Drawable background = DrawableFactory.createShadowButton(this, 4, 2,
				theme.getMainMenuBottomButtonStroke(),
				theme.getMainMenuBottomButtonFill());
		Drawable overlay = getResources().getDrawable(overlayDrawableID);
		btn.useHeightForCalcs();
		btn.setOverlayDrawable(overlay);
		btn.setBackgroundDrawable(background);
	}

	private void addButtonListeners(){
		addClickListenerToView(R.id.mm_leaderboards);
		addClickListenerToView(R.id.mm_friends);
		addClickListenerToView(R.id.mm_stats);
		addClickListenerToView(R.id.mm_gplus);
		addClickListenerToView(R.id.mm_tools);
		addClickListenerToView(R.id.play_button);
		addClickListenerToView(R.id.tagline);
		addClickListenerToView(R.id.player_block);

	}
	private void removeButtonListeners(){
		removeClickListenerFromView(R.id.mm_leaderboards);
		removeClickListenerFromView(R.id.mm_friends);
		removeClickListenerFromView(R.id.mm_stats);
		removeClickListenerFromView(R.id.mm_gplus);
		removeClickListenerFromView(R.id.mm_tools);
		removeClickListenerFromView(R.id.play_button);
		removeClickListenerFromView(R.id.tagline);
		removeClickListenerFromView(R.id.player_block);
	}

	/**
	 * Missing views are skipped, so a layout without one of these IDs does not crash.
	 */
	private void addClickListenerToView(int view_id){
		View region = findViewById(view_id);
		if(region != null){
			region.setOnClickListener(this);
		}
	}

	private void removeClickListenerFromView(int view_id){
		View region = findViewById(view_id);
		if(region != null){
			region.setOnClickListener(null);
		}
	}

	/**
	 * Runs on each creation of the menu, so the stored NumberZeroScores count starts again from 0.
	 */
	private void ResetNumberOfZeroScores(){
		// zero this so we can start counting over
		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		PrefsCacheManager.Editor e = sharedPrefs.edit();
		e.putInt("NumberZeroScores", 0 );
		e.commit();
	}

	@Override
    public void onClick(View v)
    {
    	// Each known view plays the click sound and then runs its handler; taps from other views
    	// are ignored.
    	switch (v.getId())
    	{
    		case R.id.player_block:
    			SoundManager.action_click();
    			onAvatarClicked();
    			break;
    		case R.id.tagline:
    			SoundManager.action_click();
    			showChangeTaglineDialog();
    			break;
    		case R.id.mm_leaderboards:
    			SoundManager.action_click();
    			onClickLeaderboards();
    			break;
    		case R.id.mm_stats:
    			SoundManager.action_click();
    			onClickStats();
    			break;
    		case R.id.mm_friends:
    			SoundManager.action_click();
    			onClickFriends();
    			break;
    		case R.id.mm_gplus:
    			SoundManager.action_click();
    			onClickGPlus();
    			break;
    		case R.id.mm_tools:
    			SoundManager.action_click();
    			onClickTools();
    			break;
    		case R.id.play_button:
    			SoundManager.action_click();
    			onClickPlay();
    			break;
    	}
    }

	private void onClickLeaderboards(){
		Intent intent = new Intent(this, Activity_Leaderboards.class);
		startActivity(intent);
	}

	private void onClickStats(){
		Intent intent = new Intent(this, Activity_Statistics.class);
		startActivity(intent);
	}

	private void onClickFriends(){
		Intent intent = new Intent(this, Activity_Friends.class);
		startActivity(intent);
	}

	private void onClickGPlus(){
		// Opens the page in the app with the package named below when getApplicationInfo finds it
		// installed; if that lookup or launch throws, it retries with any app that can view the
		// link, and a second failure is dropped silently.
		Uri uri = Uri.parse("https://community.example/communities/1");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
		    this.getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0 );
		    intent.setPackage("com.google.android.apps.plus");
		    startActivity(intent);
		} catch(Exception e) {
		    try {
		    	Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent1);
		    } catch (Exception ex) {
				}
		}
	}

	private void onClickTools(){
		Intent intent = new Intent(this, Activity_Tools.class);
		startActivity(intent);
	}

	/**
	 * In the three not-ready states a tap only arms auto-start and shows AUTO; only PlayEnabled
	 * starts at once, and PlayDisabled has no case so the tap does nothing.
	 */
	private void onClickPlay(){
		if(showResultsActivity){
			startGame();
		} else {
			switch(PlayButtonState){
				case PlayDisabled_waiting:
				case PlayDisabled_downloading_board:
				case PlayDisabled_got_board:
					AutoStart = AutoStartEnum.Enabled;
					setStartBtn_to_AUTO();
					break;
				case PlayEnabled:
					startGame();
					break;
			}
		}
	}

	/**
	 * The avatar tip takes precedence; the tagline tip is only checked when the avatar tip is not
	 * shown.
	 */
	private void checkTipDialogs() {
		if(defaultAvatarTipDialogOK()){
			showDefaultAvatarTipDialog();
		} else {
			if(defaultTaglineTipDialogOK()){
				showDefaultTaglineTipDialog();
			}
		}
	}
	/**
	 * True only when the TIP_DEFAULT_AVATAR preference is unset or true and the player's avatar
	 * string equals the default female or male avatar string.
	 */
	private boolean defaultAvatarTipDialogOK(){
		boolean shouldShow=true;
		PrefsCacheManager sharedprefs = PrefsCacheManager.getInstance();
		boolean showDialog = sharedprefs.getBoolean(getString(R.string.TIP_DEFAULT_AVATAR), true);
		boolean isDefaultAvatar;
		PortraitMaker pm = PortraitMaker.getInstance();

		if(pm.getDefaultFemaleAvatarString().contentEquals(pm.getMyAvatarString()) ||
		   pm.getDefaultMaleAvatarString().contentEquals(pm.getMyAvatarString())){
			isDefaultAvatar=true;
		} else {
			isDefaultAvatar=false;
		}

		if(showDialog==false) 	shouldShow=false;
		if(isDefaultAvatar==false)	shouldShow=false;

		return shouldShow;
	}
	/**
	 * True only when the TIP_DEFAULT_TAGLINE preference is unset or true and the stored tagline is
	 * empty or missing, since the default read here is the empty string.
	 */
	private boolean defaultTaglineTipDialogOK(){
		boolean shouldShow=true;
		PrefsCacheManager sharedprefs = PrefsCacheManager.getInstance();
		boolean showDialog = sharedprefs.getBoolean(getString(R.string.TIP_DEFAULT_TAGLINE), true);
		boolean taglineEmpty;

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String tagline = sharedPrefs.getString( getString(R.string.SERVER_DATA_user_tagline), "" );

		if(tagline.length()==0){
			taglineEmpty=true;
		} else {
			taglineEmpty=false;
		}

		if(showDialog==false) 	shouldShow=false;
		if(taglineEmpty==false)	shouldShow=false;

		return shouldShow;
	}
	private void showDefaultAvatarTipDialog(){
		CustomDialog.Builder tipDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
		tipDialog.setTitle("Tip:");

		Fragment_TipView tip = new Fragment_TipView(this);
		tip.setText("Your Avatar can be fully customized.  Would you like to change it now ?");
		tip.setTextMaxLines(3);
		// The tip view gets the same preference key that gates this dialog in
		// defaultAvatarTipDialogOK.
		tip.setCheckBoxResource(R.string.TIP_DEFAULT_AVATAR);

		tipDialog.setContentView(tip);

		tipDialog.setPositiveButton("SET", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.action_click();
				dialog.dismiss();
				onAvatarClicked();
			}
		});
		tipDialog.setNegativeButton("LATER", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.action_click();
				dialog.dismiss();
			}
		});

		// Errors thrown while building or showing the dialog are swallowed so the menu keeps
		// running without the tip.
		try {
			defaultAvatarTipDialog = tipDialog.create();
			defaultAvatarTipDialog.show();
		} catch (Error error) {}
	}
	private void showDefaultTaglineTipDialog(){
		CustomDialog.Builder tipDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
		tipDialog.setTitle("Tip:");

		Fragment_TipView tip = new Fragment_TipView(this);
		tip.setText("You have not set your Tagline.  Your tagline is shown below your name in the Leaderboards for everyone to see!");
		tip.setTextMaxLines(5);
		// Uses the same key that defaultTaglineTipDialogOK reads to decide whether to show this
		// tip.
		tip.setCheckBoxResource(R.string.TIP_DEFAULT_TAGLINE);

		tipDialog.setContentView(tip);

		tipDialog.setPositiveButton("SET NOW", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.action_click();
				dialog.dismiss();
				showChangeTaglineDialog();
			}
		});
		tipDialog.setNegativeButton("DISMISS", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SoundManager.action_click();
				dialog.dismiss();
			}
		});

		try {
			defaultTaglineTipDialog = tipDialog.create();
			defaultTaglineTipDialog.show();
		} catch (Error error) {}
	}
	/**
	 * Finishes the menu as well, so the avatar screen replaces it on the back stack.
	 */
	public void onAvatarClicked() {
		SoundManager.action_click();
		Intent intent = new Intent(this, Activity_Avatar.class);
		startActivity(intent);
		finish();
	}
	private void setTaglineFromPrefs() {
		// runOnUiThread lets the reply from the tagline task update the view; called from
		// onCreate, which is already on the UI thread, it runs at once.
		this.runOnUiThread(new Runnable() {
			public void run() {
				if(!Activity_MainMenu.this.isFinishing()) {
					TextView tv = (TextView) findViewById(R.id.tagline);
					PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
					// A missing key shows Internal Error, while an empty stored tagline is
					// replaced by the click-here prompt below.
					String tagline = sharedPrefs.getString(getString(R.string.SERVER_DATA_user_tagline), "Internal Error");

					if (tagline.length() == 0) {
						tagline = "(Tagline not set, CLICK HERE to set it)";
					}

					// Stored taglines are percent-escaped, so they are unescaped for display.
					try {
						tagline = Unescaper.Unescape(tagline);
					} catch (Exception e) {
						// If unescaping throws, the raw text is escaped with the same rules as
						// changeTagLine and written back, while the view still shows the raw text.
						PrefsCacheManager.Editor ed = sharedPrefs.edit();

						PercentEscaper escaper = new PercentEscaper("-_.*", false);
						String tag = escaper.escape(tagline);

						ed.putString(getString(R.string.SERVER_DATA_user_tagline), tag);
						ed.commit();
					}

					tv.setText(tagline);
				}
			}
		});
	}
	private void showChangeTaglineDialog() {
		// Setting Dialog Title
		String title = "Set tagline";

		// Setting Dialog Message
		String message = "Your tagline is shown below your name in the Leaderboard at the end of a game.";

		final CustomDialog.Builder alertDialog = new CustomDialog.Builder(this, R.layout.custom_dialog_with_input);

		alertDialog.setTitle(title);
		alertDialog.setMessage(message);

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		String tagline = sharedPrefs.getString( getString(R.string.SERVER_DATA_user_tagline), "Internal Error" );

		// Unlike setTaglineFromPrefs, this unescape has no catch, so a value it cannot decode
		// throws here.
		tagline = Unescaper.Unescape(tagline);

		alertDialog.setInput(tagline);

		// Setting Positive "Set" Button
		alertDialog.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				SoundManager.action_click();
				String s = alertDialog.getInput();
				changeTagLine(s);

				try {
					dialog.dismiss();
				} catch(Exception e){}
			}
		});

		// Setting Negative "Cancel" Button
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					SoundManager.action_click();
					dialog.dismiss();
				} catch(Exception e){}
			}
		});
		// Showing Alert Message
		Dialog d = alertDialog.create();
		d.show();
	}
	/**
	 * Spaces and every character outside letters, digits and -_.* are percent-encoded, and spaces
	 * do not become plus signs: "hi there" is sent as "hi%20there".
	 */
	private void changeTagLine(String tagline){
		PercentEscaper escaper = new PercentEscaper("-_.*", false);
		String escaped_tagline = escaper.escape(tagline);

		// Any earlier post still running is cancelled so only the newest tagline reaches
		// onChangeTagLineFinished.
		if(task_PostNewTagline != null){
			task_PostNewTagline.cancel(true);
			task_PostNewTagline.destroy();
			task_PostNewTagline = null;
		}

		task_PostNewTagline = new Task_PostNewTagline(this, this);
		task_PostNewTagline.setTaglineData(escaped_tagline);
		task_PostNewTagline.execute();
	}
	/**
	 * The server's echo in field tl, not the text typed, becomes the stored tagline, and the label
	 * is then redrawn from preferences.
	 */
	private void onChangeTagLineFinished(){
		String newTagline = JSONUtils.parseJSONforString(task_PostNewTagline.task.serverResult, "tl");

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
		PrefsCacheManager.Editor editor = sharedPrefs.edit();
		editor.putString(getString(R.string.SERVER_DATA_user_tagline), newTagline);
		editor.commit();

		setTaglineFromPrefs();

	}

	/**
	 * Holds the last board fetch; getGameBoard replaces it, and startGame reads its result before
	 * destroying it.
	 */
	private Task_GetGame task_Get_Game = null;
	/**
	 * Stops a second startGame, from a tap and an auto-start tick together, from launching the
	 * game twice; onResume clears it.
	 */
	private boolean startingNextGame = false;
	private void startGame(){
		// Needs a fetched task and no launch already under way; otherwise the call does nothing.
		if(task_Get_Game != null && !startingNextGame){

			startingNextGame = true;

			// The board is field g of the server's JSON reply and is passed to the game screen as
			// the board extra.
			String gameBoard = JSONUtils.parseJSONforString( task_Get_Game.task.serverResult, "g");
			showResultsActivity = false;
			Intent intent;
			if(showResultsActivity){
				intent = new Intent(this, Activity_Results.class);
				ArrayList<ProblemDetails> problems = new ArrayList<>();
				ProblemDetails prob = new ProblemDetails();
				prob.setNum1("1");
				prob.setNum2("2");
				prob.setCorrectAnswer("3");
				prob.setQuestion("1+2");
				prob.setRight(true);
				prob.setSkipped(false);
				prob.setTimeTakenToAnswer(5000);
				problems.add(prob);
				problems.add(prob);
				problems.add(prob);
				problems.add(prob);
				problems.add(prob);
				Bundle b = new Bundle();
				b.putParcelableArrayList("history", problems);
				intent.putExtras(b);
			} else {
				intent = new Intent(this, Activity_Game.class);
				intent.putExtra("board", gameBoard);
			}

			// The task is released before the game starts and the menu finishes, so nothing from
			// this visit is left running.
			task_Get_Game.destroy();
			task_Get_Game = null;
			startActivity(intent);
			finish();
		}
	}
	private void setStartBtn_to_PLAY(){
		updateButtonText(R.id.play_button, "P L A Y");
	}
	/**
	 * An armed auto-start keeps showing AUTO instead of being overwritten with WAIT on each tick.
	 */
	private void setStartBtn_to_WAIT(){
		if(AutoStart!=AutoStartEnum.Enabled){
			updateButtonText(R.id.play_button, "W A I T");
		}
	}
	private void setStartBtn_to_AUTO(){
		updateButtonText(R.id.play_button, "A U T O");
	}
	/**
	 * The text is only set when it differs, so repeated ticks with the same label cause no
	 * redraws; a missing button is ignored.
	 */
	private void updateButtonText(int button_id, String text){
		Button b1 = (Button)findViewById(button_id);
		if(b1 != null){
			String current = b1.getText().toString();
			if(current.contentEquals(text)==false){
				b1.setText(text);
				b1.invalidate();
			}

		}
	}

	/**
	 * For example, 12 seconds gives "Next game in 12 seconds", or "Auto start in 12 seconds" once
	 * auto-start is armed.
	 */
	private String getStartNextGameInString(Integer timeLeftInSeconds){
		String t;
		if(AutoStart==AutoStartEnum.Enabled){
			t = "Auto start in ";
		} else {
			t = "Next game in ";
		}
		return t + timeLeftInSeconds.toString() + " seconds";
	}
	/**
	 * Points the base class's timerCallbackView field at the timer label.
	 */
	protected void setTimerCallbackView(){
		timerCallbackView = findViewById(R.id.game_timer_info);
	}
	/**
	 * Updates the timer text and the play button state.
	 */
	@Override
	protected void UpdateTimer() {
		// no timer updates if this Activity has been paused
		if(isPaused == false){

			// After 6 loads this visit the timer is cleared and the activity finishes.
			if(number_of_game_loads >= max_number_of_game_loads){
				clearTimer();
				finish();
			}

			// A new GameTimer is made on each tick just to read the seconds left.
			GameTimer timer = new GameTimer();
			Integer timeLeftInSeconds = timer.getTimeLeftinSeconds();
			String t = "";

			switch(PlayButtonState){

				case PlayDisabled:
					setStartBtn_to_WAIT();
					// More than 35 seconds left goes straight to a fetch; 35 or fewer waits for
					// the countdown.
					if(timeLeftInSeconds>35){
						PlayButtonState=PlayButtonStateEnum.PlayDisabled_downloading_board;
						getGameBoard();
					} else {
						PlayButtonState=PlayButtonStateEnum.PlayDisabled_waiting;
					}
					break;

				case PlayDisabled_waiting:
					setStartBtn_to_WAIT();
					t = getStartNextGameInString(timeLeftInSeconds);

					// At 4 seconds or less a fresh board is fetched so it arrives close to the
					// start; at -2 or less both checks pass, so a fetch starts and the state ends
					// as PlayDisabled.
					if(timeLeftInSeconds<5){
						PlayButtonState=PlayButtonStateEnum.PlayDisabled_downloading_board;
						getGameBoard();
					}
					if(timeLeftInSeconds < -1){
						PlayButtonState=PlayButtonStateEnum.PlayDisabled;
					}
					break;

				case PlayDisabled_downloading_board:
					setStartBtn_to_WAIT();
					t = "Downloading board";
					break;

				case PlayDisabled_got_board:
					setStartBtn_to_WAIT();
					t = getStartNextGameInString(timeLeftInSeconds);
					// The switch happens only when the count reads exactly 0; an armed auto-start
					// launches the game and returns before the label is set.
					if(timeLeftInSeconds == 0){
						if(AutoStart == AutoStartEnum.Enabled){
							startGame();
							return;
						} else {
							PlayButtonState = PlayButtonStateEnum.PlayEnabled;
						}
					}
					break;
				case PlayEnabled:
					setStartBtn_to_PLAY();
					// With 35 or more seconds left, or exactly 0, the state stays enabled and the
					// label shows the seconds minus 35: 50 seconds left shows "(15)".
					if(timeLeftInSeconds < 35 && timeLeftInSeconds != 0){
						PlayButtonState = PlayButtonStateEnum.PlayDisabled_waiting;
					} else {
						Integer gametime = (timeLeftInSeconds-35);
						t = "Game in progress: jump in! (" + gametime.toString() + ")";
					}
					break;
			}

			timerText.setText(t);

		} // not paused
	}
	/**
	 * Cancels and releases any earlier fetch first so only one board request is in flight, and its
	 * completion is the one onTaskComplete sees.
	 */
	private void getGameBoard(){
		if(task_Get_Game != null){
			task_Get_Game.cancel(true);
			task_Get_Game.destroy();
			task_Get_Game = null;
		}
		task_Get_Game = new Task_GetGame(this, null, this);
		task_Get_Game.execute();
	}

	/**
	 * Called by task if there is an error getting Game.
	 */
	@Override
	public void displayErrorDialog(String errorMsg) {

		// Nothing is done once the activity is finishing, so no dialog is attached to a closing
		// window.
		if(isFinishing()){
			return;
		}

		if(task_Get_Game != null){
			task_Get_Game.cancel(true);
			task_Get_Game.destroy();
			task_Get_Game = null;
		}
		// A failed board download counts down to the next fetch in the last seconds.
		if(PlayButtonState == PlayButtonStateEnum.PlayDisabled_downloading_board){
			PlayButtonState = PlayButtonStateEnum.PlayDisabled_waiting;
		}

		CustomDialog.Builder alertDialog = new CustomDialog.Builder(this,
				R.layout.custom_dialog);
		alertDialog.setTitle("Error");
		alertDialog.setMessage(errorMsg);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try{
					dialog.dismiss();
				}catch(Exception e){}
			}
		});

		try {
			CustomDialog dialog = alertDialog.create();
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Called when task completes.
	 */
	@Override
	public void onTaskComplete(Symbols task) {
		// For a fetched board, the seconds left pick the next state: for example, 3 seconds gives
		// got_board, 20 gives waiting and 50 gives PlayEnabled. Other task symbols are ignored.
		switch(task){
			case GetGame:
				GameTimer timer = new GameTimer();
				Integer timeLeftInSeconds = timer.getTimeLeftinSeconds();
				if(timeLeftInSeconds <= 5){
					PlayButtonState = PlayButtonStateEnum.PlayDisabled_got_board;
				} else if(timeLeftInSeconds <= 35){
					PlayButtonState = PlayButtonStateEnum.PlayDisabled_waiting;
				} else {
					PlayButtonState = PlayButtonStateEnum.PlayEnabled;
				}
				// Only successful fetches are counted, since failures go to displayErrorDialog
				// instead.
				number_of_game_loads++;
				break;

			case PostNewTagline:
				onChangeTagLineFinished();
				break;
		}
	}

	@Override
	protected String getLOGTAG() {
		return LOG_TAG;
	}

}
