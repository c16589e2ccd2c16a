/*
 * A Picasso transformation that cuts the largest centered square out of an image.
 */
package com.talsanor.fz.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * 把图片裁成居中的正方形
 */
public class CropSquareTransformation implements Transformation {

	@Override
	public Bitmap transform(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		// Example: for a 400x300 image, size is 300, x is 50 and y is 0.
		int x = (source.getWidth() - size) / 2;
		int y = (source.getHeight() - size) / 2;
		Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
		// createBitmap can return the source itself when the crop covers the whole image.
		// Recycling it then would destroy the result, so the source is recycled only when a new
		// bitmap was made.
		if (result != source) {
			source.recycle();
		}
		return result;
	}

	@Override
	public String key() {
		// Picasso uses this key to tell this transformation's cached output apart from other
		// results.
		return "square()";
	}
}
