/*
 * Renders a contact list of QuickContent items grouped by letter, each row with a catalog header,
 * nickname, optional description, avatar and selection mark. The header letter shows only on the
 * first row of each run of equal letters, found by comparing each row with the one above it, so
 * the list must already be sorted by letter. getPositionForSection maps a character code to a row
 * offset for a side index. The ViewHolder is kept both as the row tag and in a shared field that
 * setItemSelected reads, so setItemSelected is only valid during getView.
 */
package com.talsanor.fz.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.home.QuickContent;

import java.util.List;

public class QuickAdapter extends BaseViewAdapter implements SectionIndexer {

	private Context mContext;
	/**
	 * Raw list; getView and getPositionForSection cast each element to QuickContent, so items of
	 * any other type throw ClassCastException.
	 */
	private List<?> list;

	private ViewHolder viewHolder = null;

	public QuickAdapter(Context context) {
		mContext = context;
	}

	@Override
	public void notifyDataChanged(List<?> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must read rows from the data list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the layout params of the
			// item's root XML.
			view = LayoutInflater.from(mContext).inflate(
					R.layout.quick_search_listitem, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.ivAvatar = (RoundAngleImageView) view
					.findViewById(R.id.imgPortrait);
			viewHolder.tvName = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.imgSelected = (ImageView) view
					.findViewById(R.id.imgSelected);
			viewHolder.tvDesc = (TextView) view
					.findViewById(R.id.tv_description);
			viewHolder.ivSubImage = (ImageView) view
					.findViewById(R.id.iv_sub_user);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		if (list != null) {
			final QuickContent mContent = (QuickContent) list.get(position);
			// Row 0 has no row above it, so it always shows its letter.
			if (position == 0) {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(mContent.getLetter());
			} else {
				String lastCatalog = ((QuickContent) list.get(position - 1))
						.getLetter();
				// For letters A, A, B the headers show on rows 0 and 2 only; a null letter here
				// throws NullPointerException.
				if (mContent.getLetter().equals(lastCatalog)) {
					viewHolder.tvLetter.setVisibility(View.GONE);
				} else {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(mContent.getLetter());
				}
			}

			// Hidden on every bind, so a recycled row does not keep it.
			viewHolder.ivSubImage.setVisibility(View.GONE);
			/**
			 * 是否选中
			 */
			setItemSelected(mContent);

			/**
			 * 设置用户昵称
			 */
			viewHolder.tvName.setText(mContent.getNickName());

			/**
			 * 用户描述或个性签名
			 */
			if (TextUtils.isEmpty(mContent.getDesc())) {
				// The text is cleared before hiding, so a recycled row does not keep the previous
				// description.
				UserInfoUtils.setHtmlText("", viewHolder.tvDesc);
				viewHolder.tvDesc.setVisibility(View.GONE);
			} else {
				UserInfoUtils.setHtmlText(mContent.getDesc(), viewHolder.tvDesc);
				viewHolder.tvDesc.setVisibility(View.VISIBLE);
			}

			// 加载用户头像
			if (!TextUtils.isEmpty(mContent.getAvatar())) {
				viewHolder.ivAvatar.setVisibility(View.VISIBLE);
				DownloadManager.getInstance().requestBitmap(mContent.getAvatar(),
						viewHolder.ivAvatar, "150.jpg");
			} else {
				// An empty avatar hides the image view instead of showing a default portrait.
				viewHolder.ivAvatar.setVisibility(View.GONE);
			}
		}
		return view;

	}

	private void setItemSelected(QuickContent mContent) {
		// INVISIBLE rather than GONE keeps the mark's space in the layout.
		if (mContent.isSelected()) {
			viewHolder.imgSelected.setVisibility(View.VISIBLE);
		} else {
			viewHolder.imgSelected.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public Object[] getSections() {
		// No section array is supplied, and getSectionForPosition puts every row in section 0;
		// only getPositionForSection returns real positions.
		return null;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex is compared as a character code, and '!' (33) is the top entry, which maps
		// to row 0.
		if (sectionIndex == '!') {
			return 0;
		} else {
			// Scans the rows in order against the upper-cased first character of each letter; for
			// rows a, B, B and section 'B' (66) the first match is index 1, so 2 is returned.
			for (int i = 0; i < this.getCount(); i++) {
				QuickContent mContent = (QuickContent) list.get(i);
				String sortStr = mContent.getLetter();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == sectionIndex) {
					return i + 1;
				}
			}
			// -1 means no row's letter starts with that character.
			return -1;
		}
	}

	static class ViewHolder {
		ImageView imgSelected;
		TextView tvLetter;
		TextView tvName;
		TextView tvDesc;
		RoundAngleImageView ivAvatar;
		ImageView ivSubImage;
	}
}
