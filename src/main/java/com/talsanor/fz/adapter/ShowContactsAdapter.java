/*
 * Binds a list of UserInfo63 rows to item_contacts views and sends follow, follow-all and invite
 * actions from those rows. The notifyData and notifyDatas methods replace the list, the section
 * size and the mode, then redraw. getView lays out each row from those values. Network callbacks
 * reach the UI only through mHandler's message codes 1 to 4, which close the progress dialog,
 * redraw, or show toasts. The private helpers that change a row read the shared viewHolder field,
 * so they only act on the right row when getView calls them after it has set that field.
 */
package com.talsanor.fz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.friends.AddContactsActivity;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.DownloadManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.UserInfoUtils;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.user63.UserInfo63;

import java.util.List;

public class ShowContactsAdapter extends BaseViewAdapter{

	private List<UserInfo63> users;
	/**
	 * Holds the holder of the row being bound at this moment; getView reassigns it on every call,
	 * and showUnJoinLayout, showFollowStatus and sendMessageToContacts write through it.
	 */
	private ViewHolder viewHolder;
	private Context context;
	/**
	 * Number of leading rows in type 0 mode that get the joined-contact layout; the rows from this
	 * index to the end get the invite layout.
	 */
	private int count;
	private long talsanorID;
	private Dialog dialog;
	private int type;//type=0,手机通讯录
	private int otherCount;
	
