/*
 * Backs the discover home list, where each row is one FeatureInfo section with a title, an icon, a
 * photo grid and a "more" button. Rows 0 to 2 are the featured, hot and latest sections and get
 * photo adapters of types 0 to 2; every later row is a tag with a type 3 adapter. Data arrives
 * only through notifyDataChanged(list, serverDt), and that server time is handed on to each grid.
 * Tapping "more" opens DiscoverSubAc, whose layout is chosen by the section's type.
 */
package com.talsanor.fz.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.view.CustomerGridView;
import com.talsanor.fz.vo.discover.FeatureInfo;

import java.util.List;

/**
 * 发现主页适配器
 */
public class DiscoverTagsAdapter extends BaseViewAdapter {
	private Context context;
	private List<FeatureInfo> tagList;
	private long serverDt;
	/**
	 * Shared by every row and reassigned on each getView call.
	 */
	private ViewHolder holder;
	private CommonService service;
	private String tag = "";

	public DiscoverTagsAdapter(Context context) {
		super(context);
		this.context = context;
		service = new CommonService(context);
	}

	@Override
	public int getCount() {
		return tagList != null ? tagList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_discocver_tags, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FeatureInfo hotTags = (FeatureInfo) getItem(position);
		// A new photo adapter is built on every bind, so the grid never keeps a previous row's
		// adapter.
		DiscoverPhotoAdapter discoverPhotoAdapter = null;
		if (position < 3) {
			holder.tvName.setText(hotTags.getName());
			if (position == 0) {
				// Row 0 gets an adapter only when it has timelines; otherwise its grid is given a
				// null adapter and shows nothing.
				if (hotTags.getTimelines() != null
						&& hotTags.getTimelines().size() > 0) {
					discoverPhotoAdapter = new DiscoverPhotoAdapter(context, 0);
					holder.ivTag.setImageResource(R.drawable.discover_icon_featured);
				}
			} else if (position == 1) {
				discoverPhotoAdapter = new DiscoverPhotoAdapter(context, 1);
				holder.ivTag.setImageResource(R.drawable.discover_icon_hot);
			} else if (position == 2) {
				discoverPhotoAdapter = new DiscoverPhotoAdapter(context, 2);
				holder.ivTag.setImageResource(R.drawable.discover_icon_latest);
			}
		} else {
			discoverPhotoAdapter = new DiscoverPhotoAdapter(context, 3);
			// Tag rows wrap the name in "#" marks.
			holder.tvName.setText("#" + hotTags.getName() + "#");
			holder.ivTag.setImageResource(R.drawable.discover_icon_hottag);
		}
		holder.gvNew.setAdapter(discoverPhotoAdapter);
		if (discoverPhotoAdapter != null) {
			// The same last content ID serves as both cursors, so the photo adapter sends the same
			// "prevID" whatever its type.
			discoverPhotoAdapter.notifyDataChanged(hotTags.getTimelines(),
					hotTags.getLastContentID());
			discoverPhotoAdapter.receiveTagname(hotTags.getName());
			discoverPhotoAdapter.receiveNext(hotTags.getNext());
			discoverPhotoAdapter.receivePrevID(hotTags.getLastContentID());
			discoverPhotoAdapter.receiveServerDt(serverDt);
		}
		
		// getTimelines() may be null here. "More" shows only when next is 1 and at least 6
		// photos arrived.
		if (hotTags.getNext() ==1&& hotTags.getTimelines() != null && hotTags.getTimelines().size()>=6) {
			holder.llMore.setVisibility(View.VISIBLE);
		} else {
			holder.llMore.setVisibility(View.GONE);
		}

		if (discoverPhotoAdapter != null) {
			discoverPhotoAdapter.receiveTagID(hotTags.getId());
		}
		// The "more" button captures this row's position and item, and the position becomes the
		// sub-type.
		holder.rlMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumpTo(position, hotTags,hotTags.getNext());
			}
		});
		return convertView;
	}

	// 更多按钮的点击事件 跳转到DiscoverSubAc
	private void jumpTo(int subType, FeatureInfo info,int next) {
		// Positions above 3 are clamped to 3, so for example row 5 sends 3 while rows 0 to 3 keep
		// their index.
		if (subType > 3) {
			subType = 3;
		}
		Intent intent = new Intent(context, DiscoverSubAc.class);
		intent.putExtra("tag_int", subType);
		intent.putExtra("datainfo", info);
		intent.putExtra("next", next);
		// The section's type is passed as "isBrand" and selects DiscoverSubAc's layout.
		intent.putExtra("isBrand",info.getType());
		context.startActivity(intent);
	}

	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_tag_name);
		holder.rlMore = (RelativeLayout) convertView.findViewById(R.id.rl_more);
		holder.llMore = (LinearLayout) convertView.findViewById(R.id.ll_tag_more);
		holder.gvNew = (CustomerGridView) convertView.findViewById(R.id.gv_new);
		holder.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
		return holder;
	}

	class ViewHolder {
		TextView tvName;
		RelativeLayout rlMore;
		LinearLayout llMore;
		CustomerGridView gvNew;
		ImageView ivTag;
	}

	@SuppressWarnings("unchecked")
	public void notifyDataChanged(List<?> arrsList, long serverDt) {
		// The unchecked cast assumes every element is a FeatureInfo; getView casts each item
		// again.
		tagList = (List<FeatureInfo>) arrsList;
		this.serverDt = serverDt;
		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
	}
}
