/*
 * Lays out PhotoWall63 images as grid cells sized from the screen: width is the screen width
 * divided by the column count, and height is a share of half the usable screen height chosen by
 * item count. Each image loads from a URL when its path starts with "http", otherwise from a local
 * file. Data and column count must come through the two-argument notifyDataChanged, since the
 * one-argument override does nothing.
 */
package com.talsanor.fz.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.vo.user63.PhotoWall63;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class NineGridAdapter extends BaseViewAdapter{
	
	private List<?> list;
	private Context context;
	private ViewHolder viewHolder;
	private int  divideScreenHeight = 0;
	private int  columnCount = 0;
	
	public NineGridAdapter(Context context) {
		super(context);
		this.context = context;
		// The context is cast to Activity, so any other Context throws ClassCastException here.
		Const.initScreenDisplayMetrics((Activity)context);
		int topHeight = context.getResources().getDimensionPixelSize(R.dimen.action_right_width);
	    // Half the screen below the top bar: a 1920-pixel screen with a 96-pixel bar gives 912.
	    divideScreenHeight	= (Const.screenHeight - topHeight) / 2;
		
	}
	
	public void notifyDataChanged(List<?> arrsList,int  columnCount){
		this.list  = arrsList;
		this.columnCount = columnCount;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list != null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.include_discover_layout);
			viewHolder  = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhotoWall63 path = (PhotoWall63) list.get(position);
		loadImage(path, viewHolder.imgView);
		return convertView;
	}
	
	/**
	 * Cancelling and clearing first keeps a recycled cell from showing the previous image while
	 * the new one loads, or when the path is empty.
	 */
	private void loadImage(PhotoWall63 path,CustomerImageView  view){
		Picasso.with(context).cancelRequest(view);
		view.setImageDrawable(null);
		if(path != null){
			String  photoPath = path.getPath();
			if (!TextUtils.isEmpty(photoPath)) {
				if(photoPath.startsWith("http")) {
					Picasso.with(context).load(photoPath).into(view);
				}else{
					
					Picasso.with(context).load(new File(photoPath)).into(view);
				}
			}
		}
	     
	             
	}
	
	private ViewHolder getViewHolder(View convertView){
		viewHolder = new ViewHolder();
		viewHolder.imgView = (CustomerImageView)convertView.findViewById(R.id.iv_descover_image);
		//动态计算imageview的宽高.
		int width = Const.screenWidth/columnCount;
		int height = divideScreenHeight;
		if(list != null){
			// With a 912 base, 2 items get 912, 4, 6 or 8 items get 456, and any other count, such
			// as 9, gets 304.
			if(list.size() == 2){
				height = divideScreenHeight;
			}else if(list.size() == 4 || list.size() == 6 || list.size() == 8){
				height = divideScreenHeight/2;
			}else{
				height= divideScreenHeight/3;
			}
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
		
		viewHolder.imgView.setLayoutParams(params);
		return viewHolder;
	}
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		
	}
	class ViewHolder {
		private CustomerImageView imgView;
	}
	
}
