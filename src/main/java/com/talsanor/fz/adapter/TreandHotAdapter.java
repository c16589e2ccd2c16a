/*
 * Shows activity items with a background image from DownloadManager and a visible "#tag#" label
 * whose font size depends on the label's length. Each bind requests the image, sets the label,
 * then picks the size, so a recycled row always gets a size matching its current text. The list
 * comes from notifyDataChanged, and getCount is zero until then.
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

public class TreandHotAdapter extends BaseViewAdapter {

	private Context context;
	private ViewHolder viewHolder;

	private List<ActivityInfo> acList;

	public TreandHotAdapter(Context context) {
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
		DownloadManager.getInstance().requestBitmap(info.getPath(),
				viewHolder.ivBg, "");
		// A null tag name becomes "#null#" through string concatenation.
		UserInfoUtils.setNotEmptyText("#" + info.getTagName() + "#",
				viewHolder.tagName);
		
		viewHolder.tagName.setVisibility(View.VISIBLE);
		// 按标签文字长度调整字号
		int length =viewHolder.tagName.getText().length();
		// Length is read back from the view, so it includes the two '#' marks once setNotEmptyText
		// has written the text: tag "ab" gives "#ab#", length 4, size 27. Lengths 1 to 3 get 33, 4
		// to 6 get 27, 7 gets 23, and 0 or 8 and above fall through to 20.
		if(length > 0 && length <= 3){
			// setTextSize with a bare number uses scaled pixels (sp).
			viewHolder.tagName.setTextSize(33);
		}else if(length > 3 && length <= 6){
			viewHolder.tagName.setTextSize(27);
		}else if(length > 6 && length < 8){
			viewHolder.tagName.setTextSize(23);
		}else{
			viewHolder.tagName.setTextSize(20);
		}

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
