/*
 * Lists tag names from TagsInfo items, with the data set through notifyDataChanged. Tapping a row
 * passes that tag's name string to the GetTagListener given at construction. getItem returns the
 * position rather than the element.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.vo.tags.TagsInfo;

import java.util.List;

public class HistoryTagsAdapter extends BaseViewAdapter {

	private List<TagsInfo> tagsList;
	private ViewHolder viewHolder;
	private GetTagListener listener;
	private Context context;

	public HistoryTagsAdapter(Context context,GetTagListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return tagsList != null ? tagsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the TagsInfo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_history_tags);
			viewHolder = getHomeChatHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Final so the click listener below reads this row's tag even after the view is recycled.
		final TagsInfo info = tagsList.get(position);
		viewHolder.tagName.setText(info.getName());
		viewHolder.parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Only the name string is passed on, not the TagsInfo object.
				listener.getTags(info.getName());
				
			}
		});
		return convertView;

	}

	/**
	 * Writes the new holder into the viewHolder field as well as returning it.
	 */
	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tagName = (TextView) convertView.findViewById(R.id.tv_tag);
		viewHolder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
		return viewHolder;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Unchecked cast; the list must hold TagsInfo, or getView fails when it reads an element.
		tagsList = (List<TagsInfo>) arrsList;
		notifyDataSetChanged();

	}

	public class ViewHolder{
		TextView tagName;
		RelativeLayout parent;
	}

	public interface GetTagListener{
		void getTags(String tag);
	}
}
