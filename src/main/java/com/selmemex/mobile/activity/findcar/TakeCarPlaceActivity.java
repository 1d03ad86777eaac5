/*
 * Searches places by keyword within MSystem.city through PoiSearch, lists the results, and returns
 * the tapped place's coordinates and address as the activity result. The PoiSearch is created in
 * initData, sends results to onGetPoiResult, and is destroyed in onDestroy.
 */
package com.selmemex.mobile.activity.findcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selmemex.mobile.MSystem;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.adapter.PoiSearchBaseAdapter;

import java.util.List;

/**
 * 取车地点：在定位城市内按关键字搜索，选中后返回经纬度和地址
 */
public class TakeCarPlaceActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PoiSearch.OnGetPoiSearchResultListener {
	private Button title_iv_left;
	private TextView title_text_center;
	private TextView city_tv;
	private EditText searchkey;
	private Button btn_ok;
	private ListView searchList;
	private PoiSearchBaseAdapter adapter;
	private PoiSearch poiSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("取车地点");
		city_tv = (TextView) findViewById(R.id.city_tv);
		// The city shown here is the same value that scopes each search.
		city_tv.setText(MSystem.city);
		searchkey = (EditText) findViewById(R.id.searchkey);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		searchList = (ListView) findViewById(R.id.searchList);
		adapter = new PoiSearchBaseAdapter(this);
		searchList.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		searchList.setOnItemClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void onDestroy() {
		poiSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.btn_ok:
			String key = searchkey.getText().toString().trim();
			// A keyword that is empty after trimming sends no request.
			if ("".equals(key)) {
				showShortToast("请输入关键字");
			} else {
				poiSearch.searchInCity(MSystem.city, key);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetPoiResult(List<PoiInfo> result) {
		// The data is replaced before the empty check, so an empty result also clears the previous
		// list.
		adapter.setData(result);
		if (result.isEmpty()) {
			showShortToast("未找到相关地点");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's current data, which is the list last passed to
		// setData.
		PoiInfo poi = adapter.getData().get(position);
		Intent intent = new Intent();
		// Both coordinates are sent as strings. "lot" holds the longitude and "lat" the latitude,
		// e.g. 116.4 and 39.9 give "116.4" and "39.9".
		intent.putExtra("lot", String.valueOf(poi.location.longitude));
		intent.putExtra("lat", String.valueOf(poi.location.latitude));
		intent.putExtra("address", poi.address);
		// This is the only place a result is set. Leaving through the title button gives the
		// caller RESULT_CANCELED.
		setResult(RESULT_OK, intent);
		finish();
	}
}
