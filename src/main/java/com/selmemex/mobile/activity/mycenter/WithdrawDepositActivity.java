/*
 * Shows the withdrawal screen, titled "提现", with a back button and btn_next, both registered in
 * initListener to this activity's onClick. onClick routes clicks by view id. The back button
 * finishes the activity, button_my_login shows a toast, and each other listed id starts one screen
 * with an explicit intent. initData loads nothing.
 */
package com.selmemex.mobile.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.LoginActivity;

public class WithdrawDepositActivity extends BasicActivity implements View.OnClickListener{
	private Button title_iv_left;
	private TextView title_text_center;
	private Button btn_next;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_deposit);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {

		title_iv_left = (Button)findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		
		title_text_center = (TextView)findViewById(R.id.title_text_center);
		title_text_center.setText("提现");
		// initListener registers both title_iv_left and btn_next, so initView must run first or
		// those fields are still null.
		btn_next = (Button)findViewById(R.id.btn_next);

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
	public void onClick(View view) {
		switch (view.getId()) {
		// Each case matches a view id alone, so any view with one of these ids that uses this
		// listener starts that screen.
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.layout_account_bound:
			startActivity(new Intent(this, AccountBindingActivity.class));
			break;
		case R.id.layout_voucher:
			startActivity(new Intent(this, VoucherActivity.class));			
			break;
		case R.id.layout_personalcenter:
			startActivity(new Intent(this, PersonalCenterActivity.class));
			break;
		case R.id.layout_message:
			startActivity(new Intent(this, DiscoverActivity.class));
			break;
		case R.id.layout_account_balance:
			startActivity(new Intent(this, AccountBalanceActivity.class));
			break;
		case R.id.layout_more:
			startActivity(new Intent(this, MoreActivity.class));
			break;
		case R.id.button_my_login:
			// Only shows a toast; nothing about the session changes here.
			showShortToast("退出登录");
			break;
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
	}
}
