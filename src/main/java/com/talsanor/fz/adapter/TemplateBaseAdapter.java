/*
 * Builds the sticker-template picker grid in item_list_base_template cells. It wraps the template
 * list in fixed cells, so getCount is the list size plus 4. Positions 0, 1 and 2 are the "more
 * stickers", "no sticker" and "recently used" cells. Positions 3 onward map to list index position
 * - 3, and the final position is the "manage" cell. Highlighting comes from each TemplateBase's
 * own selected flag, and for the recently-used cell from TemplateContainerView's static flag.
 * notifyDataChanged must supply the list before any cells appear.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.ui.publish.template.TemplateContainerView;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.template.TemplateBase;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class TemplateBaseAdapter extends BaseViewAdapter {

	private List<?> arrList;
	private Context context;
	private ViewHolder viewHodler;
	
	public TemplateBaseAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives no cells, not the four fixed cells; an empty list gives four, the
		// three fixed cells plus "manage" at position 3.
		return arrList != null ? arrList.size() + 4 : 0;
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
			convertView = getInflaterView(R.layout.item_list_base_template);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHolder) convertView.getTag();
		}
		// Each fixed branch resets the icon, border, title and background, because a recycled cell
		// may last have shown a template with a gray border and highlight.
		if (position == 0) {
			viewHodler.tempIconView.setImageResource(R.drawable.newpost_btn_moresticker);
			viewHodler.tvTitleView.setText("更多贴图");
			viewHodler.tempIconView.setBorderColor(context.getResources().getColor(R.color.white));
			viewHodler.tempIconView.setBorderWidth(0.0F);
			viewHodler.rlTempLayout.setBackgroundResource(R.drawable.list_gray_selector_);
			viewHodler.noticeView.setVisibility(View.GONE);
		} else if (position == 1) {
			viewHodler.tempIconView.setImageResource(R.drawable.newpost_btn_nosticker);
			viewHodler.tempIconView.setBorderColor(context.getResources().getColor(R.color.white));
			viewHodler.tempIconView.setBorderWidth(0.0F);
			viewHodler.tvTitleView.setText("无贴图");
			viewHodler.rlTempLayout.setBackgroundResource(R.drawable.list_gray_selector_);
			viewHodler.noticeView.setVisibility(View.GONE);
		} else if (position == 2) {
			viewHodler.tempIconView.setImageResource(R.drawable.newpost_btn_recently);
			viewHodler.tempIconView.setBorderColor(context.getResources().getColor(R.color.white));
			viewHodler.tempIconView.setBorderWidth(0.0F);
			viewHodler.tvTitleView.setText("最近使用");
			viewHodler.noticeView.setVisibility(View.GONE);
			// Only the recently-used cell is highlighted through the shared static flag. Template
			// cells use their own selection flag.
			if (TemplateContainerView.historyTemplateSelected) {
				viewHodler.rlTempLayout.setBackgroundResource(R.color.lighter_gray);
			} else {
				viewHodler.rlTempLayout.setBackgroundResource(R.color.white);
			}
		} else {
			viewHodler.noticeView.setVisibility(View.GONE);
			// For example, with two templates the count is 6: positions 3 and 4 read indexes 0 and
			// 1, and position 5 fails this check and becomes "manage".
			if (position -3 < arrList.size()) {
				viewHodler.tempIconView.setBorderColor(context.getResources().getColor(R.color.lighter_gray));
				viewHodler.tempIconView.setBorderWidth(R.dimen.temp_border_width);
				TemplateBase templateBase = (TemplateBase) arrList.get(position - 3);
				// A null entry leaves the cell exactly as the recycled view last showed it.
				if (templateBase != null) {
					viewHodler.tvTitleView.setText(templateBase.getName());
					if (!TextUtils.isEmpty(templateBase.getRoot())) {
						// The thumbnail is loaded from the local file path in getRoot, not from a
						// URL.
						Picasso.with(context).load(new File(templateBase.getRoot())).into(viewHodler.tempIconView);
					} else {
						// With no path, the recycled view's pending load is cancelled so an older
						// thumbnail cannot land after the image is cleared.
						Picasso.with(context).cancelRequest(viewHodler.tempIconView);
						viewHodler.tempIconView.setImageDrawable(null);
					}
					if (templateBase.isSeleteced()) {
						viewHodler.rlTempLayout.setBackgroundResource(R.color.lighter_gray);
					} else {
						viewHodler.rlTempLayout.setBackgroundResource(R.color.white);
					}
				}
			} else {
				viewHodler.tempIconView.setImageResource(R.drawable.newpost_btn_mysticker);
				viewHodler.tempIconView.setBorderColor(context.getResources().getColor(R.color.white));
				viewHodler.tempIconView.setBorderWidth(0.0F);
				viewHodler.tvTitleView.setText("管理");
				viewHodler.rlTempLayout.setBackgroundResource(R.drawable.list_gray_selector_);
				viewHodler.noticeView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.rlTempLayout = (RelativeLayout)convertView.findViewById(R.id.rl_item_template_layout);
		viewHodler.tempIconView = (RoundAngleImageView)convertView.findViewById(R.id.iv_icon_img);
		viewHodler.tvTitleView = (TextView)convertView.findViewById(R.id.tv_title_view);
		viewHodler.noticeView = convertView.findViewById(R.id.msg_noti);
		return viewHodler;
	}
	
	/**
	 * Stores the given list as is, so later changes to it show up on the next redraw.
	 */
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private RelativeLayout rlTempLayout;
		private RoundAngleImageView tempIconView;
		private TextView tvTitleView;
		private View noticeView;
	}
}
