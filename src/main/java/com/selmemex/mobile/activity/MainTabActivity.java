/*
 * Hosts a bottom tab bar whose three radio buttons swap fragments into one frame container, and
 * starts a one-shot Baidu location lookup whose first accepted fix is copied into static MSystem
 * fields. initView creates the three fragments once, shows the find-car tab, sets up Umeng
 * analytics, registers the inner MainListener and starts the locator; initListener attaches the
 * tab clicks. The travel and my tabs need a stored clientID, and without one they open
 * LoginActivity and fall back to the find tab. A "main_change" broadcast switches to the travel
 * tab from elsewhere, and leaving the app takes two back presses within 2000 ms.
 */
package com.selmemex.mobile.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.MSystem;
import com.selmemex.mobile.R;
import com.selmemex.mobile.fragment.CenterFragment;
import com.selmemex.mobile.fragment.FindCarFragment;
import com.selmemex.mobile.fragment.TravelFragment;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.util.SystemPreferences;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.List;

/**
 * 主界面，底部标签切换找车、旅行、我的
 */
public class MainTabActivity extends BasicActivity implements View.OnClickListener {
    private final String TAG = MainTabActivity.class.getSimpleName();
    /** 底部找车按钮 */
    public RadioButton main_tab_find = null;
    /** 底部旅行按钮 */
    public RadioButton main_tab_travel = null;
    /** 底部我的 */
    private RadioButton main_tab_my = null;
    public List<RadioButton> radioButtons;
    /**
     * Set in initView and read by replace and by MainListener, so neither may run before initView
     * has.
     */
    public FragmentManager fragmentManager;
    /**
     * The three fragments are created once in initFragment and reused on every tab switch, so each
     * tab keeps the same instance.
     */
    private FindCarFragment findCarFragment;
    public TravelFragment travelFragment;
    private CenterFragment centerFragment;
    public MainTabActivity mainTabActivity;
    private MainListener mainListener;

