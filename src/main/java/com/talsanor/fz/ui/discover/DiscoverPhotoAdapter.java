/*
 * Backs one discover section's photo grid: each cell shows the top photo of one TimeLine item, and
 * tapping a cell opens a full-screen stream of the same list. The caller fills the list through
 * notifyDataChanged and sets the tag name, paging cursor, next flag, tag ID, server time and isAc
 * through the receive setters. All of these values are read only when a cell is tapped, so the
 * setters must run before the first tap. The constructor's type decides which activity opens and
 * which cursor is sent as "prevID".
 */
package com.talsanor.fz.ui.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.BaseViewAdapter;
import com.talsanor.fz.ui.home.TagContentActivity;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.vo.home.TimeLine;
import com.talsanor.fz.vo.home.Top;
import com.talsanor.fz.vo.user63.PhotoWall63;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

/**
 * 发现主页下面照片的适配器
 */
@SuppressWarnings("rawtypes")
public class DiscoverPhotoAdapter extends BaseViewAdapter {

	private String tagName;
	private int next;
	private long tagID;
	private long activityID;
	private long serverDt;
	private long prevID;
	/**
	 * Shared by every cell and reassigned on each getView call, so it is only meaningful inside
	 * the current call.
	 */
	private ViewHolder holder;
	private List imageInfo;
	/**
	 * Values 0 to 2 open DiscoverStreamActivity and 3 opens TagContentActivity; any other value
	 * makes a tap do nothing.
	 */
	private int type;
	private Context context;
	private boolean isAc;

	public DiscoverPhotoAdapter(Context context, int type) {
		super(context);
		this.type = type;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public void notifyDataChanged(List<?> imageInfo, long prevID) {
		this.imageInfo = imageInfo;
		this.prevID = prevID;
		this.notifyDataSetChanged();
	}

	public void receiveTagname(String tagName) {
		this.tagName = tagName;
	}

	public void receiveActivityID(long activityID) {
		this.activityID = activityID;
	}

	public void receiveServerDt(long serverDt) {
		this.serverDt = serverDt;
	}

	// 更多
	private long lastContentID;

	/**
	 * This cursor is sent as "prevID" only when type is 3; other types send the prevID given to
	 * notifyDataChanged.
	 */
	public void receivePrevID(long lastContentID) {
		this.lastContentID = lastContentID;
	}

	public void receiveTagID(long tagID) {
		this.tagID = tagID;
	}

	public void receiveNext(int next) {
		this.next = next;
	}

	public void receiveIsAc(boolean isAc) {
		this.isAc = isAc;
	}

	@Override
	public int getCount() {
		// A null list shows zero cells instead of failing.
		return imageInfo != null ? imageInfo.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return imageInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the position, so IDs do not stay stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_discover_photo);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every element must be a TimeLine or this cast throws. A null element or a missing photo
		// path leaves the cell empty.
		final TimeLine photoInfo = (TimeLine) imageInfo.get(position);
		// Cancelling the pending load and clearing the drawable stops a recycled cell from
		// showing, or later receiving, the previous item's image.
		Picasso.with(context).cancelRequest(holder.imageView);
		holder.imageView.setImageDrawable(null);
		Top top;
		if (photoInfo != null && photoInfo.getLayout() != null
				&& photoInfo.getLayout().getTop() != null) {
			top = photoInfo.getLayout().getTop();
			if (top.getPhoto() != null && top.getPhoto().getPath() != null
					&& !TextUtils.isEmpty(top.getPhoto().getPath())) {
				// A fixed query suffix is appended to the photo path before Picasso loads it into
				// the cell.
				Picasso.with(context).load(top.getPhoto().getPath() + "?imageView/2/w/200/q/100").into(holder.imageView);
			}
		}

		// The listener is set again on every bind so it captures this cell's position and item
		// rather than those of the view's earlier use.
		holder.parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoWall63 path = null;
				if (photoInfo != null && photoInfo.getLayout() != null
						&& photoInfo.getLayout().getTop() != null
						&& photoInfo.getLayout().getTop().getPhoto() != null) {
					path = photoInfo.getLayout().getTop().getPhoto();
				}

				// For types 0 to 2 the sub-type passed equals the type, and isAc is forced false.
				// Only type 3 forwards the stored isAc flag.
				if (type == 0) {
					jumpTo(v, position, 0, path, false,
							DiscoverStreamActivity.class);
				} else if (type == 1) {
					jumpTo(v, position, 1, path, false,
							DiscoverStreamActivity.class);
				} else if (type == 2) {
					jumpTo(v, position, 2, path, false,
							DiscoverStreamActivity.class);
				} else if (type == 3) {
					jumpTo(v, position, 3, path, isAc,
							TagContentActivity.class);
				}
			}
		});
		return convertView;
	}

	private void jumpTo(View v, int position, int subType, PhotoWall63 path,
			boolean isAc, Class<?> c) {
		// The whole list travels in the intent, so the list object must be Serializable or the
		// cast below throws. The receiving screen opens on the tapped position.
		Intent intent = new Intent(context, c);
		intent.putExtra("isAc", isAc);
		intent.putExtra("tag_int", subType);
		intent.putExtra("position", position);
		intent.putExtra("key_tagName", tagName);
		intent.putExtra("key_tagID", tagID);
		intent.putExtra("next", next);
		intent.putExtra("activityID", activityID);
		intent.putExtra("datainfo", (Serializable) imageInfo);
		if (type == 3) {
			intent.putExtra("prevID", lastContentID);
		} else {
			intent.putExtra("prevID", prevID);
		}
		intent.putExtra("serverDt", serverDt);
		Logs.i("moreData----------", "moredata" + prevID);

		((Activity) context).overridePendingTransition(0, 0);
		context.startActivity(intent);
	}

	private ViewHolder getViewHolder(View convertView) {
		// This also overwrites the shared holder field, which getView then stores as the view's
		// tag.
		holder = new ViewHolder();
		holder.imageView = (ImageView) convertView.findViewById(R.id.iv_photo);
		holder.parent = (LinearLayout) convertView.findViewById(R.id.parent);
		return holder;
	}

	class ViewHolder {
		ImageView imageView;
		LinearLayout parent;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void notifyDataChanged(List<?> arrsList) {
		// The first list ever set is kept, and later calls through this overload are ignored. Use
		// the two-argument overload to replace the data.
		if (this.imageInfo == null) {
			this.imageInfo = arrsList;
			this.notifyDataSetChanged();
		}
	}

}
