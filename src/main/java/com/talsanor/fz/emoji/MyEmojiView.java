/*
 * Fills the emoji panel found in the host activity's layout with a ViewPager of grid pages built
 * from EmojiSource's code list, and shows or hides that panel. Each page holds up to PAGE_SIZE
 * codes plus a delete key in its last cell, and a tap on any cell reports an IconEntity to the
 * listener. The context passed in must be an Activity whose current layout contains emoji_layout,
 * since the constructor casts it and looks the panel up there.
 */
package com.talsanor.fz.emoji;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talsanor.fz.R;
import com.talsanor.fz.emoji.source.EmojiSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情面板：填充页面布局中的 emoji_layout（include_emoji_layout），控制显示/隐藏，点击通过监听回调
 */
public class MyEmojiView {

	/** 每页 3 行 7 列：20 个表情加一个删除键 */
	private static final int PAGE_SIZE = 20;

	public interface OnEmojiSelectedListener {
		void onSelect(IconEntity iconEntity);
	}

	private View emojiLayout;

	public MyEmojiView(final Context context, int emojiID, final OnEmojiSelectedListener listener) {
		emojiLayout = ((Activity) context).findViewById(R.id.emoji_layout);
		final Map<String, Integer> emojiMap = EmojiSource.getInstance(context).getEmojiMap();
		// Copying the keys into a list fixes their order, which follows the map's insertion order,
		// and lets pages be sliced by index.
		final List<String> keys = new ArrayList<String>(emojiMap.keySet());
		ViewPager pager = (ViewPager) emojiLayout.findViewById(R.id.emojiView);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				// Ceiling division: 109 codes give (109 + 19) / 20 = 6 pages, the last holding 9
				// codes; an empty map gives 0 pages.
				return (keys.size() + PAGE_SIZE - 1) / PAGE_SIZE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Page n covers keys from n*20 up to (n+1)*20 or the end; with 109 codes, page 5
				// is subList(100, 109), keys 100 to 108.
				final List<String> page = keys.subList(position * PAGE_SIZE,
						Math.min(keys.size(), (position + 1) * PAGE_SIZE));
				GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.emoji_panel_item, container, false);
				grid.setAdapter(new BaseAdapter() {

					@Override
					public int getCount() {
						// One cell more than the page has codes, for the delete key.
						return page.size() + 1;
					}

					@Override
					public Object getItem(int position) {
						return position < page.size() ? page.get(position) : null;
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ImageView icon = (ImageView) (convertView != null ? convertView
								: LayoutInflater.from(context).inflate(R.layout.emoji_item_layout, parent, false));
						// 每页最后一个是删除键
						icon.setImageResource(position < page.size() ? emojiMap.get(page.get(position))
								: android.R.drawable.ic_input_delete);
						return icon;
					}
				});
				grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Emoji keys send the code as both name and text; the delete key sends
						// "[]" with empty text.
						listener.onSelect(position < page.size() ? new IconEntity(page.get(position), page.get(position))
								: new IconEntity("[]", ""));
					}
				});
				container.addView(grid);
				return grid;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// instantiateItem returns the grid itself, so it is also what isViewFromObject
				// compares and what is removed here.
				container.removeView((View) object);
			}
		});
	}

	public void setVisible(boolean visible) {
		emojiLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return emojiLayout.getVisibility() == View.VISIBLE;
	}
}
