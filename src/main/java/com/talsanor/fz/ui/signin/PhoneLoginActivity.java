/*
 * Collects a phone number and password, checks them, and signs in through CustomerReq63. A tap on
 * the login button first checks the network, then loginWithPhoneNumber strips blanks, rejects
 * empty or badly formatted input and hashes the password. login clears stored preferences, shows a
 * progress dialog and sends the request. The request callback records the response code and posts
 * message 0, 1 or 2 to handler, which cancels the dialog and either completes the sign-in or shows
 * an error. mDialog and code are shared between the callback and the handler, so login must set
 * them before any message arrives.
 */
package com.talsanor.fz.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.config.SsoType;
import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.ui.setting.SettingActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.EditTextClearUtil;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.PreferencesUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.view.ResizeLayout;
import com.talsanor.fz.vo.Customer;
import com.talsanor.fz.vo.user63.UserCenterResp;

/**
 * ----手机号登录-新版本
 *
 */
public class PhoneLoginActivity extends BaseMainActivity implements
		View.OnClickListener {
	private Context context;
	private int authType;  // ---登录来源类型
	private View bgViewLayout;
	private ImageButton btnClearPhone, btnClearPwd;
	private EditText editPhoneNumber, editPassword;
	private TextView tvHelp, tvForgetPwd; // ---帮助中心
	private Button btnSubmit;   // ---登陆按钮
	private ResizeLayout containerLayout;
	private Dialog mDialog;
	private CommonService service;
	/**
	 * Last response code from the server, written in done before the failure message is posted and
	 * read by handler case 1 to choose the error text.
	 */
	private String code;

	/**
	 * Created on the main thread as a field, so the network callbacks' messages are handled on the
	 * UI thread. what 0 means success, 1 means the server rejected the login, and 2 means the
	 * request failed.
	 */
	private Handler handler = new Handler() { // -----离开登录页面处理
		public void handleMessage(android.os.Message msg) {
			mDialog.cancel();
			switch (msg.what) {
			case 0: // --登陆成功
				PreferencesUtil.savePreferences(PhoneLoginActivity.this,true,System.currentTimeMillis());
				// Only sign-ins started from the default entry open the main screen; other entry
				// points simply return once the open screens are closed.
				if (authType == SsoType.DEFAULT_INTENT_CODE.getValue()) {
					ListCommonMethod.getInstance().jumpToMainActivity(context);
				}
				SettingActivity.isLoginout = true;
				ActivitysManager.finishAllActivity();
				SharedPreferences preferences = getSharedPreferences("LoginStatus", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				// The "LoginStatus" preference's "status" is set to 1 to mark the user as signed
				// in; commit writes it synchronously before the screen finishes.
				editor.putInt("status",1);
				editor.commit();
				finish();
				break;
			case 1: // ---登陆失败
				CodeRespondUtils.codeResponde(context,code);
				break;
			case 2: // ---请求异常
				Toasts.toastMessage(R.string.net_error, context);
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_login);
		ActivitysManager.Add("PhoneLoginActivity", this);
		context = this;
		initView();
		// Only the width is forced to the screen width; the height stays as the layout sets it.
		setWindowManager();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		service = new CommonService(context);
		authType = getIntent().getIntExtra("key_auth_type", 0);

		containerLayout = (ResizeLayout) findView(R.id.container_layout);
		bgViewLayout = findViewById(R.id.view_bg_layout);
		bgViewLayout.setOnClickListener(this);
		bgViewLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));

		editPhoneNumber = (EditText) findViewById(R.id.login_edit_account);
		editPassword = (EditText) findViewById(R.id.login_edit_password);
		btnSubmit = (Button) findViewById(R.id.signin_btn); // --登录

        tvForgetPwd = (TextView) findViewById(R.id.forget_password);  //---忘记密码
		btnClearPhone = (ImageButton) findViewById(R.id.btn_search_clear_account);
		btnClearPwd = (ImageButton) findViewById(R.id.btn_search_clear_pwd);

		tvForgetPwd.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		EditTextClearUtil.addTextListenerClear(editPhoneNumber, // ----clear all
				btnClearPhone);
		EditTextClearUtil.addTextListenerClear(editPassword, btnClearPwd);

	}

	private void setWindowManager() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = Const.screenWidth;
		params.dimAmount = 0.0f; // 透明度
		getWindow().setAttributes(params);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 调暗后面的窗口
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void finishActivity() {
		// The soft keyboard is hidden first so it does not stay on screen after this window
		// closes.
		Utils.hideSoftInpuFromWindow(editPhoneNumber, context);
		// The caller gets RESULT_OK whenever the screen closes this way, whether or not a sign-in
		// happened.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_bg_layout: // --点击父容体返回上一层容器
			finishActivity();
			break;

		case R.id.signin_btn: // --- 登录
            // When offline the button only shows a toast; no validation or request takes place.
            if(!Utils.isNetworkAvailable(context)){
                Toasts.toastMessage(getResources().getString(R.string.net_error), context);
                break ;
            }
			loginWithPhoneNumber(editPhoneNumber.getText().toString(),editPassword.getText().toString());
			break;

		case R.id.tv_help: // ---帮助中心
			ListCommonMethod.getInstance().jumpToViewUrlActivity(
					ServerHost.ILOVEGAME_HELP_PATH, context);
			break;
		case R.id.forget_password: // --忘记密码
            if(!Utils.isNetworkAvailable(context)){
                Toasts.toastMessage(R.string.net_error, context);
                break ;
            }
            ListCommonMethod.getInstance().commonJump(context,ForgetPasswordActivity.class);

			break;

		default:
			break;
		}
	}

    /**
     *  手机登陆判断
     * @param account
     * @param password
     */
    public void loginWithPhoneNumber(String account, String password) {
        // Both inputs go through Utils.replaceBlank before the checks, so the empty tests and the
        // request use the cleaned strings.
        account = Utils.replaceBlank(account);
        password = Utils.replaceBlank(password);
        // Checks run in order: empty account, then empty password, then phone format. Only the
        // first failure is shown.
        if("".equals(account)){
            Toasts.toastMessage(R.string.phone_error, context);
        }else if("".equals(password)){
            Toasts.toastMessage(R.string.pwd_error, context);
        }else{
            if (Utils.isPhoneNumberValid(account)) {
                // Only the MD5 hash of the password is passed on to the request.
                login(account, Utils.getMd5Hash(password));
            }else{
                Toasts.toastMessage(R.string.phone_ero, context);
            }
        }
    }

	/**
	 * 登录
	 */
	private void login(String mobileNumber, String password) { // ---- 登录(过渡界面,获取服务器数据)
        PreferencesUtil proUtil = new PreferencesUtil(context);
        // Stored preferences are wiped before every attempt, including attempts that later fail.
        proUtil.clearAllPreferences() ;
		// The dialog must exist before the request starts, because every handler message cancels
		// it.
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		CustomerReq63.login(mobileNumber, password,new RequestCallback<UserCenterResp>() {

					@Override
					public void onException(
							ILoveGameException iloveGameException) {
						handler.sendEmptyMessage(2);
					}

					@Override
					public void done(UserCenterResp t) {
						code = t.getCode();
						
						// Success needs both code "200" and a user object; a "200" with no user
						// goes to case 1 with code "200".
						if (t.getCode().equals("200") && t.getUser() != null) { // ----成功
							// 30: 个人信息的存储类型
							service.insert(
									30,
									t.getUser());
							handler.sendEmptyMessage(0);
							Customer.initCustomerInfo(t.getUser());
						} else {
							handler.sendEmptyMessage(1);
						}
					}

				});
	}

	
}
