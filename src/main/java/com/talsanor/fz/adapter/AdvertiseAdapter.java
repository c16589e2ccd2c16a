/*
 * Pager adapter over a list that notifyDataChanged replaces, with a page count of zero while no
 * list is set. jumpToADDetails routes an AdInfo by its numeric type. Types 1 to 5 go to a URL, a
 * user profile, a static tag page, a dynamic tag page or a single post through ListCommonMethod.
 * Any other type does nothing.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.vo.discover.AdInfo;

import java.util.List;

public class AdvertiseAdapter extends PagerAdapter {


	private ViewHolder viewHolder;
	private List<?> arrsList;
	private Context context;


	public AdvertiseAdapter(Context context){
		this.context = context;
	}

	/**
	 * Stores the list reference and asks the pager to refresh its count.
	 */
	public void notifyDataChanged(List<?> arrsList) {
		this.arrsList = arrsList;
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return arrsList != null ? arrsList.size() : 0;
	}


	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return false;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
	
	/**
	 * 跳转至轮播详情
	 */
	private void jumpToADDetails(AdInfo ad){
		// The type code picks the destination and which AdInfo fields are read, e.g. type 2 uses
		// only getTalsanorID.
		switch (ad.getType()){
		case 1://URL
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ad.getUrl(),context);
			break;
		case 2://用户
			ListCommonMethod.getInstance().jumpToUserInfoActivity(ad.getTalsanorID(), "", "", context);
			break;
		case 3://静态标签
			// The boolean passed to jumpToDiscoverSubAc is false here for a static tag and true in
			// case 4 for a dynamic tag; both pass getTagType.
			ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, ad.getTagName(), false ,ad.getTagType());
			break;
		case 4://动态标签
			ListCommonMethod.getInstance().jumpToDiscoverSubAc(context, ad.getTagName(), true,ad.getTagType());
			break;
		case 5://单列模式
			ListCommonMethod.getInstance().jumpToSinglePostActivity(context, ad.getPostID(), 0,ad.getPostTalsanorID());
			break;
		default:
			break;
		}
				
	}
	
	class ViewHolder{
		private CustomerImageView imageView; 
		private RelativeLayout parent;
	}
	
	

}
