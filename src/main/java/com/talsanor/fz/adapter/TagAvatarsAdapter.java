/*
 * Shows up to the first five users' avatars in item_games_list cells. The list given to the
 * constructor is kept as is, and getCount caps it: eight users give five cells and a null list
 * gives none. getView loads each avatar with Picasso by adding "150.jpg" to the avatar string. A
 * user with no avatar gets a gray fill, and any pending load on the recycled view is cancelled
 * first so that an older image cannot arrive over the fill.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TagAvatarsAdapter extends BaseViewAdapter{

	private List<UserInfo63> userList;
	private Context context;
	private ViewHolder holder;
	
	public TagAvatarsAdapter(Context context, List<UserInfo63> userList) {
		super(context);
		this.context = context;
		this.userList = userList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (userList == null) {
			return 0;
		} else if (userList.size() <= 5) {
			return userList.size();
		} else {
			return 5;
		}
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_games_list);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfo63 info = userList.get(position);
		if (!TextUtils.isEmpty(info.getAvatar())) {
			Picasso.with(context).load(info.getAvatar() + "150.jpg").into(holder.imageView);
		} else {
			Picasso.with(context).cancelRequest(holder.imageView);
			holder.imageView.setImageResource(R.color.lighter_gray);
		}
		return convertView;
	}
	
	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.imageView = (RoundAngleImageView) convertView.findViewById(R.id.iv_color);
		holder.parent = (RelativeLayout) convertView.findViewById(R.id.parent);
		return holder;
	}
	
	/**
	 * The argument is not read, and the list stays the one given to the constructor.
	 */
	public void notifyDataChanged(List<?> arrsList) {
	}
	
	
	class ViewHolder {
		private RoundAngleImageView imageView;
		private RelativeLayout parent;
	}
}
