/*
 * Lists template scenes with an icon, title, description and one action button that downloads,
 * shows progress or removes a template. A sort mode hides that button, disables the row click and
 * shows a drag handle; getSortList, remove and insert let a caller reorder the same list object.
 * Tapping a row opens a detail dialog with its own download button. Each row's state comes from
 * the Scenes item (download status and size) and from TemplateManager, and the adapter hands
 * itself to TemplateManager when a download starts. Deleting removes the template's database
 * record and local files, redraws and sends a broadcast.
 */
package com.talsanor.fz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.TemplateDBService;
import com.talsanor.fz.ui.publish.template.TemplateData;
import com.talsanor.fz.ui.publish.template.TemplateManager;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.template.Scenes;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class MyTemplateListAdapter extends BaseViewAdapter{

	private Context context;
	private List<Scenes> arrList;
	/**
	 * Holder of the row bound last; download() and downloadDone() act on this field instead of
	 * parameters, so they are only correct when called from getView right after it is set.
	 */
	private ViewHolder  viewHodler;
	private Object object;
	/**
	 * At most one detail dialog is kept; showAcDialog cancels the previous one first.
	 */
	private Dialog mDialog;
	private boolean isEnableSort = false;
	
	public MyTemplateListAdapter(Context context){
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
	/**
	 * 是否为排序模式.
	 * @return
	 */
	public boolean isEnableSort() {
		return isEnableSort;
	}
	/**
	 * 设置排序模式.
	 * @param isEnableSort
	 */
	public void setEnableSort(boolean isEnableSort) {
		// Redraws so every visible row switches between drag handle and action button.
		this.isEnableSort = isEnableSort;
		this.notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_list_my_template_scenes);
			viewHodler = getViewHolder(convertView);
			convertView.setTag(viewHodler);
		} else { 
			viewHodler = (ViewHolder) convertView.getTag();
		}
		
		Scenes scenes = arrList.get(position);
		if(scenes != null){
			// Without an icon URL the cover is read from the template's local directory: a base
			// path "/a/b" loads the file "/a/b/sticker_gdfg_cover.png".
			if(!TextUtils.isEmpty(scenes.getIcon())){
				Picasso.with(context).load(scenes.getIcon()).into(viewHodler.tempIconView);
			}else{
				//加载默认模板.
				Picasso.with(context).load(new File(scenes.getBaseTempPath()+"/sticker_gdfg_cover.png")).into(viewHodler.tempIconView);
			}
			viewHodler.tvPositionView.setVisibility(View.GONE);
			viewHodler.tvTitleView.setText(scenes.getName());
			viewHodler.tvInfoView.setText(scenes.getDescription());
			
			// The top divider shows only on the first row and the bottom divider only on the last;
			// with 3 items row 0 gets the top one and row 2 the bottom one, and a single item gets
			// both.
			if(position == 0){
				viewHodler.topLineView.setVisibility(View.VISIBLE);
			}else{
				viewHodler.topLineView.setVisibility(View.GONE);
			}
			
			if(position == arrList.size()-1){
				viewHodler.bottomLineView.setVisibility(View.VISIBLE);
			}else{
				viewHodler.bottomLineView.setVisibility(View.GONE);
			}

			// In sort mode the button is INVISIBLE so it keeps its space and rows keep their
			// layout, and the row stops taking clicks so dragging does not open the dialog.
			if(isEnableSort){
				viewHodler.ivSortDrag.setVisibility(View.VISIBLE);
				viewHodler.btnDownload.setVisibility(View.INVISIBLE);
				viewHodler.rlScenseLayout.setClickable(false);
			}else{
				viewHodler.ivSortDrag.setVisibility(View.GONE);
				viewHodler.btnDownload.setVisibility(View.VISIBLE);
				viewHodler.rlScenseLayout.setClickable(true);
				bindTemplateViewOnClickListener(viewHodler.rlScenseLayout,scenes);
			}
			
			// This look survives only in the downloading branch below, which hides the button
			// without restyling it; the other two branches restyle it.
			if(scenes.isDeleted()){
				viewHodler.btnDownload.setBackgroundResource(R.drawable.btn_green_selector);
				viewHodler.btnDownload.setImageResource(R.drawable.sticker_icon_download);
				viewHodler.mProgress.setVisibility(View.GONE);
			}else{
				viewHodler.btnDownload.setBackgroundResource(R.drawable.btn_gray_selector);
				viewHodler.btnDownload.setImageResource(R.drawable.sticker_icon_remove);
				viewHodler.mProgress.setVisibility(View.GONE);
			}
			
			// Order matters: a status of 1 wins over the downloaded check, so the row shows
			// progress whenever the item reports that status, even if TemplateManager already
			// finds the template.
			if(scenes.getDownloadStatus() == 1){
				downloadStart(viewHodler.btnDownload,viewHodler.mProgress,scenes);
			}else if(TemplateManager.with(context).isTemplateisDownload(scenes)){
				downloadDone(viewHodler.btnDownload,viewHodler.mProgress);
			}else{
				download();
			}
		}
		// Rebound on every bind so the button acts on this row's scene after recycling.
		bindTemplateDownloadOnClickListener(viewHodler.btnDownload,scenes);
		
		return convertView;
	}
	/**
	 * 下载之前.
	 */
	private void download(){
		if(isEnableSort){
			viewHodler.btnDownload.setVisibility(View.INVISIBLE);
		}else{
			viewHodler.btnDownload.setVisibility(View.VISIBLE);
		}
		viewHodler.btnDownload.setBackgroundResource(R.drawable.btn_blue_selector);
		viewHodler.btnDownload.setImageResource(R.drawable.sticker_icon_download);
		viewHodler.mProgress.setVisibility(View.GONE);
		viewHodler.btnDownload.setEnabled(true);
	}
	/**
	 * 下载中.
	 * @param btnDownload
	 * @param mProgress
	 * @param scenes
	 */
	private void downloadStart(ImageButton btnDownload,ProgressBar mProgress,Scenes scenes){
		// With a maximum of 100, the current size is shown as a share of 100: a value of 40 fills
		// 40 percent of the bar.
		btnDownload.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mProgress.setMax(100);
		mProgress.setProgress(scenes.getCurrentSize());
		// Disabling the button blocks a second download of the same template while the bar is
		// shown.
		viewHodler.btnDownload.setEnabled(false);
	}
	/**
	 * 下载完成.
	 * @param btnDownload
	 * @param mProgress
	 */
	private void downloadDone(ImageButton btnDownload,ProgressBar mProgress){
		// Gives the button the gray remove look and enables it, so a tap offers deletion.
		if(isEnableSort){
			viewHodler.btnDownload.setVisibility(View.INVISIBLE);
		}else{
			viewHodler.btnDownload.setVisibility(View.VISIBLE);
		}
		viewHodler.btnDownload.setBackgroundResource(R.drawable.btn_gray_selector);
		viewHodler.btnDownload.setImageResource(R.drawable.sticker_icon_remove);
		viewHodler.mProgress.setVisibility(View.GONE);
		viewHodler.btnDownload.setEnabled(true);
	}
	/**
	 * 专辑展示.
	 * @param view
	 */
	private void bindTemplateViewOnClickListener(View view,final Scenes scenes){
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showAcDialog(scenes);
			}
		});
	}
	/**
	 * 绑定模板下载按钮事件.
	 */
	private void bindTemplateDownloadOnClickListener(ImageButton btnDownload,final Scenes scenes){
		btnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//判断该模板是否已经下载.
				if(TemplateManager.with(context).isTemplateisDownload(scenes)){
					DialogUtils.startConfirm(R.string.sure_del_template, context, new DialogUtils.DialogClickListener() {
						
						@Override
						public void doPositive() {
							try{
								//1.删除指定的模板数据.
								TemplateDBService templateService = new TemplateDBService(context);
								// The record is keyed by the scene id as a string and the current
								// user's id from Customer.
								templateService.commonDeleteData(50, scenes.getId()+"", Customer.talsanorId);
								//2.删除指定的模板本地文件.
								TemplateData.deleteLocalTemplateData(scenes.getBaseTempPath());
								//3.更新当前view.
								notifyDataSetChanged();
								context.sendBroadcast(new Intent("com.talsanor.action.templateDatabroadcast"));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void doNegative() {
							
						}
					});
				}else{
					//下载该模板，将下载状态更新通知到当前view中.
					TemplateManager.with(context).donwloadTemplate(scenes, MyTemplateListAdapter.this);
				}
			}
		});
	}
	
	/**
	 * Also assigns the shared viewHolder field.
	 */
	private ViewHolder getViewHolder(View convertView) {
		viewHodler = new ViewHolder();
		viewHodler.topLineView = convertView.findViewById(R.id.top_line_view);
		viewHodler.bottomLineView = convertView.findViewById(R.id.bottom_line_view);
		viewHodler.rlScenseLayout = (RelativeLayout)convertView.findViewById(R.id.rl_scenes_layout);
		viewHodler.tempIconView = (RoundAngleImageView)convertView.findViewById(R.id.iv_icon_img);
		viewHodler.tvPositionView = (TextView)convertView.findViewById(R.id.tv_position_view);
		viewHodler.tvTitleView = (TextView)convertView.findViewById(R.id.tv_title_view);
		viewHodler.btnDownload = (ImageButton)convertView.findViewById(R.id.btn_download);
		viewHodler.mProgress = (ProgressBar)convertView.findViewById(R.id.progress);
		viewHodler.tvInfoView = (TextView)convertView.findViewById(R.id.tv_info_view);
		viewHodler.ivSortDrag = (ImageView)convertView.findViewById(R.id.drag_handle);
		return viewHodler;
	}
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// Keeps the caller's list object itself, so later remove, insert and reordering edit that
		// same list.
		this.arrList = (List<Scenes>) arrsList;
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a detail dialog for one scene; views are looked up only after setContentView, since
	 * findViewById searches the dialog's content.
	 */
	public void showAcDialog(final Scenes scenes) {
		cancelDialog();
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.show();
		mDialog.setContentView(R.layout.dialog_show_template);
		RoundAngleImageView tempIconView = (RoundAngleImageView)mDialog.findViewById(R.id.iv_temp_img);
		TextView tvName = (TextView)mDialog.findViewById(R.id.tv_name);
		TextView tvInfo = (TextView)mDialog.findViewById(R.id.tv_info);
		CustomerImageView tempView = (CustomerImageView)mDialog.findViewById(R.id.iv_temp_view);
		Button btnDownload = (Button)mDialog.findViewById(R.id.btn_download);
		TextView tvStyle = (TextView)mDialog.findViewById(R.id.tv_style);
		TextView tvCreator = (TextView)mDialog.findViewById(R.id.tv_creator);
		if(!TextUtils.isEmpty(scenes.getIcon())){
			Picasso.with(context).load(scenes.getIcon()).into(tempIconView);
		}else{
			tempIconView.setImageResource(R.color.lighter_gray);
		}
		if(!TextUtils.isEmpty(scenes.getPreView())){
			Picasso.with(context).load(scenes.getPreView()).into(tempView);
		}else{
			tempView.setImageResource(R.color.lighter_gray);
		}
		btnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts the download and closes the dialog in one tap.
				TemplateManager.with(context).donwloadTemplate(scenes, MyTemplateListAdapter.this);
				cancelDialog();
			}
		});
		
		// A downloaded template gets a disabled gray button with the done label, so the dialog
		// cannot start it twice.
		if(TemplateManager.with(context).isTemplateisDownload(scenes)){
			btnDownload.setText(context.getResources().getString(R.string.download_done)); 
			btnDownload.setBackgroundResource(R.color.lighter_gray);
			btnDownload.setEnabled(false);
		}else{
			btnDownload.setText(context.getResources().getString(R.string.download)); 
			btnDownload.setEnabled(true);
			btnDownload.setBackgroundResource(R.drawable.btn_blue_selector);
		}
		// A missing designer or category is shown as "无" after its label.
		if(!TextUtils.isEmpty(scenes.getDesign())){
			tvCreator.setText("设计师:"+scenes.getDesign());
		}else{
			tvCreator.setText("设计师:无");
		}
		if(!TextUtils.isEmpty(scenes.getCategoryName())){
			tvStyle.setText("分类:"+scenes.getCategoryName());
		}else{
			tvStyle.setText("分类:无");
		}
		tvName.setText(scenes.getName());
		tvInfo.setText(scenes.getDescription());
		// A tap outside the dialog closes it.
		mDialog.setCanceledOnTouchOutside(true);
	}
	private void cancelDialog() {
		// Setting the field to null after cancel keeps a second call from acting on the same
		// dialog.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}
	
	/**
	 * Returns the live list, so the caller reorders the adapter's data directly.
	 */
	public List<Scenes> getSortList(){
		return arrList;
	}
	
	/**
	 * Does not redraw; a move done as remove followed by insert therefore redraws once, in insert.
	 */
	public void remove(final Scenes item){
		if(arrList != null){
			arrList.remove(item);
		}
	}
	
	/**
	 * location must lie between 0 and the list size or add throws IndexOutOfBoundsException; a
	 * redraw happens even when the list is null.
	 */
	public void insert(final Scenes item, int location) {
		if(arrList != null){
			arrList.add(location, item);
		}
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		private View topLineView;
		private View bottomLineView;
		private RelativeLayout rlScenseLayout;
		private RoundAngleImageView tempIconView;
		private TextView tvPositionView;
		private TextView tvTitleView;
		private ImageButton btnDownload;
		private ProgressBar mProgress;
		private TextView tvInfoView;
		private ImageView ivSortDrag;
	}
}
