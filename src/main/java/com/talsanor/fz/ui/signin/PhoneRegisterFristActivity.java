/*
 * Takes a phone number, asks the server to send it a verification code, and on success opens the
 * code entry screen. initView may prefill the field from the SIM card; the next button checks the
 * network and calls loginWithPhoneNumber, which cleans and validates the number before sendVFCode
 * sends the request. The request callback stores resultCode and posts 0 for success or 1 for
 * failure to the handler, which cancels the progress dialog and either navigates with account and
 * auth_type or shows the message for the code.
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
import com.talsanor.fz.util.SIMCardInfo;
import com.talsanor.fz.util.Toasts;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;
import com.tendcloud.tenddata.TCAgent;

public class PhoneRegisterFristActivity extends BaseMainActivity implements View.OnClickListener {
    private Context context;
    private EditText editPhoneNumber;
    private Button btnCancel, btnNext;
    private ImageButton btnClear;
    private TextView tvAgreeView;
    private String account, resultCode;
    /**
     * Read from the launching Intent, default 0, and forwarded unchanged to the code entry screen.
     */
    private int auth_type = 0;
    private Dialog mDialog;
    private int frist = 0;
    private SIMCardInfo simCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register_frist);
        context = this;
        // Tracked by ActivitysManager so a later finishAllActivity closes this screen too.
        ActivitysManager.Add("PhoneRegisterFristActivity", this);
        initView();
        setWindowManager();
    }

    private void initView() {

        auth_type = getIntent().getIntExtra("key_auth_type", 0);
        editPhoneNumber = (EditText) findView(R.id.edit_phone_number);
        btnCancel = (Button) findView(R.id.btn_cancel);
        btnNext = (Button) findView(R.id.btn_next);
        btnClear = (ImageButton) findView(R.id.btn_search_clear);
        tvAgreeView = (TextView) findView(R.id.tv_ilovegame_agree);

        View bgViewLayout = findViewById(R.id.view_bg_layout);
        bgViewLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));

        btnCancel.setOnClickListener(this);
        tvAgreeView.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        simCardInfo = new SIMCardInfo(context);
        String phoneNumber = simCardInfo.getNativePhoneNumber();
        // The SIM number is used only when it is non-empty, longer than 3 characters and does not
        // start with "0000"; the first three characters are dropped, so "+861234567890" becomes
        // "1234567890".
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 3 && !phoneNumber.startsWith("0000")) {
            editPhoneNumber.setText(phoneNumber.substring(3, phoneNumber.length()));
        }
        EditTextClearUtil.addTextListenerClear(editPhoneNumber, btnClear);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (editPhoneNumber != null) {
            editPhoneNumber.requestFocus();
        }
    }

    private void setWindowManager() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full screen width; with dimAmount 0 the overlay view supplies the dimming.
        params.width = Const.screenWidth;
        params.dimAmount = 0.0f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finishActivity();
                break;
            case R.id.btn_next:
                TCAgent.onEvent(context, "注册下一步");
                Utils.hideSoftInpuFromWindow(editPhoneNumber, context);
                // Network is checked here and again in loginWithPhoneNumber before any request
                // goes out.
                if (!Utils.isNetworkAvailable(context)) {
                    Toasts.toastMessage(getResources().getString(R.string.net_error), context);
                } else {
                    account = editPhoneNumber.getText()
                            .toString();
                    loginWithPhoneNumber(account);
                }
                break;
            case R.id.tv_ilovegame_agree:
                Utils.hideSoftInpuFromWindow(editPhoneNumber, context);
                // Opens the user agreement page in the app's own URL viewer.
                ListCommonMethod.getInstance().jumpToViewUrlActivity("http://app.example/2014/user_privacy.html", context);
                break;
            default:
                break;
        }
    }

    private void finishActivity() {
        finish();
        overridePendingTransition(R.anim.transition_in,
                R.anim.transition_out);
    }

    /**
     * 手机号码登陆
     */
    public void loginWithPhoneNumber(String account) {
        // Whitespace is stripped first; an empty result or one rejected by
        // Utils.isPhoneNumberValid shows a toast and sends nothing.
        String phoneNumber = Utils.replaceBlank(account);
        if (TextUtils.isEmpty(phoneNumber)) {
            Toasts.toastMessage(R.string.please_input_phone_number, context);
            return;
        } else if (!Utils.isPhoneNumberValid(phoneNumber)) {
            Toasts.toastMessage(R.string.input_phone_ero, context);
            return;
        }
        if (!Utils.isNetworkAvailable(context)) {
            Toasts.toastMessage(
                    getResources().getString(R.string.net_error),
                    context);
        } else {
            // The cleaned number replaces account so the next screen receives it without spaces.
            this.account = phoneNumber;
            sendVFCode(phoneNumber);
        }
    }

    private void sendVFCode(String phoneNumber) {
        mDialog = DialogUtils.createDialog(context);
        mDialog.show();

        CustomerReq63.receiverVFCode(phoneNumber, 0, new RequestCallback<BaseResp>() {

            @Override
            public void onException(ILoveGameException iloveGameException) {
                // A null code lets CodeRespondUtils report the failed request; what 1 is the error
                // path.
                resultCode = null;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void done(BaseResp response) {
                // Only "200" counts as success; any other code goes to the error path.
                resultCode = response.getCode();
                if (response.getCode()
                        .equals("200")) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // sendVFCode creates mDialog before the request is sent, and only its callbacks post
            // here, so it is set when this runs.
            mDialog.cancel();
            switch (msg.what) {
                // Success opens code entry with the cleaned number and auth_type, then closes this
                // screen.
                case 0:
                    TCAgent.onEvent(context, "发送验证码");
                    ListCommonMethod.getInstance().jumpToEnterVerificationCodeActivity(
                            context, account, auth_type, 0);
                    finish();
                    break;
                case 1:
                    CodeRespondUtils.codeResponde(context, resultCode);
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs finishActivity for its transition, then still passes the event on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

}
