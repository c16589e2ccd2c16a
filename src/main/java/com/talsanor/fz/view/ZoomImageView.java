package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable view of a captured photo.
 */
public class ZoomImageView extends ZoomableImageView {

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
