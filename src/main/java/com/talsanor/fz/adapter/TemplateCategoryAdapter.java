/*
 * Binds template categories (ScenceCategory) to rows showing a logo and a name, and opens the
 * template list for a category when its row is tapped. The list is supplied through
 * notifyDataChanged, which replaces the reference and redraws; until then getCount reports zero
 * rows. getView reuses recycled rows through a ViewHolder kept in the view tag, so every bind sets
 * the image, text and click handler again rather than relying on the row's earlier state.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.template.ScenceCategory;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 模板分类列表适配器
 */
public class TemplateCategoryAdapter extends BaseViewAdapter {
	private Context context;
	/**
	 * Held as a wildcard list; getView casts each element to ScenceCategory, so a list of another
	 * type is accepted here and fails only when a row is bound.
	 */
	private List<?> arrList;
	private ViewHolder viewHodler;

	public TemplateCategoryAdapter(Context context) {
		super(context);
		this.context = context;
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
			convertView = getInflaterView(R.layout.item_list_template_category);
			viewHodler=getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHolder) convertView.getTag();
		}
		
		final ScenceCategory scenes = (ScenceCategory) arrList.get(position);
	    if (scenes!=null) {
	    	if (!TextUtils.isEmpty(scenes.getLogo())) {
	    		Picasso.with(context).load(scenes.getLogo()).into(viewHodler.tempIconView);
			}else {
				// Cancelling first stops a Picasso load started for this recycled view's earlier
				// category from replacing the gray placeholder when it completes.
				Picasso.with(context).cancelRequest(viewHodler.tempIconView);
				viewHodler.tempIconView.setImageResource(R.color.lighter_gray);
			}
	    	viewHodler.tvTitleView.setText(scenes.getName());
		}
	    // Rebound on every call so a recycled row opens the category it now shows, not the one it
	    // held before.
	    bindTemplateViewOnClickListener(viewHodler.rlScenseLayout,scenes);
		return convertView;
	}
	private void bindTemplateViewOnClickListener(View view,final ScenceCategory scenes){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id and name are read at tap time from the category captured when the row was
				// bound.
				ListCommonMethod.getInstance().jumpToTemplateListActivity(context, scenes.getId(),scenes.getName());
			}
		});
	}
	private ViewHolder getViewHolder(View convertView){
		viewHodler=new ViewHolder();
		viewHodler.rlScenseLayout=(RelativeLayout) convertView.findViewById(R.id.rl_scenes_layout);
		viewHodler.tempIconView=(RoundAngleImageView) convertView.findViewById(R.id.iv_icon_img);
		viewHodler.tvTitleView=(TextView) convertView.findViewById(R.id.tv_title_view);
		return viewHodler;
	}
	class ViewHolder {
		private RelativeLayout rlScenseLayout;
		private RoundAngleImageView tempIconView;
		private TextView tvTitleView;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}
}
