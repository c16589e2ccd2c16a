/*
 * First step of password recovery: reads a phone number, checks that it is non-empty and valid,
 * and requests a verification code of kind 1 for it. A progress dialog covers the request. The
 * callback stores the server code and posts 0 or 1 to a Handler, which closes the dialog and then
 * opens the code-entry screen or reports the failure. The help link opens a web page, and the back
 * area closes the screen.
 */
package com.talsanor.fz.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.config.ServerHost;
import com.talsanor.fz.R;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.EditTextClearUtil;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private TextView tvHelp;
	private ImageButton btnClearPhone;
	private EditText editPhoneNumber;
	private Button btnNext;
	private RelativeLayout btnBack;
	private Dialog mDialog;
	/**
	 * Set in onClick before validation; sendVFCode and handler read this field rather than a
	 * parameter.
	 */
	private String account;
	private Context context;
	/**
	 * Null after an exception and the server's code otherwise; handler case 1 reads it.
	 */
	private String resultCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivitysManager.Add("ForgetPasswordActivity", this);
		setContentView(R.layout.activity_forget_password);
		init();
	}

	public void init(){
		title = (TextView) findViewById(R.id.tvTitle);
		title.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.forgot_password));
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		editPhoneNumber = (EditText) findViewById(R.id.login_edit_account);
		btnNext = (Button) findViewById(R.id.btn_next);
		tvHelp = (TextView) findViewById(R.id.tv_help);
		tvHelp.setOnClickListener(this);
		btnClearPhone = (ImageButton) findViewById(R.id.btn_search_clear_account);
		btnNext.setOnClickListener(this);
		EditTextClearUtil.addTextListenerClear(editPhoneNumber,btnClearPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// account keeps the blank-stripped text, which is both validated and sent.
			account = Utils.replaceBlank(editPhoneNumber.getText().toString());
			loginWithPhoneNumber(account);
			break;
		case R.id.tv_help:
			ListCommonMethod.getInstance().jumpToViewUrlActivity(ServerHost.ILOVEGAME_HELP_PATH,context);
			break;
		case R.id.btnLayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void loginWithPhoneNumber(String account) {
		// The text was already stripped in onClick, so stripping it again leaves it unchanged.
		String phoneNumber = Utils.replaceBlank(account);
		if (!TextUtils.isEmpty(phoneNumber)){
			// Only a number that passes Utils.isPhoneNumberValid triggers a request; otherwise a
			// toast explains the problem.
			if(Utils.isPhoneNumberValid(phoneNumber)){
				sendVFCode();
			}else{
				Toasts.toastMessage(R.string.input_phone_ero,context);
			}
		} else {
			Toasts.toastMessage(R.string.please_input_phone_number, context);
		}
	}
	
	private void sendVFCode(){
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		// The same kind value, 1, is what the code-entry screen tests to choose its reset-password
		// path.
		CustomerReq63.receiverVFCode(account,1, new RequestCallback<BaseResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				resultCode = null;
				handler.sendEmptyMessage(1);
			}
			@Override
			public void done(BaseResp t) {
				resultCode = t.getCode();
				// Only "200" counts as success; every other code goes through case 1.
				if(t.getCode().equals("200")){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed first, so the dialog goes away in every outcome.
			mDialog.cancel();
			switch (msg.what) {
			case 0:
				// The stripped account is forwarded, so the next screen shows and confirms the
				// same number that received the code.
				ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(context,account,0,1);
				break;
			case 1:
				// After an exception resultCode is null, which shows the network error.
				CodeRespondUtils.codeResponde(context, resultCode);
				break;
			default:
				break;
			}
		}
	};
	
}
