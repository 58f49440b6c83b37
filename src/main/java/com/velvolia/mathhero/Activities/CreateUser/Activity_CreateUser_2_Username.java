/*
 * Runs the second sign-up step: the player enters a name and an email and agrees to the legal
 * texts, then the account is created on the server. onCreate scales the logo the same way as the
 * avatar step, wires the signup button and the two legal links, and sets fonts and the themed
 * button background. Tapping a legal link opens a bundled HTML page in a WebView dialog held in
 * the dialog field, which onPause dismisses. The signup listener checks the agreement box, name
 * and email, locks the button and starts Task_CreateUser. On completion, onTaskComplete runs
 * doPostCreateUser on the UI thread. When the server returns a key it stores the account and the
 * avatar and opens the main menu; otherwise it shows the server's message and unlocks the button.
 */
package com.velvolia.mathhero.Activities.CreateUser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gdata.util.common.base.PercentEscaper;
import com.velvolia.core.Activities.Listeners.CreateErrorDialogListener;
import com.velvolia.core.Activities.Listeners.TaskCompleteListener;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.FontCache;
import com.velvolia.core.Utils.Symbols;
import com.velvolia.core.Utils.Network.JSONUtils;
import com.velvolia.core.Views.ScaledTextView;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.Activities.Main.Activity_MainMenu;
import com.velvolia.mathhero.AsyncServerComm.Task_CreateUser;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.AccountParser;
import com.velvolia.mathhero.Utils.DrawableFactory;
import com.velvolia.mathhero.Views.Dialogs.CustomDialog;

@SuppressLint("NewApi")
public class Activity_CreateUser_2_Username extends Activity_BaseClass_With_ABS implements TaskCompleteListener<Symbols>,CreateErrorDialogListener<String> {
	private final String LOG_TAG = Activity_CreateUser_2_Username.class.getName();
	private Typeface typeface;
	/**
	 * The legal-text dialog now showing, if any; the link listeners replace it and onPause
	 * dismisses and clears it.
	 */
	private AlertDialog dialog;
	/**
	 * The latest create-user request; a new submit cancels and replaces it, and doPostCreateUser
	 * reads its server result.
	 */
	private Task_CreateUser task_create_user;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Crashlytics.log(LOG_TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_pick_username);
		
		//=======[ Generic Background ]=================================================
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
        View outer = findViewById(R.id.Outer);
        outer.setBackgroundColor(theme.getGenericBackground());
		
		//=======[ Calculate max size of the logo ]=================================================
		// Resize the Math Hero Logo so that it's an appropriate size for the display
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		
		// Get width to be 70% of the width
		int w = outSize.x; // Width of the screen
		int h = outSize.y; // Height of the screen
		// Shorter side is used so both orientations give the same size; 1920x1080 gives w = 1080,
		// then 756 after the next line.
		if(h<w)  // If the device is in landscape mode, force it to behave like portrait mode
			w = h;
		w = w*7/10;
		
		// Logo is 1024 x 440 - keep ratio when resizing it
		float factor = (float)w/1024.0f;
		int new_w = w ;
		// For w = 756 this yields 324, keeping the logo's 1024:440 ratio.
		int new_h = (int) (440*factor) ;
		
		Drawable d = getResources().getDrawable( R.drawable.math_hero_logo );
		ImageView iv = (ImageView)findViewById(R.id.logo);
		iv.getLayoutParams().height = new_h;
		iv.getLayoutParams().width = new_w;
		iv.setImageDrawable(d);
		
		Button b2 = (Button) findViewById(R.id.signup);
		// NewUserLogin is a field initialised when the activity is constructed, so it is already
		// set when onCreate runs.
		b2.setOnClickListener(NewUserLogin);
		
		ScaledTextView tos = (ScaledTextView) findViewById(R.id.tos);
		ScaledTextView pp = (ScaledTextView) findViewById(R.id.pp);
		
		tos.setOnClickListener(TOS_click);
		pp.setOnClickListener(PP_click);
		
		setTextFont(R.id.Why, 16);
		setTextFont(R.id.agree, 16);
		setTextFont(R.id.tos, 16);
		setTextFont(R.id.and, 16);
		setTextFont(R.id.pp, 16);
		
