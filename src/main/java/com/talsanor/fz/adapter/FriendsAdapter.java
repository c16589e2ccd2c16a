/*
 * Shows QuickContent rows with an avatar, a nickname and a selection mark. The list is supplied
 * through notifyDataChanged, and the count is zero while it is null. getItem returns the position,
 * not the element. Rows with an empty avatar fall back to a bundled default image.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.home.QuickContent;

import java.util.List;

public class FriendsAdapter extends BaseViewAdapter {


	private List<?> adapterList;
	private ViewHolder viewHodler;
	private Context context;

	public FriendsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.adapterList = arrsList;
		this.notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return adapterList!=null?adapterList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the QuickContent at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (null == convertView) {

			convertView = getInflaterView(R.layout.item_friends);

			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);

		} else {
			viewHodler = (ViewHolder) convertView.getTag();

		}

		// Binds content only for positions inside the current list.
		if (position < adapterList.size()) {

			// The list must hold QuickContent elements for this cast.
			QuickContent quickContent = (QuickContent) adapterList.get(position);

			// 加载头像
			if(!TextUtils.isEmpty(quickContent.getAvatar()))
				DownloadManager.getInstance().requestBitmap(quickContent.getAvatar(),viewHodler.imgPortrait,"_150.jpg");
			else
				viewHodler.imgPortrait.setImageResource(R.drawable.icon_portrait_n_150);

			// Sets the name and mark on viewHodler, which was assigned for this row just above.
			setLikeCountAndName(quickContent);
		}

		return convertView;
	}


	/**
	 * 设置名称和选中状态
	 */
	private void setLikeCountAndName(QuickContent quickContent) {
		viewHodler.tvName.setText(quickContent.getNickName());

		// INVISIBLE keeps the mark's layout space, so rows do not shift when selection changes.
		if(!quickContent.isSelected()){
			viewHodler.imgSelected.setVisibility(View.INVISIBLE);
		}else{
			viewHodler.imgSelected.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Writes the new holder into the viewHodler field as well as returning it.
	 */
	private ViewHolder getViewHolder(View convertView) {

		viewHodler = new ViewHolder();
		viewHodler.imgPortrait = (RoundAngleImageView)convertView.findViewById(R.id.imgPortrait);
		viewHodler.imgSelected = (ImageView)convertView.findViewById(R.id.imgSelected);
		viewHodler.tvName = (TextView)convertView.findViewById(R.id.tvName);

		return viewHodler;
	}

	class ViewHolder {
		private RoundAngleImageView imgPortrait;
		private ImageView imgSelected;
		private TextView tvName;
	}

}
