/*
 * Shows one remote image full screen in a zoomable view, taking its URL from the intent. A loading
 * layout stays up until Picasso reports success. Buttons let the user close the screen or save the
 * image to the device. The "surfix" extra decides whether "_480.jpg" is appended to the URL before
 * loading.
 */
package com.talsanor.fz.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.UIApplication;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.ZoomableImageView;
import com.squareup.picasso.Picasso;

/**
 * 查看原图界面
 * @ClassName ViewSingleImageActivity
 */
public class ViewSingleImageActivity extends BaseActivity{

	private ZoomableImageView bigDragView;

	private String imagePath;

	private LinearLayout loadingLayout;

	private Button btnSavePhoto;

	private Button btnClosePhoto;

	private Context context;

	/**
	 * True loads the URL exactly as given; false, the default, appends "_480.jpg".
	 */
	private boolean removeSurfix;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_single_big_image_activity);
		context = this;
		initView();
	}

	private void initView() {
		imagePath = getIntent().getStringExtra("key_imagePath");
		// 控制生成的图片是 大中小
		removeSurfix = getIntent().getBooleanExtra("surfix", false);
		btnSavePhoto = (Button) findViewById(R.id.btn_save_photo);
		btnClosePhoto = (Button) findViewById(R.id.btn_close_photo);

		RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) btnSavePhoto.getLayoutParams();
		// The save button's bottom margin uses a different dimension when the device model
		// constant equals "M040".
		if ("M040".equals(Const.MODEL)) {
			rlParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.pullMarginTop);
		} else {
			rlParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.home_left_padding);
		}
		btnSavePhoto.setLayoutParams(rlParams);

		loadingLayout = (LinearLayout) findViewById(R.id.rl_loaing_layout);
		// Shown until onSuccess hides it; on a load error or a null path it stays visible.
		loadingLayout.setVisibility(View.VISIBLE);

		bigDragView = (ZoomableImageView) findViewById(R.id.btn_drag_view);

		btnClosePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSavePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving passes the path without the "_480.jpg" suffix, together with the photo
				// format constant from ServerHost.
				Utils.savePhotoToHandset(imagePath, ServerHost.QINIU_PHOTO_FORMAT, context);
			}
		});

		requestBitmapByPath();
	}

	/**
	 * 加载大图
	 */
	private void requestBitmapByPath() {
		String surfix;
		if (removeSurfix) {
			surfix = "";
		} else {
			surfix = "_480.jpg";
		}
		Logs.i("path----------", imagePath+"---------");
		if (imagePath != null) {
			Picasso.with(UIApplication.context).load(imagePath+ surfix)
					.into(bigDragView, new com.squareup.picasso.Callback() {

						@Override
						public void onSuccess() {
							loadingLayout.setVisibility(View.GONE);
						}

						@Override
						public void onError() {

						}
					});
		}
	}

	/*
	 * 
	 * 是否可以见
	 */
	public boolean getBitImageViewIsVisible() {

		return false;

	}

	/**
	 * Calls the listener at once when one is given; a null listener is ignored.
	 */
	public void setBigImageViewGone(OnBigViewVisibleListener bigViewListener) {
		if (bigViewListener != null) {
			bigViewListener.onBigViewGone();
		}
	}

	public interface OnBigViewVisibleListener {
		void onBigViewGone();
	}
}
