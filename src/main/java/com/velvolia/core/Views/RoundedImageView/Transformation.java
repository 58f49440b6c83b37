package com.velvolia.core.Views.RoundedImageView;

import android.graphics.Bitmap;

/**
 * Transforms a bitmap. key() identifies cached results, so it must differ between transformations
 * that produce different output.
 */
public interface Transformation {
	/**
	 * Should resize the source bitmap to fit target dimensions in some way.
	 * @param source Bitmap to transform
	 * @return new transformed Bitmap or source Bitmap if no need for transform
	 */
	public Bitmap transform(Bitmap source);

	/**
	 * Used for caching the result of a transformed Bitmap.
	 * @return unique key per specific transformation for caching
	 */
	public String key();
}
