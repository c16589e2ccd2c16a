/*
 * Builds the side menu shown inside a parent MainActivity. It first reads the cached color list
 * and the user info from CommonService by numeric keys, then wires the avatar, tabs and icons.
 * Clicks either send the login screen (when Const.judgeCustomerId is false) or call the parent's
 * toggleMenu with a fixed index. Tab highlighting goes through tvViewList: all tabs are reset to
 * white, then one is set to half_white. The find icon shows a one-time contacts dialog whose
 * upload uses the mDialog field and is closed by handler message 0.
 */
package com.talsanor.fz.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.friends.AddContactsActivity;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.OthersReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.RoundAngleImageView;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.Colors;
import com.talsanor.fz.vo.user63.UserInfo63;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面菜单栏
 */
public class MenuActivity extends BaseMainActivity implements View.OnClickListener {

	private Context context;
	private CommonService service;
	private TextView tvHomePager;
	private TextView tvActivityPager;
	
	private ImageView ivMessage;
	private ImageView ivSetting;
	private RoundAngleImageView ivAvatar;
	private LinearLayout llBottom;
	private Button btnLogin;
	private TextView tvHuodongPager;
	private TextView tvTemplistPager;
	private List<TextView> tvViewList;
	private RelativeLayout parent;
	private ImageView ivFind;
	private Dialog mDialog;
	/**
	 * Hex color without a leading '#', shared statically; TrendsActivity prepends '#' before
	 * parsing it. It keeps this default until initColorInfo finds a cached color list.
	 */
	public static String color = "FFD223";
	private List<Colors> colors;
	
