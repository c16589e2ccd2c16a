/*
 * Edit field that shrinks its text to fit by calling AutoAjustSizeTextView.fitText after every
 * text change and size change. It also offers a call that focuses the field, moves the cursor to
 * the end and asks for the soft keyboard.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框：文字放不下时缩小字号，见 AutoAjustSizeTextView。
 */
public class AutoAjustSizeEditView extends EditText {

	private final float maxTextSize;

	public AutoAjustSizeEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Read once in the constructor from the layout's size, so the shrinking done later by
		// fitText never lowers this upper bound.
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		AutoAjustSizeTextView.fitText(this, maxTextSize);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AutoAjustSizeTextView.fitText(this, maxTextSize);
	}

	/**
	 * 取得焦点，光标移到末尾并弹出软键盘
	 */
	public void setFocusable() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		setSelection(getText().length());
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
	}
}
