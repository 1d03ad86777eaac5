/*
 * Base for UnionPay screens: startPay fetches a transaction number over HTTP and hands it, with
 * the fixed mode, to the subclass. onActivityResult shows the plugin's outcome in a dialog. The
 * activity is its own HttpActionHandle for the request named "tn".
 */
package com.selmemex.mobile.pay.uppayplugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.http.HttpRequestProvider;

import java.util.HashMap;

/**
 * 银联支付界面的基类：从支付服务器取交易流水号(TN)，交给银联控件支付，显示支付结果
 */
public abstract class BasePayActivity extends BasicActivity {
    /** 银联环境："00" 正式，"01" 测试 */
    private static final String MODE = "01";

    public abstract void updateTextView(TextView tv);

    public abstract void doStartUnionPayPlugin(Activity activity, String tn, String mode);

    /**
     * 在子线程取 TN，取到后启动银联控件
     */
    public void startPay() {
        showProgress(10);
        // GET with no params or body. The empty header map is required because the request
        // iterates it, and a non-success JSON result goes to the error callback instead of
        // onParse.
        new HttpRequestProvider(this, this, "tn").request(0, null, null, new HashMap<String, String>(),
                "http://" + AppConfig.hostPay + "/tn", new HttpRequestProvider.DataParse() {
                    public void onParse(String tn) {
                        // A null tn means the request failed; blank text is treated the same way,
                        // and surrounding whitespace is trimmed off.
                        if (tn == null || "".equals(tn.trim())) {
                            showShortToast("网络连接失败,请重试!");
                        } else {
                            doStartUnionPayPlugin(BasePayActivity.this, tn.trim(), MODE);
                        }
                    }
                });
    }

    /**
     * 银联控件返回 pay_result：success、fail 或 cancel
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any result with extras shows the dialog; an unknown
        // pay_result gives an empty message.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("pay_result");
        String msg = "";
        if ("success".equalsIgnoreCase(result)) {
            msg = "支付成功！";
        } else if ("fail".equalsIgnoreCase(result)) {
            msg = "支付失败！";
        } else if ("cancel".equalsIgnoreCase(result)) {
            msg = "用户取消了支付";
        }
        new AlertDialog.Builder(this).setTitle("支付结果通知").setMessage(msg).setPositiveButton("确定", null).show();
    }
}
