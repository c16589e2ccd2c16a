/*
 * Shows the About screen and offers two actions: tapping the support e-mail label opens a
 * plain-text send chooser addressed to that label's string resource, and the back area closes the
 * screen. The title bar is tinted from the shared MenuActivity.color. The title and back icon turn
 * black only when the stored count for 42 is 0 or 8.
 */
package com.talsanor.fz.ui.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.db.service.CommonService;
import com.talsanor.fz.ui.BaseActivity;
import com.talsanor.fz.ui.MenuActivity;
import com.talsanor.fz.vo.Customer;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity{

	private TextView talsanorEmail;
	private TextView tvTitle;
	private RelativeLayout btnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		LinearLayout ll = (LinearLayout)this.findViewById(R.id.activity_title_bar);
		// The value is prefixed with "#", so MenuActivity.color must hold hex digits such as
		// RRGGBB or AARRGGBB; otherwise Color.parseColor throws IllegalArgumentException and
		// onCreate fails.
		ll.setBackgroundColor(Color.parseColor("#"+MenuActivity.color));
		talsanorEmail = (TextView)this.findViewById(R.id.talsanor_email);
		talsanorEmail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
		        // ACTION_SEND with text/plain matches any app that accepts shared text, not only
		        // mail clients.
		        Intent email = new Intent(android.content.Intent.ACTION_SEND);
		        email.setType("text/plain");
		        String[] receiver = new String[] {AboutActivity.this.getString(R.string.kefu_email)};
		        // Customer.nickName is static and is set to null by the sign-out in
		        // SettingActivity, so the subject can be empty.
		        email.putExtra(android.content.Intent.EXTRA_SUBJECT, Customer.nickName);
		        email.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);
		        try {
		        	startActivity(email);
		        } catch (android.content.ActivityNotFoundException e) {
		        	// No app on the device can send this message.
		        }
			
			}
			
		});
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.about);
		CommonService commonService = new CommonService(this);
    	int count = commonService.getCount(42);
    	// Only 0 and 8 switch to the black title and icon; any other count keeps the layout
    	// defaults.
    	if(count == 0 ||count == 8){
    		tvTitle.setTextColor(Color.BLACK);
    		ImageView iv = (ImageView)findViewById(R.id.iv_back_icon);
    		iv.setImageResource(R.drawable.btn_back_black);
    		
    	}
		btnBack = (RelativeLayout)findViewById(R.id.btnLayout);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
	}
	
}
