/*
 * First step of card verification: the next button opens VerifyCardActivity2 with no extras and
 * keeps this screen beneath it, while the back button closes this screen.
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
 *验证卡号
 */
public class VerifyCardActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button title_iv_left;
	private Button title_iv_right;
	private TextView title_text_center;
	private Button btn_next;// 下一步

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifycard);
		this.initViewFromXML();
	}
	
	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("验证卡号");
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
			this.finish();
			break;
		case R.id.btn_next:
			// No card data is read or passed along here; the next screen starts with an empty
			// intent.
			this.startActivity(new Intent(this, VerifyCardActivity2.class));
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens ExactFindInfoActivity without extras for any position tapped.
		this.startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
