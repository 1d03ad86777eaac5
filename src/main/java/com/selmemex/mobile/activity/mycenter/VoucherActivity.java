/*
 * Shows the voucher screen. initView titles it "代金券", shows the left title button and hides the
 * right one. initListener wires the left button to onClick, which closes the activity, and
 * initData loads nothing.
 */
package com.selmemex.mobile.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;

public class VoucherActivity extends BasicActivity implements View.OnClickListener{

	private Button title_iv_left,title_iv_right;
	private TextView title_text_center;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		title_iv_left = (Button)findViewById(R.id.title_iv_left);
		title_iv_right = (Button)findViewById(R.id.title_iv_right);
		title_iv_left.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden button takes no layout space.
		title_iv_right.setVisibility(View.GONE);
		title_text_center = (TextView)findViewById(R.id.title_text_center);
		title_text_center.setText("代金券");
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
		// Only the back button is registered, so every click that reaches this method finishes the
		// activity.
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;

		default:
			break;
		}
	}

}
