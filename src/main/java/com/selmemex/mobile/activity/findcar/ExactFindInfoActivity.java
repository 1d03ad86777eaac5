/*
 * Shows one car's detail page with photo, owner, rental cost, deposit and a map, plus a button
 * that goes on to SubmitOrderActivity. The car picked from the list arrives as the "carInfo" extra
 * and is kept as carInfo2, together with the two rental times. Every resume requests details for
 * its info id, and handleActionSuccess stores the reply as carInfo and fills the views from both
 * objects. The MapView follows the activity's resume, pause and destroy callbacks, and a touch
 * listener lets the embedded list scroll inside the ScrollView.
 */
package com.selmemex.mobile.activity.findcar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.adapter.ExactFindAdapter;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.ImageLoaderUtils;
import com.selmemex.mobile.util.Util;
import com.selmemex.mobile.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

public class ExactFindInfoActivity extends BasicActivity implements View.OnClickListener {

	private List<CarInfo> infoList = new ArrayList<CarInfo>();
	/**
	 * Action names for requests; only CARINFO is sent in this activity.
	 */
	private String CARINFO = "carinfo";
	private String SUBMITORDER = "submitorder";
	/**
	 * carInfo2 is the listed car from the intent; carInfo is the detail reply, null until
	 * handleActionSuccess runs.
	 */
	private CarInfo carInfo, carInfo2;
	// 地图对象
	BaiduMap mBaiduMap;

	// 地图view
	private MapView mMapView;
	private RequestActivityPorvider porvider;
	private ExactFindAdapter adapter;
	private LinearLayout ll_near, ll_brand, ll_price;
	private String taketime, backtime;
	private String yajin, rentPrice;
	private ImageView iv_goodimg, iv_owner;
	private ImageView left_image;
	private Button btn_use;
	private DragListView lv_exactfindinfo;
	private CheckedTextView check_tv_near, check_tv_brand, check_tv_price;
	private TextView tv_tip;
	private TextView tv_2tel, tv_usrName, tv_address;
	/**
	 * tel is filled from the detail reply; address is taken from the listed car's pay location in
	 * initView.
	 */
	private String tel, address;
	private TextView tv_Cname, tv_CdayPrice, tv_Cdate, tv_Callprice, tv_Cmoney;
	private ScrollView data_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK must be initialized before setContentView inflates the layout's MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_exactfindinfo);
		initViewFromXML();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// carInfo2 comes from initView, so it is set before the first resume; the request repeats
		// on each resume, so details reload after returning from ordering.
		porvider.requestCarIndo(CARINFO, carInfo2.getInfoid());
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is released before the activity's own teardown.
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void initView() throws Exception {
		// carInfo2 is dereferenced a few lines below, so the "carInfo" extra is required.
		carInfo2 = (CarInfo) getIntent().getSerializableExtra("carInfo");
		taketime = getIntent().getStringExtra("tv_taketime");
		backtime = getIntent().getStringExtra("tv_backtime");
		address = carInfo2.getPayLocation();

		tv_tip = (TextView) findViewById(R.id.tv_tip);
		iv_goodimg = (ImageView) findViewById(R.id.iv_goodimg);
		// The photo fills the width and 40% of deviceHeight, truncated to an int; for example,
		// 1920 gives 768.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(deviceWidth, (int) (deviceHeight * 0.4));
		iv_goodimg.setLayoutParams(params);

		porvider = new RequestActivityPorvider(this, this);
		adapter = new ExactFindAdapter(this);
		data_view = (ScrollView) findViewById(R.id.data_view);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		left_image = (ImageView) findViewById(R.id.left_image);
		tv_2tel = (TextView) findViewById(R.id.tv_2tel);
		tv_usrName = (TextView) findViewById(R.id.tv_usrName);
		btn_use = (Button) findViewById(R.id.btn_use);
		tv_address = (TextView) findViewById(R.id.tv_address);
		lv_exactfindinfo = (DragListView) findViewById(R.id.lv_exactfindinfo);
		// 设置 可刷新，可加载更多
		lv_exactfindinfo.setRefreshableAndLoadMoreable(true, true);
		check_tv_near = (CheckedTextView) findViewById(R.id.check_tv_near);
		check_tv_brand = (CheckedTextView) findViewById(R.id.check_tv_brand);
		check_tv_price = (CheckedTextView) findViewById(R.id.check_tv_price);
		ll_near = (LinearLayout) findViewById(R.id.ll_near);
		ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		lv_exactfindinfo.setAdapter(adapter);
		iv_owner = (ImageView) findViewById(R.id.iv_owner);
		Util.getTotalHeightofListView(lv_exactfindinfo, adapter);
		// 解决 地图部分和listview 上下滑动的焦点
		View v = mMapView.getChildAt(0);
		v.setFocusable(false);
		v.setEnabled(false);
		lv_exactfindinfo.setOnTouchListener(ontouch);

		tv_Cname = (TextView) findViewById(R.id.tv_Cname);
		tv_CdayPrice = (TextView) findViewById(R.id.tv_CdayPrice);
		tv_Cdate = (TextView) findViewById(R.id.tv_Cdate);
		tv_Callprice = (TextView) findViewById(R.id.tv_Callprice);
		tv_Cmoney = (TextView) findViewById(R.id.tv_Cmoney);
	}

