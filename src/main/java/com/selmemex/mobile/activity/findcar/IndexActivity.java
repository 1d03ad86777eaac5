/*
 * Shows the find-car home screen, with both title buttons visible and the right one labelled 地图,
 * and a 精准找车 view that opens ExactFindActivity.
 */
package com.selmemex.mobile.activity.findcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;

/**
 * 找车主页
 */
public class IndexActivity extends BasicActivity implements View.OnClickListener{
	private Button title_iv_left;
	private Button title_iv_right;
	private TextView title_text_center;
	private TextView iv_find;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_find);
		initViewFromXML();
	}
	@Override
	public void initView() throws Exception {
		title_iv_left=(Button) findViewById(R.id.title_iv_left);
		title_iv_right=(Button) findViewById(R.id.title_iv_right);
		title_iv_left.setVisibility(View.VISIBLE);
		title_iv_right.setVisibility(View.VISIBLE);
		title_iv_right.setText("地图");
		iv_find=(TextView) findViewById(R.id.iv_find);
	}
	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		title_iv_right.setOnClickListener(this);
		iv_find.setOnClickListener(this);
	}
	@Override
	public void initData() throws Exception {
		
	}
	@Override
	public void onClick(View v) {
		// Only the 精准找车 view has an action. Clicks on the title buttons reach this method but
		// match no case and do nothing.
		switch (v.getId()) {
		case R.id.iv_find:   //精准找车
			// Started without extras, so none of the times or price range that FitCaseActivity
			// sends are passed here.
			startActivity(new Intent(this,ExactFindActivity.class));
			break;
		}
	}
}
