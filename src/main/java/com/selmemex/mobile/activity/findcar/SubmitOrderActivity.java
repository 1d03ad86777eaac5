/*
 * Shows a summary for renting the car passed in the launching intent and turns the user's
 * confirmation into an order request. initViewFromXML, called from onCreate, reads the car, fills
 * the views from it and from stored preferences, and creates the request provider. A click on the
 * confirm button needs a ticked agreement box and a stored client ID, then sends a certify
 * request. The provider answers through handleActionSuccess or handleActionError, tagged with
 * ISCERTIFY or SUBMITORDER, and a successful certify answer sends the order built from the same
 * car and preferences.
 */
package com.selmemex.mobile.activity.findcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.mobile.R;
import com.selmemex.mobile.ScreenManager;
import com.selmemex.mobile.activity.LoginActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.pay.uppayplugin.BasePayActivity;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;
import com.unionpay.UPPayAssistEx;

public class SubmitOrderActivity extends BasePayActivity implements
		View.OnClickListener {
	private TextView title_text_center, tv_time1, tv_time2, tv_address,
			tv_zujin, tv_sjzujin;
	private Button title_iv_right, title_iv_left;
	private TextView tv_carName, tv_yajin;
	private CarInfo carInfo;
	/**
	 * This tag and ISCERTIFY are passed to the provider as the method name and compared in the
	 * result callbacks to tell the two requests apart.
	 */
	private final String SUBMITORDER = "submitorder";
	private final String ISCERTIFY = "iscertify";
	private RequestActivityPorvider porvider;
	private Button btn_ok2use;
	private CheckBox check_agree;
	private CarInfo carInfo2;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitorder);
		initViewFromXML();
	}

	/**
	 * Holds only the whole part of the rent, because the parsed double is cast to int.
	 */
	private int dayRent;

	public void initViewFromXML() {
		// The car shown and ordered comes from the extra "carInfo2". That extra must be present,
		// because its getters are called straight away.
		carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo2");
		carInfo2 = (CarInfo) getIntent().getSerializableExtra("carInfo");
		check_agree = (CheckBox) findViewById(R.id.check_agree);
		Log.d("AAA", carInfo.getInfoid() + "carInfo.getInfoid()");
		porvider = new RequestActivityPorvider(this, this);
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		tv_yajin = (TextView) findViewById(R.id.tv_yajin);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("提交订单");
		tv_carName = (TextView) findViewById(R.id.tv_carName);
		btn_ok2use = (Button) findViewById(R.id.btn_ok2use);
		title_iv_left.setOnClickListener(this);
		btn_ok2use.setOnClickListener(this);
		tv_time1 = (TextView) findViewById(R.id.tv_time1);
		tv_time2 = (TextView) findViewById(R.id.tv_time2);
		tv_zujin = (TextView) findViewById(R.id.tv_zujin);
		tv_sjzujin = (TextView) findViewById(R.id.tv_sjzujin);
		// Only the text before the first "/" is shown, so "A/B" displays "A".
		if (!TextUtils.isEmpty(carInfo.getTcmwholename())) {
			String str[] = carInfo.getTcmwholename().split("/");
			tv_carName.setText(str[0]);
		}

		if (carInfo.getYajin() != null) {
			tv_yajin.setText(carInfo.getYajin() + "元");
		}
		// A rent price is preferred over the day rent. handleActionSuccess makes the same choice,
		// so the figure shown matches the one submitted.
		if (carInfo.getRentPrice() != null) {
			tv_zujin.setText(carInfo.getRentPrice() + "元");
			dayRent = (int) (Double.parseDouble(carInfo.getRentPrice()));
		} else {
			tv_zujin.setText(carInfo.getCarDayRent() + "元");
			dayRent = (int) (Double.parseDouble(carInfo.getCarDayRent()));
		}
		// Both operands are ints, so dayRent + 60 is added before the unit is appended: a rent of
		// "150.8" gives dayRent = 150 and shows "210元".
		tv_sjzujin.setText(dayRent + 60 + "元");
		// The times and address are read from preferences written elsewhere, and the same "time1"
		// and "time2" keys are sent with the order.
		tv_time1.setText(SystemPreferences.getinstance().getString("time1"));
		tv_time2.setText(SystemPreferences.getinstance().getString("time2"));
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_address.setText(SystemPreferences.getinstance().getString("address"));
		// The box starts unticked, so the user must agree again each time this screen is opened.
		check_agree.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok2use:

			// The agreement is checked first, then login by way of an empty client ID, and only
			// then is certification requested. Its result comes back asynchronously under
			// ISCERTIFY.
			if (!check_agree.isChecked()) {
				Toast.makeText(this, "请选择同意", Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(SystemPreferences.getinstance()
						.getString("clientID"))) {
					Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("to", "to");
					startActivity(intent);
				} else {
					porvider.requestIsCertify(ISCERTIFY, SystemPreferences
							.getinstance().getString("clientID"));
				}
			}
			break;

		case R.id.title_iv_left:
			finish();
			break;
		}
	}

	/**
	 * These setup hooks required by BasePayActivity are empty, because all setup is done in
	 * initViewFromXML.
	 */
	@Override
	public void initView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void updateTextView(TextView tv) {

	}

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		int ret = UPPayAssistEx.startPay(this, null, null, tn, mode);
		// A return of 2 or -1 is treated as a missing or outdated pay plugin, as the log says. The
		// negative button carries the install action and the positive button only dismisses the
		// dialog.
		if (ret == 2 || ret == -1) {
			Log.e("PayDemo", " plugin not found or need upgrade!!!");
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					UPPayAssistEx.installUPPayPlugin(SubmitOrderActivity.this);
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		// The return code is logged whether or not the dialog was shown.
		Log.e("PayDemo", ret + "");
	}

	/**
	 * The start and finish callbacks take no action here.
	 */
	@Override
	public void handleActionStart(String method, Object o) {

	}

	@Override
	public void handleActionFinish(String method, Object o) {

	}

	@Override
	public void handleActionError(String method, Object... objects) {

		// A failed certify request and a failed order are reported; errors from other requests are
		// ignored here.
		if (ISCERTIFY.equals(method)) {
			Toast.makeText(this, "认证未通过,请重新登录或联系客服人员！", Toast.LENGTH_SHORT).show();
		} else if (SUBMITORDER.equals(method)) {
			// The error arguments must have a String message at index 1.
			Toast.makeText(this, (String) objects[1], Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void handleActionSuccess(String method, Object... objects) {

		if (ISCERTIFY.equals(method)) {
			// Certification is judged from the stored "sfrz" preference, not from the callback
			// arguments. An empty value or either of the two listed values blocks the order.
			String sfrz = SystemPreferences.getinstance().getString("sfrz");
			Log.d("AAA", sfrz + "sfrz");
			if (!"否".equals(sfrz) && !"待审".equals(sfrz) && !"".equals(sfrz)) {

				// The client ID is checked again. If it is empty, nothing is sent and no message
				// is shown.
				if (!("".equals(SystemPreferences.getinstance().getString(
						"clientID")))) {
					Log.d("AAA", carInfo.getInfoid() + "carInfo.getInfoid()");
					String telephone = SystemPreferences.getinstance()
							.getString("tel");
					if (!"".equals(SystemPreferences.getinstance().getString(
							"name"))) {
						name = SystemPreferences.getinstance().getString("name");
					} else {
						// An empty stored name is replaced by a fixed placeholder name.
						name = "自由人";
					}

					// The address comes from the launching intent, not from the preference shown
					// on screen, and falls back to a placeholder.
					String address = "无";
					if (getIntent().hasExtra("address")) {
						address = getIntent().getStringExtra("address");
					}
					String carTypeId = SystemPreferences.getinstance()
							.getString("brandId");
					// Empty brand fields are sent as the same placeholder text rather than as
					// empty strings.
					if (carTypeId.equals("")) {
						carTypeId = "无";
					}
					String carType = SystemPreferences.getinstance().getString(
							"brand");
					if (carType.equals("")) {
						carType = "无";
					}
					// Both calls differ only in the rent argument. The fixed "60" matches the 60
					// added to the displayed total in initViewFromXML.
					if (carInfo.getRentPrice() != null) {
						porvider.requestSubmitOrder(SUBMITORDER, SystemPreferences
								.getinstance().getString("clientID"),
								name,
								telephone,
								carTypeId,
								carType,
								carInfo.getInfoid(),
								carInfo.getInfolicense(),
								SystemPreferences.getinstance().getString("time1"),
								SystemPreferences.getinstance().getString("time2"),
								"1", address, "原油位方式",carInfo.getRentPrice(), "60", "40", "0", "0", "0");



					}else {
						porvider.requestSubmitOrder(SUBMITORDER, SystemPreferences
								.getinstance().getString("clientID"),
								name,
								telephone,
								carTypeId,
								carType,
								carInfo.getInfoid(),
								carInfo.getInfolicense(),
								SystemPreferences.getinstance().getString("time1"),
								SystemPreferences.getinstance().getString("time2"),
								"1", address, "原油位方式",carInfo.getCarDayRent(), "60", "40", "0", "0", "0");

					}
				}
			} else {
				Toast.makeText(this, "审核未通过,请联系客服人员", Toast.LENGTH_SHORT).show();
			}

		} else {
			// Any success other than certification, which here means the submitted order, clears
			// every screen except MainTabActivity, broadcasts "main_change" and closes this one.
			ScreenManager.getScreenManager().popAllActivityExceptOne(
					MainTabActivity.class);
			Intent intent = new Intent("main_change");
			this.sendBroadcast(intent);
			finish();
		}
	}
}
