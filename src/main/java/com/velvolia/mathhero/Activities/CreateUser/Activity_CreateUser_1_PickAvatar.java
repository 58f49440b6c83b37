/*
 * Sets up the first sign-up screen, where the player picks one of two default avatars before
 * choosing a name. onCreate scales the logo to 70% of the shorter screen side and derives both
 * portraits' size and left margins from that width. It then fonts the labels, styles the continue
 * button from the current theme and starts with the left (male) portrait selected. Taps on either
 * portrait switch the highlight and the malePortrait flag. Continue reads that flag, stores the
 * matching default avatar string in PortraitMaker and in prefs, then opens the username screen and
 * closes this one.
 */
package com.velvolia.mathhero.Activities.CreateUser;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.FontCache;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.mathhero.Activities.BaseClasses.Activity_BaseClass_With_ABS;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

@SuppressLint("NewApi")
public class Activity_CreateUser_1_PickAvatar extends Activity_BaseClass_With_ABS implements View.OnClickListener {
	private static final String LOG_TAG = Activity_CreateUser_1_PickAvatar.class.getName();
	/**
	 * True while the left portrait is chosen; only setSelectionLeft and setSelectionRight change
	 * it, and the continue branch of onClick reads it.
	 */
	private boolean malePortrait = true;
	/**
	 * Loaded on the first setTextFont call and reused by the later calls.
	 */
	private Typeface typeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Crashlytics.log(LOG_TAG);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_both_pick_avatar);
		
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
		// Using the shorter side gives the same size in both orientations, e.g. 1080x1920 and
		// 1920x1080 both give w = 1080.
		if(h<w)  // If the device is in landscape mode, force it to behave like portrait mode
			w = h;
		// Multiplying before dividing keeps integer precision: 1080*7/10 = 756.
		w = w*7/10;
		
		// Logo is 1024 x 440 - keep ratio when resizing it
		float factor = (float)w/1024.0f;
		int new_w = w ;
		// With w = 756, factor = 756/1024 ≈ 0.738 and new_h = (int)(440*0.738) = 324, so the
		// 1024:440 shape is kept.
		int new_h = (int) (440*factor) ;
		
		Drawable d = getResources().getDrawable( R.drawable.math_hero_logo );
		ImageView iv = (ImageView)findViewById(R.id.logo);
		iv.getLayoutParams().height = new_h;
		iv.getLayoutParams().width = new_w;
		iv.setImageDrawable(d);
		
		//=======[ Generate portraits ]=================================================
		PortraitMaker pm = PortraitMaker.getInstance();
		// Each portrait is a third of the logo width and is set apart by left margin; with new_w =
		// 756 both are 252 px, the left one at margin 63 and the right one at 441.
		setPortrait(pm.getDefaultMaleAvatarString(), R.id.portrait_left , new_w/3, new_w/12);
		setPortrait(pm.getDefaultFemaleAvatarString(), R.id.portrait_right , new_w/3 , new_w*7/12);
		
		//=======[ This is continue Button ]=================================================
		Button b = (Button) findViewById(R.id.selection_done);
		b.setOnClickListener(this);
		
		//=======[ Set the fonts ]=================================================
		setTextFont(R.id.more, 18);
		setTextFont(R.id.text1, 18);
		setTextFont(R.id.text3, 18);
		
		//=======[ Flat design button]=================================================
		Drawable background = DrawableFactory.createShadowButton(this, 4, 2, theme.getMainMenuBottomButtonStroke(),theme.getMainMenuBottomButtonFill());
		// Replaces the default button background with a shadowed shape built from the theme's
		// stroke and fill colours.
		b.setBackgroundDrawable(background);
		if (android.os.Build.VERSION.SDK_INT >= 21) // Removes the default outline shadow
			b.setOutlineProvider(null);
		
		//=======[ Set the initial default for male selected ]=================================================
		setSelectionLeft();
	}


	/**
	 * Gives the left portrait the highlight background and the right one the plain background, and
	 * records the male choice; invalidate makes both redraw with the new backgrounds.
	 */
	private void setSelectionLeft() {
		ImageView left_iv = (ImageView)findViewById(R.id.portrait_left);
		ImageView right_iv = (ImageView)findViewById(R.id.portrait_right);
		
		left_iv.setBackgroundResource(R.drawable.avatar_selector);
		right_iv.setBackgroundResource(R.drawable.avatar_no_selector);
		
		malePortrait = true;
		
		left_iv.invalidate();
		right_iv.invalidate();
	}
	/**
	 * Mirror of setSelectionLeft: the right portrait gets the highlight and the flag becomes
	 * false.
	 */
	private void setSelectionRight() {
		ImageView left_iv = (ImageView)findViewById(R.id.portrait_left);
		ImageView right_iv = (ImageView)findViewById(R.id.portrait_right);
		
		left_iv.setBackgroundResource(R.drawable.avatar_no_selector);
		right_iv.setBackgroundResource(R.drawable.avatar_selector);
		
		malePortrait = false;
		
		left_iv.invalidate();
		right_iv.invalidate();
	}
	
	/**
	 * Renders the avatar bitmap at size pixels and shows it in a square view of that size. It
	 * registers this activity as the click handler so portrait taps reach onClick.
	 */
	private void setPortrait(String portraitDefinitionString,	int resourceId, int size, int margin) {
		Bitmap bm = PortraitMaker.getInstance().getPortrait(portraitDefinitionString, size, "create portrait");
		
		ImageView iv = (ImageView) findViewById(resourceId);
		
		iv.getLayoutParams().height = size;
		iv.getLayoutParams().width = size;
		
		iv.setImageBitmap(bm);
		
		// The new RelativeLayout params copy the width and height set just above, so the size must
		// be assigned before this copy; the copy exists so a left margin can be set.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iv.getLayoutParams() );
		lp.setMargins(margin, 0, 0, 0);
		iv.setLayoutParams(lp);
		iv.setOnClickListener(this);
		
	}
	
	/**
	 *  Change the font of the text
	 * 
	 * @param id
	 *            R.id.* of the TextView
	 * @param heightInDP
	 *            Height that the text will appear.
	 */
	private void setTextFont(int id, int heightInDP) {
		// If anything here throws a RuntimeException, such as the cast when the id is not a
		// TextView, it is swallowed and that text keeps its earlier font and size.
		try {
			
			if (typeface == null) {
				String font = "fonts/Futura-Medium.ttf";
				this.typeface = FontCache.get(font, this.getApplicationContext());
			}

			TextView tv = (TextView) findViewById(id);
			tv.setTypeface(typeface);
			// Size is given in dp, so the text is the same physical size across screen densities.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, heightInDP);

		} catch (RuntimeException e) {
		}
	}

	@Override
	public void onClick(View v) {
        // Played for every click routed here, portraits as well as the continue button.
        SoundManager.action_click();
        
		switch(v.getId()) {
			case R.id.selection_done:
				PortraitMaker pm = PortraitMaker.getInstance();
				// Chooses the default male string when the left portrait is selected, else the
				// default female one.
				String avatar = (malePortrait == true ? pm.getDefaultMaleAvatarString() : pm.getDefaultFemaleAvatarString());
			    pm.setMyAvatarString(avatar);
			    
				PrefsCacheManager.Editor editor = PrefsCacheManager.getInstance().edit();
				// The same avatar string is saved under two keys; commit writes them before this
				// screen starts the next one.
				editor.putString(getString(R.string.CLIENT_DATA_backup_portrait_data), avatar);
				editor.putString(getString(R.string.SERVER_DATA_avatar), avatar);
	            editor.commit();
	            
	            Intent i = new Intent(this, Activity_CreateUser_2_Username.class);
	            startActivity(i);
	            // Finishing removes this screen from the back stack once the choice is stored.
	            this.finish();
				break;
			case R.id.portrait_left:
				setSelectionLeft();
				break;
			case R.id.portrait_right:
				setSelectionRight();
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
}
