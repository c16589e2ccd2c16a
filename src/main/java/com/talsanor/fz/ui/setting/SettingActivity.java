/*
 * Builds the settings screen from a cached UserInfo63 and shows either the phone number or the
 * e-mail. Taps are routed to the side menu, About, password change, the upgrade check or sign-out.
 * Sign-out runs as a chain: a confirm dialog, then a loading dialog and the CustomerReq63.signOut
 * request. On code "200" a pooled background task clears push binding, preferences, the static
 * Customer session, local data, notifications and the chat socket. Results come back through two
 * main-thread handlers. The anonymous handler always cancels mDialog, and MessageHandler shows
 * toasts, updates the labels or restarts MainActivity.
 */
package com.talsanor.fz.ui.setting;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.chat.tcp.FZChat;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.sevice.UpgradeHandler;
import com.talsanor.fz.task.UpgradeTask;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.MainActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.Commmons;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.util.PushUtils;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.UserInfo63;

/**
 * 设置页
 */
public class SettingActivity extends BaseMainActivity implements View.OnClickListener,
		View.OnTouchListener {
	
	/**
	 * Static flag set to true by the sign-out background task; nothing in this class sets it back
	 * to false.
	 */
	public static boolean isLoginout = false;
	
	private RelativeLayout backBtn;
	private TextView tvTitle;
	private Context context;
	private String email ,mobile;
	private RelativeLayout aboutLayout, passwordLayout,newVerionLayout;
	private CommonService commonService;
	private UserInfo63 customerInfo;
	private TextView emailTextView;
	private Dialog mDialog;
	/**
	 * Holds the last server code from the sign-out response so that handler can pass it to
	 * CodeRespondUtils.codeResponde.
	 */
	private String code;
	private Intent intent;
	/**
	 * These what-codes are shared by both handlers; the literal 0 sent on a non-200 response is
	 * the same value as MSG_CONN_FAILED.
	 */
	private final int MSG_CONN_FAILED = 0;
	private final int MSG_REQUEST_ERROR = 1;
	private final int MSG_UPDATE_NAME = 2;
	private final int MSG_LOGOUT = 3;
	private RelativeLayout profieLayout;// 个人资料
	private TextView title;//邮箱或手机号码提示名称
	/**
	 * Created in initView on the main thread, so it runs on the main looper. Messages posted from
	 * the background sign-out task are therefore handled on the UI thread.
	 */
	private MessageHandler messageHandler = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = SettingActivity.this;
		setContentView(R.layout.activity_setting);
        initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
        super.onResume();
    }
	
	
    public void initView(){
    	commonService = new CommonService(context);
    	// Expects a UserInfo63 to be stored; email and mobile are read from it once here and not
    	// refreshed in onResume.
    	customerInfo = (UserInfo63) commonService.commonGetObjectData(30);
    	email = customerInfo.getEmail();
    	mobile = customerInfo.getMobile();
    	backBtn = (RelativeLayout) findViewById(R.id.btnLayout);
    	backBtn.setVisibility(View.VISIBLE);
    	backBtn.setOnClickListener(this);
    	tvTitle = (TextView) findViewById(R.id.tvTitle);
    	tvTitle.setVisibility(View.VISIBLE);
    	tvTitle.setText(R.string.Settings);
    	title = (TextView) findViewById(R.id.email_text);
        ImageView ivMenuView =(ImageView)findViewById(R.id.iv_back_icon);
        // The left button opens the side menu (see onClick), so it shows a menu icon instead of a
        // back arrow.
        ivMenuView.setImageResource(R.drawable.feed_btn_menu_black);
        ImageView ivLoagView =(ImageView) findViewById(R.id.iv_logo_view);
        ivLoagView.setVisibility(View.GONE);
     	RelativeLayout postLayout =(RelativeLayout)findViewById(R.id.postLayout);
     	postLayout.setVisibility(View.INVISIBLE);
     	TextView mSignOutLinearLayout = (TextView) findViewById(R.id.logout_text);
     	aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
     	emailTextView = (TextView) findViewById(R.id.email);
     	passwordLayout = (RelativeLayout) findViewById(R.id.password_layout);
     	newVerionLayout = (RelativeLayout) findViewById(R.id.rl_new_version);
     	newVerionLayout.setOnClickListener(this);
        messageHandler = new MessageHandler();
     	
     	mSignOutLinearLayout.setOnClickListener(this);

    	aboutLayout.setOnClickListener(this);
    	passwordLayout.setOnClickListener(this);
    	
    	//当设置页面加载时
    	messageHandler.sendEmptyMessage(MSG_UPDATE_NAME);
    	
    	// This is assigned after MSG_UPDATE_NAME has been queued. That works only because the
    	// handler runs after onCreate returns to the looper; handling the update inline would find
    	// profieLayout null.
    	profieLayout = (RelativeLayout) findViewById(R.id.profie_layout);
    	//如果等于灰色或者是白色的话就是黑色
    	int count = commonService.getCount(42);
    	// The menu icon was already set above, so in practice this branch only changes the title
    	// colour to black.
    	if(count == 0 ||count == 8){
    		tvTitle.setTextColor(Color.BLACK);
    		ImageView iv = (ImageView)findViewById(R.id.iv_back_icon);
    		iv.setImageResource(R.drawable.feed_btn_menu_black);
    		
    	}
    	
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.title_bar);
    	rl.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
    }

	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false never consumes a touch, and no view in this class registers this
		// listener.
		return false;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// getParent() is the embedding activity, so this screen must be hosted inside a
		// MainActivity for the cast and showMenu to work.
		case R.id.btnLayout:
			((MainActivity)getParent()).showMenu();
			break;
		case R.id.rl_about:
			intent = new Intent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
			break;
			case R.id.password_layout:
				intent = new Intent();
				intent.setClass(this, UpdatePwdActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_new_version:
				UpgradeHandler upgradeHandler = new UpgradeHandler(context);
				// The upgrade check runs asynchronously through execute() and reports back through
				// UpgradeHandler.
				UpgradeTask upgradeTask = new UpgradeTask(context, upgradeHandler,0);
				upgradeTask.execute();
				break;
		case R.id.logout_text:
			signOutClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 注销按钮监听事件
	 */
	private void signOutClick() {

			// Any exception while building the confirm dialog is only logged, and no dialog
			// appears.
			try {
				// 注销提示
				if (mDialog != null) {
					mDialog.cancel();
					mDialog = null;
				}
				// Any previous dialog is cancelled first, so mDialog only ever refers to the
				// dialog now shown.
				mDialog = new Dialog(context, R.style.MyDialog);
				mDialog.show();
				mDialog.setContentView(R.layout.dialog_logout);
				LinearLayout llCancel = (LinearLayout) mDialog.findViewById(R.id.ll_cancel);
				llCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads mDialog when the click happens, which is still this confirm dialog
						// at that point.
						cancelDialog(mDialog);
					}
				});
				LinearLayout llLogout = (LinearLayout) mDialog.findViewById(R.id.ll_logout);
				llLogout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The confirm dialog is dismissed before siginOutClearData replaces
						// mDialog with the loading dialog.
						cancelDialog(mDialog);
						siginOutClearData();
					}
				});

				mDialog.setCanceledOnTouchOutside(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Null-tolerant dismiss helper.
	 */
	private void cancelDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	private void requestSignOut() {
		CustomerReq63.signOut(new RequestCallback<BaseResp>() {
			@Override
			public void onException(ILoveGameException iloveGameException) {
				// Both handlers are notified. handler cancels the loading dialog, and
				// messageHandler shows the signOut_failed toast.
				handler.sendEmptyMessage(MSG_REQUEST_ERROR);
				messageHandler.sendEmptyMessage(MSG_REQUEST_ERROR);
			}

			@Override
			public void done(BaseResp t) {
				// The code is stored before the check, so handler can read it when the 0 message
				// below arrives.
				code = t.getCode();
				if (t.getCode().equals("200")) {
					siginOut();
				} else {
					// A what of 0 reaches handler's MSG_CONN_FAILED case, which cancels the
					// loading dialog and calls codeResponde with the stored code.
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	private void siginOut() {
		// The cleanup runs on the Commmons pool instead of the UI thread. MSG_LOGOUT is posted
		// midway, so the main-thread restart can run while the data delete, notification clearing
		// and socket disconnect are still in progress.
		Commmons.getIntances().submit(new Runnable() {
			@Override
			public void run() {
				isLoginout = true;
				PushUtils.listTags(context);
				PushUtils.unBindPush(context);
				PushUtils.stopPushWork(context);
				
				PreferencesUtil proUtil = new PreferencesUtil(SettingActivity.this);
				proUtil.clearAllPreferences();
				
				// These resets clear the static session shared by other screens; for example,
				// AboutActivity then sends a null subject.
				Customer.talsanorId = 0L;
				Customer.sessionId = "";
				Customer.nickName = null;
				Utils.stopServer(SettingActivity.this);
				messageHandler.obtainMessage(MSG_LOGOUT).sendToTarget();
							
				commonService.commonDeleteData();
				NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancelAll();
				FZChat.disConnectSocket();
			}
		});
	}
	private void siginOutClearData() {
		// The loading dialog is kept in mDialog so both handlers can close it when the request
		// ends.
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		requestSignOut();
	}
	
	  /**
	   * Every message cancels mDialog first, so a loading dialog must exist before anything is
	   * posted here. Only what 0 also triggers code handling.
	   */
	  private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	            mDialog.cancel();
	            switch (msg.what) {
	                case MSG_CONN_FAILED:
	                    CodeRespondUtils.codeResponde(context, code); 
	                    break;
	                default:
	                    break;
	            }
	            
	        }
	    };
	    
	    /**
	     * Handles all UI reactions: toasts, filling the contact row, and the post-logout restart.
	     */
	    class MessageHandler extends Handler {
	        @Override
	        public void handleMessage(Message msg) {
	            if (msg.what == MSG_CONN_FAILED) {
	                Toasts.toastMessage(R.string.conn_failed, context);
	            } else if (msg.what == MSG_REQUEST_ERROR) {
	            	 Toasts.toastMessage(R.string.signOut_failed, context);
	            	
	            }else if(msg.what ==MSG_UPDATE_NAME){
	            	//当whta等于MSG_UPDATE_NAME的时候
	            	if(TextUtils.isEmpty(mobile) ){
	            		// With both values empty the profile row is hidden, but the e-mail label
	            		// is still set with the empty text.
	            		if(TextUtils.isEmpty(email)){//如果都等于空了,那么就隐藏个人资料
	            			profieLayout.setVisibility(View.GONE);
	            		}
	            		//如果电话号码为空，那么就显示邮箱
	            		title.setText(getString(R.string.email));
	    	       		 emailTextView.setText(email);
	    	       		
	    	         }else{
	    	        	 //显示用户的电话号码
	    	        	 title.setText(getString(R.string.input_phone_number));
	    	        	 emailTextView.setText(mobile);
	    	        	
	    	         }
	            }else if(msg.what == MSG_LOGOUT){
	            	// Closes the loading dialog, finishes every activity tracked by
	            	// ActivitysManager, and starts a fresh MainActivity.
	            	DialogUtils.cancelDialog(mDialog);
					ActivitysManager.finishAllActivity();
					Intent intent = new Intent(context, MainActivity.class);
					context.startActivity(intent);
					// Applies the custom animation to the MainActivity start just issued.
					overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	            }
	            
	        }
	    }
  

}
