/*
 * Shows TagsInfo entries as rows, where an ordinary entry shows its name and an entry flagged
 * special shows an arrow and the find text instead. Data arrives only through notifyDataChanged,
 * which keeps the given list and redraws.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.tags.TagsInfo;

import java.util.List;

public class HotTagsAdapter extends  BaseViewAdapter{
	
	private Context context;
	private List<TagsInfo> tagsList;
	private ViewHolder viewHolder;
	
	public HotTagsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return tagsList != null?tagsList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row stores its holder as tag; a recycled row reuses it.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_tags_user);
			viewHolder = getHomeChatHolder(convertView);
			convertView.setTag(viewHolder);
		} else { 
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TagsInfo info = tagsList.get(position);
		Logs.i("info",info.getName()+"----"+info.isSpecial()+"---------");
		// Both branches set all three visibilities, because a recycled row may last have shown the
		// other kind of entry; a special entry leaves the name text unchanged while hidden.
		if(info.isSpecial()){
			viewHolder.arrow.setVisibility(View.VISIBLE);
			viewHolder.tagName.setVisibility(View.GONE);
			viewHolder.tvFind.setVisibility(View.VISIBLE);
		}else{
			viewHolder.arrow.setVisibility(View.GONE);
			viewHolder.tagName.setVisibility(View.VISIBLE);
			viewHolder.tvFind.setVisibility(View.GONE);
			viewHolder.tagName.setText(info.getName());
		}
		return convertView;
	}
	
	/**
	 * Also assigns the shared viewHolder field.
	 */
	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tagName = (TextView)convertView.findViewById(R.id.tv_tag_name);
		viewHolder.tvFind = (TextView)convertView.findViewById(R.id.tv_find);
		viewHolder.arrow = convertView.findViewById(R.id.view_arrow);
		return viewHolder;
	}
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Unchecked cast: a list of another element type is accepted here and fails with
		// ClassCastException only when getView reads an element.
		tagsList = (List<TagsInfo>) arrsList;
		notifyDataSetChanged();
		
	}
	
	public class ViewHolder{
		TextView tagName;
		TextView  tvFind;
		View arrow;
	}
	
}
