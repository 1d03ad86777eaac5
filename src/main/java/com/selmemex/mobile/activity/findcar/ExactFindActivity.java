/*
 * Shows the cars that can be rented for a pickup and return time, lets the user change those
 * times, and lets them open one car. Each resume asks RequestActivityPorvider for a list: a
 * filtered one when the launching intent carries a price, a default one otherwise. The reply
 * arrives in handleActionSuccess, which fills the adapter and the carInfos list that item clicks
 * index into. The two time fields open SelecTimeActivity, and onActivityResult writes the returned
 * time to the field, to take or back, and to SystemPreferences. Choosing a car sends it with both
 * times to ExactFindInfoActivity and closes this screen.
 */
package com.selmemex.mobile.activity.findcar;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.adapter.AbleCarAdapter;
import com.selmemex.mobile.domain.AbleCar;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExactFindActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private List<CarInfo> infoList = new ArrayList<CarInfo>();
	private LinearLayout ll_findcar;
	private RequestActivityPorvider porvider;
	/**
	 * Action names sent with each request and matched again in handleActionSuccess.
	 */
	private String DEFULTORDERLIST = "defultorderlist";
	private String CASEORDERLIST = "caseorderlist";
	private ListView lv_car;
	private Button title_iv_left, title_iv_right2;
	private TextView title_text_center;
	private AbleCar ableCar;
	/**
	 * Replaced by each list reply, so positions in onItemClick match the rows the adapter shows;
	 * it stays empty until the first reply.
	 */
	private List<CarInfo> carInfos = new ArrayList<CarInfo>();
	private AbleCarAdapter adapter;
	private String alsoCarTime;
	private TextView tv_taketime, tv_backtime;
	/**
	 * Current pickup and return times, forwarded to the detail screen when a car is chosen.
	 */
	private String take, back;
	/**
	 * Kept across results, so a result without a usable "data" extra reuses the last picked value.
	 */
	private String pickUpTime;
	private String price;
	/**
	 * Offset sent with the filtered request when the intent gives no "start".
	 */
	private String start = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exactfind);
		initViewFromXML();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().hasExtra("price")) {
			price = getIntent().getStringExtra("price");
			Log.d("AAA", price + "price+find");
			// Both branches send the same request; they differ only in whether start came from the
			// intent or kept its default "0".
			if (getIntent().hasExtra("start")) {
				start = getIntent().getStringExtra("start");
				Log.d("AAA",start + "start+find");
				porvider.requestCaseCarList(CASEORDERLIST, start, price);
			}else{
				porvider.requestCaseCarList(CASEORDERLIST, start, price);
			}
		} else {
			porvider.requestDefultCarList(DEFULTORDERLIST);
		}
	}

	@Override
	public void initView() throws Exception {
		adapter = new AbleCarAdapter(this);
		porvider = new RequestActivityPorvider(this, this);
		ll_findcar = (LinearLayout) findViewById(R.id.ll_findcar);
		lv_car = (ListView) findViewById(R.id.lv_car);
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_right2 = (Button) findViewById(R.id.title_iv_right2);
		tv_taketime = (TextView) findViewById(R.id.tv_taketime);
		tv_backtime = (TextView) findViewById(R.id.tv_backtime);

		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("精准找车");

		lv_car.setAdapter(adapter);
		// The initial times come from the launching intent and are replaced later by
		// onActivityResult.
		take = getIntent().getStringExtra("tv_taketime");
		back = getIntent().getStringExtra("tv_backtime");
		tv_taketime.setText(getIntent().getStringExtra("tv_taketime"));
		tv_backtime.setText(getIntent().getStringExtra("tv_backtime"));
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		title_iv_right2.setOnClickListener(this);
		lv_car.setOnItemClickListener(this);
		ll_findcar.setOnClickListener(this);
		tv_taketime.setOnClickListener(this);
		tv_backtime.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_findcar:
			finish();
			break;
		case R.id.title_iv_left:
			finish();
			break;
		// Both time pickers use request code 3; only the return picker adds "back", and
		// onActivityResult tells the two apart by result code.
		case R.id.tv_taketime:
			Intent takeTimeIntent = new Intent(this, SelecTimeActivity.class);
			takeTimeIntent.putExtra("code", "PickTime");
			startActivityForResult(takeTimeIntent, 3);
			break;
		case R.id.tv_backtime:
			Intent backTimeIntent = new Intent(this, SelecTimeActivity.class);
			backTimeIntent.putExtra("code", "PickTime");
			backTimeIntent.putExtra("back", "back");
			startActivityForResult(backTimeIntent, 3);
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object... args) {
		super.handleActionSuccess(actionName, args);
		// Both branches do the same thing: the reply's list replaces carInfos and the adapter
		// data.
		if (CASEORDERLIST.equals(actionName)) {
			ableCar = (AbleCar) args[0];
			carInfos = ableCar.getListac();
			adapter.addData(carInfos, true);
			adapter.notifyDataSetChanged();
		} else {
			ableCar = (AbleCar) args[0];
			carInfos = ableCar.getListac();
			adapter.addData(carInfos, true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleActionError(String actionName, Object... args) {
		super.handleActionError(actionName, args);
		// Any failed request, default or filtered, shows this short "no matching cars" toast.
		showShortToast("暂无匹配车辆");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Finishing after the launch means Back from the detail screen does not return to this
		// list.
		CarInfo carInfo	=	carInfos.get(position);
		Intent intent = new Intent(this, ExactFindInfoActivity.class);
		intent.putExtra("carInfo", carInfo);
		intent.putExtra("tv_taketime", take);
		intent.putExtra("tv_backtime", back);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An empty string is ignored like a missing extra; pickUpTime is null only if nothing has
		// been picked yet.
		if (data != null && !"".equals(data.getStringExtra("data"))) {
			pickUpTime = data.getStringExtra("data");
		}
		// 未选择时间（如直接返回）时不处理
		if (pickUpTime == null) {
			return;
		}
		// Parsing and reformatting with the same pattern zero-pads every field; on ParseException
		// pickUpTime keeps the raw text.
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date pickdata1 = sdf2.parse(pickUpTime);// 将字符串转换成date格式
			Date d1 = new Date(pickdata1.getTime());
			SimpleDateFormat formatter1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			pickUpTime = formatter1.format(d1); // 变成String的格式
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// If this second parse fails, time stays "" and the check below leaves both fields
		// untouched.
		String time = "";
		try {
			Date pickdata = sdf2.parse(pickUpTime);// 将字符串转换成date格式
			Date d1 = new Date(pickdata.getTime());
			SimpleDateFormat formatter2 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			time = formatter2.format(d1); // 变成String的格式
		} catch (Exception e) {
			e.printStackTrace();
		}
		alsoCarTime = time;
		if (!(alsoCarTime.equals(""))) {
			// Result code 3 updates the pickup field and "time1", 4 updates the return field and
			// "time2"; any other code changes nothing.
			if (resultCode == 3) {
				tv_taketime.setText(alsoCarTime);
				take = alsoCarTime;
				SystemPreferences.getinstance().save("time1", alsoCarTime);
			} else if (resultCode == 4) {
				tv_backtime.setText(alsoCarTime);
				back = alsoCarTime;
				SystemPreferences.getinstance().save("time2", alsoCarTime);
			}
		}
	}

}
