/*
 * Runs a once-per-second countdown on a background daemon thread and posts each tick to a Handler
 * on the thread that built the task. The Handler disables the view, writes the remaining seconds
 * into a format string and, at zero, turns the view into a resend link. EffectiveCountdown owns
 * one MyTask: start launches it only while its run flag is clear, and stop sets a flag that the
 * loop checks between ticks. Tapping resend requests a new code, and on success the owner's task
 * is replaced by a fresh 60-second one and started. The view is held by soft reference, and the
 * loop ends early once that reference has been cleared.
 */
package com.talsanor.fz.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.vo.BaseResp;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

/**
 * 发送验证码倒计时
 */
public class EffectiveCountdown {

    private Context context;
    /**
     * Holds all countdown state; retrySendCodeCountDown replaces this field with a new task.
     */
    private MyTask task;

    public EffectiveCountdown(Context context, TextView view, int seconds, int strResId, String phoneNumber, int type) {
        this.context = context;
        task = new MyTask(context, this, view, seconds, strResId,phoneNumber,type);
    }

    public void start() {
        // The run flag is set here, before the thread starts, so a second call straight after the
        // first already sees it and toasts instead of starting a second loop.
        if (!task.isRun()){
            task.run = true;
            Thread t = new Thread(task);
            // As a daemon, the countdown thread does not hold the process open.
            t.setDaemon(true);
            t.start();
        } else {
            Toasts.toastMessage("正在运行中!!!", context);
        }
    }

    public void stop() {
        // The loop reads this flag only between one-second sleeps, so the countdown ends after at
        // most one more tick, without posting SEC_END; the finally block then resets the flag.
        task.stop = true;
    }

    public boolean isRun() {
        return task.isRun();
    }

    /**
     * Serves both as the Runnable for the worker thread and as the Handler whose handleMessage
     * applies each posted step to the view.
     */
    static class MyTask extends Handler implements Runnable {

        Context context;
        private static final int SEC_BEGIN = 1;
        private static final int SEC_UPDATE = 2;
        private static final int SEC_END = 3;
        private SoftReference<TextView> refView;
        private int seconds;
        /**
         * Loaded once from strResId, then formatted with the remaining seconds as its single
         * argument on each update.
         */
        private String formatStr;
        private boolean stop; // 是否停止
        private boolean run = false; // 是否正在运行中
        private String phoneNumber;
        private int type;
        private EffectiveCountdown effetive;
        private int strResId;
        String resultCode;
        Dialog mDialog;
        
        MyTask(Context context, EffectiveCountdown effetive, TextView view, int seconds, int strResId, String phoneNumber, int type) {
            this.effetive = effetive;
            refView = new SoftReference<TextView>(view);// 软引用view
            this.seconds = seconds;
            this.phoneNumber = phoneNumber;
            this.context = context;
            this.strResId = strResId;
            this.type = type;
            formatStr = context.getResources().getString(strResId);
        }

        public void run() {

            try {
                run = true;

                // Example with seconds = 60: updates 60, 59, down to 1 are posted one second
                // apart; after the tick for 1, times is 0, so the loop exits and SEC_END is
                // posted.
                int times = seconds;
                obtainMessage(SEC_BEGIN).sendToTarget();
                // A cleared soft reference also ends the loop, because there is no view left to
                // update.
                while (times >= 1 && !stop && refView.get() != null) {

                    int time = times--;
                    // 更新
                    obtainMessage(SEC_UPDATE, time).sendToTarget();
                    try {

                        // 定时
                        TimeUnit.SECONDS.sleep(1);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Breaking here leaves times at 1 or more, so no resend link is shown.
                        break;
                    }
                }

                // 结束
                if (times < 1)
                    obtainMessage(SEC_END).sendToTarget();
            } finally {
                // Both flags are cleared whatever ends the loop, so start can launch this task
                // again.
                run = false;
                stop = false;
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Messages that arrive after the view is gone are dropped.
            TextView view = refView.get();
            if (view != null) {
                switch (msg.what) {
                case SEC_BEGIN:
                    view.setEnabled(false);
                    view.setVisibility(View.VISIBLE);
                    break;
                case SEC_UPDATE:
                    view.setVisibility(View.VISIBLE);
                    // msg.obj is the boxed int posted with SEC_UPDATE.
                    view.setText(String.format(formatStr, msg.obj));
                    break;
                case SEC_END:
                    view.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    view.setText(Html.fromHtml("未接到验证码, <font color='#4cb9fe'>重新发送</font>"));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendVFCode();
                        }
                    });
                    break;
                }
            }
        }

        boolean isRun() {
            return run;
        }

        /**
         * Shows a progress dialog and asks the server for a new code; both callbacks report to
         * handler, which closes the dialog.
         */
        final void sendVFCode(){
            mDialog = DialogUtils.createDialog(context);
            mDialog.show();
            CustomerReq63.receiverVFCode(phoneNumber,type,new RequestCallback<BaseResp>() {

                @Override
                public void onException(ILoveGameException iloveGameException) {
                    // A null code is what makes CodeRespondUtils show the network error.
                    resultCode = null;
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void done(BaseResp t) {
                    resultCode = t.getCode();
                    if(t.getCode().equals("200")){
                        handler.sendEmptyMessage(0);
                    }else{
                        handler.sendEmptyMessage(1);
                    }
                }
            });
        }
        
        /**
         * 0 means the code was sent and restarts the countdown. 1 means failure. On the exception
         * path resultCode is null, which shows the network error.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The dialog is closed first, so every outcome dismisses it.
                mDialog.cancel();
                switch (msg.what) {
                case 0:
                    Toasts.toastMessage(R.string.snsSendSuc, context);
                    retrySendCodeCountDown();
                    break;
                case 1:
                    CodeRespondUtils.codeResponde(context, resultCode);
                    break;
                default:
                    break;
                }
            }
        };

        // 重新开启计时
        final void retrySendCodeCountDown(){
            if(effetive!=null){
                // The new task starts with fresh flags and a fixed 60 seconds, whatever duration
                // was first given; if the view has already been collected, its loop ends at once.
                effetive.task = new MyTask(context, effetive, refView.get(), 60, strResId, phoneNumber, type);
                effetive.task.stop = false;
                effetive.start();
            }
        }
    }
}
