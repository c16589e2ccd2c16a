/*
 * Screen that lists phone contacts in two groups, join and other, with a user search box. On
 * creation it loads both lists from the local cache, removes entries with matching mobiles, and
 * shows them. Unless a preference flag equals 1, it also fetches fresh lists from the server,
 * which overwrite memory and cache and post message 0 to the handler. Typing switches to a paged
 * user search whose results replace the list through message 3; clearing the text goes back to the
 * cached contacts. A NOTYFY_CONTACTS broadcast triggers a refetch, and uploading the address book
 * shows a dialog and refetches on success.
 */
package com.talsanor.fz.friends;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.adapter.ShowContactsAdapter;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.util.SerializeUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.tags.TagsInfo;
import com.talsanor.fz.vo.user63.ContactsType;
import com.talsanor.fz.vo.user63.OtherResp;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddContactsActivity extends BaseMainActivity implements View.OnClickListener {
	/**
	 * Set by the first back press and cleared 1500 ms later by a posted runnable.
	 */
	private boolean isExit;
	private ShowContactsAdapter adapter;
	private CommonService service;
	private EditText edt;
	private Dialog mDialog;
	private Context context;
	private RelativeLayout btnBack;
	private RelativeLayout nothing;
	private PullToRefreshListView mTrackListView;
	private Button update;
	private List<UserInfo63> join;
	private List<UserInfo63> other;
	/**
	 * Search results; page 0 replaces the list and later pages append to it.
	 */
	private List<UserInfo63> find;
	private RelativeLayout firstLayout;
	/**
	 * True while a load is in flight. It starts true, so pull-to-refresh and load-more are ignored
	 * until the first handler message clears it.
	 */
	private boolean isRefresh = true;
	private ImageButton btnClear;
	/**
	 * count is the size of join and otherCount the size of other; showView passes them to the
	 * adapter as the split point and the other-entry count.
	 */
	private int count;
	private int otherCount;
	public static String NOTYFY_CONTACTS = "notify_contacts";
	private LinearLayout loading;
	/**
	 * Chooses what onLoadMore requests: more search pages when true, the contact lists when false.
	 */
	private boolean isFindUser;
	/**
	 * Last search text, reused by onLoadMore for the next page.
	 */
	private String tagContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_friends);
		context = this;
		registerReceiver();
		initView();
	}

	private HomePagerBroadcast homeBroadcast;

	/**
	 * The null check makes repeated calls register only once; unRegisterReceiver nulls the field
	 * so a later call can register again.
	 */
	public void registerReceiver() {
		if (homeBroadcast == null) {
			homeBroadcast = new HomePagerBroadcast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(NOTYFY_CONTACTS);
			registerReceiver(homeBroadcast, filter);
		}
	}

	public void unRegisterReceiver() {
		if (homeBroadcast != null) {
			unregisterReceiver(homeBroadcast);
			homeBroadcast = null;
		}
	}

	/**
	 * Any broadcast carrying NOTYFY_CONTACTS refetches both lists from the server; other actions
	 * are ignored.
	 */
	class HomePagerBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals(NOTYFY_CONTACTS)) {
					getContacts();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegisterReceiver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super, so the default finish does not run; exit decides instead.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 点击两次退出
	 */
	private void exit() {
		// First press arms isExit for 1500 ms. A second press inside that window finishes the
		// activity and ends the whole process with System.exit(0).
		if (!isExit) {
			isExit = true;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isExit = false;
				}
			}, 1500);
		} else {
			finish();
			System.exit(0);
		}
	}

	private void initView() {
		firstLayout = (RelativeLayout) findViewById(R.id.first_layout);
		adapter = new ShowContactsAdapter(context);
		service = new CommonService(context);
		loading = (LinearLayout) findViewById(R.id.ll_loading_layout);
		// Stays visible until the handler's first message hides it.
		loading.setVisibility(View.VISIBLE);
		RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.head_layout);
		// MenuActivity.color must be hex digits without '#', because the '#' is prepended;
		// Color.parseColor throws IllegalArgumentException on anything else.
		headerLayout.setBackgroundColor(Color.parseColor("#" + MenuActivity.color));
		nothing = (RelativeLayout) findViewById(R.id.nothing);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("找好友");
		edt = (EditText) findViewById(R.id.edittext);
		edt.addTextChangedListener(watcher);
		edt.setOnClickListener(this);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		update = (Button) findViewById(R.id.update);
		update.setOnClickListener(this);
		ImageView ivLogoView = (ImageView) findViewById(R.id.iv_logo_view);
		ivLogoView.setVisibility(View.GONE);
		// 部分主题下标题和返回图标改为黑色
		int id = service.getCount(42);
		if (id == 0 || id == 8) {
			tvTitle.setTextColor(Color.BLACK);
			ImageView ivBackIcon = (ImageView) findViewById(R.id.iv_back_icon);
			ivBackIcon.setImageResource(R.drawable.feed_btn_menu_black);
		}
		RelativeLayout postLayout = (RelativeLayout) findViewById(R.id.postLayout);
		postLayout.setVisibility(View.INVISIBLE);
		mTrackListView = (PullToRefreshListView) findViewById(R.id.mTrackListView);
		// Pulling works only from the top; loading more comes from the last-item listener instead.
		mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTrackListView.setPullToRefreshOverScrollEnabled(false);
		mTrackListView.setAdapter(adapter);
		btnClear = (ImageButton) findViewById(R.id.btn_search_clear);
		btnClear.setOnClickListener(this);
		mTrackListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				onLoadMore();
			}
		});
		mTrackListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshData(); // 下拉刷新

			}
		});
		mTrackListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// 隐藏软键盘
					Utils.hideSoftInpuFromWindow(edt, context);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		// Cached lists are shown first for an immediate display, then the server is asked unless
		// the first-open preference equals 1.
		getContactsData();
		if (PreferencesUtil.getFirstOpenContactsStatue(context) != 1) {
			getContacts();
		}

	}

	private void getContactsData() {
		// Keys 14 and 13 are the same ones getContacts writes join and other to.
		join = (List<UserInfo63>) service.commonGetData(14);
		other = (List<UserInfo63>) service.commonGetData(13);
		if (other != null) {
			deleteOtherContacts(other);
		}
		if (join != null) {
			deleteJoinContacts(join);
		}
		// Set after this pass, so the dedup pass in handler case 0 restarts deleteCount from zero.
		doesDoit = true;
		// The changed-contacts prompt is checked only when both cached lists exist.
		if (join != null && other != null) {
			updateContactsData();
		}
		handler.sendEmptyMessage(0); // 通知刷新UI
	}

	private long id;
	private int totalSize = 0;
	private int deleteCount = 0;

	/**
	 * Acts only when no load is running and the last search reported moreData == 1. getContacts
	 * uses fixed request arguments, so the bumped pageIndex matters only for findTags.
	 */
	private void onLoadMore() {
		if (!isRefresh) {
			if (moreData == 1) {
				pageIndex++;
				deleteCount = 0;
				isRefresh = true;
				if (isFindUser) {
					findTags(tagContent);
				} else {
					getContacts();
				}
			}
		}
	}

	/**
	 * Resets paging and leaves search mode. setText("") fires the watcher, which reloads the
	 * cached lists, so they show before the server reply arrives.
	 */
	public void refreshData() {
		if (!isRefresh) {
			isRefresh = true;
			moreData = 0;
			pageIndex = 0;
			deleteCount = 0;
			isFindUser = false;
			edt.setText("");
			getContacts();
		}
	}

	/**
	 * Server and cache results reach the UI here. Every message clears isRefresh, shows the list,
	 * ends the pull animation and hides loading; values other than 0 to 3 get only these common
	 * steps. Case 1 follows a successful upload and refetches, and case 2 only closes the dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			isRefresh = false;
			mTrackListView.setVisibility(View.VISIBLE);
			mTrackListView.onRefreshComplete();
			loading.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				mTrackListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				if (other != null)
					deleteOtherContacts(other);
				if (join != null)
					deleteJoinContacts(join);
				showView();
				nothing.setVisibility(View.GONE);
				break;
			case 1:
				mDialog.cancel();
				getContacts();
				break;
			case 2:
				mDialog.cancel();
				break;
			case 3:
				if (find != null && find.size() > 0) {
					nothing.setVisibility(View.GONE);
					adapter.notifyDatas(find, 1);
				} else {
					Toasts.toastMessage("没有找到相关用户！", context);
				}
				break;
			}
		}
	};

	/**
	 * When join is empty, other is shown alone with split 0; otherwise join and other are combined
	 * in a new list so neither is changed. For example, join 3, other 5 and deleteCount 1 give
	 * notifyData(8 items, 3, 4). When both lists are empty, the intro layout replaces the list.
	 */
	private void showView() {
		if (join == null || join.size() == 0) {
			if (other != null && other.size() > 0) {
				otherCount = other.size();
				adapter.notifyData(other, 0, otherCount-deleteCount);
				firstLayout.setVisibility(View.GONE);
			} else {
				// With nothing to show, isFirst is cleared so no changed-contacts prompt appears
				// later.
				isFirst = false;
				firstLayout.setVisibility(View.VISIBLE);
				mTrackListView.setVisibility(View.GONE);
			}
		} else {
			firstLayout.setVisibility(View.GONE);
			if (join.size() > 0) {
				count = join.size();
				if (other != null && other.size() > 0) {
					otherCount = other.size();
					List<UserInfo63> copy = new ArrayList<UserInfo63>();
					copy.addAll(join);
					copy.addAll(other);
					Logs.i("copy-------------", count+"count" + otherCount + "------------");
					adapter.notifyData(copy, count, otherCount-deleteCount);
				} else {
					adapter.notifyData(join, count, otherCount-deleteCount);
				}
			}
		}
		mTrackListView.onRefreshComplete();
	}

	private boolean doesDoit = false;

	/**
	 * For each i, scans j from the end down to i+1 and removes entries whose getMobile() matches
	 * i's under ==. Going backwards keeps the indexes valid while removing. With mobiles
	 * [A,B,A,A], i=0 removes indexes 3 then 2, giving [A,B] and adding 2 to deleteCount.
	 */
	private void deleteOtherContacts(List<UserInfo63> users) {
		if (doesDoit) {
			deleteCount = 0;
			doesDoit = false;
		}
		for (int i = 0; i < users.size(); i++) {
			for (int j = users.size() - 1; j > i; j--) {
				if (users.get(i).getMobile() == users.get(j).getMobile()) {
					users.remove(j);
					deleteCount++;
				}
			}
		}
	}
	
	/**
	 * Same pass as for other, sharing deleteCount, so the count covers removals from both lists.
	 */
	private void deleteJoinContacts(List<UserInfo63> join) {
		if (doesDoit) {
			deleteCount = 0;
			doesDoit = false;
		}
		for (int i = 0; i < join.size(); i++) {
			for (int j = join.size() - 1; j > i; j--) {
				if (join.get(i).getMobile() == join.get(j).getMobile()) {
					join.remove(j);
					deleteCount++;
				}
			}
		}
	}

	/**
	 * Limits the changed-contacts prompt to at most once per activity instance.
	 */
	private boolean isFirst = true;

	private void updateContactsData() {
		// Compares the device's contact count with the saved one. The saved value is written with
		// String.valueOf, so parseInt gets digits here.
		int preSize = Integer.parseInt(PreferencesUtil.getContactsCount(context));
		if (Utils.getContactsCount(context) != preSize) {
			if (isFirst) {
				DialogUtils.startConfirm(R.string.hint_contacts_changed, context, new DialogUtils.DialogClickListener() {

					@Override
					public void doPositive() {
						startUpdateContacts();
						isFirst = false;
					}

					@Override
					public void doNegative() {
						// Saving the current count means the same difference does not prompt again
						// on later opens.
						PreferencesUtil.saveContactsCount(context, String.valueOf(Utils.getContactsCount(context)));
						isFirst = false;
					}
				});
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edittext:
			firstLayout.setVisibility(View.GONE);
			break;
		case R.id.btn_search_clear:// 清除搜索框
			edt.setText("");
			getContactsData();
			break;
		case R.id.btnLayout:
			Utils.hideSoftInpuFromWindow(edt, context);
			// Embedded in a MainActivity parent, back opens its menu; standalone, the activity
			// finishes.
			if (getParent() != null) {
				((MainActivity) getParent()).showMenu();
			} else {
				finish();
			}
			break;
		case R.id.update:
			startUpdateContacts();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utils.hideSoftInpuFromWindow(edt, context);
	}

	/**
	 * Shows a progress dialog and uploads the contacts JSON. A "200" code saves the current count
	 * and sends message 1, which closes the dialog and refetches; any other code or an exception
	 * sends message 2, which only closes it.
	 */
	private void startUpdateContacts() {
		if (mDialog != null) {
			mDialog = null;
		}
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		String jsonString = Utils.getContacts(context);
		OthersReq.submitContacts(jsonString, new RequestCallback<BaseResp>() {

			@Override
			public void done(BaseResp t) {
				if (t.getCode().equals("200")) {
					PreferencesUtil.saveContactsCount(context, String.valueOf(Utils.getContactsCount(context)));
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(2);
			}
		});
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Spaces are stripped only to test for emptiness; the search itself uses the raw text,
			// spaces included.
			String tag = s.toString().replaceAll(" ", "");
			if (tag.length() == 0) {
				isFindUser = false;
				getContactsData();
			} else {
				if(firstLayout.getVisibility()==View.VISIBLE){
					firstLayout.setVisibility(View.GONE);
				}
				isFindUser = true;
				mTrackListView.setMode(PullToRefreshBase.Mode.DISABLED);
				tag = s.toString();
				tagContent = tag;
				// pageIndex 0 makes findTags replace find instead of appending to it.
				pageIndex = 0;
				findTags(tag);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private void getContacts() {
		// The request always uses the arguments 0, 10000 and 0. Each returned group replaces its
		// in-memory list and is serialized into the cache with its count and the current time.
		// Message 0 is sent on success and on exception alike, so loading ends either way.
		OthersReq.getContacts(0, 10000, 0, new RequestCallback<OtherResp>() {

			@Override
			public void done(OtherResp t) {
				if (null != t && t.getContact() != null) {
					if (t.getContact().getJoin() != null) {
						ContactsType temp = t.getContact().getJoin();
						if (temp.getUser() != null) {
							count = temp.getCount();
							join = temp.getUser();
							service.commonInsertSafeData(14, SerializeUtil.serializeObject(temp.getUser()), count, System.currentTimeMillis());
						}
					}
					if (t.getContact().getOther() != null) {
						ContactsType temp = t.getContact().getOther();
						if (temp.getUser() != null) {
							otherCount = temp.getCount();
							other = temp.getUser();
							service.commonInsertSafeData(13, SerializeUtil.serializeObject(temp.getUser()), otherCount, System.currentTimeMillis());
						}
					}
				}
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(0);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findTags(String tag) {
		long userID = 0;
		// Page 0 sends userID 0; later pages send the TalsanorID of the last found user as the
		// cursor.
		if (pageIndex != 0 && isFindUser) {
			if (find != null && find.size() > 0) {
				userID = find.get(find.size() - 1).getTalsanorID();
			}
		}
		CustomerReq63.findUser(tag, userID, new RequestCallback<TagsInfo>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(4);
			}

			@Override
			public void done(TagsInfo t) {
				if (t != null) {
					if (t.getUser() != null) {
						// moreData comes from the reply's next value; onLoadMore fetches another
						// page only when it equals 1.
						moreData = t.getNext();
						if (pageIndex != 0) {
							if (find != null) {
								find.addAll(t.getUser());
							} else {
								find = t.getUser();
							}
						} else {
							find = t.getUser();
						}
						handler.sendEmptyMessage(3);
					}
				}
			}
		});
	}
}
