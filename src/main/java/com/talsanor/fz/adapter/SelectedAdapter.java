/*
 * Lists the nicknames of chosen friends. notifyDataChanged stores a raw list whose items are read
 * as QuickContent, and getView reuses friends_selected_item rows through a ViewHolder kept as the
 * row's tag to show each name.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.vo.home.QuickContent;

import java.util.List;

/**
 * 已选好友列表
 */
public class SelectedAdapter extends BaseViewAdapter {

	/**
	 * Null until notifyDataChanged runs; getCount reports that as zero rows.
	 */
	private List<?> arrList;
	
	private ViewHolder holder;
	

	public SelectedAdapter(Context context) {
		super(context);
		
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return arrList != null ? arrList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return arrList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.friends_selected_item);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions at or past the list size return the row without binding it.
		if (position < arrList.size()) {

			QuickContent quickContent = (QuickContent) arrList.get(position);
			// Appending an empty string turns a null nickname into the text "null" rather than
			// passing null to setText.
			holder.tvName.setText(quickContent.getNickName() + "");
		} 
		return convertView;
	}

	@Override
	public View getInflaterView(int layoutId) {
		return super.getInflaterView(layoutId);
	}
	
	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.tvName = (TextView) convertView.findViewById(R.id.tvname);
		return holder;
	}

	class ViewHolder {
		private TextView tvName;
	}

}
