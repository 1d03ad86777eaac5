/*
 * Shows the cancel-order page. The title is set in code, the left title button closes the page and
 * tv_takepic opens TakePicActivity.
 */
package com.selmemex.mobile.activity.mytravel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;

public class CancleOrderActivity extends BasicActivity implements OnClickListener, OnItemClickListener{

	private Button title_iv_left;
	
	private TextView title_text_center;
	
	private RequestActivityPorvider porvider;
	
	private TextView tv_takepic;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViewFromXML so that findViewById calls made afterwards
		// find these views instead of returning null.
		setContentView(R.layout.activity_cancleorder);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		title_iv_left=(Button)findViewById(R.id.title_iv_left);
		// The title-bar back button is made visible on this page, and onClick maps it to finish().
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center=(TextView)findViewById(R.id.title_text_center);
		title_text_center.setText("取消订单");
		tv_takepic=(TextView) findViewById(R.id.tv_takepic);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		tv_takepic.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; any id not listed falls through and does nothing.
		switch (v.getId()) {
		case R.id.tv_takepic:
			this.startActivity(new Intent(this, TakePicActivity.class));
			break;
		case R.id.title_iv_left:
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Opens the exact-find info page for any clicked row. The position and id are ignored.
		this.startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
