/*
 * Screen where the user types the SMS code sent to a phone number taken from the intent, with a
 * 60-second resend countdown started when it opens. Next strips blanks, checks the network, shows
 * a progress dialog and asks the server to confirm the code. The callback posts 0, 1 or 2 to a
 * Handler that closes the dialog and then moves on or reports the failure. The intent's type
 * chooses both where success leads and whether leaving returns to the first registration step. The
 * window spans the screen width, and its dark backdrop comes from the layout's translucent
 * background rather than window dimming.
 */
package com.talsanor.fz.ui.signin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.CodeRespondUtils;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.EditTextClearUtil;
import com.talsanor.fz.util.ListCommonMethod;
import com.talsanor.fz.util.Logs;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.tendcloud.tenddata.TCAgent;

public class EnterVerificationCodeActivity extends BaseMainActivity implements View.OnClickListener{
	
	private Context context;
	private View bgViewLayout;
	private Button backBtn;
	private EditText editVerificationCode;
	private TextView tvSurplusTime;
	private String mobileNumber;
	/**
	 * The last blank-stripped code sent for confirmation; on success it is passed to the next
	 * screen.
	 */
	private String code;
	private Dialog mDialog;
	/**
	 * Written by the confirm callback and read by handler case 1.
	 */
	private String resultCode;
	private EffectiveCountdown effectiveCountDown;
	private TextView tvPhoneNumber;
	private ImageButton btnClearCode;
	private Button nextBtn;
	/**
	 * Passed through unchanged to the registration and first-step screens.
	 */
	private int authType;
	/**
	 * A value of 1 selects the reset-password path in handler and keeps finishActivity from
	 * reopening the first registration step.
	 */
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enter_verification_code);
		context = this;
		ActivitysManager.Add("EnterVerificationCodeActivity", this);
		initView();
		setWindowManager();
	}

	private void initView() {
		mobileNumber = getIntent().getStringExtra("key_account");
		// Both int extras fall back to 0 when missing, so the registration path is the default.
		authType = getIntent().getIntExtra("key_auth_type", 0);
		type = getIntent().getIntExtra("key_type", 0);
		Logs.i("phoneNumber",mobileNumber+"mobile"+authType+"authType"+type+"type");
		bgViewLayout = findViewById(R.id.view_bg_layout);
		// An alpha of 160 gives a dark, partly see-through backdrop; dimAmount is 0 in
		// setWindowManager, so this is the only darkening.
		bgViewLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
		backBtn = (Button) findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);
		editVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_send_phone_number);
		tvPhoneNumber.setText(getString(R.string.rec_send_msg)+mobileNumber);
		tvSurplusTime = (TextView) findViewById(R.id.tv_surplus_time);
		btnClearCode = (ImageButton) findViewById(R.id.btn_clear_code);
		tvSurplusTime.setOnClickListener(this);
		nextBtn = (Button) findViewById(R.id.btn_next);
		nextBtn.setOnClickListener(this);
		EditTextClearUtil.addTextListenerClear(editVerificationCode, btnClearCode);
		// tvSurplusTime serves as both the countdown display and, once it ends, the resend link;
		// passing type makes resend request the same kind of code.
		effectiveCountDown = new EffectiveCountdown(context, tvSurplusTime, 60, R.string.recMsg_hint, mobileNumber,type);
		effectiveCountDown.start();
	}
	
	@SuppressWarnings("deprecation")
	private void setWindowManager() {
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = Const.screenWidth; // 宽度设置为屏幕
		// With dimAmount at 0, FLAG_DIM_BEHIND adds no visible dimming.
		p.dimAmount = 0.0f;//设置对话框后面被遮蔽的亮度 从0.0-1.0 一个是全黑（不能操作），一个是透明（还原） 。
		getWindow().setAttributes(p);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back is routed to finishActivity, so it follows the same type-dependent navigation as
		// the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			TCAgent.onEvent(context, "输入验证码注册");
			registerWithPhoneNumber(editVerificationCode.getText().toString());
			break;
		case R.id.btn_back:
			finishActivity();
			break;
		default:
			break;
		}
	}
	
	/**
	 * phoneNumber holds the code with blanks removed. Input made only of blanks is rejected, and
	 * the stripped text is stored and sent.
	 */
	public void registerWithPhoneNumber(String code) {
		String phoneNumber = Utils.replaceBlank(code);
		if (!TextUtils.isEmpty(phoneNumber)){
			this.code = phoneNumber;
			// The network is checked before the dialog opens, so an offline tap only shows a
			// toast.
			if(!Utils.isNetworkAvailable(context)){
				Toasts.toastMessage(getResources().getString(R.string.net_error), context);
			}else{
				cofirmVFCode(phoneNumber);
			}
		} else {
			Toasts.toastMessage(R.string.please_input_ver_code, context);
		}
	}
	
	private void cofirmVFCode(String code){
		// Kept in a field because handler closes it once the request finishes.
		mDialog = DialogUtils.createDialog(context);
		mDialog.show();
		CustomerReq63.confirmVFCode(mobileNumber,code, new RequestCallback<BaseResp>() {

			@Override
			public void onException(ILoveGameException iloveGameException) {
				// The exception path posts 2 without touching resultCode, so a code from an
				// earlier attempt is not shown.
				handler.sendEmptyMessage(2);
			}
			@Override
			public void done(BaseResp t) {
				resultCode = t.getCode();
				// Only the code "200" counts as success; any other code is passed to
				// CodeRespondUtils.
				if(resultCode.equals("200")){
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	
	/**
	 * On success, type 1 opens password reset and this screen stays open; other types open
	 * registration and close it. On failure the code is shown by CodeRespondUtils, and after an
	 * exception a network error is shown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closed before the switch, so the dialog goes away in every outcome, including
			// unknown messages.
			mDialog.cancel();
			switch (msg.what) {
			case 0:
				TCAgent.onEvent(context, "验证码输入成功注册,跳转到完善资料");
				if(type == 1){
					ListCommonMethod.getInstance().jumpToResetPasswordActivity(context,mobileNumber,code);
				}else{
					ListCommonMethod.getInstance().jumpToPhoneRegisterActivity(context,mobileNumber,code,authType);
					finish();
				}
				break;
			case 1:
				CodeRespondUtils.codeResponde(context, resultCode);
				break;
			case 2:
				Toasts.toastMessage(getResources().getString(R.string.net_error), context);
				break;
			default:
				break;
			}
		}
	};
	
	private void finishActivity() {
		// The reset flow simply closes; other flows reopen the first registration step with the
		// same authType.
		if(type != 1){
			ListCommonMethod.getInstance().jumpToPhoneRegisterFristActivity(context,authType);
		}
		// The keyboard is hidden before finish so it does not stay up over the previous screen.
		Utils.hideSoftInpuFromWindow(editVerificationCode, context);
		finish();
		// The custom transition replaces the default one after finish.
		overridePendingTransition(R.anim.transition_in, R.anim.transition_out);
	}
}
