/*
 * Confirms a payment: the confirm button opens the payment plugin screen, and the back and cancel
 * buttons both close this one. pay2ok shows a success dialog whose acknowledge label uses the
 * activity's onClick, so its click arrives in the same switch as the title buttons.
 */
package com.selmemex.mobile.activity.mytravel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;
import com.selmemex.mobile.pay.uppayplugin.APKActivity;

/**
 *确认支付
 */
public class SurePayActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private Button title_iv_left;
	private Button title_iv_right2;
	private TextView title_text_center;
	private Button btn_surepay;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surepay);
		this.initViewFromXML();
	}
	
	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_iv_right2 = (Button) findViewById(R.id.title_iv_right2);
		title_iv_right2.setVisibility(View.VISIBLE);
		title_iv_right2.setText("取消");
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("支付确认");
		btn_surepay = (Button) findViewById(R.id.btn_surepay);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		title_iv_right2.setOnClickListener(this);
		btn_surepay.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
		case R.id.title_iv_right2:
			this.finish();
			break;
		case R.id.btn_surepay:
			//调用第三方支付
			this.startActivity(new Intent(this, APKActivity.class));
			break;
		// Reached only after pay2ok has run, since dialog is assigned nowhere else.
		case R.id.tv_know:
			dialog.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	//支付成功对话框
	public void pay2ok() {
		// The back key dismisses the dialog, but a touch outside it does not; the tv_know label
		// from the layout routes to onClick to close it.
		dialog = new Dialog(this, R.style.dialog);
		Window window = dialog.getWindow();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		window.setContentView(R.layout.dialog_pay2ok);
		TextView tv_know = (TextView)window.findViewById(R.id.tv_know);
		tv_know.setOnClickListener(this);
		dialog.show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.startActivity(new Intent(this, ExactFindInfoActivity.class));
	}

}
