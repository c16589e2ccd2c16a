/*
 * Shows templates (Scenes) with an icon, an optional rank number, a description and a download
 * control in one of three states: not started, in progress or done. getView picks the state from
 * the item's download status and, when no download is running, from TemplateManager's record of
 * downloaded templates. Tapping the download control, or the button in the detail dialog, starts a
 * download through TemplateManager after a login check. Tapping the row opens the detail dialog
 * built by showAcDialog, and at most one such dialog is held in mDialog. The state helpers act on
 * the viewHodler field, so getView must assign it for the current row before calling them.
 */
package com.talsanor.fz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.publish.template.TemplateManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.template.Scenes;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 模板列表适配器
 */
public class TemplateListAdapter extends BaseViewAdapter{
	private Context context;
	private List<?> arrList;
	private ViewHolder viewHodler;
	/**
	 * The detail dialog now open, or null; cancelDialog closes and clears it before a new one is
	 * built.
	 */
	private Dialog mDialog;
	/**
	 * Zero hides the rank number on every row; any other value shows the one-based position.
	 */
	private int positionType;
	public TemplateListAdapter(Context context,int position) {
		super(context);
		this.context = context;
		this.positionType=position;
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
			convertView = getInflaterView(R.layout.item_list_template_scenes);
			viewHodler=getViewHolder(convertView);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHolder) convertView.getTag();
		}
		final Scenes scenes= (Scenes) arrList.get(position);
	    if (scenes!=null) {
	    	if (!TextUtils.isEmpty(scenes.getIcon())) {
	    		Picasso.with(context).load(scenes.getIcon()).into(viewHodler.tempIconView);
			}else {
				Picasso.with(context).cancelRequest(viewHodler.tempIconView);
				viewHodler.tempIconView.setImageResource(R.color.lighter_gray);
			}
	    	// Example: with a non-zero positionType, the first row (position 0) shows "1".
	    	if (positionType==0) {
	    		viewHodler.tvPositionView.setVisibility(View.GONE);
			}else{
				viewHodler.tvPositionView.setVisibility(View.VISIBLE);
				viewHodler.tvPositionView.setText((position+1)+"");
			}
	    	viewHodler.tvTitleView.setText(scenes.getName());
	    	if (!TextUtils.isEmpty(scenes.getDescription())) {
	    		// Removes each "<br/>" from the text; the pattern has no regex metacharacters, so
	    		// it matches literally.
	    		viewHodler.tvInfoView.setText((scenes.getDescription()).replaceAll("<br/>", ""));
	    		viewHodler.tvInfoView.setVisibility(View.VISIBLE);
			}else {
				viewHodler.tvInfoView.setVisibility(View.GONE);
			}
	    	// Status 1 selects the in-progress look; any other status lets TemplateManager choose
	    	// between the done and not-started looks.
	    	if (scenes.getDownloadStatus()==1) {
	    		downloadStart(viewHodler.btnDownload,viewHodler.mProgress, scenes);
			}else{
				boolean ret=TemplateManager.with(context).isTemplateisDownload(scenes);
				if (ret) {
					downloadDone(viewHodler.btnDownload, viewHodler.mProgress);
				}else {
					download();
				}
			}
		} 
	    // Both listeners are rebound on each call because rows are recycled, so a tap acts on the
	    // item now shown.
	    bindTemplateDownloadOnClickListener(viewHodler.btnDownload,scenes);
	    bindTemplateViewOnClickListener(viewHodler.rlScenseLayout,scenes);
		return convertView;
	}
	//下载未开始
	private void download(){
		viewHodler.btnDownload.setVisibility(View.VISIBLE);
		viewHodler.btnDownload.setBackgroundResource(R.drawable.btn_blue_selector);
		viewHodler.btnDownload.setEnabled(true);
		viewHodler.mProgress.setVisibility(View.GONE);
		viewHodler.tvDownloadDone.setVisibility(View.GONE);
	}
	
	//下载中
    private void downloadStart(ImageButton btnDownload,ProgressBar mProgress,Scenes scenes) {
    	btnDownload.setVisibility(View.INVISIBLE);
    	mProgress.setVisibility(View.VISIBLE);
    	// With a maximum of 100, a getCurrentSize of 40 fills two fifths of the bar; ProgressBar
    	// clamps values above the maximum.
    	mProgress.setMax(100);
    	viewHodler.tvDownloadDone.setVisibility(View.GONE);
    	mProgress.setProgress(scenes.getCurrentSize());
    	viewHodler.btnDownload.setEnabled(false);
	}

	//下载完成
	private void downloadDone(ImageButton btnDownload,ProgressBar mProgress) {
		viewHodler.btnDownload.setVisibility(View.INVISIBLE);
		// Resource 0 removes the button's background, leaving the done label as the only visible
		// marker.
		viewHodler.btnDownload.setBackgroundResource(0);
		viewHodler.btnDownload.setEnabled(false);
		viewHodler.mProgress.setVisibility(View.GONE);
		viewHodler.tvDownloadDone.setVisibility(View.VISIBLE);
	}

	
	private void bindTemplateViewOnClickListener(View view,final Scenes scenes){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAcDialog(scenes);
			}
		});
	}
	
	
	private void bindTemplateDownloadOnClickListener(ImageButton btnDownload,final Scenes scenes){
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When Const.judgeCustomerId fails, the user is sent to login and no download
				// starts.
				if (!Const.judgeCustomerId(context)) {
					ListCommonMethod.getInstance().jumpToLoginActivity(context);
				}else{
					TemplateManager.with(context).donwloadTemplate(scenes,TemplateListAdapter.this);
				}
			}
		});
	}
	
	private ViewHolder getViewHolder(View convertView){
		viewHodler=new ViewHolder();
		viewHodler.rlScenseLayout=(RelativeLayout) convertView.findViewById(R.id.rl_scenes_layout);
		viewHodler.tempIconView=(RoundAngleImageView) convertView.findViewById(R.id.iv_icon_img);
		viewHodler.tvPositionView=(TextView) convertView.findViewById(R.id.tv_position_view);
		viewHodler.tvTitleView=(TextView) convertView.findViewById(R.id.tv_title_view);
		viewHodler.btnDownload=(ImageButton) convertView.findViewById(R.id.btn_download);
		viewHodler.tvDownloadDone=(TextView) convertView.findViewById(R.id.btn_download_done);
		viewHodler.mProgress=(ProgressBar) convertView.findViewById(R.id.progress);
		viewHodler.tvInfoView=(TextView) convertView.findViewById(R.id.tv_info_view);
		return viewHodler;
	}
	class ViewHolder {
		private RelativeLayout rlScenseLayout;
		private RoundAngleImageView tempIconView;
		private TextView tvPositionView;
		private TextView tvTitleView;
		private ImageButton btnDownload;
		private TextView tvDownloadDone;
		private ProgressBar mProgress;
		private TextView tvInfoView;
	}

	@Override
	public void notifyDataChanged(List<?> arrsList) {
		this.arrList = arrsList;
		notifyDataSetChanged();
	}
	
	public void showAcDialog(final Scenes scenes) {
		// Closing any earlier dialog first keeps at most one detail dialog referenced by mDialog.
		cancelDialog();
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.show();
		// Every findViewById below reads from this layout, so those lookups must stay after this
		// call.
		mDialog.setContentView(R.layout.dialog_show_template);
		RoundAngleImageView tempIconView=(RoundAngleImageView) mDialog.findViewById(R.id.iv_temp_img);
		TextView tvName =(TextView) mDialog.findViewById(R.id.tv_name);
		TextView tvInfo =(TextView) mDialog.findViewById(R.id.tv_info);
		TextView tvStyle =(TextView) mDialog.findViewById(R.id.tv_style);
		TextView tvCreator =(TextView) mDialog.findViewById(R.id.tv_creator);
		final ProgressBar mProgressBar =(ProgressBar) mDialog.findViewById(R.id.progressbar_default);
		CustomerImageView tempView=(CustomerImageView) mDialog.findViewById(R.id.iv_temp_view);
		Button btnDownload=(Button) mDialog.findViewById(R.id.btn_download);
		if (!TextUtils.isEmpty(scenes.getIcon())) {
    		Picasso.with(context).load(scenes.getIcon()).into(tempIconView);
			}else {
				tempIconView.setImageResource(R.color.lighter_gray);
			}
		if (!TextUtils.isEmpty(scenes.getPreView())) {
			// The progress bar is hidden only on success; if the load fails, the callback does
			// nothing and the bar stays visible.
			Picasso.with(context).load(scenes.getPreView()).into(tempView,new Callback() {
				
				@Override
				public void onSuccess() {
					 mProgressBar.setVisibility(View.GONE);
				}
				
				@Override
				public void onError() {
					
				}
			});
			}else {
				tempView.setImageResource(R.color.lighter_gray);
			}
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the login check, so it is gone whether the user goes to
				// login or the download starts.
				cancelDialog();
				if (!Const.judgeCustomerId(context)) {
					ListCommonMethod.getInstance().jumpToLoginActivity(context);
				}else{
					TemplateManager.with(context).donwloadTemplate(scenes,TemplateListAdapter.this);
				}
			}
		});
		// This is the same downloaded check the rows use: a downloaded template gets a disabled
		// gray button showing the done text, any other an enabled blue download button.
		boolean result=TemplateManager.with(context).isTemplateisDownload(scenes);
		if (result) {
			btnDownload.setText(context.getResources().getString(R.string.download_done));
			btnDownload.setBackgroundResource(R.color.lighter_gray);
			btnDownload.setEnabled(false);
		}else {
			btnDownload.setText(context.getResources().getString(R.string.download));
			btnDownload.setEnabled(true);
			btnDownload.setBackgroundResource(R.drawable.btn_blue_selector);
		}
		tvName.setText(scenes.getName());
		tvInfo.setText(scenes.getDescription());;
		// An empty designer or category name falls back to the literal "无" after its label.
		if (!TextUtils.isEmpty(scenes.getDesign())) {
			tvCreator.setText("设计师:"+scenes.getDesign());
    	}else{
    		tvCreator.setText("设计师:无");
    	}
		if (!TextUtils.isEmpty(scenes.getCategoryName())) {
			tvStyle.setText("分类:"+scenes.getCategoryName());
		}else{
			tvStyle.setText("分类:无");
		}
		mDialog.setCanceledOnTouchOutside(true);
	}
	
	private void cancelDialog() {
		// The null check makes repeated calls harmless, and clearing the field keeps a cancelled
		// dialog from being cancelled twice.
		if (mDialog != null){
			mDialog.cancel();
			mDialog = null;
		}
	}
}
