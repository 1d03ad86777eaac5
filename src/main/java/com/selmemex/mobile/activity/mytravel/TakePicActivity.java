/*
 * Shows the photo-taking screen opened from the order details, with a title and a back button that
 * finishes it. initData is empty, and no other view is wired to a listener.
 */
package com.selmemex.mobile.activity.mytravel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;

/**
 * 拍摄照片
 */
public class TakePicActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button title_iv_left;
	private Button title_iv_right;
	private TextView title_text_center;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepic);
		this.initViewFromXML();
	}
	
	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("拍摄照片");
	}
	
	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
