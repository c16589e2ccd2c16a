/*
 * Splash screen that shows the opening logo, stores this activity in Const.context and runs
 * startup initialization. While the screen is resumed, a delayed task asks ListCommonMethod to go
 * to either the login or the main screen.
 */
package com.talsanor.fz.ui;

import android.os.Bundle;
import android.os.Handler;

import com.talsanor.fz.R;
import com.talsanor.fz.UIApplication;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.CustomerImageView;
import com.squareup.picasso.Picasso;

public class StartupActivity extends BaseMainActivity{

	private CustomerImageView ivCenter;

	/**
	 * Created on the UI thread, so jumpRunnable runs there.
	 */
	private final Handler jumpHandler = new Handler();

	private final Runnable jumpRunnable = new Runnable() {

		@Override
		public void run() {
			// Uses Const.context, which onCreate sets to this activity.
			ListCommonMethod.getInstance().jumpToLoginOrMainActivity(Const.context);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_startup);
		
		initView();
		// Must be set before initServer, which passes Const.context to getCurrLanguage.
		Const.context = this;
		initServer();
		Const.initScreenDisplayMetrics(this);

	}
	
	/** 初始化view */
	private void initView() {
		ivCenter = (CustomerImageView) findViewById(R.id.icon_openning);
		Picasso.with(this).load(R.drawable.icon_logo_openning).into(ivCenter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Scheduled in onResume and cancelled in onPause, so only one 600 ms jump is pending.
		intentActivity();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving within 600 ms drops the pending jump; returning restarts the full delay.
		jumpHandler.removeCallbacks(jumpRunnable);
	}
	
	/** 初始化服务 */
	private void initServer() {
		/** 获取Customer id */
		Const.judgeCustomerId(this);
		/** 获取当前的语言 */
		Utils.getCurrLanguage(Const.context);
		/** 初始化模板数据 */
		UIApplication.initTemplateData();
	}

	/** 跳转页面 */
	private void intentActivity() {
		jumpHandler.postDelayed(jumpRunnable, 600);
	}

	
}
