/*
 * Lists provinces, cities or districts as single-text rows showing each item's name. The list is
 * given at construction and can be swapped later through notifyDataChanged; a null list shows as
 * empty.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.vo.SpinnerCityItem;

import java.util.List;

/**
 * 省、市、地区列表，每行显示名字（item_province）
 */
public class ProvinceCityAdapter extends BaseViewAdapter {

	private List<SpinnerCityItem> list;

	public ProvinceCityAdapter(Context context, List<SpinnerCityItem> list) {
		super(context);
		this.list = list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notifyDataChanged(List<?> list) {
		// The cast is unchecked, so a list of another type only fails when getView reads an
		// element that is not a SpinnerCityItem.
		this.list = (List<SpinnerCityItem>) list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
		// Recycled rows are reused as they are; only the text is rewritten, found again with
		// findViewById on each bind since no holder is kept.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_province);
		}
		((TextView) convertView.findViewById(R.id.item_province)).setText(list.get(position).getName());
		return convertView;
	}
}