	private Colors colorInfo;
	/**
	 * Index into colors taken from service.getCount(42); the same count drives TrendsActivity's
	 * black or white header text.
	 */
	private int colorIndex = 0;
	/**
	 * Guards the logged-out default highlight in initView so it is applied at most once per
	 * instance.
	 */
	private int first = 0;
	private int textColorType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_menu);
		this.context = this;
		ActivitysManager.Add("MenuActivity",this);
		
		this.service = new CommonService(context);
		// Result is unused here; initView calls judgeCustomerId again for each decision it makes.
		Const.judgeCustomerId(context);
		initView();
	}
	
	private void initColorInfo() {
		// Key 42 returns the color list; the entry at getCount(42) becomes color, so a count of 3
		// selects the fourth entry's name.
		colors = (List<Colors>) service.commonGetData(42);
		if(colors != null) {
			colorIndex = service.getCount(42);
			colorInfo = colors.get(colorIndex);
			color = colorInfo.getColorName();
		}
		setBackgroundColor();
	}
	
	public void initView() {
		
		// Runs before any view lookup so the static color is set before other screens read it.
		initColorInfo();
		
		ivAvatar = (RoundAngleImageView) findViewById(R.id.iv_avatar);
		ivAvatar.setOnClickListener(this);
		
		setAvatarView();
		
		llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btnLogin.setOnClickListener(this);
		
		// Holds every tab that resetSelectedColor turns white; a new tab must be added here or its
		// highlight is never cleared.
		tvViewList = new ArrayList<TextView>();
		
		tvHomePager = (TextView) findViewById(R.id.tv_home_page);
		tvActivityPager = (TextView) findViewById(R.id.tv_activity_page);
		tvHuodongPager = (TextView) findViewById(R.id.tv_hudong_page);
		tvTemplistPager = (TextView) findViewById(R.id.tv_template_list);
		
		tvViewList.add(tvHomePager);
		tvViewList.add(tvActivityPager);
		tvViewList.add(tvHuodongPager);
		tvViewList.add(tvTemplistPager);

		tvHomePager.setOnClickListener(this);
		tvActivityPager.setOnClickListener(this);
		tvHuodongPager.setOnClickListener(this);
		tvTemplistPager.setOnClickListener(this);

		ivMessage = (ImageView) findViewById(R.id.iv_message);
		ivMessage.setOnClickListener(this);
		ivSetting = (ImageView) findViewById(R.id.iv_setting);
		ivSetting.setOnClickListener(this);
		ivFind = (ImageView) findViewById(R.id.iv_find);
		ivFind.setOnClickListener(this);
		// Starts hidden; showMessageNotice and hideMessageNotice toggle it afterwards.
		msgNotice = findViewById(R.id.msg_noti);
		msgNotice.setVisibility(View.GONE);
		
		// Logged out shows only the login button; logged in shows only the bottom bar.
		if(!Const.judgeCustomerId(context)) {
			llBottom.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			
		} else {
			llBottom.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			
		}
		
		tvHomePager.setTextColor(getResources().getColor(R.color.half_white));
		// When logged out, the activity tab is highlighted instead; setTextSelectedColor first
		// resets all tabs, so the half_white just given to home becomes white again.
		if(!Const.judgeCustomerId(context) && first == 0) {
			setTextSelectedColor(tvActivityPager);
			first = 1;
		}
	}

	/**
	 * 头像视图
	 */
	public void  setAvatarView() {
		// Fallback order is: logged out gives the logo; cached info with an avatar gives a remote
		// or local image; otherwise Customer.avatar with a size suffix; otherwise the logo. The
		// http test and both image paths in that branch come from info.
		UserInfo63 info =  (UserInfo63)service.commonGetObjectData(30);
		if(!Const.judgeCustomerId(context)) {
			ivAvatar.setImageResource(R.drawable.settings_about_logo);
			
		}else {
			if(info != null && !TextUtils.isEmpty(info.getAvatar())) {
				if(info.getAvatar().startsWith("http")) {
					// A remote avatar A is loaded as A + "_150.jpg".
					Picasso.with(context).load(info.getAvatar() + "_150.jpg")
					.into(ivAvatar);
				} else {
					// A value that does not start with http is treated as a local file path.
					Picasso.with(context).load(new File(info.getAvatar())).
					into(ivAvatar);
				}
			} else if(!TextUtils.isEmpty(Customer.avatar)) {
				String avatarPath = Customer.avatar;
				// Both forms end in ".jpg": "abc" becomes "abc_150.jpg" and "abc_150" becomes
				// "abc_150.jpg".
				if(!Customer.avatar.endsWith("_150")) {
					avatarPath = Customer.avatar + "_150.jpg";
				} else {
					avatarPath = avatarPath + ".jpg";
				}
				Picasso.with(context).load(avatarPath).into(ivAvatar);
			} else {
				ivAvatar.setImageResource(R.drawable.settings_about_logo);
			}
		}
	}

	private void setBackgroundColor() {
	}
	
	@Override
	public void onClick(View v) {
		// Message, avatar, home, find and setting require a customer id; the activity, hudong and
		// template tabs open without one. Every toggleMenu call casts getParent(), so this
		// activity must be hosted in a MainActivity.
		switch(v.getId()) {
		case R.id.iv_message:
			if(!Const.judgeCustomerId(context)) {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
			} else {
				// Clears the tab highlight and the parent's message badge before switching to menu
				// 8.
				resetSelectedColor();
				((MainActivity) getParent()).hideMessageNotice(true);
				((MainActivity) getParent()).toggleMenu(8, 0);
			}
			break;
			
		case R.id.iv_avatar:
			if(!Const.judgeCustomerId(context)) {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
				
			} else {
				resetSelectedColor();
				((MainActivity) getParent()).toggleMenu(5, 0);
			}
			break;
			
		case R.id.tv_home_page:
			if(!Const.judgeCustomerId(context)) {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
			} else {
				setTextSelectedColor(tvHomePager);
				((MainActivity) getParent()).toggleMenu(1,0);
			}
			break;
			
		case R.id.tv_activity_page:
			setTextSelectedColor(tvActivityPager);
			((MainActivity) getParent()).toggleMenu(2,0);
			break;
			
		case R.id.tv_hudong_page:
			setTextSelectedColor(tvHuodongPager);
			((MainActivity) getParent()).toggleMenu(3, 0);
			break;
			
		case R.id.tv_template_list:
			setTextSelectedColor(tvTemplistPager);
			((MainActivity) getParent()).toggleMenu(4, 0);
			break;
			
		case R.id.iv_find:
			// Runs before the login check, so even a logged-out tap clears the highlight.
			resetSelectedColor();
			if(!Const.judgeCustomerId(context)) {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
			} else {
				// Status 0 means neither dialog button has been pressed yet; the buttons save 1 or
				// 2, after which find goes straight to menu 6.
				if(PreferencesUtil.getFirstOpenContactsStatue(context) == 0) {
					showBindContacts();
				} else {
					((MainActivity) getParent()).toggleMenu(6, 0);
				}
			}
			break;
			
		case R.id.iv_setting:
			if(!Const.judgeCustomerId(context)) {
				ListCommonMethod.getInstance().jumpToLoginActivity(context);
			} else {
				resetSelectedColor();
				((MainActivity) getParent()).toggleMenu(7, 0);
			}
			break;
		

		case R.id.btn_login:
			ListCommonMethod.getInstance().jumpToLoginActivity(context);
			break;
			
		}
	}
	
	/**
	 * 设置当前焦点颜色
	 */
	public void setTextSelectedColor(TextView tvTitle) {
		// Resetting first keeps exactly one tab highlighted at a time.
		resetSelectedColor();
		if(textColorType == 0) {
			tvTitle.setTextColor(getResources().getColor(R.color.half_white));
		} else {
			tvTitle.setTextColor(getResources().getColor(R.color.half_white));
		}
		
	}
	
	/** 重置 */
	private void resetSelectedColor() {
		// tvViewList is only created in initView, so calls before that do nothing.
		if(tvViewList != null) {
			for(TextView tv : tvViewList) {
				tv.setTextColor(Color.WHITE);
			}
		}
	}
	
	/**
	 * 绑定通讯录
	 */
	private void showBindContacts() {
		// This dialog is local and separate from the mDialog field, which holds the upload
		// progress dialog.
		final Dialog mDialog = new Dialog(context,R.style.MyDialog);
		mDialog.show();
		mDialog.setContentView(R.layout.dialog_contacts);
		mDialog.setCanceledOnTouchOutside(true);
		// Saves status 1, closes the dialog and opens AddContactsActivity without uploading.
		LinearLayout llDelay = (LinearLayout) mDialog.findViewById(R.id.ll_delay);

		llDelay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PreferencesUtil.saveFirstOpenContactsStatue(context,1);
				mDialog.cancel();
				ListCommonMethod.getInstance().commonJump(context, AddContactsActivity.class);
			}
			
		});
		
		Button update = (Button) mDialog.findViewById(R.id.update);
		// Saves status 2 and starts the upload, then opens AddContactsActivity while the request
		// is still running.
		update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.cancel();
				PreferencesUtil.saveFirstOpenContactsStatue(context, 2);
				startUpdateContacts();
				ListCommonMethod.getInstance().commonJump(context, AddContactsActivity.class);
			}
			
		});
	}
	
	/**
	 * 开始上传通讯录数据
	 */
	private void startUpdateContacts() {
		// Kept in the field so the handler can cancel it when the callback finishes.
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		// Contacts are read on the calling thread before the request is sent.
		String jsonString = Utils.getContacts(context);
		OthersReq.submitContacts(jsonString, new RequestCallback<BaseResp>() {

			@Override
			public void onException(
					ILoveGameException iloveGameException) {
				handler.sendEmptyMessage(0);
			}

			@Override
			public void done(BaseResp t) {
				// Only code "200" stores the current contact count, saved as a string; success,
				// failure and exception all send message 0 to close the progress dialog.
				if(t.getCode().equals("200")) {
					PreferencesUtil.saveContactsCount(context,Utils.getContactsCount(context)+"");
				}
				handler.sendEmptyMessage(0);
			}
			
		});
	}

	/**
	 * Created with the activity, so callback threads reach the UI thread through these messages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				DialogUtils.cancelDialog(mDialog);
				break;
			}
		};
	};
	
	/**
	 * Assigned in initView; the show and hide methods check for null so they do nothing before
	 * that.
	 */
	private View msgNotice;
	/** 显示消息提醒 */
	public void showMessageNotice() {
		if(msgNotice != null)
			msgNotice.setVisibility(View.VISIBLE);
	}
	/** 隐藏消息提醒 */
	public void hideMessageNotice() {
		if(msgNotice != null)
			msgNotice.setVisibility(View.GONE);
	}
	
}
