/*
 * Base of every screen. It registers each instance with ScreenManager for its lifetime, records
 * the screen size, and runs initView, initListener and initData in that order. It owns one waiting
 * dialog, created on first use, and its HTTP callbacks hide that dialog, so subclass overrides
 * call super. It also provides toasts and a repeat-click check.
 */
package com.selmemex.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.selmemex.mobile.ScreenManager;
import com.selmemex.mobile.callback.ViewInit;
import com.selmemex.mobile.http.HttpActionHandle;
import com.selmemex.mobile.view.WaitingDialog;

/**
 * 所有界面的基类
 */
public abstract class BasicActivity extends Activity implements ViewInit, HttpActionHandle {
    /** 屏幕宽高（像素） */
    protected int deviceWidth;
    protected int deviceHeight;
    private WaitingDialog waitingDialog;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy. Without this, ScreenManager could not finish this
        // activity on exit.
        ScreenManager.getScreenManager().pushActivity(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        deviceWidth = dm.widthPixels;
        deviceHeight = dm.heightPixels;
    }

    @Override
    protected void onDestroy() {
        ScreenManager.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * 依次初始化控件、监听和数据
     */
    public void initViewFromXML() {
        // One try spans all three steps. If initView throws, initListener and initData are
        // skipped, and the stack trace is only printed.
        try {
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    public void showProgress(int type) {
        // Later calls reuse the same dialog.
        if (waitingDialog == null) {
            waitingDialog = new WaitingDialog(this);
        }
        waitingDialog.showProgress(type);
    }

    public void hideProgress() {
        if (waitingDialog != null) {
            waitingDialog.hideProgress();
        }
    }

    /**
     * 距上次点击不足 ms 毫秒时为 true
     */
    public boolean clickInterval(long ms) {
        long now = SystemClock.elapsedRealtime();
        // The first call returns false because lastClickTime is still 0. The time is stored on
        // every call, even a rejected one: with ms 1000, clicks at 5000, 5400 and 6000 give false,
        // true, true.
        boolean tooSoon = lastClickTime != 0 && now - lastClickTime < ms;
        lastClickTime = now;
        return tooSoon;
    }

    @Override
    public void handleActionStart(String actionName, Object object) {
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        hideProgress();
    }

    @Override
    public void handleActionError(String actionName, Object... args) {
        hideProgress();
    }

    @Override
    public void handleActionSuccess(String actionName, Object... args) {
        hideProgress();
    }
}
