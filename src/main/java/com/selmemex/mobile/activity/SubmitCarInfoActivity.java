/*
 * First step of submitting car details, shown with the activity_submitcarinfo layout. The title
 * bar's back button closes the screen, and the next button opens TakeCarPlaceActivity.
 */
package com.selmemex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.findcar.TakeCarPlaceActivity;

/**
 * 提交车辆信息
 */
public class SubmitCarInfoActivity extends BasicActivity implements View.OnClickListener{
	
	private Button title_iv_left;
	private TextView title_text_center;
	private Button btn_next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitcarinfo);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("提交车辆信息");
		
		// btn_next must be found here because initListener attaches the click listener to it.
		btn_next = (Button) findViewById(R.id.btn_next);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.btn_next:
			// This activity is not finished, so pressing back on the next screen returns here.
			startActivity(new Intent(this,TakeCarPlaceActivity.class));
			break;
		default:
			break;
		}
	}
}
