/*
 * Turns touch events on a view into swipe or long-press callbacks. On down it records the start
 * point and schedules a LONG_PRESS message. That message is removed when the finger moves beyond
 * TOUCH_SLOP, lifts or is cancelled, so Action.LP reaches the listener only if the finger stays
 * close until the timeout. On up, a move longer than MIN_DISTANCE on either axis is classed as
 * vertical or horizontal by the larger axis. That result is reported, and onTouch returns true
 * only in that case.
 */
package com.talsanor.fz.ui.publish;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeDetector implements View.OnTouchListener {

	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	/** 延时多久确定为长压事件 */
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();

	/**
	 * In the view's pixel coordinates, as given by MotionEvent.getX and getY.
	 */
	private float downX, downY, upX, upY;
	/** 最短滑动距离 */
	private static final int MIN_DISTANCE = 100;
	/** 移动超过此距离则取消长压 */
	private static final int TOUCH_SLOP = 20;
	
	private static final int LONG_PRESS = 1;
	

	public enum Action {
		LR("LR", 0), // Left to Right
		/**
		 * Each value equals the constant's position in the declaration order.
		 */
		RL("RL", 1), // Right to Left
		TB("TB", 2), // Top to bottom
		BT("BT", 3), // Bottom to Top
		None("None", 4), // when no action was detected
		LP("LongPressed", 5);

		private String info;
		private int value = 0;
		
		private Action(String info, int value) {
			this.info = info;
			this.value = value;
		}
		public final int getValue(){
			return value;
		}
		
		public String getInfo() {
			return info;
		}
	}

	private OnSwipeDetectorListener listener = null;
	/**
	 * The last vertical and horizontal results; each new result in the same axis depends on the
	 * previous one.
	 */
	private Action mSwipeDetected = Action.None;
	private Action mSwipeLRDetected = Action.None;
	private GestureHandler mBaseHandler = new GestureHandler();

	private class GestureHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SwipeDetector.LONG_PRESS:
				View view = (View) msg.obj;
				if (null != listener) 
					listener.onSwipeDetector(view, Action.LP);
				break;
			}
		}
	}
	public SwipeDetector(OnSwipeDetectorListener listener) {
		this.listener = listener;
	}
	
	public Action getAction() {
		return mSwipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		boolean isActionUp = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: 
		{
			downX = event.getX(); 
			// 横坐标
			downY = event.getY(); 
			// 竖坐标
			mBaseHandler.removeMessages(SwipeDetector.LONG_PRESS);
			Message msg = mBaseHandler.obtainMessage(SwipeDetector.LONG_PRESS, v);
			// getDownTime and sendMessageAtTime both use uptime millis: with a 100 ms tap timeout
			// and a 500 ms long-press timeout, LP fires 600 ms after the finger went down.
			mBaseHandler.sendMessageAtTime(msg, event
					.getDownTime()
					+ TAP_TIMEOUT + LONGPRESS_TIMEOUT);
			break;
		}
		case MotionEvent.ACTION_UP: 
		{
			upX = event.getX();
			// 横坐标
			upY = event.getY();
			// 竖坐标

			float deltaX = Math.abs(downX - upX);
			// 滑动距离
			float deltaY = Math.abs(downY - upY);
			// 滑动距离
			if (deltaX > MIN_DISTANCE || deltaY > MIN_DISTANCE) { // 判定为滑动事件
				// A tie, deltaX equal to deltaY, is treated as horizontal.
				if (deltaX < deltaY) {
					if (upY <= downY) { // 由下向上滑动
						// An upward swipe gives BT only if the last vertical result was TB; from
						// None or BT it gives TB. A downward swipe gives TB unless the last result
						// was TB, and then gives BT.
						if (mSwipeDetected != Action.BT && mSwipeDetected != Action.None) {
							mSwipeDetected = Action.BT;
						} else {
							mSwipeDetected = Action.TB;
						}
					} else {
						if (mSwipeDetected != Action.TB) {
							mSwipeDetected = Action.TB;
						} else {
							mSwipeDetected = Action.BT;
						}
					}
					isActionUp = true;
					listener.onSwipeDetector(v, mSwipeDetected);
				} else {
					isActionUp = true;
					// A leftward swipe gives RL unless the last horizontal result was RL, and then
					// gives LR. Rightward works the other way round, so repeated swipes in one
					// direction alternate.
					if (upX <= downX) {
						if (mSwipeLRDetected != Action.RL) { 
							mSwipeLRDetected = Action.RL;
						}else {
							mSwipeLRDetected = Action.LR;
						}
						listener.onSwipeDetector(v, mSwipeLRDetected);
					} else {
						if (mSwipeLRDetected != Action.LR) { 
							mSwipeLRDetected = Action.LR;
						}else {
							mSwipeLRDetected = Action.RL;
						}
						listener.onSwipeDetector(v, mSwipeLRDetected);
					}
				}
			}
			// Also runs after a short tap or a swipe, so a lift before the timeout never yields
			// LP.
			mBaseHandler.removeMessages(SwipeDetector.LONG_PRESS);
			break;
		}
		case MotionEvent.ACTION_MOVE: 
		{
			// Compares the int-truncated current point with the float down point on each axis
			// separately.
			if (Math.abs(downX - x) > TOUCH_SLOP || Math.abs(downY - y) > TOUCH_SLOP) {
				// 避免手指轻微移动造成长压触发，在此取消长压监听。
				mBaseHandler.removeMessages(SwipeDetector.LONG_PRESS);
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL: {
			mBaseHandler.removeMessages(SwipeDetector.LONG_PRESS);
			break;
		}
		}
		// Returning false on ACTION_DOWN leaves that event to the view's own onTouchEvent. Later
		// events reach this listener only if something consumed the down.
		return isActionUp;
	}

	public interface OnSwipeDetectorListener {
		public void onSwipeDetector(View v, Action swipe);
	}

	public boolean swipeDetected() {
		// Only vertical results change mSwipeDetected, so horizontal swipes alone leave this false
		// and getAction at None.
		return mSwipeDetected != Action.None;
	}

}
