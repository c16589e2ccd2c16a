/*
 * Two-page pager whose pages are the decor views of activities started through a
 * LocalActivityManager. Page 0 hosts AddContactsActivity and page 1 hosts TagFindUserActivity.
 * Each page's view is built once and cached by position in mListViews. destroyItem detaches it
 * from the container but keeps the cache entry, so a revisited page reuses the same view without
 * starting the activity again.
 */
package com.talsanor.fz.adapter;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.fz.friends.AddContactsActivity;
import com.talsanor.fz.friends.TagFindUserActivity;

import java.util.HashMap;
import java.util.Map;

public class FriendsViewPagerAdapter extends PagerAdapter {
	/**
	 * Matches the two positions handled in instantiateItem.
	 */
	private int count = 2;

	private LocalActivityManager manager;

	private Context context;
	private Map<Integer, View> mListViews = new HashMap<Integer, View>();

	public FriendsViewPagerAdapter(Context context,
			LocalActivityManager activityManager) {
		super();
		this.context = context;
		this.manager = activityManager;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cache entry stays, so instantiateItem can add the same view back later.
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;
		switch (position) {
		case 0:
			// The activity is started only when this position has no cached view yet.
			if (mListViews.get(position) == null) {
				Intent intent = new Intent(this.context,
						AddContactsActivity.class);
				view = getView(manager, "AddContactsActivity", intent);
				mListViews.put(position, view);
			}
			break;
		case 1:
			if (mListViews.get(position) == null) {
				Intent intent = new Intent(this.context,
						TagFindUserActivity.class);
				view = getView(manager, "TagFindUserActivity", intent);
				mListViews.put(position, view);
			}
			break;
		default:
			break;
		}
		// Adds and returns the cached view for this position, whether it was just built or reused.
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}


	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns exactly the view it added.
		return view == object;
	}


    public View getView(LocalActivityManager manager, String id, Intent intent) {
        // The id string names the embedded activity inside the LocalActivityManager; its window's
        // decor view becomes the page.
        return manager.startActivity(id, intent).getDecorView();
    }
}
