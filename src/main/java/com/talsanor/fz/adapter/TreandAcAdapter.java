/*
 * Displays activity items (ActivityInfo) as rows with a background image requested through
 * DownloadManager and a tag label. The list arrives through notifyDataChanged, and getCount is
 * zero before that. The label text is filled on each bind but the label is then hidden, so only
 * the image shows in each row.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.vo.home.ActivityInfo;

import java.util.List;

public class TreandAcAdapter extends BaseViewAdapter {

	private Context context;
	private ViewHolder viewHolder;

	private List<ActivityInfo> acList;

	public TreandAcAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return acList == null ? 0 : acList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the ActivityInfo at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup gp) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_trend_ac);
			viewHolder = getHomeChatHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ActivityInfo info = acList.get(position);
		// The image is requested on every bind, so a recycled row is pointed at the current item's
		// path.
		DownloadManager.getInstance().requestBitmap(info.getPath(),
				viewHolder.ivBg, "");
		// A null tag name becomes "#null#" through string concatenation.
		UserInfoUtils.setNotEmptyText("#" + info.getTagName() + "#",
				viewHolder.tagName);
		// Hidden after the text is set; the text is still written, so showing the label needs only
		// a visibility change.
		viewHolder.tagName.setVisibility(View.GONE);
		return convertView;
	}

	private ViewHolder getHomeChatHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tagName = (TextView) convertView.findViewById(R.id.tv_tag);
		viewHolder.ivBg = (ImageView) convertView.findViewById(R.id.iv_bg);
		viewHolder.parent = (RelativeLayout) convertView
				.findViewById(R.id.parent);
		viewHolder.rlTop = (RelativeLayout) convertView.findViewById(R.id.rl_top);
		return viewHolder;
	}

	public class ViewHolder {
		TextView tagName;
		ImageView ivBg;
		RelativeLayout parent;
		RelativeLayout rlTop;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// The cast is unchecked; elements are cast to ActivityInfo only when getView reads them.
		this.acList = (List<ActivityInfo>) arrsList;
		notifyDataSetChanged();
	}
}
