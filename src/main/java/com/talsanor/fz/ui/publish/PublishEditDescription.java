/*
 * Sets up a screen with a title bar and a visible, labelled done button. Only the back area gets
 * this click listener, and tapping it closes the screen.
 */
package com.talsanor.fz.ui.publish;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsanor.fz.R;
import com.talsanor.fz.ui.BaseActivity;

public class PublishEditDescription extends BaseActivity implements View.OnClickListener {
	
	private RelativeLayout backLayout;
	private TextView tvTitleView;
	private Button tvDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_edit_description);
		
		initView();
	}
	
	private void initView() {
		backLayout = (RelativeLayout) findView(R.id.btnLayout);
		backLayout.setOnClickListener(this);
		
		tvTitleView = (TextView) findView(R.id.tvTitle);
		tvDone = (Button) findView(R.id.inclue_edit);
		tvDone.setVisibility(View.VISIBLE);
		
		tvTitleView.setText("发布动态");
		tvDone.setText("发布");
	}
	
	@Override
	public void onClick(View v) {
		// Only btnLayout is registered with this listener here, so the default branch has nothing
		// to handle from this class.
		switch (v.getId()) {
		case R.id.btnLayout:
			finish();
			break;

		default:
			break;
		}
	}
	
}
