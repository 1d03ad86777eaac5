/*
 * Startup screen shown full-screen with no title bar. initData waits 500 ms on a background
 * thread, then opens MainTabActivity and closes itself. startActivityAnimationJump, reached from
 * the handler or from button clicks, sets the AppConfig hosts from AppConfig.isTestType. It then
 * opens LoginActivity or MainTabActivity depending on whether a clientID is stored. The back key
 * exits through MSystem.exit.
 */
package com.selmemex.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.MSystem;
import com.selmemex.mobile.R;
import com.selmemex.mobile.util.SystemPreferences;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BasicActivity implements View.OnClickListener {
	String TAG = "WelcomeActivity";
	private String link = "";
	private String alert = "";
	private String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fullscreen flags and the no-title feature are set before setContentView, because window
		// features must be requested before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_welcome);
		initViewFromXML();
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		new Thread() {
			public void run() {
				try {
					// If the sleep is interrupted, the stack trace is printed and no navigation
					// happens.
					sleep(500);
					Intent fIntent = new Intent(WelcomeActivity.this,
							MainTabActivity.class);
					startActivity(fIntent);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public Handler waitHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// For message 1, test types 1 and 2 do nothing, and any other value runs the host
				// setup and navigation.
				if (AppConfig.isTestType == 1 || AppConfig.isTestType == 2) {

				} else {
					startActivityAnimationJump();
				}

				break;
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Only back is consumed, and every other key returns false without reaching
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MSystem.exit(this);
			finish();
			consumed = true;
		}

		return consumed;
	}

	@Override
	public void initListener() {
	}

	private void startActivityAnimationJump() {

		if (AppConfig.isTestType == 1) {
			AppConfig.hostShare = "203.0.113.10:8080";
			AppConfig.hostPay = "203.0.113.10:8080";
			AppConfig.host = "203.0.113.10:8080";
			AppConfig.mInterface = "http://" + AppConfig.host + "/";
		} else if (AppConfig.isTestType == 2) {
			AppConfig.host = "203.0.113.10:8080";
			AppConfig.hostPay = "203.0.113.10:8080";
			AppConfig.hostShare = "203.0.113.10:8080";
			AppConfig.mInterface = "http://" + AppConfig.host + "/";
		} else {
			AppConfig.hostPay = "203.0.113.20:8080";
			AppConfig.host = "203.0.113.30:80";
			AppConfig.hostShare = "203.0.113.20:8080";
			AppConfig.mInterface = "http://" + AppConfig.host + "/";
		}
		boolean skipIntro = SystemPreferences.getinstance().getBoolean(
				"initCardpackage4.0");
		// 引导页暂不显示
		skipIntro = true;
		if (skipIntro) {

			// Each term is 1 only when the stored clientID is non-empty, so the AND gives 1 for a
			// stored ID and 0 otherwise.
			int isHoldClientID = ("".equals(SystemPreferences.getinstance()
					.getString("clientID")) ? 0 : 1)
					& (!"".equals(SystemPreferences.getinstance().getString(
							"clientID")) ? 1 : 0);

			if (isHoldClientID == 0) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent fIntent = new Intent(WelcomeActivity.this,
						MainTabActivity.class);
				startActivity(fIntent);
				finish();
			}
		} else {
			MSystem.initLoginData();
			Intent intent = new Intent(this, IntroActivity.class);
			startActivity(intent);
		}

		// Runs after both branches, so this screen always closes; the main-tab branch has already
		// called finish() once.
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			// Each button selects a test type and then immediately applies it through
			// startActivityAnimationJump.
			AppConfig.isTestType = 1;
			break;
		case R.id.button2:
			AppConfig.isTestType = 2;
			break;
		case R.id.button3:
			AppConfig.isTestType = 3;
			break;
		}
		startActivityAnimationJump();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
