/*
 * Collects car search filters (pickup and return time, pickup place, brand and kind, price range)
 * and opens ExactFindActivity with them. Times and place come back from SelecTimeActivity and
 * TakeCarPlaceActivity through onActivityResult and are saved in SystemPreferences under "time1",
 * "time2" and "address". Brand and kind are read back from the same preferences in onResume after
 * MyCarInfoActivity. The range lives in start and price, which the seek bar, the radio group and
 * reset all overwrite, so the last one changed wins.
 */
package com.selmemex.mobile.activity.findcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.mytravel.MyCarInfoActivity;
import com.selmemex.mobile.util.SystemPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 筛选车辆
 */
public class FitCaseActivity extends BasicActivity implements View.OnClickListener,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{
	private Button btn_start;
	private TextView title_iv_left;  //取消
	private Button title_iv_right;  //重置选项
	private TextView title_text_center;  //文本显示
	private TextView tv_price;   //租金
	private TextView tv_taketime;   //取车时间
	private TextView tv_backtime;   //还车时间
	private TextView tv_palace;   //设置地点
	private TextView tv_carkind;   //选择品牌
	private TextView tv_a1;
	private TextView tv_a2;
	private TextView tv_a3;
	/**
	 * Last time string from a picker; an empty "data" result keeps the previous value here.
	 */
	private String pickUpTime;		//返回的时间
	private String alsoCarTime;
	private String kindId;
	/**
	 * Both start empty so onResume only relabels the brand view once a kind has been stored.
	 */
	private String brand="";
	private String kind="";
	private String brandId;
	private String lot="";
	private String lat="";
	private String address;
	/**
	 * Keeps the slider's numeric value even when price is cleared for the top step.
	 */
	private String price2;
	/**
	 * Upper bound sent as "price"; empty means no upper limit. The default "100" with start "0"
	 * matches radio_1's range.
	 */
	private String price="100";
	private String start="0";
	private SeekBar seekbar;  //拖动条		租金
	private boolean isFirst=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitcase);
		initViewFromXML();
	}
	@Override
	public void initView() throws Exception {
		tv_price=(TextView) findViewById(R.id.tv_price);
		seekbar=(SeekBar) findViewById(R.id.seekbar);
		title_iv_left=(TextView) findViewById(R.id.title_iv_left2);
		title_iv_right=(Button) findViewById(R.id.title_iv_right);
		title_iv_left.setVisibility(View.VISIBLE);
		title_iv_right.setVisibility(View.VISIBLE);
		title_text_center=(TextView) findViewById(R.id.title_text_center);
		title_iv_left.setText("取消");
		title_text_center.setText("筛选条件");
		title_iv_right.setText("重置选项");
		tv_taketime=(TextView) findViewById(R.id.tv_taketime);
		// The field starts filled, so the empty check in 开始 passes without a pick; this value is
		// only saved to "time1" when the search starts.
		tv_taketime.setText(getCurTime());   //设置默认的获取系统时间
		tv_backtime=(TextView) findViewById(R.id.tv_backtime);
		tv_palace=(TextView) findViewById(R.id.tv_palace);
		tv_carkind=(TextView) findViewById(R.id.tv_carkind);
		tv_a1=(TextView) findViewById(R.id.tv_a1);
		tv_a2=(TextView) findViewById(R.id.tv_a2);
		tv_a3=(TextView) findViewById(R.id.tv_a3);
		btn_start=(Button) findViewById(R.id.btn_start);
		radioGroup=(RadioGroup) findViewById(R.id.radioGroup);
		radio_1=(RadioButton) findViewById(R.id.radio_1);
		radio_2=(RadioButton) findViewById(R.id.radio_2);
		radio_3=(RadioButton) findViewById(R.id.radio_3);
		radio_4=(RadioButton) findViewById(R.id.radio_4);
		radio_5=(RadioButton) findViewById(R.id.radio_5);
	}
	/**
	 * Uses the device's default time zone, and a new formatter on each call.
	 */
	public static String getCurTime(){      
		Date date = new Date();
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置显示格式
	    return sdf.format(date);
	}  
	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		title_iv_right.setOnClickListener(this);
		tv_taketime.setOnClickListener(this);
		tv_backtime.setOnClickListener(this);
		tv_palace.setOnClickListener(this);
		tv_carkind.setOnClickListener(this);
		// listener is a field initializer, so it already exists when this runs.
		seekbar.setOnSeekBarChangeListener(listener);
		tv_a1.setOnClickListener(this);
		tv_a2.setOnClickListener(this);
		tv_a3.setOnClickListener(this);
		btn_start.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		
	}
	@Override
	public void initData() throws Exception {
		// The caller's range is read once, when the screen opens, so a range picked here survives
		// the time and place pickers.
		if(getIntent().hasExtra("start")){
			start=getIntent().getStringExtra("start");
			Log.d("AAA", start+"fit+start");
		}
		if(getIntent().hasExtra("price")){
			price=getIntent().getStringExtra("price");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return, so a choice made in MyCarInfoActivity shows up here. brandId and
		// kindId have no null check, so a null stored value is copied as is.
		if(!"".equals(SystemPreferences.getinstance().getString("brand"))&&SystemPreferences.getinstance().getString("brand")!=null){
			brand=SystemPreferences.getinstance().getString("brand");
		}
		if(!"".equals(SystemPreferences.getinstance().getString("brandId"))){
			brandId=SystemPreferences.getinstance().getString("brandId");
		}
		if(!"".equals(SystemPreferences.getinstance().getString("kind"))&&SystemPreferences.getinstance().getString("kind")!=null){
			kind=SystemPreferences.getinstance().getString("kind");
		}
		if(!"".equals(SystemPreferences.getinstance().getString("kindId"))){
			kindId=SystemPreferences.getinstance().getString("kindId");
		}
		if(!"".equals(kind)){
			tv_carkind.setText(brand+"/"+kind);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_taketime:  //选择时间
			Intent takeTimeIntent = new Intent(FitCaseActivity.this, SelecTimeActivity.class);
			takeTimeIntent.putExtra("code", "PickTime");
			// Both time pickers use request code 3; the result code (3 pickup, 4 return) tells
			// them apart in onActivityResult.
			startActivityForResult(takeTimeIntent, 3);
			break;
		case R.id.tv_backtime:  //选择还车时间
			Intent backTimeIntent = new Intent(FitCaseActivity.this, SelecTimeActivity.class);
			backTimeIntent.putExtra("code", "PickTime");
			backTimeIntent.putExtra("back", "back");
			startActivityForResult(backTimeIntent, 3);
			break;
		case R.id.tv_palace:  //设置查询地点
			Intent intent=new Intent(FitCaseActivity.this,TakeCarPlaceActivity.class);
			// Request code 100 marks the place result; any other request code is handled as a time
			// result.
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_a1:  //A1
			// A1 to A3 form a single choice shown only by colour: red for the picked one, yellow_2
			// for the others. No value is stored.
			tv_a1.setTextColor(Color.RED);
			tv_a2.setTextColor(getResources().getColor(R.color.yellow_2));
			tv_a3.setTextColor(getResources().getColor(R.color.yellow_2));
			break;
		case R.id.tv_a2:  //A2
			tv_a2.setTextColor(Color.RED);
			tv_a1.setTextColor(getResources().getColor(R.color.yellow_2));
			tv_a3.setTextColor(getResources().getColor(R.color.yellow_2));
			break;
		case R.id.tv_a3:  //A3
			tv_a3.setTextColor(Color.RED);
			tv_a1.setTextColor(getResources().getColor(R.color.yellow_2));
			tv_a2.setTextColor(getResources().getColor(R.color.yellow_2));
			break;
		case R.id.tv_carkind:		//选择车品牌
			// No result is expected; the brand comes back through preferences in onResume.
			startActivity(new Intent(this,MyCarInfoActivity.class));	
			break;
		case R.id.btn_start:			//开始查询
			// The checks run in order: shown pickup time, stored return time, stored address, then
			// the placeholder texts, and the first failure shows its toast and stops.
			if("".equals(tv_taketime.getText().toString().trim())){
				showShortToast("请选时间");
				return;
			}
			if("".equals(SystemPreferences.getinstance().getString("time2"))){
				showShortToast("请选时间");
				return;
			}
			if("".equals(SystemPreferences.getinstance().getString("address"))){
				showShortToast("请选取车地点");
				return;
			}
			if("请选择取车时间".equals(tv_taketime.getText().toString().trim())){
				showShortToast("请选时间");
				return;
			}
			if("请选择还车时间".equals(tv_backtime.getText().toString().trim())){
				showShortToast("请选时间");
				return;
			}
			if("点击设置取车地点".equals(tv_palace.getText().toString().trim())){
				showShortToast("请选取车地点");
				return;
			}
			Intent Mintent=new Intent(this,ExactFindActivity.class);
			// Only times and the range travel as extras; the place is passed through the "address"
			// preference.
			Mintent.putExtra("tv_taketime", tv_taketime.getText());
			Mintent.putExtra("tv_backtime", tv_backtime.getText());
			Mintent.putExtra("price", price);
			Mintent.putExtra("start", start);
			Log.d("AAA", price+"price+jump");
			Log.d("AAA", start+"start+jump");
			// Saves the shown pickup time, which covers the default current time that no picker
			// saved.
			SystemPreferences.getinstance().save("time1", tv_taketime.getText().toString());
			startActivity(Mintent);
			break;
		case R.id.title_iv_right:  //重置选项
			// Reset clears the views and the stored return time and address that 开始 checks, and
			// the range goes back to 0 with no limit, as shown. The brand preferences keep their
			// last values.
			SystemPreferences.getinstance().save("time2", "");
			SystemPreferences.getinstance().save("address", "");
			tv_taketime.setText("");
			tv_backtime.setText("");
			tv_palace.setText("");
			tv_carkind.setText("");
			// setProgress fires onProgressChanged when the value changes, setting price to "0", so
			// start, price and the label must be reset after it. clearCheck reports -1, which
			// matches no radio case.
			seekbar.setProgress(0);
			radioGroup.clearCheck();
			start="0";
			price="";
			tv_price.setText("0-不限");
			showShortToast("重置成功");
			break;
		case R.id.title_iv_left2:  //取消
			finish();
			break;
		}
	}
	private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
		// 滑动结束
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		// 滑动开始
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		// 滑动过程中
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Each step is worth 30, so progress 4 gives "120", searched from 0. Progress 10 is the
			// top step and means no upper limit, so price is left empty.
			seekbar.setProgress(progress);
			tv_price.setText(progress*30+"");
			price=progress*30+"";
			// The slider always drops any lower bound picked with the radio group.
			start="0";
			price2=price;
			if(progress==10){
				price="";
				tv_price.setText("不限");
			}
		}
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Opens ExactFindInfoActivity with the shown times and the picked address (null if no
		// place came back), then closes this screen.
		Intent Mintent=new Intent(this,ExactFindInfoActivity.class);
		Mintent.putExtra("tv_taketime", tv_taketime.getText());
		Mintent.putExtra("tv_backtime", tv_backtime.getText());
		Mintent.putExtra("address", address);
		startActivity(Mintent);
		finish();
	}
	/**
	 * 地点和时间选择回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 100){
			// A picker closed without a result gives null data and leaves everything unchanged.
			if (data != null) {
				lot=data.getStringExtra("lot");
				lat=data.getStringExtra("lat");
				address=data.getStringExtra("address");
				// The place is also saved so the address check in 开始 passes.
				tv_palace.setText(address+" ");
				SystemPreferences.getinstance().save("address", address);
			}
		} else {
			if (data != null) {
				if(!"".equals(data.getStringExtra("data"))){
					pickUpTime = data.getStringExtra("data");
				}
				// Parsing and formatting with the same pattern normalises the text, so a lenient
				// value like 9:3:0 comes out as 09:03:00.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date pickDate1 = dateFormat.parse(pickUpTime);
					Date d = new Date(pickDate1.getTime());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					pickUpTime = formatter.format(d);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				// This second parse leaves time empty on failure, so a bad string updates neither
				// field nor preference.
				String time = "";
				try {
					Date pickDate = dateFormat.parse(pickUpTime);
					Date d = new Date(pickDate.getTime());
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					time = formatter.format(d);
				} catch (Exception e) {
					e.printStackTrace();
				}
				alsoCarTime=time; 
				if(!alsoCarTime.equals("")){
					// Result code 3 fills the pickup field and "time1", 4 fills the return field
					// and "time2"; other codes are ignored.
					if (resultCode == 3) {
						tv_taketime.setText(alsoCarTime);
						SystemPreferences.getinstance().save("time1", alsoCarTime);
					} else if (resultCode == 4) {
						tv_backtime.setText(alsoCarTime);
						SystemPreferences.getinstance().save("time2", alsoCarTime);
					}	
				}
			}
		}
	}
	private RadioGroup radioGroup;  //租车价格
	private RadioButton radio_1;
	private RadioButton radio_2;
	private RadioButton radio_3;
	private RadioButton radio_4;
	private RadioButton radio_5;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Upper bounds of 199, 299 and 399 keep neighbouring ranges from sharing a boundary;
		// radio_5 sets no upper bound.
		switch (checkedId) {
		
		case R.id.radio_1:  //0-100
			start="0";
			price="100";
			break;
		case R.id.radio_2:  //100-200
			start="100";
			price="199";
			break;
		case R.id.radio_3:   //200-300
			start="200";
			price="299";
			break;
		case R.id.radio_4:   //300-400
			start="300";
			price="399";
			Log.d("AAA", "start+price+"+start+price);
			break;
		case R.id.radio_5:
			start="400";
			price="";
			break;
		}
		
	}
}
