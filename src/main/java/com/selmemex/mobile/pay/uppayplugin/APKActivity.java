/*
 * Screen that starts a UnionPay payment as soon as it is created. onCreate runs the view-init
 * steps, initData calls startPay, and the base class later passes the fetched TN to
 * doStartUnionPayPlugin. It has no views or listeners of its own.
 */
package com.selmemex.mobile.pay.uppayplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.unionpay.UPPayAssistEx;

/**
 * 调用银联支付控件
 */
public class APKActivity extends BasePayActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		startPay();
	}

	@Override
	public void updateTextView(TextView tv) {
	}

	/**
	 * 控件未安装或需要升级时(返回2或-1)提示安装
	 */
	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
		// Only these two codes lead to the prompt; for any other code nothing happens here, and
		// the outcome is handled in BasePayActivity.onActivityResult.
		if (ret == 2 || ret == -1) {
			new AlertDialog.Builder(activity).setTitle("提示").setMessage("完成购买需要安装银联支付控件，是否安装？")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							UPPayAssistEx.installUPPayPlugin(APKActivity.this);
							dialog.dismiss();
						}
					}).setPositiveButton("取消", null).show();
		}
	}
}
