/*
 * Shows tag names as tappable rows; a tap opens the discover screen for that tag and then calls
 * the TagClickListener given to the constructor. The list is set by notifyDataChanged and read by
 * getView, and getCount is zero until then.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.vo.tags.TagsInfo;

import java.util.List;

public class TimelineTagsAdapter extends BaseViewAdapter {

	private Context context;
	private ViewHolder viewHolder;
	private List<TagsInfo> tagsList;
	private TagClickListener listener;

	public TimelineTagsAdapter(Context context, TagClickListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return tagsList == null ? 0 : tagsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the TagsInfo; the element is reachable only through the
		// list passed to notifyDataChanged.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup gp) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_trend_tags);
			viewHolder = getHomeChatHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final TagsInfo info = tagsList.get(position);
		if (info != null) {
			UserInfoUtils.setNotEmptyText(info.getName(), viewHolder.tagName);
			// Rebound on each bind so a recycled row opens the tag it now shows.
			viewHolder.parent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Navigation starts first and the listener's finish runs after it; the tag's
					// name and type are passed as read at tap time.
					ListCommonMethod.getInstance().jumpToDiscoverSubAc(context,
							info.getName(), false,info.getType());
					listener.finish();
				}
			});
		}

		return convertView;
	}

	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tagName = (TextView) convertView.findViewById(R.id.tv_tag);
		viewHolder.parent = (RelativeLayout) convertView
				.findViewById(R.id.parent);
		return viewHolder;
	}

	public class ViewHolder {
		TextView tagName;
		RelativeLayout parent;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// The cast is unchecked, so a list of other types is accepted here and fails only when
		// getView reads an element as TagsInfo.
		this.tagsList = (List<TagsInfo>) arrsList;
		notifyDataSetChanged();
	}

	/**
	 * Implemented by the owner of the list; finish is called right after a tag tap has started
	 * navigation.
	 */
	public interface TagClickListener {
		public void finish();
	}
}
