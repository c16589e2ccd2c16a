/*
 * Builds the app's dialogs in the MyDialog style. The loading dialog is only created here; callers
 * show and cancel it. Confirm and photo-source dialogs report the user's choice through the two
 * DialogClickListener methods. Each button dismisses its dialog first and then calls the listener,
 * so a listener may open another dialog. The alert variant uses the platform AlertDialog with a
 * single confirm button.
 */
package com.talsanor.fz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.talsanor.fz.R;

/**
 * 对话框工具：等待框、确认框、选择照片来源、提示框
 */
public class DialogUtils {

	/**
	 * What positive and negative mean depends on the dialog: sure and cancel in startConfirm,
	 * camera and album in selectPhotoDialog.
	 */
	public interface DialogClickListener {
		void doPositive();

		void doNegative();
	}

	/**
	 * 等待框，由调用者 show()/cancel()
	 */
	public static Dialog createDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_loading);
		// Touches outside the dialog do not close it, but it stays cancelable by other means,
		// since setCancelable is not changed.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static void cancelDialog(Dialog dialog) {
		// Accepts null, so a caller can cancel before a loading dialog was ever created.
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * 确认框：确定 -> doPositive，取消 -> doNegative
	 */
	public static void startConfirm(int messageResId, Context context, final DialogClickListener listener) {
		// Declared final so the click listeners below can dismiss it.
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_confirm);
		((TextView) dialog.findViewById(R.id.tv_content)).setText(messageResId);
		dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissed before the callback so the dialog is gone even if doPositive starts a
				// new screen or dialog.
				dialog.dismiss();
				listener.doPositive();
			}
		});
		dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.doNegative();
			}
		});
		dialog.show();
	}

	/**
	 * 选择照片来源：拍照 -> doPositive，从相册选择 -> doNegative
	 */
	public static void selectPhotoDialog(boolean cancelable, Context context, final DialogClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_select_photo);
		// The cancelable flag controls only closing by an outside touch.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.doPositive();
			}
		});
		dialog.findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.doNegative();
			}
		});
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel option calls neither listener method.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static void createConfirmDialog(int titleResId, int messageResId, Activity activity,
			DialogInterface.OnClickListener listener) {
		// Needs an Activity because an AlertDialog must be attached to an activity window. The
		// listener gets the dialog and the pressed button's constant.
		new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(messageResId)
				.setPositiveButton(R.string.confirm, listener).show();
	}
}
