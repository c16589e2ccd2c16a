/*
 * Hosts the main screens in one window: a SlidingMenu whose menu side runs MenuActivity and whose
 * content side runs the page picked through toggleMenu, each as an embedded child activity started
 * by the LocalActivityManager. For a logged-in user it registers a socket message handler,
 * connects the chat socket and fetches the unread count; pushed notices and that count go through
 * mHandler to the main thread and show on the menu and the home page. Startup also calls the
 * upgrade check and opens the guide screen when the guideShow flag is not set.
 */
package com.talsanor.fz.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.slidingmenu.lib.SlidingMenu;
import com.talsanor.fz.R;
import com.talsanor.fz.chat.tcp.FZChat;
import com.talsanor.fz.chat.tcp.XZMessageHandler;
import com.talsanor.fz.chat.tcp.XZMessageHandlerFactory;
import com.talsanor.fz.friends.FriendsManagerActivity;
import com.talsanor.fz.msg.MessageCenterActivity;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.NoticeReq;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.person.PersonCenterActivity;
import com.talsanor.fz.ui.discover.DiscoverActivity;
import com.talsanor.fz.ui.home.HomePagerActivity;
import com.talsanor.fz.ui.publish.template.TemplateManagerActivity;
import com.talsanor.fz.ui.setting.SettingActivity;
import com.talsanor.fz.ui.signin.GuideViewActivity;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.SUtils;
import com.talsanor.fz.vo.message.NoticeResp;
import com.talsanor.type.MainMenuType;

/**
 * 主界面：侧滑菜单 MenuActivity 加上内容区的各个主页面，都以子 Activity 的形式运行
 */
public class MainActivity extends ActivityGroup {

	/** 下标即 MainMenuType 的页面编号 */
	private static final Class<?>[] PAGES = { null, HomePagerActivity.class, DiscoverActivity.class,
			TrendsActivity.class, TemplateManagerActivity.class, PersonCenterActivity.class,
			FriendsManagerActivity.class, SettingActivity.class, MessageCenterActivity.class };

	/** 长连接推送的通知帧 */
	private static final int RESPONSE_TYPE_NOTICE = 3;

	private Context context;
	private SlidingMenu slidingMenu;
	private FrameLayout centerLayout;

	/** 新消息数切到主线程再显示 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// mHandler is created with the activity on the main thread, so this runs there; arg1
			// carries the message count.
			showMessageNotice(msg.arg1);
		}
	};

	/** 每收到一条通知，提醒一条新消息 */
	private XZMessageHandler noticeHandler = new XZMessageHandler() {
		@Override
		public boolean handler(com.talsanor.fz.chat.tcp.Message msg) {
			// Other frame types return false, meaning they are not handled here.
			if (msg.getRequestType() != RESPONSE_TYPE_NOTICE) {
				return false;
			}
			// Each notice counts as one new message, sent as arg1 = 1.
			mHandler.obtainMessage(0, 1, 0).sendToTarget();
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// centerLayout is kept in a field because toggleMenu swaps pages inside it.
		centerLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.activity_main, null);
		FrameLayout menuLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.slidingmenumain, null);
		slidingMenu = new SlidingMenu(context);
		slidingMenu.setMenu(menuLayout);
		slidingMenu.setContent(centerLayout);
		setContentView(slidingMenu);
		// MenuActivity runs under the id "MenuActivity", which showMessageNotice and
		// hideMessageNotice use to find it again.
		menuLayout.addView(getLocalActivityManager().startActivity("MenuActivity",
				new Intent(context, MenuActivity.class)).getDecorView());
		// 未登录时打开菜单默认选中的活动页，登录后打开首页
		boolean isLogin = Const.judgeCustomerId(context);
		// toggleMenu needs slidingMenu and centerLayout, so it has to come after they are set up.
		toggleMenu(isLogin ? MainMenuType.TYPE_OF_HOME_PAGER : MainMenuType.TYPE_OF_ACTIVITY_PAGER, 0);
		if (isLogin) {
			XZMessageHandlerFactory.addMessageHandler(noticeHandler);
			FZChat.connectSocket();
			getNewNotice();
		}
		ListCommonMethod.getInstance().jumpToUpgradeServiceFromStart(context);
		if (!SUtils.getBooleanData(context, "guideShow")) {
			ListCommonMethod.getInstance().commonJump(context, GuideViewActivity.class);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the handler added in onCreate; for a user who was not logged in it was never
		// added.
		XZMessageHandlerFactory.removeMessageHandler(noticeHandler);
	}

	/**
	 * 切换到第 page 页（MainMenuType）并收起菜单，type 作为 key_type 传给页面
	 */
	public void toggleMenu(int page, int type) {
		// page indexes PAGES directly and index 0 holds null, so page must be between 1 and 8.
		Class<?> cls = PAGES[page];
		Intent it = new Intent(context, cls);
		it.putExtra("key_type", type);
		centerLayout.removeAllViews();
		// The simple class name becomes the activity id, so the home page is found later as
		// "HomePagerActivity".
		centerLayout.addView(getLocalActivityManager().startActivity(cls.getSimpleName(), it).getDecorView());
		slidingMenu.showContent();
	}

	public void toggleMenu() {
		slidingMenu.toggle();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public SlidingMenu getSlidingMedu() {
		return slidingMenu;
	}

	/** 菜单和首页显示新消息提醒 */
	public void showMessageNotice(int messageCount) {
		// A count of 0 or less leaves the notices as they are.
		if (messageCount > 0) {
			((MenuActivity) getLocalActivityManager().getActivity("MenuActivity")).showMessageNotice();
			HomePagerActivity home = (HomePagerActivity) getLocalActivityManager().getActivity("HomePagerActivity");
			// getActivity returns null when the home page has not been started in this group, so
			// the home notice is skipped then.
			if (home != null) {
				home.showMessageNotice(messageCount);
			}
		}
	}

	/** 隐藏菜单和首页的新消息提醒 */
	public void hideMessageNotice(boolean isMenuClick) {
		((MenuActivity) getLocalActivityManager().getActivity("MenuActivity")).hideMessageNotice();
		HomePagerActivity home = (HomePagerActivity) getLocalActivityManager().getActivity("HomePagerActivity");
		if (home != null) {
			home.hideMessageNotice(isMenuClick);
		}
	}

	/**
	 * 获取新消息数
	 */
	private void getNewNotice() {
		NoticeReq.getNewNotice(new RequestCallback<NoticeResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
			}

			@Override
			public void done(NoticeResp t) {
				// Only a reply with code "200" and a notice body updates the notices; exceptions
				// are dropped.
				if (t != null && "200".equals(t.getCode()) && t.getNotice() != null) {
					// The server's count travels as arg1 to mHandler, which brings it onto the
					// main thread.
					mHandler.obtainMessage(0, t.getNotice().getNewMessageCount(), 0).sendToTarget();
				}
			}
		});
	}
}
