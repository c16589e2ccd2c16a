package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of post photos, stickers and templates.
 */
public class CustomerImageView extends ImageView {

	public CustomerImageView(Context context) {
		super(context);
	}

	public CustomerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
