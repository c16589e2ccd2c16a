/*
 * Fills rows of Template items with a thumbnail read from a local file and a mark showing whether
 * the template is selected. The list comes in through notifyDataChanged, and recycled rows keep
 * their ViewHolder in the view tag. The adapter attaches no click handling; it only reflects each
 * Template's isSelected flag, so the mark changes once the caller updates that flag and calls
 * notifyDataChanged again.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talsanor.fz.R;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.vo.template.Template;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * 模板列表适配器
 */
public class TemplateSubAdapter extends BaseViewAdapter{
	private Context context;
	/**
	 * Held as a wildcard list; getView casts each element to Template when the row is bound.
	 */
	private List<?> arrList;
	private ViewHolder viewHodler;

	public TemplateSubAdapter(Context context) {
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
			convertView = getInflaterView(R.layout.item_list_sub_template);
			viewHodler=getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHolder) convertView.getTag();
		}
		final Template template= (Template) arrList.get(position);
	    if (template!=null) {
	    	if (!TextUtils.isEmpty(template.getThumb())) {
	    		// getThumb is treated as a filesystem path, not a URL, because it is wrapped in a
	    		// File.
	    		Picasso.with(context).load(new File(template.getThumb())).into(viewHodler.tempIconView);
			}else{
				// With no thumbnail, any pending load for this recycled view is cancelled and the
				// image cleared, so the previous template's picture does not remain.
				Picasso.with(context).cancelRequest(viewHodler.tempIconView);
				viewHodler.tempIconView.setImageDrawable(null);
			}
	    	// Both branches set visibility, so a recycled row never keeps the previous item's
	    	// selection mark.
	    	if (template.isSelected()) {
	    		viewHodler.ivSelectedView.setVisibility(View.VISIBLE);
			}else{
				viewHodler.ivSelectedView.setVisibility(View.GONE);
			}
		} 
	    
		return convertView;
	}

	private ViewHolder getViewHolder(View convertView){
		viewHodler=new ViewHolder();
		viewHodler.tempIconView=(CustomerImageView) convertView.findViewById(R.id.iv_icon_img);
		viewHodler.ivSelectedView=(ImageView) convertView.findViewById(R.id.iv_choice_view);
		return viewHodler;
	}
	class ViewHolder {
		private CustomerImageView tempIconView;
		private ImageView ivSelectedView;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}

}
