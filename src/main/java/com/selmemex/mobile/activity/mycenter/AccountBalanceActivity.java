/*
 * Account balance screen of the wallet section. It shows the back button and title, sends taps on
 * its rows to the withdraw, account binding and voucher screens, and answers a tap on the help
 * icon with a toast about frozen amounts. Row and help listeners are attached in initView, while
 * the back listener is attached in initListener, which relies on title_iv_left having been looked
 * up in initView first.
 */
package com.selmemex.mobile.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;

/** 
 * @description 我的钱包模块  账户余额界面
 */

public class AccountBalanceActivity extends BasicActivity implements View.OnClickListener{

	private Button title_iv_left;	// 返回图标按钮

	private TextView title_text_center;	// 标题

	private Button btn_next;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViewFromXML, so any findViewById calls made from there
		// resolve against activity_account_balance.
		setContentView(R.layout.activity_account_balance);
		initViewFromXML();
	}


	@Override
	public void initView() throws Exception {
		//返回按钮
		title_iv_left = ((Button) findViewById(R.id.title_iv_left));
		title_iv_left.setVisibility(View.VISIBLE);
		
		//顶部标题
		title_text_center = ((TextView) findViewById(R.id.title_text_center));
		title_text_center.setText("账户余额");
		
		//帮助
		findViewById(R.id.iv_help).setOnClickListener(this);
		//提现
		findViewById(R.id.layout_withdraw_deposit).setOnClickListener(this);
		//账户绑定
		findViewById(R.id.layout_account_bound).setOnClickListener(this);
		//随即优惠券
		findViewById(R.id.layout_voucher).setOnClickListener(this);
		
		
		
	}


	@Override
	public void initListener() throws Exception {
		// 返回按钮监听
		title_iv_left.setOnClickListener(this);
	}


	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		// Each handled id opens one screen, shows one toast or closes this screen with finish; any
		// id not listed falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_help:
			showShortToast("冻结金额：金额入账，等待银行反馈处理结果哦，入账后立即解冻。");
			break;
		case R.id.layout_withdraw_deposit:
			startActivity(new Intent(this, WithdrawDepositActivity.class));
			break;
		case R.id.layout_account_bound:
			startActivity(new Intent(this, AccountBindingActivity.class));
			break;
		case R.id.layout_voucher:
			startActivity(new Intent(this, VoucherActivity.class));
			break;
		case R.id.layout_message:
			startActivity(new Intent(this, DiscoverActivity.class));
			break;
		case R.id.button_my_login:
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
