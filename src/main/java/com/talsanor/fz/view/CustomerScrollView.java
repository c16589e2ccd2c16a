/*
 * A ScrollView with no behaviour of its own, built only through the context-and-attributes
 * constructor.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomerScrollView extends ScrollView {

	public CustomerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
