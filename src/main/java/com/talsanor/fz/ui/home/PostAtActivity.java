/*
 * Lets the user pick friends from their follow list to mention, then returns them to the caller as
 * a string of @-prefixed nicknames. initView wires the views and starts downloadFollow, whose
 * callback fills followList and posts message 0 to the handler. Every later list change goes
 * through handler messages: 0 shows the full list, 1 syncs selections, 2 shows search results and
 * 3 clears the search. Selection is kept both as a flag on each QuickContent and in arrSearchList,
 * which feeds the grid of chosen friends and the final result; the text watcher switches the list
 * to a filtered subList.
 */
package com.talsanor.fz.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.FriendsAdapter;
import com.talsanor.fz.adapter.QuickAdapter;
import com.talsanor.fz.adapter.SelectedAdapter;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.ui.message.PinyinComparator;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.CustomerGridView;
import com.talsanor.fz.view.SideBar;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.home.ActivityResp;
import com.talsanor.fz.vo.home.QuickContent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PostAtActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener {
	private Context context;
	private ImageButton btnClear;
	/**
	 * Full follow list from the server, sorted by pinyin in message 0. It is null until the first
	 * successful download, which is why the text watcher checks it before filtering.
	 */
	private List<QuickContent> followList;
	private SelectedAdapter selectedAdapter;
	private SideBar indexBar;
	private PullToRefreshListView mTrackListView;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private CustomerGridView gridView;
	private EditText editText;
	private QuickAdapter quickAdapter;
	private FriendsAdapter searchAdapter;
	/**
	 * Friends chosen so far, in the order they were picked, which is also the order of names in
	 * the result. It can briefly hold an entry whose flag was cleared, until message 1 prunes it.
	 */
	private List<QuickContent> arrSearchList = new ArrayList<QuickContent>();
	private LinearLayout loading;
	private LinearLayout noMatchFriends;
	/**
	 * Matches for the current search text, rebuilt from followList on each text change.
	 */
	private List<QuickContent> subList;
	/**
	 * True while the list shows subList rather than followList; it decides how a row click is
	 * resolved and whether it can deselect.
	 */
	private boolean isSubData;
	private boolean isRefresh;
	/**
	 * Friends toggled by bindOnitemListener, in toggle order; the delete key takes the most
	 * recently added one from the end.
	 */
	private List<QuickContent> copySelectedFriendsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myfriends_activity);
		this.context = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		gridView = (CustomerGridView) findViewById(R.id.gridView);
		loading = (LinearLayout) findViewById(R.id.ll_loading);
		RelativeLayout btnLayout = (RelativeLayout) findViewById(R.id.btnLayout);
		btnLayout.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("选择好友");
		Button edit = (Button) findViewById(R.id.inclue_edit);
		edit.setOnClickListener(this);
		edit.setVisibility(View.VISIBLE);
		edit.setText("确定");

		// 设置颜色
		LinearLayout layout = (LinearLayout) findViewById(R.id.ll_header_view);
		// The header colour comes from MenuActivity.color, a hex string written without the
		// leading '#'.
		layout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));

		// 获取TrackListView
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		mTrackListView.setMode(Mode.DISABLED);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Posts message 0, which re-sorts followList and shows it in full.
				handler.sendEmptyMessage(0);
			}
		});
		mTrackListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int item,
					long id) {
				// 如果不是搜索状态
				if (!isSubData) {
					// Positions count one row before the first friend, so item 1 maps to
					// followList index 0.
					QuickContent quick = followList.get(item - 1);
					if (!quick.isSelected()) {
						quick.setSelected(true);
						arrSearchList.add(quick);
					} else {
						// Deselecting only clears the flag; message 1 then removes the friend from
						// arrSearchList.
						quick.setSelected(false);
					}
					handler.sendEmptyMessage(1);
				} else {
					// Positions outside the filtered list, such as position 0, are ignored.
					if (item - 1 < 0 || item - 1 >= subList.size()) {
						return;
					}
					QuickContent quic = subList.get(item - 1);
					if (!quic.isSelected()) {
						quic.setSelected(true);
						arrSearchList.add(quic);
						// The same friend is also marked in followList, matched by equals, so it
						// shows as selected once the full list returns.
						for (QuickContent quick : followList) {
							if (quick.equals(quic)) {
								quick.setSelected(true);
							}
						}
					}
					// Search-mode clicks can only select; message 3 clears the search box and then
					// syncs the selected grid.
					handler.sendEmptyMessage(3);
				}
			}
		});
		// 右方Index显示
		indexBar = (SideBar) findViewById(R.id.sideBar);
		indexBar.setVisibility(View.INVISIBLE);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Overlay for the side bar's letter popup; it ignores touch and focus so the list beneath
		// stays usable, and removeDialogText takes it off the window in onDestroy.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);

		btnClear = (ImageButton) findViewById(R.id.btn_search_clear);
		btnClear.setVisibility(View.INVISIBLE);
		btnClear.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edittext);
		editText.addTextChangedListener(watcher);
		selectedAdapter = new SelectedAdapter(context);
		gridView.setAdapter(selectedAdapter);
		quickAdapter = new QuickAdapter(context);
		noMatchFriends = (LinearLayout) findViewById(R.id.no_match_friends);
		mTrackListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard once the list is flung.
				if (scrollState == SCROLL_STATE_FLING) {
					Utils.hideSoftInpuFromWindow(editText, context);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		mTrackListView.setAdapter(quickAdapter);
		downloadFollow();
	}

	/**
	 * 监听输入框
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Each change rebuilds subList from the whole followList, not from the previous
			// matches, so deleting characters widens the results again.
			if (followList != null && !s.equals(" ") && !s.equals("")) {
				subList = new ArrayList<QuickContent>();
				for (QuickContent quick : followList) {
					if (quick.getNickName().contains(s)) {
						subList.add(quick);
					}
				}
				handler.sendEmptyMessage(2);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The clear button is shown only while the box has text.
			if (s.length() > 0) {
				btnClear.setVisibility(View.VISIBLE);
			} else {
				btnClear.setVisibility(View.INVISIBLE);
			}
		}
	};

	/**
	 * 刷新好友列表及已选好友
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first ends any refresh animation, shows the list and hides the loading
			// view, so even an unhandled code such as 4 does that much.
			mTrackListView.onRefreshComplete();
			mTrackListView.setVisibility(View.VISIBLE);
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				// Sorting by PinyinComparator groups friends by letter for the side bar, which is
				// attached and shown only once data exists.
				Collections.sort(followList, new PinyinComparator());
				quickAdapter.notifyDataChanged(followList);
				indexBar.setListView(mTrackListView);
				indexBar.setVisibility(View.VISIBLE);
				isSubData = false;
				break;
			case 1:
				if (arrSearchList == null || arrSearchList.size() <= 0) {
					gridView.setVisibility(View.GONE);
				} else {
					gridView.setVisibility(View.VISIBLE);
					// Loops over a copy because removing from arrSearchList while iterating it
					// directly would throw ConcurrentModificationException.
					List<QuickContent> list = new ArrayList<QuickContent>();
					list.addAll(arrSearchList);
					for (QuickContent quick : list) {
						if (!quick.isSelected()) {
							arrSearchList.remove(quick);
						}
					}
					// The grid is hidden again if pruning emptied the list.
					if (arrSearchList.size() == 0) {
						gridView.setVisibility(View.GONE);
					}
					selectedAdapter.notifyDataChanged(arrSearchList);
					quickAdapter.notifyDataChanged(followList);
				}
				break;
			case 2:
				// With no match the adapter keeps its previous rows behind the no-match view;
				// isSubData is set either way.
				if (subList == null || subList.size() <= 0) {
					noMatchFriends.setVisibility(View.VISIBLE);
				} else {
					noMatchFriends.setVisibility(View.GONE);
					quickAdapter.notifyDataChanged(subList);
				}
				isSubData = true;
				break;
			case 3:
				// Clearing the box runs the text watcher before message 1 syncs the selected grid
				// and the list.
				editText.setText("");
				handler.sendEmptyMessage(1);
				break;
			default:
				break;
			}
		}
	};
	private void downloadFollow() {
		long userId = Customer.talsanorId;
		// Fetches the current user's follow list in one request, with arguments 0 and 10000.
		CustomerReq63.getUserFollowQuick(userId, 0, 10000, new RequestCallback<ActivityResp>() {
			
			// On error an unhandled message only swaps the loading view for the list.
			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(4);
			}
			
			@Override
			public void done(ActivityResp iloveGameResp) {
				// A null response or a null follow section posts no message, so the loading view
				// stays up.
				if (iloveGameResp != null && iloveGameResp.getFollow() != null) {
					followList = iloveGameResp.getFollow().getUser();
					if (followList == null) {
						followList = new ArrayList<QuickContent>();
					}
					if (followList != null && followList.size() > 0) {
						for (QuickContent quick : followList) {
							// Each friend gets an upper-cased pinyin key for sorting and its first
							// character as the side-bar letter; pinyin starting with "z" gives
							// letter "Z".
							String pinyin = PinyinComparator
									.getPingYin(quick.getNickName());
							pinyin = pinyin.toUpperCase();
							quick.setPinyin(pinyin);
							quick.setLetter(String.valueOf(pinyin.charAt(0)));
						}
					}
					handler.sendEmptyMessage(0);
				}
			}
		});

	}

	/**
	 * 上拉加载数据
	 */
	private void onLoadMore() {

		if (!isRefresh) {
			if (moreData == 1) {
				pageIndex += 1;
				downloadFollow();
			}
		}

	}

	/**
	 * 判断是否是第一次刷新
	 */
	private void refreshData() {
		if (pageIndex == 0) {
			isRefresh = true;
			moreData = 0;
			downloadFollow();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search_clear:
			editText.setText("");
			break;
		case R.id.btnLayout:
			Utils.hideSoftInpuFromWindow(editText, context);
			finish();
			break;
		case R.id.inclue_edit:
			// Joins the picks in selection order, each as "@" + nickname + space: picks A then B
			// give "@A @B " with a trailing space, and no picks give an empty string.
			String user_name = "";
			if (arrSearchList.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				for (QuickContent quick : arrSearchList) {
					String nickName = quick.getNickName();
					stringBuilder.append("@" + nickName + " ");
				}
				user_name = stringBuilder.toString();
			}
			Intent intent = new Intent();
			intent.putExtra("user_name", user_name);
			// The caller reads the names from the "user_name" extra.
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	private void bindOnitemListener(QuickContent quickContent) {
		if (quickContent != null) {
			if (copySelectedFriendsList == null) {
				copySelectedFriendsList = new ArrayList<QuickContent>();
			}
			// remove returns true when the friend was already listed, so a listed friend is
			// dropped and deselected while an unlisted one is selected and then appended.
			quickContent.setSelected(!copySelectedFriendsList.remove(quickContent));//仅仅是判断是否为选中了的
			if (quickContent.isSelected()) {
				copySelectedFriendsList.add(quickContent);
			}
			// Clearing the search box after each toggle fires the text watcher.
			editText.setText(null);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the release of the delete key is consumed here; with an empty box it undoes the
		// last toggle (pick A then B, and one delete deselects B). The key-down of delete and all
		// other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
			if (editText.getText().toString().length() == 0 && copySelectedFriendsList != null && copySelectedFriendsList.size() > 0) {
				QuickContent quickContent = copySelectedFriendsList.get(copySelectedFriendsList.size() - 1);
				bindOnitemListener(quickContent);
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialogText();
	}

	/**
	 * 将添加到窗口中的文本框关闭
	 */
	private void removeDialogText() {
		try {
			if (mWindowManager != null) {
				// removeView throws IllegalArgumentException when the overlay is not attached, and
				// that exception is swallowed here.
				mWindowManager.removeView(mDialogText);
			}
		} catch (IllegalArgumentException e) {
			// 不小心退出太快在添加进去
		}

	}

	/**
	 * 在点击Items时进行操作
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses the same one-row offset as the list's own click handler and ignores positions
		// outside followList; the toggle goes through bindOnitemListener and the adapter is then
		// redrawn with the full list.
		int headIndex = position - 1;
		if (headIndex < 0 || headIndex >= followList.size()) {
			return;
		}
		QuickContent quickContent = followList.get(headIndex);
		bindOnitemListener(quickContent);
		quickAdapter.notifyDataChanged(followList);
	}
}
