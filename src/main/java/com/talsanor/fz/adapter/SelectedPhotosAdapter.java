/*
 * Drives a grid photo picker over local PostContent images, with two modes chosen by type. In
 * single-photo mode each cell is one image, and a tap adds it to selectedList, returns that list
 * as the "selected" extra with RESULT_OK and finishes the activity. In the other mode cell 0 is a
 * camera tile and image i sits in cell i + 1. There, taps toggle each image's selected flag up to
 * selectedCount, update the label on the supplied button and refresh the grid. The camera tile
 * passes a new file path to ReceiveDataListener before it starts the capture intent.
 */
package com.talsanor.fz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.post.SelectMorePicActivity;
import com.talsanor.fz.util.CameraOrLibrary;
import com.talsanor.fz.util.RandomFile;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.PostContent;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedPhotosAdapter extends BaseAdapter {
	private Activity context;
	private List<PostContent> list;
	private ViewHolder holder;
	private List<PostContent> selectedList;
	/**
	 * Its label shows the running selection count and is updated on each toggle.
	 */
	private Button count;
	/**
	 * Compared with SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO; any other value turns on the
	 * camera cell.
	 */
	private int type;
	/**
	 * Upper limit on selections in multi mode, also shown in the button label.
	 */
	private int selectedCount;
	private File file;
	private ReceiveDataListener listener;

	/**
	 * Rebuilt with the same size by each getViewHolder call and shared by all views sized there.
	 */
	private FrameLayout.LayoutParams params;

	public SelectedPhotosAdapter(Activity context, Button count, int type,
			int selectedCount, ReceiveDataListener listener) {
		super();
		this.context = context;
		this.selectedList = new ArrayList<PostContent>();
		this.count = count;
		this.type = type;
		this.selectedCount = selectedCount;
		this.listener = listener;
	}

	/**
	 * Returns the field itself, so callers see later toggles.
	 */
	public List<PostContent> getSelectedImage() {
		return selectedList;
	}

	/**
	 * Replaces the list that taps add to and count; it does not change any item's selected flag.
	 */
	public void setSelectedImage(List<PostContent> selectedImage) {
		this.selectedList = selectedImage;
	}

	public void notifyDataChanged(List<PostContent> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		// Multi mode adds one cell for the camera tile, so 12 photos give 13 cells.
		return type == SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO ? list
				.size() : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_selected_photos, null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The camera cell exists only in multi mode, and only at position 0.
		if (position == 0
				&& type != SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO) {

			// 显示点击拍照的选项
			holder.llItemCamera.setVisibility(View.VISIBLE);
			holder.imageAddView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.GONE);

			bindCameraClickListener(holder.llItemCamera, position, listener);

		} else {
			holder.llItemCamera.setVisibility(View.GONE);
			holder.imageAddView.setVisibility(View.GONE);
			holder.imageView.setVisibility(View.VISIBLE);

			// Maps a cell to its photo: in multi mode cell 5 shows list index 4, in single mode it
			// shows index 5.
			final PostContent imageInfo = list
					.get(type == SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO ? position
							: position - 1);

			// With no local path the pending load is cancelled and the image cleared, so a
			// recycled cell does not show the previous photo.
			if (imageInfo != null && imageInfo.getLocalPhotoPath() != null) {
				// Loads a 200x200 center-cropped copy rather than the full-size file.
				Picasso.with(context)
						.load(new File(imageInfo.getLocalPhotoPath()))
						.resize(200, 200).centerCrop().into(holder.imageView);
			} else {
				Picasso.with(context).cancelRequest(holder.imageView);
				holder.imageView.setImageDrawable(null);
			}

			// The overlay follows each PostContent's selected flag, so after a refresh the flags
			// decide what shows.
			holder.selected
					.setVisibility(imageInfo.isSelected() ? View.VISIBLE
							: View.GONE);
			bindImageOnItemClickListener(holder.parent, imageInfo, position);
		}

		return convertView;
	}

	/** 绑定照相按钮的点击拍照 **/
	private void bindCameraClickListener(LinearLayout ll, final int position,
			final ReceiveDataListener listener) {
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (position == 0
						&& type != SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO) {// 点击拍照

					// The name joins RandomFile.toBase36 of the user id and of the current time,
					// under LOCAL_THUMBNAIL_PATH/<talsanorId>/. The path goes to the listener
					// before the camera starts, so the caller knows where the capture lands when
					// the CAMERA result returns.
					String currentTime = RandomFile.toBase36(Customer.talsanorId)
							+ RandomFile
									.toBase36(System.currentTimeMillis());
					String dirPath = ServerHost.LOCAL_THUMBNAIL_PATH
							+ Customer.talsanorId + "/";
					File dirFile = new File(dirPath);
					File file = new File(dirFile, currentTime + ".jpg");
					String url = file.getAbsolutePath();
					listener.sendURL(url);
					// An existing file with that name is kept; otherwise an empty one is created,
					// and an IOException is only printed before the camera starts.
					if (!file.exists()) {
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// EXTRA_OUTPUT asks the camera app to write the full image to this file URI;
					// the result returns to the activity's onActivityResult with request code
					// CameraOrLibrary.CAMERA.
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(
							android.provider.MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(file));
					context.startActivityForResult(intent,
							CameraOrLibrary.CAMERA);
				}
			}
		});

	}

	/**
	 * 图片item的点击监听器
	 * 
	 * @param view
	 * @param imageInfo
	 * @param position
	 */
	private void bindImageOnItemClickListener(FrameLayout view,
			final PostContent imageInfo, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == SelectMorePicActivity.TYPE_SELECT_SINGLE_PHOTO) {
					// This happens on the first tap, so the returned list holds this image plus
					// anything supplied earlier through setSelectedImage.
					selectedList.add(imageInfo);

					Intent intent = new Intent();

					// The cast needs a Serializable list; the ArrayList made in the constructor is
					// one.
					intent.putExtra("selected", (Serializable) selectedList);

					context.setResult(Activity.RESULT_OK, intent);
					context.finish();
				} else {
					if (position != 0) {
						if (!imageInfo.isSelected()) {// 当前图片处于未选中状态

							// With selectedCount 5, a tap is refused once five images are chosen,
							// since 5 > 4.
							if (selectedList.size() > selectedCount - 1) {
								// 已达到最多数量
								holder.selected.setVisibility(View.GONE);
								Toasts.toastMessage("最多只能选择5张",
										context);
							} else {// 选择图片
								holder.selected.setVisibility(View.VISIBLE);
								imageInfo.setSelected(true);
								selectedList.add(imageInfo);

							}
						} else {// 已经处于选中状态为取消选择

							holder.selected.setVisibility(View.GONE);
							imageInfo.setSelected(false);
							// remove matches by equals, which finds the same PostContent instance
							// that was added earlier.
							selectedList.remove(imageInfo);

						}

						// With a limit of 5 and two chosen, the label reads 选择(2/5) followed by a
						// space.
						if (selectedList.size() > 0) {
							count.setText("选择(" + selectedList.size() + "/"
									+ selectedCount + ") ");

						} else {
							count.setText("选择");
						}

						// The refresh rebinds every visible cell from the selected flags,
						// replacing the overlay visibility set on holder above.
						notifyDataSetChanged();

					} else {
						imageInfo.setSelected(false);
						holder.selected.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	private ViewHolder getViewHolder(View convertView) {
		holder = new ViewHolder();
		holder.llItemCamera = (LinearLayout) convertView
				.findViewById(R.id.ll_item_camera);
		holder.imageView = (ImageView) convertView
				.findViewById(R.id.item_album);
		holder.selected = (RelativeLayout) convertView
				.findViewById(R.id.item_selected);
		holder.parent = (FrameLayout) convertView.findViewById(R.id.parent);
		holder.imageAddView = (ImageView) convertView
				.findViewById(R.id.item_add);

		// With screenWidth 1080 and getDip returning 12, each cell is (1080 - 12) / 3 = 356 px
		// square.
		int pageMargin = Utils.getDip(context, 4);
		int width = (Const.screenWidth - pageMargin) / 3;
		// The same square params go to all four child views, so the camera, photo, overlay and add
		// image cover the same area.
		params = new FrameLayout.LayoutParams(width, width);
		holder.imageView.setLayoutParams(params);
		holder.selected.setLayoutParams(params);
		holder.imageAddView.setLayoutParams(params);
		holder.llItemCamera.setLayoutParams(params);
		return holder;
	}

	/**
	 * Receives the absolute path of the file the camera will write to, before the capture activity
	 * starts.
	 */
	public interface ReceiveDataListener {

		void sendURL(String localPath);

	}

	/**
	 * ViewHolder相册
	 * 
	 */
	private class ViewHolder {
		private LinearLayout llItemCamera;
		private ImageView imageView; // 相册图片
		private RelativeLayout selected;
		private FrameLayout parent;
		private ImageView imageAddView;

	}
}
