/*
 * Account binding screen: it shows the back button, hides the right title button, sets the title
 * and answers a tap on the binding row with a work-in-progress toast, while the back button closes
 * the screen through finish.
 */
package com.selmemex.mobile.activity.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;

public class AccountBindingActivity extends BasicActivity implements View.OnClickListener {

	private Button title_iv_left;
	private Button title_iv_right;
	
	private TextView title_text_center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbinding);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_right = (Button) findViewById(R.id.title_iv_right);
		title_iv_left.setVisibility(View.VISIBLE);
		// GONE rather than INVISIBLE, so the hidden right button takes no space in the title bar.
		title_iv_right.setVisibility(View.GONE);
		
		//顶部标题
		title_text_center = ((TextView) findViewById(R.id.title_text_center));
		title_text_center.setText("账户绑定");
		//绑定按钮
		findViewById(R.id.layout_bingding).setOnClickListener(this);
	}

	@Override
	public void initListener() {
		//返回按钮监听
		title_iv_left.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}
	@Override
	public void onClick(View v) {
		// Only the binding row and the back button are handled; any other id falls through to
		// default.
		switch (v.getId()) {
		case R.id.layout_bingding:
			showShortToast("开发中...");
			break;
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
	}

}
