/*
 * Owner personal info screen. It shows both title buttons, drawing the right one as an add icon,
 * and registers a row click handler on lv_car. The back button finishes the activity, and a tap on
 * any car row opens ExactFindInfoActivity. Listeners are attached in initListener, which relies on
 * initView having looked up all three views first.
 */
package com.selmemex.mobile.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;
import com.selmemex.mobile.adapter.ExactFindAdapter;
import com.selmemex.mobile.domain.CarInfo;

import java.util.ArrayList;
import java.util.List;

/** 
 * @description 车主端  个人信息
 */

public class OwnerInfoActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private Button title_iv_left;
	private Button title_iv_right;
	
	private TextView title_text_center;
	
	private List<CarInfo> infoList = new ArrayList<CarInfo>();
	private ExactFindAdapter adapter;
	private ListView lv_car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ownerinfo);
		initViewFromXML();
	}


	@Override
	public void initView() throws Exception {
		adapter = new ExactFindAdapter(this);
		lv_car = (ListView) findViewById(R.id.lv_car);
		
		//返回按钮
		title_iv_left = ((Button) findViewById(R.id.title_iv_left));
		//添加按钮
		title_iv_right = ((Button) findViewById(R.id.title_iv_right));
		
		title_iv_left.setVisibility(View.VISIBLE);
		title_iv_right.setVisibility(View.VISIBLE);
		title_iv_right.setBackgroundResource(R.drawable.add_icon);
		// The left button is given the bottom_wode drawable in place of its layout background.
		title_iv_left.setBackgroundResource(R.drawable.bottom_wode);
		
	}


	@Override
	public void initListener() throws Exception {
		//返回按钮监听
		title_iv_left.setOnClickListener(this);
		//添加按钮监听
		title_iv_right.setOnClickListener(this);
		//listview item点击事件
		lv_car.setOnItemClickListener(this);
	}


	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		// Only the back id is matched; any other id, including the right button's, is ignored.
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The tapped position is not passed on, so each row opens the same detail screen.
		startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
