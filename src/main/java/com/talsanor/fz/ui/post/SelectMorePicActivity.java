/*
 * Photo picker that scans the device's albums on a background executor and shows the first album
 * in a grid. An album list slides up over the grid so the user can switch albums. Confirming
 * returns the adapter's selection in the "selected" extra, with result code 200 when "fromAlbum"
 * is 1 and RESULT_OK otherwise. A camera result goes another way. The adapter first reports a path
 * through sendURL; onActivityResult then decodes that path, saves the bitmap as a JPEG, appends it
 * to the selection and returns at once with the same result-code rule.
 */
package com.talsanor.fz.ui.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.adapter.AlbumListAdapter;
import com.talsanor.fz.adapter.SelectedPhotosAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.CameraOrLibrary;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.ImageUtils;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.PostContent;
import com.talsanor.fz.vo.PostImgFile;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 * @ClassName SelectMorePicActivity
 */
public class SelectMorePicActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private RelativeLayout back;

	private Button select;

	private Context context;

	private LinearLayout llLoadingLayout;

	private GridView grid;

	private ListView listView;

	private TextView tvSelectAlbum;

	private Animation slideUpAnim, slideDownAnim;

	private CommonService commonService;

	private RelativeLayout rlBaseSecLayout;

	private AlbumListAdapter albumListAdapter;

	/**
	 * Starts as the intent's "selected" list, is replaced by the adapter's selection on confirm,
	 * and gains one entry after a camera shot.
	 */
	private List<PostContent> selectedImages;

	/**
	 * When 1, results are returned with code 200 instead of RESULT_OK.
	 */
	private int fromAblum;

	/**
	 * Selection cap given to the adapter and shown in the button label, e.g. two preselected with
	 * a cap of 5 reads "选择(2/5) ".
	 */
	private int selectedCount = 5;

	/**
	 * Photos of all albums flattened, each album inserted at the front: albums A [a1, a2] then B
	 * [b1] give [b1, a1, a2]. Here it only guards the album button.
	 */
	private List<PostContent> list;

	/**
	 * Assigned on the background thread and read afterwards on the main thread through mHandler.
	 */
	private List<PostImgFile> locallist;

	private SelectedPhotosAdapter adapter;

	/**
	 * Path reported by the adapter's callback; decoded when the camera returns.
	 */
	private String contentPath;

	public static int TYPE_SELECT_MORE_PHOTO = 0;

	public static int TYPE_SELECT_SINGLE_PHOTO = 1;

	private int type = TYPE_SELECT_MORE_PHOTO;

	/**
	 * Runs after the background scan; with no albums it returns early and the loading view stays
	 * visible.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (locallist == null || locallist.size() <= 0) {
				return;
			} else {
				llLoadingLayout.setVisibility(View.GONE);
				// Marks the first album as chosen and fills the grid with its photos.
				locallist.get(0).setSelected(true);
				adapter.notifyDataChanged(locallist.get(0).getFilecontent());
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_album);
		context = this;

		initView();
	}

	private static int frist = 0;

	private void initView() {
		initAnimation();
		selectedImages = (List<PostContent>) getIntent().getSerializableExtra("selected");
		selectedCount = getIntent().getIntExtra("key_select_count", 5);
		fromAblum = getIntent().getIntExtra("fromAlbum", 0);
		type = getIntent().getIntExtra("key_type", TYPE_SELECT_MORE_PHOTO);
		grid = (GridView) findViewById(R.id.grid_view);
		select = (Button) findViewById(R.id.inclue_edit);
		select.setVisibility(View.VISIBLE);
		// With preselected images the label shows the count against the cap.
		if (selectedImages == null || selectedImages.size() == 0) {
			select.setText("选择");
		} else
			select.setText("选择(" + selectedImages.size() + "/" + selectedCount + ") ");
		if (type == TYPE_SELECT_SINGLE_PHOTO) {
			// Single-photo mode hides the confirm button but keeps its space in the layout.
			select.setVisibility(View.INVISIBLE);
		} else {
			select.setVisibility(View.VISIBLE);
		}
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("图库");
		rlBaseSecLayout = (RelativeLayout) findViewById(R.id.rl_base_select);
		rlBaseSecLayout.setOnClickListener(this);

		tvSelectAlbum = (TextView) findViewById(R.id.tv_select_album);
		tvSelectAlbum.setOnClickListener(this);

		llLoadingLayout = (LinearLayout) findViewById(R.id.ll_loading_layout);
		llLoadingLayout.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setBackgroundColor(Color.argb(200, 0, 0, 0));
		listView.setOnItemClickListener(this);
		albumListAdapter = new AlbumListAdapter(context);
		listView.setAdapter(albumListAdapter);
		select.setOnClickListener(this);
		adapter = new SelectedPhotosAdapter(this, select, type, selectedCount, new SelectedPhotosAdapter.ReceiveDataListener() {

			@Override
			public void sendURL(String url) {
				contentPath = url;
			}
		});
		// Passes earlier choices to the adapter so they show as selected.
		if (selectedImages != null)
			adapter.setSelectedImage(selectedImages);
		back = (RelativeLayout) findViewById(R.id.btnLayout);
		back.setOnClickListener(this);
		LinearLayout headerLayout = (LinearLayout) findViewById(R.id.ll_header_layout);
		// MenuActivity.color holds a hex value without the '#', which is added here.
		headerLayout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));

		int count = new CommonService(context).getCount(42);
		// When the stored count for key 42 is 0 or 9, the title and back icon switch to black.
		if (count == 0 || count == 9) {
			// 只改变前景色和背景色即可
			title.setTextColor(Color.BLACK);
			ImageView ivIcon = (ImageView) findViewById(R.id.iv_back_icon);
			ivIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_back_black));
		}

		grid.setAdapter(adapter);
		initData();
	}

	/**
	 * 获取图库数据
	 */
	private void initData() {
		commonService = new CommonService(context);
		// The file scan runs on the shared executor; results reach the UI only through mHandler.
		Commmons.getIntances().submit(new Runnable() {

			@Override
			public void run() {
				locallist = Utils.getFileList(context);
				setAlbumList();
			}

			private void setAlbumList() {
				if (locallist != null) {
					list = new ArrayList<PostContent>();
					for (int i = 0; i < locallist.size(); i++) {

						List<PostContent> pathlist = locallist.get(i).getFilecontent();
						// Inserting each album at index 0 puts later albums ahead of earlier ones.
						list.addAll(0, pathlist);
					}
				}
				// Posted even when the scan returned null, so the handler always runs once.
				mHandler.obtainMessage().sendToTarget();
			}
		});
	}

	/**
	 * 判断当前设备是否为三星或魅族
	 * 
	 * @return
	 */
	private boolean shouldTranPic() {
		return (Const.MANUFACTURER.equals("samsung")||Const.MANUFACTURER.equals("meizu"));
	}

	/**
	 * 初始化动画
	 */
	private void initAnimation() {
		slideUpAnim = AnimationUtils.loadAnimation(context, R.anim.slide_up_in);
		slideDownAnim = AnimationUtils.loadAnimation(context, R.anim.slide_down_out);
		// Only the slide-up animation has a listener: the dim overlay appears once the album list
		// has fully slid in.
		slideUpAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rlBaseSecLayout.setVisibility(View.VISIBLE);
				rlBaseSecLayout.setBackgroundColor(Color.argb(180, 0, 0, 0));
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;
		// Tapping the dimmed overlay closes the album list the same way as the album button does.
		case R.id.rl_base_select:
			listView.setVisibility(View.GONE);
			rlBaseSecLayout.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			listView.startAnimation(slideDownAnim);
			break;
		case R.id.tv_select_album:
			// The album button does nothing until the scan has produced at least one photo.
			if (list == null || list.size() <= 0)
				break;
			if (listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				grid.setVisibility(View.VISIBLE);
				albumListAdapter.notifyDataChanged(locallist);
				listView.startAnimation(slideUpAnim);

			} else {
				listView.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				rlBaseSecLayout.setVisibility(View.GONE);
				listView.startAnimation(slideDownAnim);
			}
			break;
		case R.id.inclue_edit:
			// Confirm takes the adapter's current selection, not the list passed in.
			selectedImages = adapter.getSelectedImage();
			Intent intent = new Intent();
			intent.putExtra("selected", (Serializable) selectedImages);
			if (fromAblum == 1)
				this.setResult(200, intent);
			else
				setResult(RESULT_OK, intent);

			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Clears every album's selected flag before marking the tapped one, so exactly one
			// album is flagged.
			resetAlbumImageChoice();
			listView.setVisibility(View.GONE);
			grid.setVisibility(View.VISIBLE);
			rlBaseSecLayout.setVisibility(View.GONE);
			listView.startAnimation(slideDownAnim);
			tvSelectAlbum.setText(locallist.get(position).getFilename());
			adapter.notifyDataChanged(locallist.get(position).getFilecontent());
			locallist.get(position).setSelected(true);
			albumListAdapter.notifyDataSetChanged();
			// Scrolls the grid back to the top for the newly shown album.
			grid.setSelection(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void resetAlbumImageChoice() {
		if (locallist == null)
			return;
		for (PostImgFile postImgFile : locallist) {
			postImgFile.setSelected(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results for the camera request code are handled; everything else is
		// ignored.
		if (RESULT_OK == resultCode && requestCode == CameraOrLibrary.CAMERA) {
			Bitmap bitmap = CameraOrLibrary.getCameraBitmap(contentPath);
			addPostContent(bitmap);
		}
	}

	private void addPostContent(Bitmap bitmap) {
		if (bitmap == null) {
			Toasts.toastMessage("获取图片失败", context);
		} else {
			// The file name joins the base-36 forms of the customer ID and the current time in
			// milliseconds, so names differ for shots taken in different milliseconds.
			String fileName = RandomFile.toBase36(Customer.talsanorId) + RandomFile.toBase36(System.currentTimeMillis());
			String dirName = ServerHost.LOCAL_THUMBNAIL_PATH + Customer.talsanorId + "/";
			File dir = new File(dirName);
			String photoPath = dirName + fileName + ".jpg";
			// Creates the per-customer thumbnail directory on first use.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Dimensions are read before saving so they describe the decoded bitmap.
			int photoWidth = bitmap.getWidth();
			int photoHeight = bitmap.getHeight();
			// A null return means the save failed; then nothing is added, no message is shown and
			// the activity stays open.
			photoPath = ImageUtils.saveImage85(photoPath, bitmap);
			if (photoPath != null) {
				PostContent postContent = new PostContent();
				postContent.setPhotoName(fileName);
				postContent.setPhotoWidth(photoWidth);
				postContent.setPhotoHeight(photoHeight);
				postContent.setLocalPhotoPath(photoPath);
				if (selectedImages == null) {
					selectedImages = new ArrayList<PostContent>();
				}
				selectedImages.add(postContent);
				
				Intent intent = new Intent();
				intent.putExtra("selected", (Serializable) selectedImages);
				if (fromAblum == 1)
					this.setResult(200, intent);
				else
					setResult(RESULT_OK, intent);

				// Returns straight away after a camera shot, without going back to the grid.
				finish();
				
			}
		}
	}
}
