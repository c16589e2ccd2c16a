/*
 * Shows a hint view that bounces up and down until a boolean preference records that the user
 * finished the step, then fades it out. jump(Context,int,String) builds new animations, shows the
 * view only while the flag is false, and starts the downward move; the shared listener then chains
 * down to up and up to down. A delayed task fades the view after 3.5 seconds. clearAnimation hides
 * a visible view and saves the flag as true, so later jump calls keep it hidden. The two static
 * methods only play XML animations from resources.
 */
package com.talsanor.fz.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import com.talsanor.fz.R;

/**
 * 提示框动画：未完成新手操作时显示上下跳动的提示，并在一段时间后淡出
 */

public class AnimUtils {

    /**
     * Current target of the bounce loop; each jump or clearAnimation call replaces it, and the
     * listener reads it whenever an animation ends.
     */
    private View mView;
    private SwitchAnimationListener mSwitchListener;

    private int duration = 600;     //动画执行时间
    private int offset = 40;        //动画距离

    private Animation mAlphaAnimation;
    private Animation mAniDown;
    private Animation mAniUp;

    /**
     * Created once at class load and returned by with(), so every caller shares the view and
     * animation fields.
     */
    private final static AnimUtils animUtils = new AnimUtils();

    public static AnimUtils with(){
        return animUtils;
    }

    //相机半透明背景动画
    public static void scaleToFullScreen(Context c, View v){
    	Animation a = AnimationUtils.loadAnimation(c, R.anim.scale_screen);
    	v.startAnimation(a);
    }
    //相机提示框上下跳动动画
    public static void jump(Context c, View v){
    	Animation a = AnimationUtils.loadAnimation(c, R.anim.doudong);
    	v.startAnimation(a);
    }


    public void jump(Context c, int viewId,String prefe) {
        initAnimation();
        // The Context must be an Activity, or this cast throws ClassCastException.
        mView = ((Activity)c).findViewById(viewId);
        if (!SUtils.getBooleanData(c, prefe)) {
            mView.setVisibility(View.VISIBLE);
            mView.startAnimation(mAniDown);
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					 // Skips the fade if clearAnimation already hid the view during the 3.5 s
					 // wait.
					 if (mView.getVisibility() == View.VISIBLE) {
	                        mView.startAnimation(mAlphaAnimation);
	                        mView.setVisibility(View.GONE);
	                    }

				}

			}, 3500);
        } else {
            mView.setVisibility(View.GONE);
        }
    }

    public void clearAnimation(Context c, int viewId,String prefe) {
        mView = ((Activity)c).findViewById(viewId);
        if (mView.getVisibility() == View.VISIBLE) {
            // mAlphaAnimation is only built in initAnimation, so a jump call must have run first.
            mView.startAnimation(mAlphaAnimation);
            mView.setVisibility(View.GONE);
            mView.clearAnimation();
            SUtils.saveBooleanData(c, prefe, true);
        }
    }

    private void initAnimation() {
        // Down starts offset pixels above the rest position and ends at it, and up does the
        // reverse; with offset 40 and duration 600 the view moves 40 px each way, 600 ms per leg.
        mAniDown = new TranslateAnimation(0, 0, -offset, 0);
        mAniUp = new TranslateAnimation(0, 0, 0, -offset);
        mAlphaAnimation = new AlphaAnimation(1, 0);
        mAniDown.setInterpolator(new AccelerateInterpolator());
        mAniUp.setInterpolator(new DecelerateInterpolator());
        mAlphaAnimation.setDuration(duration);
        mAniDown.setDuration(duration);
        mAniUp.setDuration(duration);
        mSwitchListener = new SwitchAnimationListener();
        mAniDown.setAnimationListener(mSwitchListener);
        mAniUp.setAnimationListener(mSwitchListener);
        mAlphaAnimation.setAnimationListener(mSwitchListener);
    }

    private class SwitchAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        /**
         * Ping-pong: the end of one leg starts the other, so the bounce repeats until the fade
         * ends it or the view is hidden.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            if (mView != null) {
                if (animation == mAniUp) {
                    if (mView != null)
                        mView.startAnimation(mAniDown);
                } else if (animation == mAniDown) {
                    if (mView != null)
                        mView.startAnimation(mAniUp);
                } else if (animation == mAlphaAnimation) {
                    if (mView != null) {
                        mView.setVisibility(View.GONE);
                    }
                    mView.clearAnimation();
                }
            }
        }

    }
}
