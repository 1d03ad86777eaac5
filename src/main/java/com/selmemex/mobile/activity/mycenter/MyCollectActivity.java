/*
 * My collections screen. It shows a back button and title and sets up a DragListView, backed by an
 * ExactFindAdapter, with pull-to-refresh and load-more both switched on. initData is empty, so
 * nothing in this class loads items into the list. Back closes the screen through finish.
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
import com.selmemex.mobile.adapter.ExactFindAdapter;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 我的中心模块：我的收藏
 */
public class MyCollectActivity extends BasicActivity implements View.OnClickListener{
	
	private Button title_iv_left;
	
	private TextView title_text_center;
	
	private List<CarInfo> infoList = new ArrayList<CarInfo>();
	private ExactFindAdapter adapter;
	private DragListView dragListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		// The adapter is built first, so it already exists when it is attached to dragListView at
		// the end of initView.
		adapter = new ExactFindAdapter(this);
		dragListView = (DragListView) findViewById(R.id.dragListView);
		
		//返回按钮
		title_iv_left = ((Button) findViewById(R.id.title_iv_left));
		title_iv_left.setVisibility(View.VISIBLE);
		//标题
		title_text_center = ((TextView) findViewById(R.id.title_text_center));
		title_text_center.setText("我的收藏");
		//开启下拉刷新和加载更多
		dragListView.setRefreshableAndLoadMoreable(true, true);
		dragListView.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		//返回按钮监听
		title_iv_left.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		
	}
	
	@Override
	public void onClick(View v) {
		// The service id starts a direct phone call intent, which needs the CALL_PHONE permission;
		// the back id finishes the activity, and any other id is ignored.
		switch (v.getId()) {
		case R.id.layout_service:
			Intent countactServiceIntent = new Intent("android.intent.action.CALL",
					Uri.parse("tel:0105550100"));
			startActivity(countactServiceIntent);
			break;
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
	}

}
