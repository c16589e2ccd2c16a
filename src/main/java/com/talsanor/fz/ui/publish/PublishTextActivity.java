/*
 * Builds a post from one photo and a text. A tap on the grid opens SelectMorePicActivity for a
 * single photo, asking first if a photo is already chosen. onActivityResult converts the returned
 * PostContent list into PhotoWall63 entries in postContentList and updates the grid and centre
 * icon. The text is typed in ivEditDescView and shown in ivViewDesc. The container's resize
 * callback swaps the two: when the layout grows it saves the text into description, and when it
 * shrinks it asks mHandler to bring the editor back. With a photo and a non-empty description, the
 * centre icon hands both to PostContentService.
 */
package com.talsanor.fz.ui.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.config.TimeLineType;
import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.sevice.PostContentService;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.post.SelectMorePicActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.view.AutoAjustSizeEditView;
import com.talsanor.fz.view.CustomerImageView;
import com.talsanor.fz.view.NineGridLayout;
import com.talsanor.fz.view.ResizeLayout;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.PostContent;
import com.talsanor.fz.vo.user63.PhotoWall63;

import java.util.ArrayList;
import java.util.List;

public class PublishTextActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout btnLayout;
	private RelativeLayout rlFristLayout;
	private ResizeLayout containerLayout;
	private NineGridLayout ivPubFristView;
	private ImageView roundAngleImg;
	
	private LinearLayout llDefaultLayout;
	
	private CustomerImageView ivCenterIcon;
	
	private AutoAjustSizeEditView ivEditDescView;
	private AutoAjustSizeEditView ivViewDesc;

	private PhotoInfos firstPhoto = new PhotoInfos(0, R.id.rl_camera_fri_view);
	private Context context;
	
	/**
	 * Filled from the picker result; publish reads only the first entry.
	 */
	private ArrayList<PhotoWall63> postContentList = new ArrayList<PhotoWall63>();
	private String imgPath;
	private String description;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_publish_text);
		ActivitysManager.Add("PublishTextActivity", PublishTextActivity.this);
		// Must run before initView, which sizes the editor from Const.screenWidth and
		// Const.screenHeight.
		Const.initScreenDisplayMetrics(PublishTextActivity.this);
		context = this;
		initView();
	}

	private void initView() {
		btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		
		rlFristLayout = (RelativeLayout) findViewById(R.id.rl_first_layout);
		containerLayout = (ResizeLayout) findViewById(R.id.rl_container_layout);
		ivPubFristView = (NineGridLayout) findViewById(R.id.iv_publish_view);
		
		roundAngleImg = (ImageView) findViewById(R.id.iv_take_photo);
		
		llDefaultLayout = (LinearLayout) findViewById(R.id.ll_default_info);
		
		ivCenterIcon = (CustomerImageView) findViewById(R.id.iv_center_icon);
		
		ivEditDescView = (AutoAjustSizeEditView) findViewById(R.id.edit_description);
		ivEditDescView.getLayoutParams().width = Const.screenWidth;
		// Half the screen height minus one action_right_width dimension: a 1920 px screen with a
		// 144 px dimension gives 816 px.
		ivEditDescView.getLayoutParams().height = Const.screenHeight / 2 - context.getResources().getDimensionPixelSize(R.dimen.action_right_width);		
		
		ivViewDesc = (AutoAjustSizeEditView) findViewById(R.id.tv_description);
		ivViewDesc.setOnClickListener(this);
		
		containerLayout.setOnResizeListener(new ResizeLayout.OnResizeListener(){
				@Override
				public void OnResize(int w, int h, int oldw, int oldh) {
					// Growing layout: hide the editor, show the saved text, and pick the centre
					// icon from what is filled in.
					if(h > oldh){
						roundAngleImg.setVisibility(View.VISIBLE);
						String desc = ivEditDescView.getText().toString();
						// Only non-empty text is kept in description. Empty text clears it and
						// resets the centre icon.
						if(!TextUtils.isEmpty(desc)) {
							setPublishView();
							description = desc;
							ivViewDesc.setText(desc);
						}else {
							description = null;
							ivViewDesc.setText("");
							// With a photo but no text, the icon asks for text; with neither, it
							// asks for a photo.
							ivCenterIcon.setImageResource(postContentList.size() > 0 ? R.drawable.newpost_icon_text : R.drawable.newpost_icon_import);
							ivCenterIcon.setVisibility(View.VISIBLE);
						}
						
						ivEditDescView.setVisibility(View.GONE);
						ivViewDesc.setVisibility(View.VISIBLE);
					}else{
						roundAngleImg.setVisibility(View.GONE);
						ivCenterIcon.setVisibility(View.GONE);
						// Shrinking layout: the swap back to the editor is posted to mHandler, so
						// it runs in a later looper turn rather than inside this resize callback.
						mHandler.obtainMessage().sendToTarget();
					}
				}
			}          
		);
		
		ivPubFristView.setOnClickListener(this);
		roundAngleImg.setOnClickListener(this);
		ivCenterIcon.setOnClickListener(this);

		// Starts with no text, no photos and the default hint layout.
		resetPublishView();
	}
	
	private void resetPublishView() {
		ivEditDescView.setText("");
		ivViewDesc.setText("");
		ivCenterIcon.setImageResource(R.drawable.newpost_icon_import);
		llDefaultLayout.setVisibility(View.VISIBLE);
		
		postContentList.clear();
		ivPubFristView.setViewImage(postContentList);
	}
	

	private void setLayoutParams(int weight) {
		LinearLayout.LayoutParams rlFriParams = (LinearLayout.LayoutParams) rlFristLayout
				.getLayoutParams();
		// Used with weight 1 once a photo is chosen.
		rlFriParams.weight = weight;
		rlFristLayout.setLayoutParams(rlFriParams);
	}
	
	private void setPublishView() {
			ivCenterIcon.setImageResource(R.drawable.btn_next_selector);
			ivCenterIcon.setVisibility(View.VISIBLE);
	}
	

	private void selectPhoto() {
		// The list is emptied before the picker opens, so the "selected" extra carries nothing. If
		// the user cancels, the list stays empty.
		if(postContentList != null)
			postContentList.clear();
		
		Intent intent = new Intent(context, SelectMorePicActivity.class);
    	intent.putExtra("selected", postContentList);
    	intent.putExtra("key_select_count", 1);
    	intent.putExtra("key_type", SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO);
    	
    	// Request code 1 is the only code onActivityResult handles.
    	startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.iv_publish_view:
			if(postContentList != null &&  postContentList.size() > 0) {
				// Confirms before replacing a chosen photo; the negative button keeps the current
				// list.
				DialogUtils.startConfirm(R.string.is_update_photo, context, new DialogUtils.DialogClickListener() {
					
					@Override
					public void doPositive() {
						selectPhoto();
					}
					
					@Override
					public void doNegative() {
						
					}
				});
				// Returns here so selectPhoto runs only from the dialog, not also right away.
				return;
				
			}
			selectPhoto();
			break;
		case R.id.iv_center_icon:
			// The icon is "next" once a photo and a text are in; the post then goes the way of
			// every post, through PostContentService.
			if (postContentList.size() > 0 && !TextUtils.isEmpty(description)) {
				publish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Hands the photo and the text on to PostContentService as a type 1 (photo with text) post,
	 * with no tags, and closes the screen.
	 */
	private void publish() {
		PhotoWall63 photo = postContentList.get(0);
		// The upload name joins RandomFile.toBase36 of the user id with RandomFile.toBase36 of the
		// current time in milliseconds.
		String fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
		Intent serviceIntent = new Intent(context, PostContentService.class);
		serviceIntent.putExtra("key_tag", "");
		serviceIntent.putExtra("key_content", description);
		serviceIntent.putExtra("key_path", new PhotoWall63(photo.getPath(), fileName, photo.getWidth(), photo.getHeight(), 1));
		serviceIntent.putExtra("key_type", TimeLineType.HOME_PAGE_ITEM_TYPE_SEC);
		serviceIntent.putExtra("key_location", PublishPhotoActivity.locationJson());
		startService(serviceIntent);
		// The screen closes right after the service is started; the service does the upload on its
		// own.
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == 1) {
				// The picker returns PostContent objects, which are mapped to PhotoWall63 below.
				List<PostContent> lists = (List<PostContent>) data.getSerializableExtra("selected");
				List<PhotoWall63> pathList = bulidPhotoPathList(lists);
				
				postContentList.clear();
				// A null or empty result restores the default hint and an empty grid.
				if(pathList == null || pathList.size() <= 0) {
					llDefaultLayout.setVisibility(View.VISIBLE);
					ivPubFristView.setViewImage(postContentList);
					return;
				}
				
				postContentList.addAll(pathList);
				ivPubFristView.setViewImage(postContentList);
				if(postContentList.size() > 0) {
					setLayoutParams(1);
					llDefaultLayout.setVisibility(View.GONE);
					ivCenterIcon.setImageResource(R.drawable.newpost_icon_text);
				}
			} 
		} else if (requestCode == 1) {
			llDefaultLayout.setVisibility(View.VISIBLE);
			ivPubFristView.setViewImage(postContentList);
		}
	}


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// INVISIBLE, unlike GONE, keeps the text view's space in the layout while the editor
			// is shown.
			ivViewDesc.setVisibility(View.INVISIBLE);
			ivEditDescView.setVisibility(View.VISIBLE);
			ivEditDescView.setFocusable();
		}
	};
	
	/**
	 * @description 构造 SelectMorePicActivity 传递过来的参数
	 */
	private List<PhotoWall63> bulidPhotoPathList(List<PostContent> lists) {
		// Null in, null out; the three-argument PhotoWall63 carries only path and size, and
		// publish later builds the five-argument form with a file name.
		if(lists == null)
			return null;
		
		List<PhotoWall63> pathList = new ArrayList<PhotoWall63>();
		for (PostContent postContent : lists) {
			pathList.add(new PhotoWall63(postContent.getPhotoPath(), postContent.getPhotoWidth(), postContent.getPhotoHeight()));
		}
		return pathList;
	}

}