	public ShowContactsAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates and tags a new row only when the list offers no recycled view; otherwise the
		// holder stored in the tag is reused.
		if (convertView == null) {
			convertView = getInflaterView(R.layout.item_contacts);
			viewHolder = getViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvFollow.invalidate();
		viewHolder.tvFollowed.invalidate();
		
		final UserInfo63 u = users.get(position);
		talsanorID = u.getTalsanorID();
		
		// Requests the avatar into the icon view with the "_80.jpg" suffix for every row, so a
		// recycled row gets the new user's image.
		DownloadManager.getInstance().requestBitmap(u.getAvatar(), viewHolder.tvIcon, "_80.jpg");
		// Attaches the follow handler only for statuses 0 and 4, the same statuses for which
		// showFollowStatus shows the follow button.
		if (u.getFollowStatus() == 0 || u.getFollowStatus() == 4) {
			viewHolder.tvFollow.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startFollow(u);
				}
			});
		}else {
			viewHolder.tvFollow.setClickable(false);
		}
		
		// Hides the divider under the last joined row (index count - 1), just before the invite
		// section's header; with count 0 every row keeps it.
		if (count > 0) {
			if (position == count - 1) {
				viewHolder.belowLine.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.belowLine.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.belowLine.setVisibility(View.VISIBLE);
		}
		
		viewHolder.layoutParent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ListCommonMethod.getInstance().jumpToUserInfoActivity(u.getTalsanorID(), u.getNickName(), u.getAvatar(), context);
			}
		});
		
		
		// Type 0 lays rows out in two sections: for example, with count 3 and five users, row 0
		// has the follow-all header, rows 0 to 2 show nickname, contact name and status, and row 3
		// has the invite header, with rows 3 and 4 in the invite layout.
		if (type == 0) {
			// With no joined contacts, every row uses the invite layout and only row 0 carries the
			// header.
			if (count == 0) {
				showUnJoinLayout(u);
				if (position == 0) {
					viewHolder.llTitle.setVisibility(View.VISIBLE);
					viewHolder.tvTitleText.setText(context.getResources().getString(R.string.hint_contacts));
					viewHolder.tvAll.setText(context.getResources().getString(R.string.invite_all));
					addAll(viewHolder.tvAll, 1);
					viewHolder.tvAll.setVisibility(View.GONE);
					
				} else {
					viewHolder.llTitle.setVisibility(View.GONE);
				}
			}else {
				if (position == 0) {
					viewHolder.llTitle.setVisibility(View.VISIBLE);
					viewHolder.tvTitleText.setText(context.getResources().getString(R.string.hint_contacts_joined));
					viewHolder.tvAll.setText(context.getResources().getString(R.string.follow_all));
					addAll(viewHolder.tvAll, 0);
					viewHolder.tvAll.setVisibility(View.VISIBLE);
				} else if (position == count){
					viewHolder.llTitle.setVisibility(View.VISIBLE);
					viewHolder.tvTitleText.setText(context.getResources().getString(R.string.hint_contacts));
					viewHolder.tvAll.setText(context.getResources().getString(R.string.invite_all));
					addAll(viewHolder.tvAll, 1);
					viewHolder.tvAll.setVisibility(View.GONE);
				} else {
					viewHolder.llTitle.setVisibility(View.GONE);
				}
				
				if (position < count) {
					viewHolder.tvName.setText(u.getNickName());
					viewHolder.tvContacts.setText(u.getContactName());
					viewHolder.tvContacts.setVisibility(View.VISIBLE);
					viewHolder.tvInvite.setVisibility(View.GONE);
					showFollowStatus(u.getFollowStatus());
				} else {
					showUnJoinLayout(u);
				}
			}
			// Every type 0 row gets the SMS listener, and only rows whose invite view is visible
			// expose it.
			sendMessageToContacts(u);
		} else {
			// Other modes show a flat list with follow status and description and no section
			// headers or invite button.
			Logs.i("size---------", users.size() + "-----------");
			viewHolder.tvInvite.setVisibility(View.GONE);
			showFollowStatus(u.getFollowStatus());
			viewHolder.llTitle.setVisibility(View.GONE);
			UserInfoUtils.setNotEmptyText(u.getNickName(), viewHolder.tvName);
			
			if (!TextUtils.isEmpty(u.getDesc())) {
				viewHolder.tvContacts.setText(u.getDesc());
				viewHolder.tvContacts.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tvContacts.setText("");
				viewHolder.tvContacts.setVisibility(View.GONE);
			}
			
			UserInfoUtils.setNotEmptyText(u.getDesc(), viewHolder.tvContacts);
		}
		
		return convertView;
	}
	
	/**
	 * The type argument selects the action: 0 runs followAll and 1 runs inviteAll, each after a
	 * "processing" toast; other values attach a listener that does nothing.
	 */
	private void addAll(TextView textView, final int type) {
		textView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 0) {
					Toasts.toastMessage("正在处理中...", context);
					followAll();
				} else if (type == 1){
					Toasts.toastMessage("正在处理中...", context);
					inviteAll();
				}
				
			}
		});
	}
	
	/**
	 * Only a "200" code triggers a refresh. Exceptions and other replies show a failure toast.
	 */
	private void followAll() {
		OthersReq.followAll(new RequestCallback<BaseResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				mHandler.sendEmptyMessage(4);
			}

			@Override
			public void done(BaseResp t) {
				if (t != null && "200".equals(t.getCode())) {
					mHandler.sendEmptyMessage(3);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		});
	}
	
	private void inviteAll() {
		OthersReq.inviteAll(new RequestCallback<BaseResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {

			}

			@Override
			public void done(BaseResp t) {
			}
		});
	}
	
	
	
	/**
	 * The tap opens an SMS composer aimed at the contact's mobile number, with the invite text in
	 * the "sms_body" extra.
	 */
	private void sendMessageToContacts(final UserInfo63 u) {
		viewHolder.tvInvite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri smsToUri = Uri.parse("smsto:" + u.getMobile());
				Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				mIntent.putExtra("sms_body", context.getResources().getString(R.string.invite_content));
				context.startActivity(mIntent);
			}
		});
	}
	
	/**
	 * Unjoined rows show the contact's address-book name instead of a nickname and swap both
	 * follow views for the invite button.
	 */
	private void showUnJoinLayout(UserInfo63 u) {
		viewHolder.tvContacts.setVisibility(View.GONE);
		viewHolder.tvName.setText(u.getContactName());
		viewHolder.tvInvite.setVisibility(View.VISIBLE);
		viewHolder.tvFollow.setVisibility(View.GONE);
		viewHolder.tvFollowed.setVisibility(View.GONE);
	}
	
	/**
	 * The progress dialog is kept in a field so that mHandler can cancel it when the request ends;
	 * statuses 0 and 4 send code 1, and any other status sends code 0.
	 */
	private void startFollow(UserInfo63 u) {
		dialog = DialogUtils.createDialog(context);
		dialog.show();
		if (u.getFollowStatus() == 0 || u.getFollowStatus() == 4) {// 未关注
			followOrDeleteFri(1, u);
		} else {
			followOrDeleteFri(0, u);
		}
	}
	

	/**
	 * On a "200" reply the user object's status is updated in place before the redraw: code 1
	 * moves 0 to 1 and 4 to 3, and code 0 moves 1 to 0 and 3 to 4.
	 */
	private void followOrDeleteFri(final int code, final UserInfo63 u) {
		CustomerReq63.followOrDeleteFri(u.getTalsanorID(), code, new RequestCallback<BaseResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				mHandler.sendEmptyMessage(2);
			}

			@Override
			public void done(BaseResp t) {
				// A null reply, a null code or any code other than "200" leaves the status
				// unchanged and only closes the dialog (message 2).
				if (t != null && t.getCode() != null) {
					if (t.getCode().equals("200")) {
						if (code == 1) {
							if (u.getFollowStatus() == 0) {
								u.setFollowStatus(1);
							} else if (u.getFollowStatus() == 4) {
								u.setFollowStatus(3);
							}
						} else {
							if (u.getFollowStatus() == 1) {
								u.setFollowStatus(0);
							} else if (u.getFollowStatus() == 3) {
								u.setFollowStatus(4);
							}
						}
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	
	/**
	 * Runs on the thread whose looper was current when the adapter was built, so the callbacks'
	 * list and view updates happen there; codes 1 and 2 end a single follow, and codes 3 and 4 end
	 * followAll.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.cancel();
				notifyDataSetChanged();
				break;
			case 2:
				dialog.cancel();
				break;
			case 3:
				Toasts.toastMessage("处理成功", context);
				((AddContactsActivity)context).refreshData();
				break;
			case 4:
				Toasts.toastMessage("处理失败", context);
				break;
			}
		}
	};
	
	private ViewHolder getViewHolder(View convertView) {
		viewHolder = new ViewHolder();
		viewHolder.tvIcon = (RoundAngleImageView)convertView.findViewById(R.id.tv_icon);
		viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
		viewHolder.tvContacts = (TextView)convertView.findViewById(R.id.tv_contacts);
		viewHolder.tvFollow = (TextView)convertView.findViewById(R.id.tv_follow);
		viewHolder.belowLine = convertView.findViewById(R.id.below_line);
		viewHolder.layoutParent = (RelativeLayout)convertView.findViewById(R.id.layout_parent);
		viewHolder.llTitle = (RelativeLayout)convertView.findViewById(R.id.ll_title);
		viewHolder.tvTitleText = (TextView)convertView.findViewById(R.id.tv_title_text);
		viewHolder.tvInvite = (TextView)convertView.findViewById(R.id.tv_invite);
		viewHolder.tvAll = (TextView)convertView.findViewById(R.id.tv_all);
		viewHolder.tvFollowed = (TextView)convertView.findViewById(R.id.tv_followed);
		return viewHolder;
	}
	
	public void notifyDataChanged(List<?> arrsList) {
		notifyDataSetChanged();
	}
	
	/**
	 * Status 0 or 4 shows the follow button, 1 shows "followed", 3 shows "mutual follow", and 2
	 * hides both views; any other value leaves the views as the recycled row had them.
	 */
	private void showFollowStatus(int followStatues) {
		if(followStatues == 0 || followStatues == 4) {
			viewHolder.tvFollow.setVisibility(View.VISIBLE);
			viewHolder.tvFollow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_download_game_blue));
			viewHolder.tvFollow.setText(context.getResources().getString(R.string.follow));
			viewHolder.tvFollow.setTextColor(context.getResources().getColor(R.color.white));
			viewHolder.tvFollowed.setVisibility(View.GONE);
		} else if(followStatues == 1) {
			viewHolder.tvFollow.setVisibility(View.GONE);
			viewHolder.tvFollowed.setVisibility(View.VISIBLE);
			viewHolder.tvFollowed.setText("已关注");
		} else if(followStatues == 2) {
			viewHolder.tvFollow.setVisibility(View.GONE);
			viewHolder.tvFollowed.setVisibility(View.GONE);
		} else if(followStatues == 3) {
			viewHolder.tvFollow.setVisibility(View.GONE);
			viewHolder.tvFollowed.setVisibility(View.VISIBLE);
			viewHolder.tvFollowed.setText("互相关注");
		}
	}
	
	/**
	 * Always switches to the two-section contacts mode, and count sets where the joined section
	 * ends.
	 */
	public void notifyData(List<UserInfo63> arrList, int count, int otherCount) {
		type = 0;
		users = arrList;
		this.count = count;
		this.otherCount = otherCount;
		notifyDataSetChanged();
	}
	
	/**
	 * Sets the list and any mode; a nonzero type selects the flat layout in getView.
	 */
	public void notifyDatas(List<UserInfo63> arrList, int type) {
		users = arrList;
		this.type = type;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private RoundAngleImageView tvIcon;
		private TextView tvName;
		private TextView tvContacts;
		private TextView tvFollow;
		private TextView tvAll;
		private TextView tvFollowed;
		private View belowLine;
		private RelativeLayout layoutParent;
		private RelativeLayout llTitle;
		private TextView tvTitleText;
		private TextView tvInvite;
	}

	
}
