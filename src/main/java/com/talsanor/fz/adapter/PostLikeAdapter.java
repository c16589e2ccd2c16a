/*
 * Shows a list of users as round avatar tiles. notifyDataChanged stores a list of UserInfo63 and
 * refreshes the view. getView inflates item_colors only when there is no row to recycle, and
 * caches the row's views in a ViewHolder kept as the row's tag. Each bound row hides the check
 * mark, loads the avatar through Picasso or shows a default portrait, and opens that user's
 * profile on tap through ListCommonMethod. The holder field is shared state that every getView
 * call overwrites.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostLikeAdapter extends BaseViewAdapter{
	
	private Context context; 
	/**
	 * Set only by notifyDataChanged and null until then; getCount reports a null list as zero
	 * rows.
	 */
	private List<UserInfo63> colors;
	private ViewHolder holder;

	public PostLikeAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return colors==null?0:colors.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no null check, unlike getCount, so it needs notifyDataChanged to have run and an
		// in-range position.
		return colors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// holder attached as the tag; otherwise the holder from an earlier inflation is reused.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_colors);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Final, so the click listener below captures this row's user; the listener is replaced on
		// every bind, so a recycled row opens the user it now shows.
		final UserInfo63 info = colors.get(position);
		holder.ivChecked.setVisibility(View.GONE);
		holder.parent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ListCommonMethod.getInstance().jumpToUserInfoActivity(info.getTalsanorID(), info.getNickName(), info.getAvatar(), context);
			}
		});
		
		if (!TextUtils.isEmpty(info.getAvatar())) {
			// The URL is the avatar value with "_150.jpg" appended, so "abc" is loaded as
			// "abc_150.jpg".
			Picasso.with(context).load(info.getAvatar()+"_150"+".jpg").into(holder.imageView);
			
		}else{
			// Cancelling first keeps an earlier load for this recycled view from replacing the
			// default portrait when it finishes.
			Picasso.with(context).cancelRequest(holder.imageView);
			holder.imageView.setImageResource(R.drawable.icon_portrait_n_150);
		 }
		return convertView;
	}
	
	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.imageView = (RoundAngleImageView) convertView
				.findViewById(R.id.iv_color);
		holder.ivChecked = (ImageView) convertView
				.findViewById(R.id.iv_checked);
		holder.parent = (RelativeLayout) convertView
				.findViewById(R.id.parent);
		return holder;
	}
	

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Unchecked cast: the items must be UserInfo63, or getView throws ClassCastException when
		// it reads one.
		colors = (List<UserInfo63>) arrsList;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {

		
		private RoundAngleImageView imageView;
		private ImageView ivChecked;
		private RelativeLayout parent;
	}

}
