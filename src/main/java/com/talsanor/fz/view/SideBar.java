/*
 * Draws its index letters top to bottom in equal slots. While touched, it maps the finger's y to a
 * letter, shows that letter in an optional TextView and scrolls an optional pull-to-refresh list
 * to the letter's position. The position comes from the list's adapter if it implements
 * SectionIndexer, after unwrapping a HeaderViewListAdapter. Any other action hides the TextView.
 */
package com.talsanor.fz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 右侧字母索引条：按住或滑过某个字母时在 TextView 中显示该字母，并把列表滚到该字母的第一项
 * （位置由列表 adapter 的 SectionIndexer 给出，'!' 表示列表顶部）。
 */
public class SideBar extends View {

	private static final char[] LETTERS = "!ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mDialogText;
	private PullToRefreshListView mListView;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF666666);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
	}

	public void setTextView(TextView dialogText) {
		mDialogText = dialogText;
	}

	public void setListView(PullToRefreshListView listView) {
		mListView = listView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// Finds the slot from the touch y: a 540 px bar with 27 letters has 20 px slots, so y
			// 45 gives 2, the letter B. The height is floored at 1 and the index is clamped
			// because moves can leave the bar.
			int index = (int) (event.getY() * LETTERS.length / Math.max(1, getHeight()));
			char letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, index))];
			if (mDialogText != null) {
				mDialogText.setVisibility(View.VISIBLE);
				mDialogText.setText(String.valueOf(letter));
			}
			if (mListView != null) {
				ListView list = mListView.getRefreshableView();
				ListAdapter adapter = list.getAdapter();
				if (adapter instanceof HeaderViewListAdapter) {
					adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
				}
				if (adapter instanceof SectionIndexer) {
					// The char itself is passed as the section number, so the indexer must accept
					// character codes. A result of -1 leaves the list where it is.
					int position = ((SectionIndexer) adapter).getPositionForSection(letter);
					if (position != -1) {
						list.setSelection(position);
					}
				}
			}
		} else if (mDialogText != null) {
			mDialogText.setVisibility(View.INVISIBLE);
		}
		// Consuming every event keeps the later move and up events of the gesture coming to this
		// view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float itemHeight = (float) getHeight() / LETTERS.length;
		// Centers each letter in its slot: ascent is negative, so subtracting the midpoint of
		// ascent and descent puts the glyph's middle at the slot's middle.
		float baseline = itemHeight / 2 - (paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, i * itemHeight + baseline, paint);
		}
	}
}
