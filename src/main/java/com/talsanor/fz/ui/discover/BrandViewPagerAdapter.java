/*
 * Shows two fixed pages, each the window content of a `MsgSubActivity` started through the shared
 * `LocalActivityManager` with `subType` 0 or 1. `instantiateItem` builds a page only when
 * `mListViews` has no view for its position, so each page's activity is started once and its view
 * is reused afterwards. `destroyItem` only detaches the view from the container and leaves it in
 * the map for the next attach. Page titles come from the `Title` array, indexed by position.
 */
package com.talsanor.fz.ui.discover;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.talsanor.fz.msg.MsgSubActivity;

import java.util.HashMap;
import java.util.Map;

public class BrandViewPagerAdapter extends PagerAdapter{                                                           
    
	private Context context;
	private LocalActivityManager manager;
	private int count = 2;
	/**
	 * Cache of page views keyed by position. Entries are added but never removed, so a view
	 * outlives its removal from the pager.
	 */
	private Map<Integer, View> mListViews = new HashMap<Integer, View>();
	private String[] Title = { "相片", "分享者" };
	
	public BrandViewPagerAdapter( Context context,LocalActivityManager manager) {
		this.context = context;
		this.manager = manager;
	}
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the container loses the view; the map keeps it, so reattaching the page re-adds the
        // same view without starting the activity again.
        container.removeView(mListViews.get(position));//删除页卡   
    }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		 View view = null;
        switch (position) {   
        case 0:
            if ( mListViews.get(position) == null ) {
            	//相片
            	Intent  intentlist=new Intent(context,MsgSubActivity.class);
            	intentlist.putExtra("subType", 0);
				view = getView(manager, "SubFirst", intentlist);
                mListViews.put(position, view);   
            }
            break;   
        case 1:
            if ( mListViews.get(position) == null ) {
            	//分享者
            	Intent  intentmy=new Intent(context,MsgSubActivity.class);
            	intentmy.putExtra("subType", 1);
				view = getView(manager, "SubSecond", intentmy);
                mListViews.put(position, view);   
            }   
            break;  
        }
        
       // Reached for both a new and a cached view; the same instance is returned so that
       // `isViewFromObject` can match it by identity.
       container.addView(mListViews.get(position));
       return mListViews.get(position);
	}
    
    @Override
    public int getCount() {
        return count;//页卡数   
    }   

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    public View getView(LocalActivityManager manager,String id,Intent intent){   
        // The id ("SubFirst" or "SubSecond") names the embedded activity inside the manager; the
        // page shows that activity's decor view.
        return manager.startActivity(id, intent).getDecorView();   
    }   
    
    @Override
    public CharSequence getPageTitle(int position) {   
        // Valid only for position 0 or 1, matching `count`.
        return Title[position];   
    }
}