	private View.OnTouchListener ontouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While a finger is down or moving, the parent ScrollView may not intercept, so
			// vertical drags reach the list; on ACTION_UP the parent can intercept again.
			// Returning false keeps the list's own touch handling.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				data_view.requestDisallowInterceptTouchEvent(false);
			} else {
				data_view.requestDisallowInterceptTouchEvent(true);
			}
			return false;
		}
	};

	@Override
	public void initListener() throws Exception {
		left_image.setOnClickListener(this);
		tv_2tel.setOnClickListener(this);
		btn_use.setOnClickListener(this);
		check_tv_near.setOnClickListener(this);
		check_tv_brand.setOnClickListener(this);
		check_tv_price.setOnClickListener(this);
		ll_near.setOnClickListener(this);
		ll_brand.setOnClickListener(this);
		ll_price.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_image:
			this.finish();
			break;

		case R.id.tv_2tel:
			// ACTION_CALL dials at once; tel stays null until the detail reply has arrived, and
			// until then there is nothing to dial.
			if (tel != null) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel)));
			}
			break;
		case R.id.btn_use:
			intent = new Intent(this, SubmitOrderActivity.class);
			// carInfo is set only in handleActionSuccess, so before the reply arrives it is null;
			// the log lines read the listed car, which SubmitOrderActivity orders.
			intent.putExtra("carInfo", carInfo);
			Log.d("AAA", carInfo2.getInfoid() + "carInfo.getInfoid()");
			intent.putExtra("address", address);
			intent.putExtra("carInfo2", carInfo2);
			Log.d("AAA", carInfo2.getInfoid() + "carInfo.getInfoid()");
			startActivity(intent);
			break;

		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object... args) {
		super.handleActionSuccess(actionName, args);
		// args[0] is taken as the detail CarInfo for any action name, since CARINFO is the only
		// request sent here.
		carInfo = (CarInfo) args[0];
		// The extra is the one initView read, so a launch from the list shows the listed car's
		// picture; otherwise the owner ID image from the reply is shown.
		if (getIntent().hasExtra("carInfo")) {
			ImageLoaderUtils.getinstance(this).getImage(iv_goodimg, AppConfig.mInterface+carInfo2.getCarpic(),
					null, 2);
		}else {
			ImageLoaderUtils.getinstance(this).getImage(iv_goodimg, AppConfig.mInterface+carInfo.getOwnerIdPathz(),
					null, 2);
		}
		ImageLoaderUtils.getinstance(this).getImage(iv_owner, AppConfig.mInterface+carInfo.getOwnerIdPathf(),
				null, 2);
		// Only the first "/" segment is shown; for example, "A/B/C" gives "A", and a name without
		// "/" is shown whole.
		String[] names = carInfo2.getTcmwholename().split("/");
		tv_Cname.setText(names[0]);
		// The listed rent price is used when present, otherwise the day rent; the total adds 60 to
		// the integer part, so "199.5" gives 199 and a total of 259. A non-numeric value makes
		// parseDouble throw NumberFormatException.
		if (carInfo2.getRentPrice() != null) {
			tv_CdayPrice.setText(carInfo2.getRentPrice());
			tv_tip.setText("租金" + carInfo2.getRentPrice() + "元+平台保障费60元");
			int mPrice = (int) Double.parseDouble(carInfo2.getRentPrice());
			tv_Callprice.setText("总费用:" + (mPrice + 60) + "元");
		}else {
			tv_CdayPrice.setText(carInfo2.getCarDayRent());
			tv_tip.setText("租金" + carInfo2.getCarDayRent() + "元+平台保障费60元");
			int mPrice = (int) Double.parseDouble(carInfo2.getCarDayRent());
			tv_Callprice.setText("总费用:" + (mPrice + 60) + "元");
		}
		tv_Cdate.setText("租期：" + taketime + "--" + backtime);
		tv_Cmoney.setText("押金：" + carInfo2.getYajin() + "元");
		// Setting tel here is what lets a tap on tv_2tel place the call.
		tel = carInfo.getOwnerPhone();
		tv_usrName.setText(carInfo.getOwnerName());
		tv_2tel.setText(carInfo.getOwnerPhone());
		tv_address.setText(address);
	}

}
