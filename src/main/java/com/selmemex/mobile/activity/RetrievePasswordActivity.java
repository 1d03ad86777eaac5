/*
 * Resets a forgotten password using an SMS verification code. Tapping the code label checks the
 * phone number with Util.isPhone, sends the mobilecode request and starts a 60-second countdown
 * that keeps the label unclickable. A successful code request stores the returned sessionID. The
 * submit button checks the password length and sends the config.htm request with the phone read at
 * code time, the new password, the typed code and that sessionID. Success opens LoginActivity, and
 * any error message from a request is shown as a toast.
 */
package com.selmemex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BasicActivity implements View.OnClickListener {

    private static final String TAG = "RegisterOneActivity";
    /**
     * Action names serve as the request key and as the key that handleActionSuccess matches, so
     * each pair must stay equal.
     */
    private final String CONFIG_HTM = "config.htm";
    private final String MOBILECODE = "mobilecode";
    private RequestActivityPorvider porvider;
    private TimeCount time;
    private Button title_iv_left;
    private TextView title_text_center;
    private TextView tv_code;
    private Button btn_login;
    private EditText ed_phone;
    private EditText ed_password;
    private EditText ed_code;
    private String phone;
    private String password;
    /**
     * Stays null until a mobilecode request succeeds, and each later success overwrites it.
     */
    private String sessionID;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_passower);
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick/onFinish no longer touch tv_code once the screen is gone.
        time.cancel();
    }

    @Override
    public void initView() {
        title_iv_left = (Button) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("找回密码");

        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_password = (EditText) findViewById(R.id.ed_password);
        ed_code = (EditText) findViewById(R.id.ed_code);

        tv_code.setOnClickListener(this);
        // 60 s total with a tick each second, driving the "N秒" label on tv_code.
        time = new TimeCount(60000, 1000);
        tv_code.setText("获取验证码");
    }

    @Override
    public void initListener() throws Exception {
        title_iv_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void initData() {
        porvider = new RequestActivityPorvider(this, this);
    }

    @Override
    public void onClick(View v) {
        // When clickInterval(250) reports true, the click is dropped before any branch runs.
        if (clickInterval(250)) {
            return;
        }
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.tv_code:
                // This is the only place phone is read, so config() submits the number entered
                // when the code was last requested.
                phone = ed_phone.getText().toString().trim();
                if (Util.isPhone(phone)) {
                    mobileCode(phone);
                    // The countdown starts right after the request is sent and does not wait for
                    // its result.
                    time.start();
                } else {
                    showShortToast("您输入的正确手机号码！");
                }
                break;
            case R.id.btn_login:
                password = ed_password.getText().toString().trim();
                code = ed_code.getText().toString().trim();
                // After trim() an all-space entry becomes "" and is rejected here.
                if (password == null || "".equals(password)) {
                    showShortToast("密码不能为空！");
                } else if (password.length() < 6 || password.length() > 12) {
                    showShortToast("请输入6~12位数字或字母作为密码!");
                } else {
                    // The verification code is not checked locally, so an empty code is still
                    // sent.
                    config(password, code);
                }

                break;
            default:
                break;
        }
    }

    // 修改密码
    private void config(String passow, String code) {
        showProgress(41);
        porvider.retrievePassword(CONFIG_HTM, phone, passow, code, sessionID);
    }

    private void mobileCode(String phone) {  // 获取验证码
        porvider.getMobileCode(MOBILECODE, phone, "1");
    }

    @Override
    public void handleActionError(String actionName, Object... objects) {
        super.handleActionError(actionName, objects);
        // Expects the error message string at index 1 of the callback arguments.
        String msg = (String) objects[1];
        showShortToast(msg);
    }

    @Override
    public void handleActionSuccess(String actionName, Object... objects) {
        super.handleActionSuccess(actionName, objects);
        if (actionName.equals(CONFIG_HTM)) {//修改密码
            showShortToast("密码重新设置成功，请重新登录！");
            Intent intent = new Intent(this, LoginActivity.class);
            // Only the presence of "to" is forwarded, and its value is replaced by the fixed
            // string "to".
            if (getIntent().hasExtra("to")) {
                intent.putExtra("to", "to");
            }
            startActivity(intent);
            finish();
        } else if (actionName.equals(MOBILECODE)) {
            sessionID = (String) objects[0];
        }
    }

    /**
     * Countdown that disables tv_code on every tick and re-enables it with a "get again" label
     * when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tv_code.setText("重新获取");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Integer division drops the remainder, e.g. 45800 ms left shows "45秒".
            tv_code.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // finish() runs first, then the key is still passed to the default handling.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
