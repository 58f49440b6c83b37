/*
 * Builds the main-menu player block: a square avatar button showing the player's portrait over a
 * shadowed, theme-colored background, and a welcome line with the stored player name. init sets
 * both up from the current theme and the preferences cache. refreshPortrait can be called later to
 * redraw the portrait from the stored avatar string.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gdata.util.common.base.Unescaper;
import com.velvolia.core.Avatar.Singleton.PortraitMaker;
import com.velvolia.core.Singletons.FontCache;
import com.velvolia.core.Singletons.PrefsCacheManager;
import com.velvolia.core.Views.SquareButtonWithDrawableOverlay;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

public class PlayerBlock extends LinearLayout{

	/**
	 * Inflated block layout, kept so refreshPortrait can find the avatar button again.
	 */
	private RelativeLayout mMainContainer;
	
	public PlayerBlock(Context context) {
		super(context);
		init(context);
	}
	public PlayerBlock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * The block layout is added as a child before the name view is looked up, so this view's own
	 * findViewById can reach it.
	 */
	private void init(Context context) {
		

		
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		
		
		
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMainContainer = (RelativeLayout) mInflater.inflate(R.layout.view_mainmenu_player_block, null);
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(mMainContainer,params);
        
        //Set button background
        SquareButtonWithDrawableOverlay av = (SquareButtonWithDrawableOverlay)mMainContainer.findViewById(R.id.avatar);
        // Makes the button square using its height, so the shadow background and portrait overlay
        // keep their proportions.
        av.useHeightForCalcs(); //square it up
		Drawable background = DrawableFactory.createShadowButton(context, 8, 4, theme.getMainMenuAvatarStroke(), theme.getMainMenuAvatarFill());
		av.setBackgroundDrawable(background);
		
		//setup portrait
		PortraitMaker pm = PortraitMaker.getInstance();
		// Sets the size of the portrait bitmap to produce before it is requested. The portrait is
		// inset 8 dp inside the button.
		pm.setTargetBitmapSize(512);
		Drawable d = new BitmapDrawable(context.getResources(), pm.getPortrait());
		av.setOverlayInsetInDP(context, 8);
		av.setOverlayDrawable(d);
		
		//Player Name
        float player_name_font_size_dp = 24.0f;
        TextView tv;
        
        // The name uses the Futura font from the font cache at a fixed 24 dp, colored by the
        // current theme.
        tv = (TextView)findViewById(R.id.playerName);

		String font_name = "fonts/Futura-Medium.ttf";
		Typeface tf = FontCache.get(font_name, context.getApplicationContext() );	
		tv.setTypeface(tf);

	    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,player_name_font_size_dp);
	    tv.setTextColor(theme.getMainMenuPlayerBlockNameColor());
	    
	    PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    	// Uses "Anonymous Coward" when no name is stored. The stored name is unescaped before it
    	// is shown after "Welcome, ".
    	String playerName = sharedPrefs.getString(context.getResources().getString(R.string.SERVER_DATA_user_name), "Anonymous Coward");

	    tv.setText("Welcome, " + Unescaper.Unescape(playerName));
	    tv.invalidate();
	    
	    

        
	}
	
	/**
	 * Rebuilds the portrait from the stored avatar string instead of the one init used, and
	 * replaces the overlay with the same 512 size and 8 dp inset.
	 */
	public void refreshPortrait(Context context)
	{
		//setup portrait
		SquareButtonWithDrawableOverlay av = (SquareButtonWithDrawableOverlay)mMainContainer.findViewById(R.id.avatar);
		PortraitMaker pm = PortraitMaker.getInstance();
		pm.setTargetBitmapSize(512);

		PrefsCacheManager sharedPrefs = PrefsCacheManager.getInstance();
    	// Falls back to the default female avatar string when no avatar is stored.
    	String avatar = sharedPrefs.getString(context.getResources().getString(R.string.SERVER_DATA_avatar), PortraitMaker.getInstance().getDefaultFemaleAvatarString());
    	
		Drawable d = new BitmapDrawable(context.getResources(), pm.getPortrait(avatar));
		av.setOverlayInsetInDP(context, 8);
		av.setOverlayDrawable(d);
	}

	
	
}