    /** 第一次点返回按钮的时间 */
    private long exitTime = 0;
    private LoginActivity.PayHomeListener payHomeListener = null;
    private LocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_tab);
        // 获取各个控件
        initViewFromXML();
    }

    @Override
    public void initView() throws Exception {
        // Must be assigned before initFragment and replace below, because replace begins its
        // transaction on this manager.
        fragmentManager = getFragmentManager();
        main_tab_find = (RadioButton) findViewById(R.id.main_tab_find);
        main_tab_travel = (RadioButton) findViewById(R.id.main_tab_travel);
        main_tab_my = (RadioButton) findViewById(R.id.main_tab_my);
        // 初始化各个Fragment
        initFragment();
        // The find tab is the default page shown on start.
        replace(findCarFragment);
        SystemPreferences.getinstance().save("initCardpackage4.0", true);

        mainTabActivity = this;

        MobclickAgent.setDebugMode(true);
        // A return within 30000 ms of pausing is counted by Umeng as the same session.
        MobclickAgent.setSessionContinueMillis(1000 * 30);
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setAutoLocation(false);
        // Umeng social logging follows the test flag, on for test builds and off otherwise.
        if (AppConfig.isTest) {
            Log.LOG = true;
        } else {
            Log.LOG = false;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("main_change");
        // The null check registers the receiver at most once per activity, and onDestroy
        // unregisters it under the same check.
        if (mainListener == null) {
            mainListener = new MainListener();
            this.registerReceiver(mainListener, filter);

        }
        /**************************************************************************************************************************************************************************************
         * 执行定位
         */
        initBaiDuLocate();
    }

    /**
     * 百度地图定位
     */
    private void initBaiDuLocate() {
        // Built on the application context so the client does not hold this activity. It is kept
        // in a field so saveLocation and onDestroy can stop it.
        locationClient = new LocationClient(getApplicationContext());
        // 获取百度地图定位相关信息
        BDLocationListener myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                try {
                    LogUtils.debug("MyLocationListenner", "定位中------------------" + location.getLatitude() + "-----"
                            + location.getLongitude() + "---" + location.getAddrStr());
                    // Rejects a fix whose latitude prints as that sentinel text or that has no
                    // address; an address is expected because setIsNeedAddress(true) is set below.
                    if (location == null ||
                            "4.9E-324".equals(String.valueOf(location.getLatitude())) || String.valueOf(location.getLatitude()).equals("")
                            || location.getAddrStr() == null) {
                        return;
                    }
                    // BDLocation类中 常用定位码含义
                    // 61 ： GPS定位结果，GPS定位成功;
                    // 161： 网络定位结果，网络定位成功;
                    // 66： 离线定位结果，离线定位成功;
                    // 167： 服务端网络定位失败;
                    // 63： 网络不通导致定位失败;
                    // 62： 无法获取有效定位依据导致定位失败;
                    if (location.getLocType() == BDLocation.TypeGpsLocation) {
                        // The field client is passed so saveLocation can stop further scans.
                        saveLocation(locationClient, location);//保存定位
                    } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                        saveLocation(locationClient, location);//保存定位
                    } else if (location.getLocType() == 66) {
                        saveLocation(locationClient, location);//保存定位
                    } else if (location.getLocType() == BDLocation.TypeServerError) {//167
                        android.util.Log.i("zq", "服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {//63
                        android.util.Log.i("zq", "网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {//62
                        android.util.Log.i("zq", "无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        android.util.Log.i("zq", "定位启动");
        locationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        // Repeats every 2000 ms until saveLocation stops the client after the first accepted fix,
        // or onDestroy stops it.
        option.setScanSpan(2000);
        // High accuracy mode lets the library use both GPS and network sources.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // Coordinates written to MSystem are therefore in the gcj02 system, not raw GPS WGS84.
        option.setCoorType("gcj02");// 设置坐标类型
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);

        option.setIgnoreKillProcess(false);
        // Starts periodic requests; each result is delivered to onReceiveLocation above.
        locationClient.start();
    }

    /**
     * 保存定位参数
     *
     * @param locationClient
     * @param location
     */
    private void saveLocation(LocationClient locationClient, BDLocation location) {
        // Called only for an accepted fix, it copies address, latitude, longitude and city into
        // shared static MSystem fields and then stops the client.
        LogUtils.debug("MyLocationListenner", "定位成功------------------");
        // All four fields are overwritten together, so other readers always see values from the
        // same fix.
        MSystem.address = location.getAddrStr();
        MSystem.mapLat = location.getLatitude();
        MSystem.mapLng = location.getLongitude();
        MSystem.city = location.getCity();
        // Stopping here makes the lookup one-shot: later scan results are no longer delivered.
        locationClient.stop();
    }

    @Override
    public void initListener() throws Exception {
        main_tab_find.setOnClickListener(this);
        main_tab_travel.setOnClickListener(this);
        main_tab_my.setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {

    }

    // 初始化各个Fragment
    public void initFragment() {
        findCarFragment = new FindCarFragment();
        travelFragment = new TravelFragment();
        centerFragment = new CenterFragment();
    }

    /**
     * Replaces whatever fragment sits in frame_content and tags it with its simple class name, for
     * example "TravelFragment", so it can be found by tag.
     */
    public void replace(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(
                        R.id.frame_content,
                        fragment,
                        fragment.getClass().getSimpleName()
        );
        // Plain commit throws if the activity state has already been saved; MainListener uses
        // commitAllowingStateLoss instead.
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainListener != null) {
            unregisterReceiver(mainListener);
        }
        // Stops the locator if no accepted fix has stopped it yet, so scans do not continue after
        // the activity is gone.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause paired in every activity.
        MobclickAgent.onResume(this);
        // Logs heap totals on every resume.
        LogUtils
                .debug("freeStart", "已用内存" + Runtime.getRuntime().totalMemory() + "--"
                        + "最大内存" + Runtime.getRuntime().maxMemory() + "--" + "可用内存"
                        + Runtime.getRuntime().freeMemory()
                        + "------" + "开始--5-----");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_find:
                replace(findCarFragment);
                break;
            case R.id.main_tab_travel:
                // An empty clientID means no login; login opens, and the find button is re-checked
                // with the find fragment shown so the bar and the content stay in step.
                if ("".equals(SystemPreferences.getinstance().getString("clientID"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    main_tab_find.setChecked(true);
                    replace(findCarFragment);
                } else {
                    replace(travelFragment);
                }
                break;
            case R.id.main_tab_my:
                // Same login gate as the travel tab.
                if ("".equals(SystemPreferences.getinstance().getString("clientID"))) {
                    startActivity(new Intent(this, LoginActivity.class));
                    main_tab_find.setChecked(true);
                    replace(findCarFragment);
                } else {
                    replace(centerFragment);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so a toast
                // shows and exitTime becomes 10000; a press at 11500 gives 1500 and exits, while
                // one at 12500 gives 2500 and only toasts again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    showLongToast("再按一次将退出" + getResources().getString(R.string.app_name) + "!");
                    exitTime = System.currentTimeMillis();
                } else {
                    if (payHomeListener != null) {
                        unregisterReceiver(payHomeListener);
                    }
                    MSystem.exit(this);
                }
                // Back is always consumed, so the default finish never runs for it.
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    /**
     * Receiver for "main_change" that shows the travel fragment through the outer activity's
     * fragmentManager; unlike the tab click it does not check for a clientID.
     */
    protected class MainListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("main_change")) {
                LogUtils.debug("MainListener", "---MainListener---");
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(
                                R.id.frame_content,
                                travelFragment,
                                travelFragment.getClass().getSimpleName()
                );
                // Allowing state loss keeps a broadcast that arrives after state is saved from
                // throwing.
                transaction.commitAllowingStateLoss();
                // setChecked changes only the radio state; it does not fire onClick, so no second
                // replace happens.
                main_tab_travel.setChecked(true);
            }
        }
    }
}
