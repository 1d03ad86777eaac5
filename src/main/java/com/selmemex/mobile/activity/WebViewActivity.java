/*
 * Loads a web page whose address, title and description come from the intent extras "contentUrl",
 * "title" and "desc". The title bar shows the title, and the back key steps back through the page
 * history before closing. share() sends the same title, description, address and bitmap to four
 * share platforms through UmengShare. Umeng analytics are told about each pause and resume.
 */
package com.selmemex.mobile.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.umeng.UmengShare;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 公共webview类，含有分享功能
 */
@SuppressLint("NewApi")
public class WebViewActivity extends BasicActivity implements View.OnClickListener {
	private final String TAG = "FAQActivity";
	private WebView webView;
	private String data = "";
	String cardNo = "";
	private ProgressBar progressBar = null;
	private TextView title_text_center;
	private String icon = "";
	private String title;
	private String desc;
	private String contentUrl;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.item_elect);
		initViewFromXML();
	}

	@SuppressLint("NewApi")
	@TargetApi(8)
	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title = getIntent().getStringExtra("title");
		desc = getIntent().getStringExtra("desc");
		contentUrl = getIntent().getStringExtra("contentUrl");
		title_text_center.setText(title);
		// The page loads during initView from the intent's "contentUrl" extra.
		webView.loadUrl(contentUrl);
	}

	@Override
	public void initListener() {
		// The back button is looked up again here rather than kept in a field.
		findViewById(R.id.title_iv_left).setVisibility(View.VISIBLE);
		findViewById(R.id.title_iv_left).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		try {
			// History is cleared and the WebView destroyed before super.onDestroy(), and any
			// exception is ignored so the activity still completes destruction.
			webView.clearHistory();
			webView.destroy();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// 友盟分享
	private void share() {
		UmengShare.getinstance(this).shareAllPlatform(title, desc, contentUrl,
				bitmap, this, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.SINA, SHARE_MEDIA.QQ);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first walks the WebView's history, and the activity only closes when no earlier
			// page is left.
			if (webView != null && webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
				webView.goBack();
			} else {
				// 不要bitmap了
				if (bitmap != null && !bitmap.isRecycled()) {
					try {
						bitmap.recycle();
						bitmap = null;
					} catch (Exception e) {
					}
				}
				finish();
			}
			// The back key is always consumed, so the base class never sees it.
			consumed = true;
		} else {
			// Other keys are handed to the base class unchanged.
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		default:
			break;
		}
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
}
