/*
 * Screen with no views. When initViewFromXML reaches initData, it opens MainTabActivity and
 * finishes itself, so Back does not return here.
 */
package com.selmemex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 引导页：暂无引导内容，直接进入主界面
 */
public class IntroActivity extends BasicActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewFromXML();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }
}
