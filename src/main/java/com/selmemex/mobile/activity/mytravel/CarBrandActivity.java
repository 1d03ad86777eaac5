/*
 * Lists the car models of one brand and saves the one the user taps. initView reads the brand id
 * from the starting Intent, and initData sends getCarModeInfo with it. handleActionSuccess then
 * fills lv_brand from the listcx field of the CarBrandData result. Tapping a row stores its model
 * id and name in SystemPreferences under "kindId" and "kind" and closes the page.
 */
package com.selmemex.mobile.activity.mytravel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.adapter.CarBrankAdapter;
import com.selmemex.mobile.domain.CarBrank;
import com.selmemex.mobile.domain.CarBrankData;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.util.SystemPreferences;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CarBrandActivity extends BasicActivity implements OnClickListener, OnItemClickListener{

	private static final String TAG = "CarBrandActivity";
	private Button title_iv_left;
	
	private TextView title_text_center;
	
	private RequestActivityPorvider porvider;

	private ListView lv_brand;
	
	/**
	 * Action name sent with the request and matched in handleActionSuccess to recognise the
	 * model-list reply, so both places must use this same string.
	 */
	private final String GETCARMODEINFO= "getcarmodeinfo";
	
	protected final String FINDFULLCARTYPEBYID="findfullcartypebyid";
		
	private String carType="";
	
	/**
	 * Replaced in initView by the "ppid" Intent extra, which is null if the starting Intent
	 * carries none.
	 */
	private String ppid = "123";
	
	private String cxid = "";
	
	
	private CarBrankData listcarBrank;
	
	// 车系品牌信息
	private List<CarBrank> carBrankList = new ArrayList<CarBrank>();
	
	private CarBrankAdapter carBrankAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carbrand);
		initViewFromXML();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void initView() throws Exception {
		Intent intent = this.getIntent();
		carType=intent.getStringExtra("carType");
		// ppid is the brand id sent with the model request. MyCarInfoActivity puts it in the
		// Intent together with the brand name as "carType".
		ppid = intent.getStringExtra("ppid");
				
		title_iv_left=(Button)findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center=(TextView)findViewById(R.id.title_text_center);
		title_text_center.setText("选择车辆型号");
		
		lv_brand = (ListView) findViewById(R.id.lv_brand);
		// Rows use the listener field, not this activity's own onItemClick. Field initializers run
		// at construction, so the listener is already non-null here.
		lv_brand.setOnItemClickListener(listener);
		
	}
	
	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		// The reply comes back through handleActionSuccess or handleActionError with
		// GETCARMODEINFO as the action name.
		porvider.getCarModeInfo(GETCARMODEINFO, ppid);
		carBrankAdapter = new CarBrankAdapter(CarBrandActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_left:
				this.finish();
				break;
	
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	@Override
	public void handleActionError(String actionName, Object... args) {
		super.handleActionError(actionName, args);
		// Expects args[1] to be the error message String; a shorter args array or another type
		// would throw here.
		String msg = (String) args[1];
		showShortToast(msg);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object... args) {
		super.handleActionSuccess(actionName, args);
		if(actionName.equals(GETCARMODEINFO)){
			listcarBrank = (CarBrankData) args[0];
			// carBrankList is the same list handed to the adapter below, so a row position in the
			// click listener indexes the matching model.
			carBrankList = listcarBrank.listcx;
			if (carBrankList != null && !carBrankList.isEmpty()) {
				LogUtils.debug(TAG, carBrankList.get(0).getModelname());
			}
			lv_brand.setAdapter(carBrankAdapter);
			carBrankAdapter.addData(carBrankList, true);
			carBrankAdapter.notifyDataSetChanged();
		}
	
	}

	/**
	 * 点击车型项时保存所选车型并关闭页面
	 */
	private OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// position indexes carBrankList, the list the rows are drawn from. finish() returns to
			// the screen below without passing a result.
			cxid=carBrankList.get(position).getModelid();
			String modelName=carBrankList.get(position).getModelname();
			SystemPreferences.getinstance().save("kindId", cxid);
			SystemPreferences.getinstance().save("kind",modelName);
			finish();
		}
	};
	
}
