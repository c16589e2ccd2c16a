package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontally flowing view; the project only uses its switch listener type (FlowIndicator).
 */
public class ViewFlow extends HorizontalScrollView {

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ViewSwitchListener {
	}
}
