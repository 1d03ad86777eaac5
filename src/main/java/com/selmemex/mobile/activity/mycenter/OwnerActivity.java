/*
 * Owner "mine" screen: it uses the activity_cancleorder layout and only sets the title text. Its
 * click handler sends tv_takepic to TakePicActivity and back to finish, and its item handler opens
 * ExactFindInfoActivity.
 */
package com.selmemex.mobile.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;
import com.selmemex.mobile.activity.mytravel.TakePicActivity;

public class OwnerActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	private TextView title_text_center;
	private TextView tv_takepic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancleorder);
		initViewFromXML();
	}


	@Override
	public void initView() throws Exception {

		//顶部标题
		title_text_center = ((TextView) findViewById(R.id.title_text_center));
		title_text_center.setText("我的");
	
	}


	@Override
	public void initListener() throws Exception {

	}


	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		// Ids other than these two fall to default and are ignored.
		switch (v.getId()) {
		case R.id.tv_takepic:
			startActivity(new Intent(this, TakePicActivity.class));
			break;
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The row position and id are not used, so every row opens the same detail screen with no
		// extras.
		startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
