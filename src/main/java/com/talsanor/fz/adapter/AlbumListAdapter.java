/*
 * Shows albums as list rows: each row draws the first photo as a 120x120 center-cropped cover, the
 * album name and its photo count, and gives the selected album a translucent white background. The
 * data arrives through notifyDataChanged, which replaces the whole list and asks the list view to
 * redraw; until then the list counts as empty. Rows are reused through a ViewHolder kept in the
 * view's tag, so the child views are looked up only once per row.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.talsanor.fz.R;
import com.talsanor.fz.vo.PostContent;
import com.talsanor.fz.vo.PostImgFile;

import java.io.File;
import java.util.List;

/**
 * 相册列表：封面（第一张照片）、相册名、照片数，当前选中的相册高亮
 */
public class AlbumListAdapter extends BaseViewAdapter {

	private Context context;
	private List<PostImgFile> list;

	public AlbumListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notifyDataChanged(List<?> list) {
		// The cast is unchecked, so a list of another element type only fails later, when getView
		// reads an element that is not a PostImgFile.
		this.list = (List<PostImgFile>) list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_album_list);
			holder = new ViewHolder();
			holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PostImgFile album = list.get(position);
		List<PostContent> photos = album.getFilecontent();
		int count = photos != null ? photos.size() : 0;
		holder.tvName.setText(album.getFilename());
		holder.tvCount.setText(String.valueOf(count));
		// Albums with no photos, or whose first photo has no local path, go to the else branch and
		// show an empty cover.
		if (count > 0 && photos.get(0).getLocalPhotoPath() != null) {
			Picasso.with(context).load(new File(photos.get(0).getLocalPhotoPath()))
					.resize(120, 120).centerCrop().into(holder.ivImg);
		} else {
			// Cancelling first keeps a pending load for the album this recycled row showed before
			// from landing on it after the image is cleared.
			Picasso.with(context).cancelRequest(holder.ivImg);
			holder.ivImg.setImageDrawable(null);
		}
		// Alpha 120 of 255 gives a roughly half-transparent white; the background is set on every
		// bind so a recycled row never keeps an old highlight.
		convertView.setBackgroundColor(album.isSelected() ? Color.argb(120, 255, 255, 255) : Color.TRANSPARENT);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivImg;
		private TextView tvName, tvCount;
	}
}
