/*
 * Links an EditText to a clear button: the button is visible only while the field has text, and
 * tapping it empties the field.
 */
package com.talsanor.fz.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 输入框有内容时显示清除按钮，点击清空输入框
 */
public class EditTextClearUtil {

	public static void addTextListenerClear(final EditText editText, final ImageButton btnClear) {
		// Sets the starting state because the watcher only reacts to later edits. Text that is
		// already in the field therefore shows the button at once.
		btnClear.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// GONE, not INVISIBLE, so the hidden button takes no space in the layout.
				btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field fires afterTextChanged, which then hides the button.
				editText.setText("");
			}
		});
	}
}
