/*
 * Runs the last step of password recovery. It takes the phone number and verification code from
 * the intent extras, checks the two password fields, and sends the MD5 hash of the new password to
 * CustomerReq63.updatePasswordByPhone. The request callback stores the server code in resultCode
 * and then posts message 0 (success) or 1 (failure) to the handler. The handler closes the wait
 * dialog. On success it finishes the earlier recovery screens by name through ActivitysManager and
 * then this one. On failure it passes the code to CodeRespondUtils.
 */
package com.talsanor.fz.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.talsanor.fz.R;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.EditTextClearUtil;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;

/**
 * 重置密码：验证码通过后输入两次新密码，成功后回到手机登录页
 */
public class ResetPasswrodActivity extends BaseMainActivity implements View.OnClickListener {

	private Context context;
	private EditText editPassword;
	private EditText editRetryPassword;
	private String mobileNumber;
	private String code;
	/**
	 * The request callback writes this just before it posts a message, and the handler reads it.
	 * After a network exception it is null, and that null is passed on to CodeRespondUtils as is.
	 */
	private String resultCode;
	/**
	 * Created only when validation passes, just before the request is sent, so it already exists
	 * whenever the handler receives a message.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		context = this;
		initView();
	}

	private void initView() {
		// Both extras come from the earlier steps of the flow and are sent to the server
		// unchanged. A missing extra gives null.
		mobileNumber = getIntent().getStringExtra("key_mobileNumber");
		code = getIntent().getStringExtra("key_code");
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		editPassword = (EditText) findViewById(R.id.login_edit_password);
		editRetryPassword = (EditText) findViewById(R.id.login_edit_retry_password);
		EditTextClearUtil.addTextListenerClear(editPassword, (ImageButton) findViewById(R.id.btn_clear_pwd));
		EditTextClearUtil.addTextListenerClear(editRetryPassword, (ImageButton) findViewById(R.id.btn_search_clear_retrypwd));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			resetPassword();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void resetPassword() {
		// Whitespace is stripped before every check. So "   " counts as empty, and "ab c123" is
		// checked and sent as the 6-character "abc123".
		String password = Utils.replaceBlank(editPassword.getText().toString());
		String confirmPassword = Utils.replaceBlank(editRetryPassword.getText().toString());
		if ("".equals(password)) {
			Toasts.toastMessage(R.string.pwd_not_null, context);
		} else if (password.length() < 6) {
			Toasts.toastMessage(R.string.length_error, context);
		} else if ("".equals(confirmPassword)) {
			Toasts.toastMessage(R.string.confirm_pwd, context);
		} else if (!password.equals(confirmPassword)) {
			Toasts.toastMessage(R.string.pwderr, context);
		} else {
			mDialog = DialogUtils.createDialog(context);
			mDialog.show();
			// Only the MD5 hex of the stripped password goes to the server, never the plain text.
			CustomerReq63.updatePasswordByPhone(mobileNumber, code, Utils.getMd5Hash(password),
					new RequestCallback<BaseResp>() {

						@Override
						public void onException(ILoveGameException iloveGameException) {
							resultCode = null;
							handler.sendEmptyMessage(1);
						}

						@Override
						public void done(BaseResp t) {
							resultCode = t.getCode();
							// Only the exact string "200" counts as success. Any other code,
							// including null, goes to the error branch.
							handler.sendEmptyMessage("200".equals(resultCode) ? 0 : 1);
						}
					});
		}
	}

	/**
	 * 成功后关掉找回密码的各页，露出仍开着的手机登录页
	 */
	private Handler handler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that creates the activity.
		// So this method runs on the UI thread, whatever thread the callback ran on.
		@Override
		public void handleMessage(Message msg) {
			// Closes the wait dialog in both outcomes.
			mDialog.cancel();
			switch (msg.what) {
			case 0:
				Toasts.toastMessage(R.string.chang_pwd_right, context);
				// These names must match the ones those screens registered with
				// ActivitysManager.Add. A name that was never registered is ignored.
				ActivitysManager.finish("ForgetPasswordActivity");
				ActivitysManager.finish("EnterVerificationCodeActivity");
				finish();
				break;
			case 1:
				CodeRespondUtils.codeResponde(context, resultCode);
				break;
			}
		}
	};
}
