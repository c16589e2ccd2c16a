/*
 * Shows tag names in a list and passes each tap to the GetTagListene callback given at
 * construction. notifyDataChanged stores a list of TagsInfo and refreshes the view. getView reuses
 * item_history_tags rows through a ViewHolder kept as the row's tag, sets the name, and binds a
 * new click listener on every call so that each row reports its own tag name.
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

public class PublicHotTagsAdapter extends BaseViewAdapter {

	private Context context;
	private ViewHolder viewHolder;
	private List<TagsInfo> tagsList;
	/**
	 * onClick calls this without a null check, so it must be non-null before any row is tapped.
	 */
	private GetTagListene listener;

	public PublicHotTagsAdapter(Context context, GetTagListene listener) {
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
		// Returns the position itself, not the TagsInfo at that position.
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
		// final so the listener below captures this row's tag, even after the row is recycled and
		// rebound.
		final TagsInfo info = tagsList.get(position);
	     
		viewHolder.tagName.setText(info.getName());
		viewHolder.parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.getTags(info.getName());
			}
		});
		
		return convertView;
	}

	public class ViewHolder {

		TextView tagName;
		RelativeLayout parent;
	}

	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tagName = (TextView) convertView.findViewById(R.id.tv_tag);
		viewHolder.parent = (RelativeLayout)convertView.findViewById(R.id.parent);
		return viewHolder;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Unchecked cast: the items must be TagsInfo, or binding throws ClassCastException.
		this.tagsList = (List<TagsInfo>) arrsList;
		this.notifyDataSetChanged();
	}

	/**
	 * Callback that receives only the name string of a tapped tag.
	 */
	public interface GetTagListene{
		void getTags(String tag); 
	}

}
