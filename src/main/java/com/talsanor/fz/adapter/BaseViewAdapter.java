/*
 * Base for the list adapters: keeps a Context to inflate row layouts for subclasses, which take
 * their data through notifyDataChanged.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：保存 Context，为子类加载行布局
 */
public abstract class BaseViewAdapter extends BaseAdapter {

	private Context context;

	public BaseViewAdapter() {
	}

	public BaseViewAdapter(Context context) {
		this.context = context;
	}

	public View getInflaterView(int layoutResId) {
		// The row is inflated without a parent, so it is not attached here; the list view attaches
		// whatever getView returns.
		return LayoutInflater.from(context).inflate(layoutResId, null);
	}

	/**
	 * 换上新的数据列表
	 */
	public abstract void notifyDataChanged(List<?> list);
}
