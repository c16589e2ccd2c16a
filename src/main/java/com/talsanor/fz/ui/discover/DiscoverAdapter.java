/*
 * List adapter in which each row is a hot tag. A row shows the name wrapped as "#name#", a nested
 * photo grid backed by its own `DiscoverPhotoAdapter`, and a "more" link. Data arrives through the
 * two-argument `notifyDataChanged` together with the server time; the one-argument override
 * ignores its input. Binding a row also writes that tag's timelines to `CommonService` under key
 * 47 and the tag id. Tapping "more" opens `DiscoverSubAc` for the tag.
 */
package com.talsanor.fz.ui.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.CustomerGridView;
import com.talsanor.fz.vo.discover.HotTags;

import java.util.List;

public class DiscoverAdapter extends BaseViewAdapter {

	/**
	 * Shared across calls and valid only for the row being bound in the current `getView`.
	 */
	private ViewHolder holder;
	private Context context;
	private String tag = "";
	private List<HotTags> tagList;
	private CommonService service;
	private long serverDt;

	public DiscoverAdapter(Context context) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_discocver_tags, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HotTags hotTags = (HotTags) getItem(position);
		holder.tvName.setText("#" + hotTags.getName() + "#");

		// A new grid adapter per bind, so a recycled row never keeps the previous tag's photos. It
		// then receives the tag name, last content id, server time and tag id.
		DiscoverPhotoAdapter adapter = new DiscoverPhotoAdapter(context, 3);
		holder.gvNew.setAdapter(adapter);
		adapter.notifyDataChanged(hotTags.getTimelines());
		adapter.receiveTagname(hotTags.getName());
		adapter.receivePrevID(hotTags.getLastContentID());
		adapter.receiveServerDt(serverDt);
		// Only `getNext() == 1` shows the "more" link; any other value hides it.
		if (hotTags.getNext() != 1) {
			holder.llMore.setVisibility(View.GONE);
		} else {
			holder.llMore.setVisibility(View.VISIBLE);
		}
		adapter.receiveTagID(hotTags.getId());
		// Runs on every bind, so scrolling a row back into view writes its timelines again.
		service.insert(47, hotTags.getId(), hotTags.getTimelines());
		holder.llMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// A null name sends an empty string instead of "#null#".
				ListCommonMethod.getInstance().commonJump(context, DiscoverSubAc.class,
						hotTags.getName() != null ? "#" + hotTags.getName() + "#" : "", 3, hotTags.getId());
			}
		});

		return convertView;
	}

	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tv_tag_name);
		holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
		holder.llMore = (LinearLayout) convertView.findViewById(R.id.ll_tag_more);
		holder.gvNew = (CustomerGridView) convertView.findViewById(R.id.gv_new);

		return holder;
	}

	public void notifyDataChanged(List<?> arrsList, long serverDt) {
		// Unchecked cast: the elements must be `HotTags`, or `getView` throws
		// `ClassCastException`.
		tagList = (List<HotTags>) arrsList;
		this.serverDt = serverDt;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView tvName;
		RelativeLayout parent;
		LinearLayout llMore;
		CustomerGridView gvNew;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
	}
}
