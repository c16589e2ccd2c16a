/*
 * Sends a heartbeat on a fixed period through Android Handlers bound to the looper of the thread
 * that builds this object. startTimer posts loopFunc after mTimerTime; each run reposts itself
 * and, while isRun is set, signals handler. handler then submits a task to the shared pool, which
 * sends a check message if the network is available. stopTimer removes the pending loopFunc and
 * clears isRun, so restartTimer leaves exactly one repost chain.
 */
package com.talsanor.fz.chat.tcp;

import android.content.Context;
import android.os.Handler;

import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Utils;

public class SocketTimeTask {

	/**
	 * The period is in milliseconds (15 seconds) and is static, so all instances share it.
	 */
	public static int mTimerTime = 15 * 1000; // 定时周期

	public static boolean isRun = false;
	public static boolean isConneced = false;
	public static long lastTime = 0L;

	private Context mContext;

	private AbstractFZChat fzChat;

	public SocketTimeTask(Context context, AbstractFZChat chat) {

		mContext = context;
		fzChat = chat;
	}

	/**
	 * 启动计时
	 * 
	 */
	public void startTimer() {
		// Nothing pending is removed here, so two startTimer calls make two chains; restartTimer
		// calls stopTimer first.
		myHandler.postDelayed(loopFunc, mTimerTime);
		isRun = true;
	}

	/**
	 * 停止计时
	 * 
	 */
	public void stopTimer() {
		Logs.e("SocketTimeTask ", "stopTimer");
		if (myHandler != null) {
			myHandler.removeCallbacks(loopFunc);
		}
		isRun = false;
	}

	/**
	 * 重新启动计时
	 * 
	 */
	public void restartTimer() {
		stopTimer();
		startTimer();
	}

	// 计时代码
	private Handler myHandler = new Handler();
	private Runnable loopFunc = new Runnable() {

		@Override
		public void run() {

			// The repost happens before the isRun check, so the chain keeps running until
			// removeCallbacks stops it.
			myHandler.postDelayed(loopFunc, mTimerTime);
			if (isRun) {
				android.os.Message m = new android.os.Message();
				m.what = 1;
				handler.sendMessage(m);
			}

		}

	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// The send runs on a pool thread; it only queues bytes and wakes the selector.
			Commmons.getIntances().getThreadPool().submit(new Runnable() {
				@Override
				public void run() {
					Logs.e("SocketTimeTask ", "init...");
					if (Utils.isNetworkAvailable(mContext) && fzChat !=  null) {
						// 发送心跳检测
						fzChat.send(MessageData.check());
					}
				}
			});

		}
	};
}
