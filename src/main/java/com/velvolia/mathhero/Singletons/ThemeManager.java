/*
 * Keeps the app's color themes in one shared instance created at class load. initialize must run
 * before any getter, because until then the theme list is null and every getter throws.
 */
package com.velvolia.mathhero.Singletons;

import android.content.Context;

import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Themes.DefaultTheme;

import java.util.ArrayList;

//is dependant on DefaultTheme.java

public class ThemeManager {

	// SINGLETON:
	// Called automatically
	private static ThemeManager uniqueInstance = new ThemeManager();
	
	private final String LOG_TAG = ThemeManager.class.getName();
	private int currentTheme = 0;
	
	// All available color themes
	private ArrayList<ColorThemeBaseClass> all_themes;
	
	// PRIVATE CONSTRUCTOR
	private ThemeManager() {}
	
	public static ThemeManager getInstance(){
		return uniqueInstance;
	}

	public void initialize(Context pContext){
		
		all_themes = new ArrayList<ColorThemeBaseClass>();
		all_themes.add( new DefaultTheme() );
		
	}
	
	public ColorThemeBaseClass getCurrentTheme(){
		
		// After initialize the list holds only the default theme at index 0, so currentTheme of 0
		// returns it and any other index throws.
		return all_themes.get(currentTheme);
		
	}
	
	public ArrayList<ColorThemeBaseClass> GetAllThemes(){
		
		return all_themes;
		
	}
	public ColorThemeBaseClass getTheme(int pPosInArray){
		
		return all_themes.get( pPosInArray );
		
	}
	
}
