/*
 * First step of registration: the user enters a phone number, an SMS code and a password. Tapping
 * the code text requests a code for a valid number and starts a 60 s countdown that disables that
 * text until it ends. The session id returned with the code is sent with the next config request,
 * and its success opens SubmitInfoActivity. Requests go through RequestActivityPorvider, and
 * replies come back to handleActionSuccess and handleActionError keyed by the action names below.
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
import com.selmemex.mobile.activity.mycenter.SubmitInfoActivity;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.util.SystemPreferences;
import com.selmemex.mobile.util.Util;
import com.umeng.analytics.MobclickAgent;

public class RegisterOneActivity extends BasicActivity implements View.OnClickListener {
    
    private static final String TAG = "RegisterOneActivity";
    
    /**
     * 标题栏返回按钮
     */
    private Button       title_iv_left;
    /**
     * 标题名称
     */
    private TextView     title_text_center;
    /**
     * 获取验证码
     */
    private TextView     tv_code;
    /**
     * 下一步
     */
    private Button       btn_login;
    /**
     *手机号码
     */
    private EditText ed_phone;
    /**
     *验证码
     */
    private EditText ed_code;
    /**
     * 密码
     */
    private EditText ed_password;
    /**
     * Created in initData; onClick needs it for both requests.
     */
    private RequestActivityPorvider porvider;
    /**
     * Action names serve as the request name and as the key that routes replies in
     * handleActionSuccess.
     */
    private final String CONFIG_HTM = "config.htm";
    private final String MOBILECODE ="mobilecode";//手机获取验证码接口
    /**
     * Created in initView; onDestroy cancels it.
     */
    private TimeCount time;
    private String code;
    private String password;//密码
    private String phone;//手机号
    /**
     * Null until the code request succeeds; config sends whatever value it holds at the time.
     */
    private String sessionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        // 获取控件数据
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
        // Cancelling stops ticks from updating tv_code after the activity is destroyed.
        time.cancel();
    }

    @Override
    public void initView(){
        title_iv_left = (Button) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("注册");
        tv_code = (TextView) findViewById(R.id.tv_code);
        btn_login = (Button) findViewById(R.id.btn_login);
        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        ed_password = (EditText) findViewById(R.id.ed_password);
        // 60000 ms total with 1000 ms ticks, so the label counts down from about 60 seconds.
        time = new TimeCount(60000, 1000);
        tv_code.setText("获取验证码");
    }

    @Override
    public void initListener() throws Exception {
        title_iv_left.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }

    @Override
    public void initData() {
        porvider = new RequestActivityPorvider(this, this);
    }

    @Override
    public void onClick(View v) {
        if(clickInterval(250))
            return;
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.tv_code:
                //获取验证码事件
                phone =ed_phone.getText().toString().trim();
                if(Util.isPhone(phone)){
                    // The request and the countdown start together; the countdown makes tv_code
                    // unclickable so the code cannot be requested again until it finishes.
                    mobileCode(phone);
                    time.start();
                }else{
                    showShortToast("您输入的正确手机号码！");
                }
                break;
            case R.id.btn_login:
               code=ed_code.getText().toString().trim();
               password=ed_password.getText().toString().trim();
               phone=ed_phone.getText().toString().trim();
               // The number is saved under "tel" before any validation, so an invalid one is
               // stored as well.
               SystemPreferences.getinstance().save("tel",phone);//保存手机号
                 // Checks run in order (phone, password length 6 to 12 inclusive, non-empty code),
                 // and only the first failure shows a toast; for example a valid phone with the
                 // 5-character password "abc12" gives the length message.
                 if(Util.isPhone(phone)){
                     if(password.length()>=6&&password.length()<=12){
                         if(code!=null&&!"".equals(code)){
                             config(phone,code);
                         }else{
                             showShortToast("请输入验证码");
                         }
                     }else{
                         showShortToast("请输入6-12位任意数字或字母");
                     }
                }else{
                     showShortToast("您输入的手机号码有误！");
                }

                break;
            default:
                break;
        }
    }

    private void config(String phone,String code){
        showProgress(41);
        porvider.requestConfig(CONFIG_HTM,phone,password,code,sessionID);
        LogUtils.debug(TAG,"phone:"+phone+",code:"+code+"====sessionID:"+sessionID+"=========");
    }
    //获取手机验证码
    private void mobileCode(String phone){
        porvider.getMobileCode(MOBILECODE,phone,"0");
    }
    @Override
    public void handleActionError(String actionName, Object... args) {
        super.handleActionError(actionName, args);
        // The second reply argument is shown as the error message.
        String msg = (String) args[1];
        showShortToast(msg);

    }

    @Override
    public void handleActionSuccess(String actionName, Object... args) {
        super.handleActionSuccess(actionName, args);
        if(actionName.equals(CONFIG_HTM)){
            // With a "to" extra this step finishes and passes "to" on; otherwise the phone number
            // is passed and this screen stays in the back stack.
            if(getIntent().hasExtra("to")){
                Intent intent=new Intent(this,SubmitInfoActivity.class);
                intent.putExtra("to","to");
                startActivity(intent);
                finish();
            }else{
                Intent intent=new Intent(this,SubmitInfoActivity.class);
                intent.putExtra("phone",phone);
                startActivity(intent);
            }

        }else if(actionName.equals(MOBILECODE)){
            // The first reply argument is kept as the session id for the later config request.
            sessionID =(String)args[0];
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes this screen and is still passed to the default handling.
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // On finishing the countdown the code can be requested again.
            tv_code.setText("重新获取");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_code.setClickable(false);
            // Integer division of the milliseconds left; for example 45300 ms shows "45秒".
            tv_code.setText(millisUntilFinished/1000+"秒");
        }
    }
}
