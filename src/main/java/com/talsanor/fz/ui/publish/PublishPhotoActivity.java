/*
 * Lets the user take a photo with an embedded camera preview or pick one from the gallery, crops
 * it to a centred square, optionally draws a chosen template over it, saves the result as a JPEG
 * and opens the tag-entry publish screen. The preview runs only while no photo is held: onResume
 * starts it, onPause and setPhoto stop it, and a retake clears the photo and starts it again.
 * Template choices arrive through onTemplateChoice from a TemplateContainerView and stay in
 * useTemplate and templateTag until publish reads them.
 */
package com.talsanor.fz.ui.publish;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.talsanor.config.ServerHost;
import com.talsanor.config.TimeLineType;
import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.post.SelectMorePicActivity;
import com.talsanor.fz.ui.publish.template.TemplateContainerView;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.AnimUtils;
import com.talsanor.fz.util.ImageUtils;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.view.CameraPreview;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.PostContent;
import com.talsanor.fz.vo.template.Template;

import java.io.File;
import java.util.List;

/**
 * 发布相片：拍照或从相册选一张，可盖上模板，再进入添加标签的发布页
 */
public class PublishPhotoActivity extends BaseActivity implements View.OnClickListener, Camera.PictureCallback,
		TemplateContainerView.OnTemplateChoiceListener {

	/**
	 * Request code for the picker; onActivityResult ignores results with any other code.
	 */
	private static final int REQUEST_SELECT_PHOTO = 1;

	private Context context;
	private FrameLayout cameraLayout;
	private CameraPreview cameraPreview;
	private ImageView ivPhoto;
	private ImageView ivTemplate;
	private RelativeLayout rlTakeLayout;
	private View btnDone;
	private TemplateContainerView templateView;

	/** 拍到或选中的照片，已裁成正方形 */
	private Bitmap photo;
	private Template useTemplate;
	private String tag;
	/**
	 * tag and tagID come from the launching intent; tagID is 0 when the extra is absent.
	 */
	private long tagID;
	/** 所选模板所属模板集的标签，没带标签进来时作为发布的标签 */
	private String templateTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_publish_photo);
		context = this;
		ActivitysManager.Add("PublishPhotoActivity", this);
		// Screen metrics are set up here because screenWidth is used for the square viewfinder and
		// for decodeFile's scaling.
		Const.initScreenDisplayMetrics(this);
		tag = getIntent().getStringExtra("key_tag");
		tagID = getIntent().getLongExtra("key_tagID", 0);

		findViewById(R.id.btnLayout).setOnClickListener(this);
		findViewById(R.id.tv_take).setOnClickListener(this);
		findViewById(R.id.add_pic).setOnClickListener(this);
		findViewById(R.id.iv_choce_template).setOnClickListener(this);
		btnDone = findViewById(R.id.btn_fri_done);
		btnDone.setOnClickListener(this);
		// 取景区为正方形
		cameraLayout = (FrameLayout) findViewById(R.id.rl_camera_fri_view);
		cameraLayout.getLayoutParams().height = Const.screenWidth;
		ivPhoto = (ImageView) findViewById(R.id.iv_post_fri_view);
		ivTemplate = (ImageView) findViewById(R.id.iv_template_view);
		rlTakeLayout = (RelativeLayout) findViewById(R.id.rl_take_layout);

		// The template bar's receiver is released in onDestroy.
		templateView = new TemplateContainerView(this);
		templateView.setOnTemplateChoiceListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A held photo keeps the preview off on return, so the captured picture stays on screen.
		if (photo == null) {
			startPreview();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPreview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		templateView.unRegisterReceiver();
	}

	/** 没有相机时 CameraPreview 只弹提示，拍照键不起作用 */
	private void startPreview() {
		if (cameraPreview == null) {
			// Created lazily and inserted at index 0, so it is drawn beneath the photo and
			// template images in the frame.
			cameraPreview = new CameraPreview(this, 0, CameraPreview.LayoutMode.FitToParent);
			cameraLayout.addView(cameraPreview, 0);
		}
	}

	private void stopPreview() {
		if (cameraPreview != null) {
			cameraPreview.stop();
			cameraLayout.removeView(cameraPreview);
			// Clearing the field lets startPreview build a fresh preview next time.
			cameraPreview = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		case R.id.tv_take:
			AnimUtils.with().clearAnimation(context, R.id.rl_guide3, "guide3");
			if (photo != null) {// 重拍
				photo = null;
				ivPhoto.setVisibility(View.GONE);
				btnDone.setVisibility(View.GONE);
				startPreview();
			} else if (cameraPreview != null && cameraPreview.isReady()) {
				cameraPreview.takePicture(true, this);
			}
			break;
		case R.id.add_pic:
			AnimUtils.with().clearAnimation(context, R.id.rl_guide3, "guide3");
			Intent intent = new Intent(context, SelectMorePicActivity.class);
			intent.putExtra("key_select_count", 1);
			intent.putExtra("key_type", SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO);
			// Asks for a single photo; the choice comes back in onActivityResult.
			startActivityForResult(intent, REQUEST_SELECT_PHOTO);
			break;
		case R.id.iv_choce_template:
			templateView.showTemplateView();
			setTemplateVisible(true);
			break;
		case R.id.btn_fri_done:
			publish();
			break;
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		// Null data or undecodable bytes leave bitmap null, and setPhoto then returns without
		// changing anything.
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		// 照片按传感器方向横着存，竖屏时转正
		if (bitmap != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			// e.g. a 1600x1200 capture becomes 1200x1600 after the 90-degree turn.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		setPhoto(bitmap);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_PHOTO && resultCode == RESULT_OK) {
			// The last entry is taken; with a one-photo limit it is the only one.
			List<PostContent> lists = (List<PostContent>) data.getSerializableExtra("selected");
			if (lists != null && lists.size() > 0) {
				setPhoto(decodeFile(lists.get(lists.size() - 1).getLocalPhotoPath()));
			}
		}
	}

	/** 按屏幕宽度缩小解码，大图不必全读进内存 */
	private Bitmap decodeFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The shorter side is divided by the screen width, at least 1; e.g. a 3000x4000 photo on a
		// 1080-wide screen gives 3000 / 1080 = 2, so it decodes at 1500x2000.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / Const.screenWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 取中间的正方形，和取景区看到的一致 */
	private void setPhoto(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square: a 1200x1600 bitmap gives size 1200 and a top offset of
		// (1600 - 1200) / 2 = 200.
		photo = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		// Stopping the preview once a photo is held matches the check in onResume.
		stopPreview();
		ivPhoto.setImageBitmap(photo);
		ivPhoto.setVisibility(View.VISIBLE);
		btnDone.setVisibility(View.VISIBLE);
	}

	/**
	 * 把模板画到照片上存成文件，带着标签、尺寸、模板和位置进入发布页
	 */
	private void publish() {
		Bitmap bitmap = photo;
		if (useTemplate != null) {
			Bitmap template = BitmapFactory.decodeFile(useTemplate.getImage());
			if (template != null) {
				// Drawing on a mutable copy leaves photo itself free of the template for a retake
				// or another choice.
				bitmap = photo.copy(Bitmap.Config.ARGB_8888, true);
				// A null source rect with the full bitmap as target stretches the whole template
				// over the photo.
				new Canvas(bitmap).drawBitmap(template, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
			}
		}
		String dirName = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
		new File(dirName).mkdirs();
		// The file name is built from the user id followed by the current time, each passed
		// through RandomFile.toBase36.
		String fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
		String path = ImageUtils.saveImage85(dirName + fileName + ".jpg", bitmap);
		// A null path from saveImage85 leaves the user on this screen.
		if (path != null) {
			// A tag from the intent wins; without one the chosen template's tag is sent.
			ListCommonMethod.getInstance().jumpToPublishEnterTagActivity(context, path, TimeLineType.HOME_PAGE_ITEM_TYPE_FRIST,
					TextUtils.isEmpty(tag) ? templateTag : tag, tagID, bitmap.getWidth(), bitmap.getHeight(), useTemplate, locationJson());
		}
	}

	/** 位置的键值对，PostContentService 把它直接拼进发布的 JSON */
	static String locationJson() {
		// Returns bare key-value pairs without braces, e.g. "latitude":"1.5","longitude":"2.5".
		return "\"latitude\":\"" + Customer.mLatitude + "\",\"longitude\":\"" + Customer.mLongtitude + "\"";
	}

	@Override
	public void onTemplateChoice(Template template, int position, int temStyle, String publishParam) {
		useTemplate = template;
		templateTag = publishParam;
		// A null template hides the overlay, and publish then saves the plain photo.
		if (template == null) {
			ivTemplate.setVisibility(View.GONE);
		} else {
			// The overlay preview loads the same local image file that publish later draws onto
			// the photo.
			Picasso.with(context).load(new File(template.getImage())).into(ivTemplate);
			ivTemplate.setVisibility(View.VISIBLE);
		}
	}

	/** 模板栏打开时收起拍照栏 */
	public void setTemplateVisible(boolean visible) {
		// GONE also frees the take bar's space while the template bar is open.
		rlTakeLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
	}

	/** 第三步提示：拍照或导入照片 */
	public void showGuideThird() {
		AnimUtils.with().jump(context, R.id.rl_guide3, "guide3");
	}
}
