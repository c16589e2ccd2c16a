/*
 * Runs the change-password form. A TextWatcher on each of the three fields keeps Done disabled
 * until all of them hold non-blank text. On Done, the values pass through Utils.replaceBlank and
 * are checked in order: current password present, new password present, new length 6 to 17,
 * confirmation present and equal. Only then is CustomerReq63.updatePasswordByPass sent. The
 * network result is posted to MessageHandler, which shows a toast and closes the screen only on
 * success.
 */
package com.talsanor.fz.ui.setting;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.network.exception.ILoveGameException;
import com.talsanor.fz.network.newapi.impl.CustomerReq63;
import com.talsanor.fz.network.tools.RequestCallback;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.util.DialogUtils;
import com.talsanor.fz.util.Utils;
import com.talsanor.fz.vo.BaseResp;

/**
 * 密码修改页面
 */
public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	
    /**
     * What-codes for MessageHandler: 0 means success, 1 means the server rejected the change, 2
     * means the request failed.
     */
    private final int CHANG_PWD_RIGHT = 0;
    private final int CHANG_PWD_ERROR = 1;
    private final int IS_CONNFAILED = 2;

    private RelativeLayout btnBack;
    private TextView tvTitle;
    private EditText nowpassEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;
    private Button doneBtn;
    private MessageHandler messageHandler;

    private Dialog mDialog = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
	}

	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.password);
		btnBack = (RelativeLayout) findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(this);
		
		doneBtn = (Button) findViewById(R.id.inclue_edit);
		doneBtn.setText(R.string.done);
		doneBtn.setVisibility(View.VISIBLE);
		doneBtn.setOnClickListener(this);
		// Done starts disabled because all three fields start empty; the watchers enable it.
		doneBtn.setEnabled(false);
		messageHandler = new MessageHandler();
		nowpassEdit = (EditText) findViewById(R.id.now_password);
		newPassEdit = (EditText) findViewById(R.id.new_password);
		confirmPassEdit = (EditText) findViewById(R.id.confirm_new_password);
		//灰色 白色 把字体颜色改为黑色
		CommonService commonService = new CommonService(this);
    	int count = commonService.getCount(42);
    	// Same colour rule as the other setting screens, and it also applies to the Done button
    	// text.
    	if(count == 0 ||count == 8){
    		tvTitle.setTextColor(Color.BLACK);
    		doneBtn.setTextColor(Color.BLACK);
    		ImageView iv = (ImageView)findViewById(R.id.iv_back_icon);
    		iv.setImageResource(R.drawable.btn_back_black);
    		
    	}
    	
    	LinearLayout rl = (LinearLayout)findViewById(R.id.activity_title_bar);
    	rl.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		
		// Each field gets its own watcher, but every watcher checks all three fields, so editing
		// any one of them updates Done.
		watchTextChange(nowpassEdit);
		watchTextChange(newPassEdit);
		watchTextChange(confirmPassEdit);
		
	}
	
	private void watchTextChange(EditText editText){
		
		editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                // Trimming makes whitespace-only input count as empty. For example, "   " has a
                // trimmed length of 0, which keeps Done disabled.
                if (confirmPassEdit.getText().toString().trim().length() == 0 ||
                        nowpassEdit.getText().toString().trim().length() == 0 ||
                        newPassEdit.getText().toString().trim().length() == 0) {
                	doneBtn.setEnabled(false);
                } else {
                    // The button is only switched on when it is currently off, so repeated
                    // keystrokes do not reset it.
                    if (!doneBtn.isEnabled()) {
                    	doneBtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}
	
	/**
	 * Created in initView on the main thread, so network results posted here update the UI on the
	 * main thread.
	 */
	class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CHANG_PWD_RIGHT) {
                Toast.makeText(UpdatePwdActivity.this, R.string.chang_pwd_right, Toast.LENGTH_LONG).show();
                // The screen closes only on success; after an error the user stays on the form to
                // retry.
                UpdatePwdActivity.this.finish();
            } else if (msg.what == CHANG_PWD_ERROR) {
                Toast.makeText(UpdatePwdActivity.this, R.string.chang_pwd_error, Toast.LENGTH_LONG).show();
            } else if (msg.what == IS_CONNFAILED) {
                Toast.makeText(UpdatePwdActivity.this, R.string.con_fail, Toast.LENGTH_LONG).show();
            }
        }
    }
	
	private void  updatePassword(String newPassword, String oldPassword){
		CustomerReq63.updatePasswordByPass(newPassword, oldPassword, new RequestCallback<BaseResp>() {
			
			@Override
			public void onException(ILoveGameException iloveGameException) {
				messageHandler.sendEmptyMessage(IS_CONNFAILED);
			}
			
			@Override
			public void done(BaseResp t) {
				// Only the code "200" counts as success; any other code shows chang_pwd_error.
				if(t.getCode().equals("200")){
					messageHandler.sendEmptyMessage(CHANG_PWD_RIGHT);
				}else{
					messageHandler.sendEmptyMessage(CHANG_PWD_ERROR);
				}
			}
		});
	}
	
	/**
	 * Builds the managed loading dialog through DialogUtils and keeps it in mDialog.
	 */
	@Override
    protected Dialog onCreateDialog(int id) {
        mDialog = DialogUtils.createDialog(this);
        return mDialog;
    }
	

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnLayout:
        	finish();
        	break;
        case R.id.inclue_edit:
        	// The checks below apply to what Utils.replaceBlank returns, not to the raw field
        	// text.
        	String password = Utils.replaceBlank(nowpassEdit.getText().toString());
        	String newPassword = Utils.replaceBlank(newPassEdit.getText().toString());
        	String confirm_password = Utils.replaceBlank(confirmPassEdit.getText().toString());
        	if (!"".equals(password)) {
                if (!"".equals(newPassword)) {
                    // The bounds are exclusive, so 6 to 17 characters pass. For example, "abcde"
                    // (5 characters) gets the pwd_length toast, 17 characters pass, and 18 are
                    // rejected.
                    if (newPassword.length() > 5 && newPassword.length() < 18) {
                        if (!"".equals(confirm_password)) {
                            if (newPassword.equals(confirm_password)) {
                            	// The first failing check decides the single toast that is shown.
                            	// On success the new password goes first and the current one
                            	// second.
                            	updatePassword(newPassword, password);
                            } else {
                                Toast.makeText(this, R.string.both_pwd, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.confirm_pwd, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.pwd_length, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, R.string.new_pwd, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.now_pwd, Toast.LENGTH_LONG).show();
            }
        	break;
        }
    }

}