		//=======[ Flat design button]=================================================
		Drawable background = DrawableFactory.createShadowButton(this, 4, 2, theme.getMainMenuBottomButtonStroke(),theme.getMainMenuBottomButtonFill());
		b2.setBackgroundDrawable(background);
		if (android.os.Build.VERSION.SDK_INT >= 21) // Removes the default outline shadow
			b2.setOutlineProvider(null);
		
	}
	
	/**
	 * Undoes disableClicking; it is called after a failed create and from the error dialog's OK
	 * button.
	 */
	private void enableClicking() {
		Button b2 = (Button) findViewById(R.id.signup);
		b2.setClickable(true);
		b2.setText("Create Login");
	}
	/**
	 * Blocks further taps and shows progress while a request is running, so the button cannot
	 * submit a second time.
	 */
	private void disableClicking() {
		Button b2 = (Button) findViewById(R.id.signup);
		b2.setClickable(false);
		b2.setText("Contacting server...");
	}

	@Override
	public void onPause() {
		// Closing the legal dialog here keeps it from staying attached to a window that is leaving
		// the screen.
		if (this.dialog != null) {
			dialog.dismiss();
		}
		dialog = null;
		hideSoftKeyboard();
		super.onPause();
	}

	private void hideSoftKeyboard() {
		// The keyboard is hidden only when the focused view is an EditText; otherwise nothing is
		// done.
		if (getCurrentFocus() != null && getCurrentFocus() instanceof EditText) {
			EditText edtCurrentFocusText = (EditText) getCurrentFocus();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtCurrentFocusText.getWindowToken(), 0);
		}
	}

	View.OnClickListener TOS_click = new View.OnClickListener() {
		public void onClick(View v) {
			String url = "file:///android_asset/help_Legal_TOS.html";

			// The old dialog is closed before the new one is stored, so the field refers only to
			// the one being shown.
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = getWebDialog("Terms of Service", url);
			dialog.show();
		}
	};

	View.OnClickListener PP_click = new View.OnClickListener() {
		public void onClick(View v) {
			String url = "file:///android_asset/help_Legal_Privacy.html";

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = getWebDialog("Privacy Policy", url);
			dialog.show();
		}
	};

	/**
	 * Create a pop-up dialog with some HTML text
	 */

	private AlertDialog getWebDialog(String dialogTitle, String url) {

		// use a WebView
		WebView wv = new WebView(this);
		wv.setBackgroundColor(Color.TRANSPARENT);
		// Build.VERSION.SDK is a string, so it is parsed to an int before being compared with the
		// Honeycomb level.
		if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// Render in software so the transparent background is kept
			wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		wv.loadUrl(url);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// The dialog cannot be cancelled by back or an outside tap, so only the OK button closes
		// it.
		builder.setTitle(dialogTitle).setView(wv).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}
    
	/**
	 * Called when a new user is created, this will save the portrait
	 */
	private void doPostCreateUser() {
		
		// Only reached through onTaskComplete after a task was started, so task_create_user is set
		// here.
		final String result = task_create_user.task.serverResult;
		// The server reply is JSON; an empty "k" value sends control to the error branch, which
		// shows the reply's "msg" text.
		String key = JSONUtils.parseJSONforString(result, "k");

		// No key means an issue has happened
		if (key.length() > 0) {

			// The parser is built only for its effect on the given result; the instance itself is
			// not kept.
			new AccountParser(Activity_CreateUser_2_Username.this, result);
			AccountParser.wasNewUser();
			
			PortraitMaker pm = PortraitMaker.getInstance();
			String avatar = pm.getMyAvatarString();
			// Saves the avatar string that the previous step put into PortraitMaker.
			pm.savePortrait(avatar);
			
			EditText et_name = (EditText) findViewById(R.id.username);
			EditText et_email = (EditText) findViewById(R.id.email);
			et_name.clearFocus();
			et_email.clearFocus();
			// Hides the keyboard for both fields before the screen closes.
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
			finish();
			// Opens the main menu as the next screen once the account is stored.
			Intent i = new Intent(Activity_CreateUser_2_Username.this, Activity_MainMenu.class);
			startActivity(i);
			finish();

		} else {
			String msg = JSONUtils.parseJSONforString(result, "msg");
			this.displayErrorDialog(msg);
			// Unlocks the button so the player can correct the input and try again.
			enableClicking();
		}
	
	}

	
	View.OnClickListener NewUserLogin = new View.OnClickListener() {
		public void onClick(View v) {
            SoundManager.action_click();
            
			// Validate terms of service and privacy policy
			CheckBox cb = (CheckBox) findViewById(R.id.chAgree);
			// Checks run in order: agreement, empty name, name longer than 16, empty email. The
			// first failure shows a dialog and sends no request.
			if (!cb.isChecked()) {
				displayErrorDialog("You need to agree to our Terms of Service and Privacy Policy.");
			} else {
				// Check to see both name and email are input
				EditText et_name = (EditText) findViewById(R.id.username);
				String name = et_name.getText().toString();

				EditText et_email = (EditText) findViewById(R.id.email);
				String email = et_email.getText().toString();

				if (name.equals("")) {
					displayErrorDialog("Come on, at least try typing SOMETHING !");
				} else if (name.length() > 16) {
					displayErrorDialog("Name too long");
				} else if (email.equals("")) {
					displayErrorDialog("You can type a fake email, just remember what it is so you can use the same account elsewhere or recover it.");
				} else {
					disableClicking();
					// Cancels any earlier request so only the newest one is running.
					if (task_create_user != null) {
						task_create_user.cancel(true);
						task_create_user = null;
					}
					// Make sure name is appropriately escaped
					PercentEscaper escaper = new PercentEscaper("-_.*", false);
					name = escaper.escape(name);
					
					task_create_user = new Task_CreateUser(Activity_CreateUser_2_Username.this, Activity_CreateUser_2_Username.this);
					task_create_user.addParamToPayload("n", name);
					task_create_user.addParamToPayload("e", email);
					String source = getString(R.string.market);
					// The "market" string resource is sent as parameter "f" with the name and
					// email.
					task_create_user.addParamToPayload("f", source);
					task_create_user.execute();
				}
			}
		}
	};
	
	
	/**
	 *  Change the font of the text
	 * 
	 * @param id
	 *            R.id.* of the TextView
	 * @param heightInDP
	 *            Height that the text will appear.
	 */
	private void setTextFont(int id, int heightInDP) {
		try {
			
			if (typeface == null) {
				String font = "fonts/Futura-Medium.ttf";
				this.typeface = FontCache.get(font, this.getApplicationContext());
			}

			TextView tv = (TextView) findViewById(id);
			tv.setTypeface(typeface);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, heightInDP);

		} catch (RuntimeException e) {
		}
	}

	@Override
	public void onTaskComplete(Symbols task) {
		// Only the CreateUser result is acted on; other values fall through the switch and are
		// ignored.
		switch(task) {
			case CreateUser:
				// runOnUiThread makes doPostCreateUser, which touches views, run on the UI thread
				// whichever thread calls onTaskComplete; the isFinishing check skips it once the
				// activity is closing.
				runOnUiThread(new Runnable() {
				    @Override
				    public void run() {
				    	if(!isFinishing())
				    		doPostCreateUser();
				    }
				});
				break;
		}
	}
	
	/**
	 *  Boilerplate needed by the base class
	 */
	@Override
	protected String getLOGTAG() {
		return LOG_TAG;
	}

	@Override
	public void displayErrorDialog(String msg) {
		
		// No dialog is shown while the activity is finishing.
		if(!isFinishing()) {
			// Standard Dialog pop-up
			CustomDialog.Builder alertDialog = new CustomDialog.Builder(this, R.layout.custom_dialog);
			alertDialog.setTitle("Oops!");
			alertDialog.setMessage(msg);
			alertDialog.setTextLines(6);
			alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
								// Re-enabling here covers the server-error path; after a
								// validation error the button was never disabled, so this has no
								// effect.
								enableClicking();
							}
						});
	
			CustomDialog d = alertDialog.create();
			d.show();
		}
	}
}
