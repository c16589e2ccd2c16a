/*
 * Shows a plain list of users, each with avatar, nickname and description, in item_user_tag rows.
 * notifyDataChanged replaces the list, casting it to UserInfo63 elements, and redraws; until it is
 * called the list is null and getCount returns 0. getView reuses recycled rows through the holder
 * stored in the view tag. It binds only the icon, name and description views. The description goes
 * through UserInfoUtils.setEmojiView, and the name goes through setNotEmptyText.
 */
package com.talsanor.fz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.util.List;

public class TagUserAdapter extends BaseViewAdapter {

	private List<UserInfo63> users;
	private ViewHolder viewHolder;
	private Context context;
	private int count;
	private Dialog dialog;
	
	public TagUserAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_user_tag);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Goes through getItem, so the position indexes straight into the list that
		// notifyDataChanged supplied.
		UserInfo63 u = (UserInfo63) getItem(position);

		// The "_80.jpg" suffix goes with the avatar URL on every bind, so a recycled row never
		// keeps the previous user's picture.
		DownloadManager.getInstance().requestBitmap(u.getAvatar(),
				viewHolder.tvIcon, "_80.jpg");

		UserInfoUtils.setNotEmptyText(u.getNickName(), viewHolder.tvName);
		UserInfoUtils.setEmojiView(u.getDesc(), viewHolder.tvContacts, context);

		return convertView;
	}

	private ViewHolder getViewHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tvIcon = (RoundAngleImageView) convertView
				.findViewById(R.id.tv_icon);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		viewHolder.tvContacts = (TextView) convertView
				.findViewById(R.id.tv_contacts);
		viewHolder.tvFollow = (TextView) convertView
				.findViewById(R.id.tv_follow);
		viewHolder.llFollow = (LinearLayout) convertView
				.findViewById(R.id.ll_followed);
		viewHolder.belowLine = convertView.findViewById(R.id.below_line);
		viewHolder.layoutParent = (RelativeLayout) convertView
				.findViewById(R.id.layout_parent);
		viewHolder.tvInvite = (TextView) convertView
				.findViewById(R.id.tv_invite);
		viewHolder.tvAll = (TextView) convertView.findViewById(R.id.tv_all);
		return viewHolder;
	}

	public void notifyDataChanged(List<?> arrsList) {
		// Unchecked cast: a list holding anything other than UserInfo63 fails only later, with a
		// ClassCastException when getView reads a row.
		this.users = (List<UserInfo63>) arrsList;
		notifyDataSetChanged();
	}

	class ViewHolder {
		private RoundAngleImageView tvIcon;
		private TextView tvName;
		private TextView tvContacts;
		private TextView tvFollow;
		private TextView tvAll;
		private LinearLayout llFollow;
		private View belowLine;
		private RelativeLayout layoutParent;
		private TextView tvInvite;
	}

}
