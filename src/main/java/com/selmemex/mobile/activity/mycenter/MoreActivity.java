/*
 * More screen with a back button, a title and four rows. The service row starts a phone call
 * intent, the security, invite and about rows show work-in-progress toasts, and back closes the
 * screen. Every row listener and the back listener are attached in initListener, after initView
 * has looked up the back button.
 */
package com.selmemex.mobile.activity.mycenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;

public class MoreActivity extends BasicActivity implements View.OnClickListener {

	private Button title_iv_left;

	private TextView title_text_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		//返回按钮
		title_iv_left = ((Button) findViewById(R.id.title_iv_left));
		title_iv_left.setVisibility(View.VISIBLE);
		//顶部标题
		title_text_center = ((TextView) findViewById(R.id.title_text_center));
		title_text_center.setText("更多");
	}

	@Override
	public void initListener() throws Exception {
		//返回按钮
		title_iv_left.setOnClickListener(this);
		//联系客服
		findViewById(R.id.layout_service).setOnClickListener(this);
		//保障中心
		findViewById(R.id.layout_security_center).setOnClickListener(this);
		//邀请好友
		findViewById(R.id.layout_invite_friends).setOnClickListener(this);
		//关于随意租
		findViewById(R.id.layout_about).setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		
	}


	@Override
	public void onClick(View v) {
		// Each row id maps to one action; any id not listed is ignored.
		switch (v.getId()) {
		//联系客服
		case R.id.layout_service:
			// ACTION_CALL places the call directly instead of opening the dialer, which on Android
			// needs the CALL_PHONE permission; without it startActivity throws a
			// SecurityException.
			Intent countactServiceIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:0105550100"));
			startActivity(countactServiceIntent);
			break;
		//保障中心
		case R.id.layout_security_center:
			showShortToast("保障中心开发中...");
			break;
		//邀请好友
		case R.id.layout_invite_friends:
			showShortToast("邀请好友开发中...");
			break;
		//关于随意租
		case R.id.layout_about:
			showShortToast("关于随意租开发中...");
			break;
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
	}

}
