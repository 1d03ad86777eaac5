/*
 * Login screen. It checks the phone number and password and sends them through
 * RequestActivityPorvider. On success it stores the returned value and the phone number in
 * SystemPreferences, then closes. A receiver registered in initListener also closes the screen on
 * ACTION_CLOSE, which SubmitInfoActivity sends, and onDestroy unregisters it. The "to" extra that
 * marks entry from the order flow is passed on to registration and password recovery.
 */
package com.selmemex.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;
import com.selmemex.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends BasicActivity implements View.OnClickListener {
    /** 注册并提交资料后关闭登录界面的广播 */
    public static final String ACTION_CLOSE = "com.selmemex.mobile.login_close";
    /**
     * Action name sent with the login request.
     */
    private final String LOGIN = "login";
    private Button title_iv_left;
    private TextView title_text_center;
    private EditText ed_phone;
    private EditText ed_password;
    private Button btn_login;
    private TextView tv_register;
    private TextView tv_repsw;
    /**
     * Kept as a field so handleActionSuccess can save the same number that was sent.
     */
    private String phone;
    private RequestActivityPorvider porvider;
    private PayHomeListener payHomeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initViewFromXML();
    }

    @Override
    public void initView() {
        title_iv_left = (Button) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("登录");
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_password = (EditText) findViewById(R.id.ed_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_repsw = (TextView) findViewById(R.id.tv_repsw);
    }

    @Override
    public void initListener() {
        title_iv_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_repsw.setOnClickListener(this);
        payHomeListener = new PayHomeListener();
        // Registered here, so the unregisterReceiver call in onDestroy depends on initListener
        // having run.
        registerReceiver(payHomeListener, new IntentFilter(ACTION_CLOSE));
    }

    @Override
    public void initData() {
        porvider = new RequestActivityPorvider(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to MobclickAgent in pairs across these two lifecycle
        // methods.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payHomeListener);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.btn_login:
                phone = ed_phone.getText().toString().trim();
                String password = ed_password.getText().toString().trim();
                // The phone is checked before the password, so only the first failing check shows
                // a toast and no request is sent.
                if (!Util.isPhone(phone)) {
                    showShortToast("您输入的手机号码有误！");
                } else if ("".equals(password)) {
                    showShortToast("密码不能为空！");
                } else {
                    // This dialog is hidden by the base class callbacks, which the overrides below
                    // reach through super.
                    showProgress(8);
                    porvider.requestLogin(LOGIN, phone, password);
                }
                break;
            case R.id.tv_register:
                startActivity(passTo(new Intent(this, RegisterOneActivity.class)));
                break;
            case R.id.tv_repsw:
                // 找回密码后会重新打开登录界面
                startActivity(passTo(new Intent(this, RetrievePasswordActivity.class)));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 从下单流程进入时把 "to" 传给下一界面
     */
    private Intent passTo(Intent intent) {
        if (getIntent().hasExtra("to")) {
            // Only the presence of the key is checked. The value passed on is always the literal
            // "to".
            intent.putExtra("to", "to");
        }
        return intent;
    }

    @Override
    public void handleActionError(String actionName, Object... args) {
        super.handleActionError(actionName, args);
        // args[1] is shown as the error text. The super call has already hidden the dialog.
        showShortToast((String) args[1]);
    }

    @Override
    public void handleActionSuccess(String actionName, Object... args) {
        super.handleActionSuccess(actionName, args);
        // args[0] is stored under "sfrz", one of the keys MSystem.initLoginData clears.
        SystemPreferences.getinstance().save("sfrz", (String) args[0]);
        SystemPreferences.getinstance().save("tel", phone);
        finish();
    }

    /**
     * 收到 ACTION_CLOSE 时关闭登录界面
     */
    public class PayHomeListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes the enclosing login screen.
            finish();
        }
    }
}
