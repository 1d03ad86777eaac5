/*
 * Shows a card-number verification screen with a back button and a confirm button. Confirming
 * opens SurePayActivity, and back closes this screen. initView looks up the views and fills the
 * fields that initListener then wires, so initView has to run first. onItemClick opens
 * ExactFindInfoActivity for any row and ignores the position and id.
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

public class VerifyCardActivity2 extends BasicActivity implements OnClickListener, OnItemClickListener {

	private Button btn_okpay;
	private Button title_iv_left,title_iv_right;
	private TextView title_text_center;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViewFromXML, because initView finds its views with
		// findViewById on this content.
		setContentView(R.layout.activity_verifycard2);
	    initViewFromXML();              //初始化布局控件
	    
	}
	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
	    title_text_center = (TextView) findViewById(R.id.title_text_center);
	    title_text_center.setText("验证卡号");
	    btn_okpay = (Button) findViewById(R.id.btn_okpay);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);	
		btn_okpay.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_okpay:
			startActivity(new Intent(this, SurePayActivity.class));
			break;
		case R.id.title_iv_left:
			// Ends this screen and returns to the activity below it on the back stack.
			finish();
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
