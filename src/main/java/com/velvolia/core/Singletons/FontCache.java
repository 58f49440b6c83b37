package com.velvolia.core.Singletons;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Keeps one Typeface per asset path, so each font file is read from the assets only once.
 */
public class FontCache {

	private static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

	public static Typeface get(String assetPath, Context context) {
		Typeface tf = fontCache.get(assetPath);
		if (tf == null) {
			tf = Typeface.createFromAsset(context.getAssets(), assetPath);
			fontCache.put(assetPath, tf);
		}
		return tf;
	}
}
