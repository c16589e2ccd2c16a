/*
 * Shows up to nine photos as grid cells, loading each path with Picasso from the network when it
 * starts with http and from a local file otherwise. The column count follows the child count: one
 * photo gives one column, two or four give two, and any other count gives three. onMeasure sizes
 * all cells alike from the width, and onLayout places child i at row i / columns and column i %
 * columns, separated by a 3 dp gap.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talsanor.fz.vo.user63.PhotoWall63;

import java.io.File;
import java.util.List;

/**
 * 九宫格图片：最多 9 张，1 张占满，2、4 张两列，其余三列。
 */
public class NineGridLayout extends ViewGroup {

	private static final int MAX_COUNT = 9;

	private final int gap;

	public NineGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		gap = (int) (3 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 显示图片；路径以 http 开头的从网络加载，否则按本地文件加载
	 */
	public void setViewImage(List<PhotoWall63> photos) {
		// Old cells are removed first, so each call replaces the whole grid; a null list leaves
		// the grid empty.
		removeAllViews();
		for (int i = 0; photos != null && i < photos.size() && i < MAX_COUNT; i++) {
			String path = photos.get(i).getPath();
			CustomerImageView imageView = new CustomerImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(imageView);
			// A null or empty path leaves its cell blank, but the cell still takes a grid slot.
			if (path != null && path.startsWith("http")) {
				Picasso.with(getContext()).load(path).fit().centerCrop().into(imageView);
			} else if (path != null && path.length() > 0) {
				Picasso.with(getContext()).load(new File(path)).fit().centerCrop().into(imageView);
			}
		}
	}

	private int getColumns() {
		int count = getChildCount();
		return count == 1 ? 1 : count == 2 || count == 4 ? 2 : 3;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = getChildCount();
		int columns = getColumns();
		int rows = (count + columns - 1) / columns;
		// For example, width 300, no padding, three columns and a 6 px gap give (300 - 12) / 3 =
		// 96 px per cell.
		int cellWidth = (width - getPaddingLeft() - getPaddingRight() - (columns - 1) * gap) / columns;
		int height;
		int cellHeight;
		// With an exact height the rows share it; otherwise cells are square and the height is the
		// sum of the rows and gaps.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
			cellHeight = rows == 0 ? 0 : (height - getPaddingTop() - getPaddingBottom() - (rows - 1) * gap) / rows;
		} else {
			cellHeight = cellWidth;
			height = rows == 0 ? 0 : rows * cellHeight + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
			height = resolveSize(height, heightMeasureSpec);
		}
		for (int i = 0; i < count; i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, cellHeight), MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int columns = getColumns();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + gap);
			int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + gap);
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}
}
