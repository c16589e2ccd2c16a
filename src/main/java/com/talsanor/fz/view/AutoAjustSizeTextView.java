/*
 * Shrinks a TextView's text size until its wrapped text fits the view's inner height, starting
 * from the size given in the layout. fitText is static so the edit field variant shares it, and
 * both views call it after every text change and size change.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字放不下时缩小字号（不小于 MIN_TEXT_SIZE_SP），最大为布局里给的字号。
 */
public class AutoAjustSizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 10;

	private final float maxTextSize;

	public AutoAjustSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(this, maxTextSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(this, maxTextSize);
	}

	/**
	 * 从 maxTextSize 起逐级减小字号，直到文字高度放得进视图
	 */
	static void fitText(TextView view, float maxTextSize) {
		int width = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
		int height = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
		// Before the first layout the width and height are 0, so nothing is fitted until
		// onSizeChanged runs with real bounds.
		if (maxTextSize <= 0 || width <= 0 || height <= 0) {
			return;
		}
		float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				view.getResources().getDisplayMetrics());
		// Trial sizes are set on a copy of the paint, so the view's own paint keeps its size while
		// measuring.
		TextPaint paint = new TextPaint(view.getPaint());
		CharSequence text = view.getText();
		float size = maxTextSize;
		// Steps down one pixel per try and stops at the first size whose layout fits. If none
		// fits, it ends at the first size not above the 10 sp floor: with max 40 px and a floor of
		// 30 px it tries 40, 39, … and ends at 30.
		for (; size > minTextSize; size--) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
					view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), true);
			if (layout.getHeight() <= height) {
				break;
			}
		}
		// Compared in pixels, the unit that getTextSize returns and that is passed to setTextSize.
		if (size != view.getTextSize()) {
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
