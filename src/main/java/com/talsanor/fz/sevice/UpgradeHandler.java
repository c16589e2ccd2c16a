/*
 * Shows upgrade prompts on the thread that builds it: message 10 opens a waiting dialog, message 2
 * closes it with a toast that the version is current, and message 1 closes it and asks whether to
 * upgrade, with the text of msg.obj appended to the prompt. Choosing now starts UpgradeService;
 * choosing later records the current time in preferences.
 */
package com.talsanor.fz.sevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talsanor.fz.R;
import com.talsanor.fz.util.DialogUtils;

public class UpgradeHandler extends Handler {
	private Context context;
	private Dialog mDialog;

	/**
	 * context builds the dialogs and starts the service, so it has to be an Activity for the
	 * AlertDialog to show; super() binds the handler to the calling thread's looper.
	 */
	public UpgradeHandler(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// A message 1 without obj is ignored, leaving any waiting dialog open.
			if (msg.obj != null) {
				String contentStr = msg.obj.toString();
				dismssDialog(mDialog);
				new AlertDialog.Builder(context).setTitle(context.getString(R.string.upgrade_Reminder)).setMessage(context.getString(R.string.upgrade_update) + contentStr)
						.setNeutralButton(context.getString(R.string.upgrade_Now), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent service = new Intent(context, UpgradeService.class);
								context.startService(service);
							}
						}).setNegativeButton(context.getString(R.string.upgrade_Later), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Preferences file "photocus" opened with mode 0 (private); the
								// stored value is milliseconds since the epoch.
								SharedPreferences prefs = context.getSharedPreferences("photocus", 0);
								SharedPreferences.Editor editor = prefs.edit();
								// 三天后再提醒：启动时的检查从这一刻起等72小时
								editor.putLong("UpgradeLater", System.currentTimeMillis());
								editor.commit();
								editor.clear();
							}
						}).show();
			}
		} else if (msg.what == 2) {
			Toast.makeText(context, R.string.upgrade_current, Toast.LENGTH_SHORT).show();
			dismssDialog(mDialog);
		} else if (msg.what == 10) {
			createDialog(context, R.string.upgrade_version);
		}
	}

	private void createDialog(Context context, int strR) {
		try {
			// The waiting dialog is built once and reused by each later message 10.
			if (mDialog == null)
				mDialog = DialogUtils.createDialog(context);
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismssDialog(Dialog mDialog) {
		if (mDialog != null)
			try {
				mDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
