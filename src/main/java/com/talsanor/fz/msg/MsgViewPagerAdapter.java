/*
 * Supplies five pager pages, one per message category. Each page is the window view of a
 * MsgSubActivity started through a LocalActivityManager, with subType equal to its position. Each
 * page is built on first request and cached by position, so destroyItem only detaches the view and
 * a later instantiateItem reattaches the same one. Titles come from a fixed array indexed by
 * position.
 */
package com.talsanor.fz.msg;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MsgViewPagerAdapter extends PagerAdapter {

	/**
	 * Must match the five cases in instantiateItem and the five titles.
	 */
	private int count = 5;
	private Context context;
	/**
	 * Views cached by position. Entries are never removed, so each embedded activity's view is
	 * reused for the adapter's lifetime.
	 */
	private Map<Integer, View> mListViews = new HashMap<Integer, View>();
	private LocalActivityManager manager;
	

	private String[] Title = new String[] { "全部", "@我", "赞", "粉丝", "系统" };

	public MsgViewPagerAdapter(Context context
			, LocalActivityManager manager) {
		super();
		this.context = context;
		this.manager = manager;
		
	}

	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v;
		Intent intent;
		// The cases differ only in subType and the id string. Each position uses a distinct id so
		// the manager keeps a separate embedded activity per category.
		switch (position) {
			case 0:
				if (mListViews.get(position) == null){
					intent = new Intent(context, MsgSubActivity.class);
					intent.putExtra("subType", 0);
					v = getView(manager, "SubFirst", intent);
					mListViews.put(position, v);
				}
				break;
			case 1:
				if (mListViews.get(position) == null){
					intent = new Intent(context, MsgSubActivity.class);
					intent.putExtra("subType", 1);
					v = getView(manager, "SubSecond", intent);
					mListViews.put(position, v);
				}
				break;
			case 2:
				if (mListViews.get(position) == null){
					intent = new Intent(context, MsgSubActivity.class);
					intent.putExtra("subType", 2);
					v = getView(manager, "SubThird", intent);
					mListViews.put(position, v);
				}
				break;
			case 3:
				if (mListViews.get(position) == null){
					intent = new Intent(context, MsgSubActivity.class);
					intent.putExtra("subType", 3);
					v = getView(manager, "SubFour", intent);
					mListViews.put(position, v);
				}
				break;
			case 4:
				if (mListViews.get(position) == null){
					intent = new Intent(context, MsgSubActivity.class);
					intent.putExtra("subType", 4);
					v = getView(manager, "SubFive", intent);
					mListViews.put(position, v);
				}
				break;
			default:
					break;
		}
		
		// A fresh or cached view is added to the container and returned as the page key, which
		// isViewFromObject compares by identity.
		container.addView(mListViews.get(position));

		return mListViews.get(position);
	}

	@Override
	public int getCount() {
		return count;
	}

	
	public View getView(LocalActivityManager manager,String bdj,Intent intent) {
		// Starts the embedded activity under the given id and returns its window's decor view as
		// the page content.
		return manager.startActivity(bdj,intent).getDecorView();
		
	}
	
	@Override
	public boolean isViewFromObject(View v, Object value) {
		return v == value;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Position must be 0 to 4, or the array index fails.
		return Title[position];
	}

}
