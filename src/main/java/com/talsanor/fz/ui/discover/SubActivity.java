/*
 * Shows a dialog for a tag's activity, with its name, rules, prizes, picture and a per-second
 * countdown of the time left, and can send the user to post under that tag. The owner must call
 * receiveData before the join button is used, because jumpToPost reads tagName and tagId set
 * there. showAcDialog closes any earlier dialog and timer first, so this object keeps at most one
 * of each. The dialog's views and TimerCount.onTick share tvTime.
 */
package com.talsanor.fz.ui.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.publish.PublishPhotoActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.home.ActivityInfo;
import com.squareup.picasso.Picasso;

public class SubActivity {

	private Activity activity;
	private String tagName;
	private long tagId;
	/**
	 * Countdown label of the current dialog, written by setPkOverTime and by each tick of tc.
	 */
	TextView tvTime;
	Dialog mDialog;
	TimerCount tc;
	boolean isFinished;
	
	public SubActivity(Activity activity){
		this.activity = activity;
	}
	
	public void receiveData(String tagName, long tagId, boolean isFinished){
		this.tagName = tagName;
		this.tagId = tagId;
		this.isFinished = isFinished;
	}
	
	/**
	 * 线上任务--显示剩余时间倒计时
	 * 
	 * @param startTime
	 * @param endTime
	 */
	private void setPkOverTime(long startTime, long endTime) {
		String time = Utils.getOverTimeString(startTime, endTime);
		if (!TextUtils.isEmpty(time) ) {
			cancelTimer();
			// The countdown lasts endTime minus startTime, in milliseconds, and ticks each second.
			// For example, start 1000 and end 61000 give a 60-second countdown. Any earlier timer
			// is cancelled first, so two timers never write to tvTime.
			tc = new TimerCount(endTime - startTime, 1000); // 倒计时
			tc.start();
		}else {
			// An empty remaining-time string means the activity has ended, so no timer starts.
			isFinished = true;
			tvTime.setText("活动结束");
			tvTime.setTextColor(activity.getResources().getColor(R.color.darker_gray));
		}	
	}
	
	private void cancelTimer(){
		if (tc != null) {
			tc.cancel();
			tc = null;
		}
	}

	public void showAcDialog(final ActivityInfo acInfo) {
		try {
			cancelDialog();
			final Dialog dialog = new Dialog(activity, R.style.MyDialog);
			mDialog = dialog;
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface d) {
					// Only the dialog still held in mDialog may stop the timer. An older dialog
					// cancelled by cancelDialog can be dismissed after a new dialog and timer
					// exist, and it must not stop them.
					if (mDialog == dialog) {
						cancelTimer();
					}
				}
			});
			mDialog.show();
			// Views are looked up only after the content view is set, because findViewById
			// searches that content.
			mDialog.setContentView(R.layout.dialog_challenge);

			TextView tvName = (TextView)mDialog.findViewById(R.id.tv_name);
			TextView rool = (TextView)mDialog.findViewById(R.id.tv_rool_content);
			TextView bonus = (TextView) mDialog.findViewById(R.id.tv_bonus_content);
			tvTime = (TextView)mDialog.findViewById(R.id.tv_pk_time);
			ImageView icon = (ImageView) mDialog.findViewById(R.id.iv_game_bg_img);
			
			mDialog.setCanceledOnTouchOutside(true);
			
			UserInfoUtils.setNotEmptyText(acInfo.getTagName(), tvName);
			UserInfoUtils.setHtmlText(acInfo.getText(), rool);
			UserInfoUtils.setHtmlText(acInfo.getPrizes(), bonus);

			if (!TextUtils.isEmpty(acInfo.getPath()))//活动照片
			{
				Picasso.with(activity).load(acInfo.getPath()).into(icon);
			} else
				icon.setImageResource(R.color.lighter_gray);
			
			setPkOverTime(acInfo.getServerDt(), acInfo.getEndDt());

			Button careLess = (Button) mDialog.findViewById(R.id.btn_careless);
			careLess.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mDialog.cancel();
				}
			});

			Button join = (Button) mDialog.findViewById(R.id.btn_join);
			join.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					jumpToPost();
					// Cancelling also fires the dismiss listener, which stops the countdown.
					mDialog.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void jumpToPost(){
		// Users who fail the customer-id check are sent to login instead of posting.
		if(!Const.judgeCustomerId(activity)){
			ListCommonMethod.getInstance().jumpToLoginActivity(activity);
		}else{
			Intent intent = new Intent(activity, PublishPhotoActivity.class);
			intent.putExtra("key_tag", tagName);
			intent.putExtra("key_tagID", tagId);
			activity.startActivity(intent);
		}
	}
	
	private void cancelDialog(){
		cancelTimer();
		if(mDialog != null){
			mDialog.cancel();
			mDialog = null;
		}
	}

	class TimerCount extends CountDownTimer {
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvTime.setText("剩余" + Utils.getOverTimeString(millisUntilFinished));
		} 
	}
}
