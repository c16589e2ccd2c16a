/*
 * Shows a translucent full-screen chooser that offers phone login or registration. onCreate loads
 * the screen size into Const, registers the screen with ActivitysManager, sizes the window from
 * that size, and then wires the views. A tap on the dark background just closes the chooser.
 * Either button passes auth_type to the matching ListCommonMethod jump and then closes the chooser
 * with the slide animation.
 */
package com.talsanor.fz.ui.signin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.talsanor.fz.R;
import com.talsanor.fz.network.Const;
import com.talsanor.fz.ui.BaseMainActivity;
import com.talsanor.fz.util.ActivitysManager;
import com.talsanor.fz.util.ListCommonMethod;
import com.tendcloud.tenddata.TCAgent;

/**
 * 用户登录首页(新)
 */
public class LoginActivity extends BaseMainActivity implements View.OnClickListener {

	private Context context;
	/**
	 * Read from the "key_auth_type" intent extra (0 when absent) and passed unchanged to whichever
	 * screen the user picks.
	 */
	private int auth_type = 0; // 登录来源类型
	private View bgViewLayout;
    private ImageView ivLoginImage;
    private Button phoneLogin;
    private Button btnRegister;
    private int frist = 0;

	/*
	 * 初始化登录界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		context = this;
		// Must run before setWindowManager, which reads Const.screenHeight and Const.screenWidth.
		Const.initScreenDisplayMetrics(this);// ---读取屏幕尺寸
		ActivitysManager.Add("LoginActivity", this);
		setWindowManager();// ---设置窗口大小
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		auth_type = getIntent().getIntExtra("key_auth_type", 0);
		bgViewLayout = findViewById(R.id.view_bg_layout);
		bgViewLayout.setOnClickListener(this);
		
		// 设置半透明黑色背景
		bgViewLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
		ivLoginImage = (ImageView) findView(R.id.iv_center_img);
		ivLoginImage.setImageResource(R.drawable.signin_icon_logo);

        phoneLogin = (Button) findView(R.id.login_btn);
        btnRegister = (Button) findView(R.id.start_btn);
        btnRegister.setOnClickListener(this);
        phoneLogin.setOnClickListener(this);

	}

	/**
	 * 设置窗口属性
	 */
	private void setWindowManager() {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.height = Const.screenHeight;
		params.width = Const.screenWidth;
		// With dimAmount 0 the FLAG_DIM_BEHIND added below does not visibly darken the window
		// behind; the shading comes from the background colour instead.
		params.dimAmount = 0.0f; // 透明度
		params.y = 45;
		getWindow().setAttributes(params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 调暗后面的窗口
	}
	
	private void finishActivity() {
		finish();
		// Called right after finish so these animations apply to this screen's exit.
		overridePendingTransition(R.anim.transition_in, // ---指定 Activity 之间切换的动画效果函数与结束前的动画效果函数
				R.anim.transition_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_bg_layout: // 点击透明层 返回页面
			finishActivity();
			break;
        case R.id.start_btn :    // 点击注册
            TCAgent.onEvent(context,"点击注册");
            ListCommonMethod.getInstance().jumpToPhoneRegisterFristActivity(context,auth_type);
            // Closing the chooser after starting the next screen means Back from that screen skips
            // this one.
            finishActivity();
            break ;
        case R.id.login_btn :    // 点击登陆
            ListCommonMethod.getInstance().jumpToPhoneLoginActivity(context,auth_type);
            finishActivity();
            break ;
		default:
			break;
		}
	}

	
}
