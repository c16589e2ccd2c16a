/*
 * Base for secondary screens: a findViewById shorthand, page-index and more-data fields for paged
 * lists, and back-key forwarding when the screen runs inside a parent activity.
 */
package com.talsanor.fz.ui;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 二级页面的基类：findView 简写和分页状态
 */
public class BaseActivity extends Activity {

	/** 当前页 */
	protected int pageIndex;
	/** 1：服务器还有下一页 */
	protected int moreData;

	protected View findView(int id) {
		return findViewById(id);
	}

	/**
	 * 找到 id 对应的行并设置点击事件
	 */
	protected void getID(LinearLayout view, int id, View.OnClickListener listener) {
		view = (LinearLayout) findViewById(id);
		view.setOnClickListener(listener);
	}

	/**
	 * 作为 MainActivity 中的页面时，返回键交给 MainActivity 处理
	 */
	@Override
	public void onBackPressed() {
		if (getParent() != null) {
			// A screen embedded in an ActivityGroup has a parent, so the parent decides what the
			// back key does.
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}
}
