/*
 * Message center list. It first shows messages cached in discover.txt, then pages through the
 * server list with RequestActivityPorvider, one page per request. isNext is cleared when a request
 * is sent and set again by a non-empty page, a failed later page or an explicit reset, while
 * nextPage names the page to ask for. Pull-to-refresh, a tap on the empty-data view and a
 * forward-count success restart from page 1, and scrolling to the bottom asks for the next page.
 * Each successful page replaces or extends discoverList, is saved back to discover.txt and is
 * handed to the adapter.
 */
package com.selmemex.mobile.activity.mycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.ScreenManager;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.WebViewActivity;
import com.selmemex.mobile.adapter.DiscoverListAdapter;
import com.selmemex.mobile.domain.Discover;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.FileHelper;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.view.GeneralDialog;
import com.selmemex.mobile.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的中心模块：消息中心
 */
public class DiscoverActivity extends BasicActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, XListView.IXListViewListener,
		AbsListView.OnScrollListener {
	
	private final String TAG = "DiscoverActivity";
	/** 主界面 */
	private MainTabActivity parentView;	
	/** 消息列表*/
	private XListView mListView;
	/** 消息列表适配器*/
	private DiscoverListAdapter discoverListAdapter;		
	/** 消息数据*/
	private List<Discover> discoverList = new ArrayList<Discover>();	
	/** 是否有下一页*/
	private boolean isNext = true;
	/** 下一页*/
	private int nextPage = 1;
	/** 页码已经是最后 */
	private final int FINAL_PAGE = -3;	
	/** 获取数据失败 */
	private final int GETDATA_ERROR = -2;
	/**过多窗口提示的设置值*/
	private final int ERROR_PROMPT =0;
	/** 顶部标题 */
	private TextView title_text_center;
	/** 第一次加载的进度条 */
	private View head_progressBar;
	/**没有数据时显示的视图*/
	private View loding_nodata;		
	/**促销活动ID*/
	private String discoverId = "";			
	/**请求活动访问类*/
	private RequestActivityPorvider porvider;
	
	 /*----------------------------------- Actions 接口-----------------------------------------*/
	/**优惠券添加转发积分*/
	private final String ACTION_DISCOVERFORWARDCOUNT = "requestDiscoverForwardCount";
	/**消息列表*/
	private final String ACTION_DISCOVER = "requestDiscover";

	/**
	 * Built with no Looper argument during field initialization, so it handles messages on the
	 * thread that constructs the activity. FINAL_PAGE and GETDATA_ERROR are sent from the action
	 * callbacks; ERROR_PROMPT needs a non-null msg.obj for the dialog text.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHander = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//优惠券:消息对话框错误提示
			case ERROR_PROMPT:
				new GeneralDialog(ScreenManager.getScreenManager().currentActivity(), null, msg.obj.toString());
				break;
			case FINAL_PAGE:
				showShortToast("已经是最后一条数据了!");
				break;
			case GETDATA_ERROR:
				// A failed later page re-arms isNext, so the next scroll to the bottom retries the
				// same nextPage, which was not advanced.
				isNext = true;
				showShortToast("加载数据失败,请检查您的网络连接!");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover);
		initViewFromXML();
	}

	@Override
	public void initView() {

		// getParent() is null when the activity is not embedded; a non-null parent of any other
		// type would fail this cast.
		parentView = (MainTabActivity) getParent();

		
		mListView = (XListView) findViewById(R.id.list);
		//初始化下拉刷新框架
        mListView.setXListViewListener(this);
		head_progressBar = findViewById(R.id.head_progressBar);

		findViewById(R.id.title_iv_left).setVisibility(View.GONE);

		title_text_center = ((TextView) findViewById(R.id.title_text_center));
		findViewById(R.id.title_iv_right).setVisibility(View.GONE);

		loding_nodata = findViewById(R.id.loding_nodata);
		loding_nodata.setOnClickListener(this);

		title_text_center.setText("消息中心");
		
		// Cached list from the last successful load, shown before the network responds; null when
		// nothing has been cached.
		discoverList = (List<Discover>) FileHelper.getEntity("discover.txt");
        if (discoverList == null) {
			discoverList = new ArrayList<Discover>();
		}
		
		discoverListAdapter = new DiscoverListAdapter(this, deviceWidth);
		discoverListAdapter.setData(discoverList);
		mListView.setAdapter(discoverListAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		new IntentFilter().addAction("com.rabbithousekeeperesw.mobile.discover_datachange");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		porvider = new RequestActivityPorvider(this, this);
		getDiscover();
	}

	/**
	 * 切换消息中心的分页加载状态，并请求第 nextPage 页的消息
	 */
	private void getDiscover() {
		LogUtils.debug(TAG,"-----------getDiscover----------");
		if (isNext) {
			// Cleared before sending, so scroll events cannot start another request until a
			// response or a reset sets it again.
			isNext = false;

			// With nothing loaded, the request always targets page 1, so its result replaces the
			// list rather than appending to it.
			if (discoverList == null || discoverList.size() == 0) {
				nextPage = 1;
			}
			// Page 1 shows the full-screen progress bar; later pages call mListView.loadMore
			// instead.
			if (nextPage == 1) {
				head_progressBar.setVisibility(View.VISIBLE);
			} else {
				// 启动获取下一页数据
				mListView.loadMore();
			}
			porvider.requestDiscover(ACTION_DISCOVER, nextPage);
		}
	}

	@Override
	public void handleActionError(String actionName, Object... args) {
		super.handleActionError(actionName, args);

		args[0].toString();
		args[1].toString();

		// Errors from the forward-count action are ignored. A failed page 1 leaves isNext false,
		// so only a refresh or a tap on the empty view retries it.
		if (!ACTION_DISCOVERFORWARDCOUNT.equals(actionName)) {
			if (nextPage == 1) {
				showShortToast("刷新失败,请下拉重新刷新!");
			} else {
				mHander.sendEmptyMessage(GETDATA_ERROR);
			}

			//停止第一次加载
			mListView.stopLoadMore();
			//停止下拉刷新
			mListView.stopRefresh();
			head_progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public void handleActionSuccess(String actionName, Object... args) {
		super.handleActionSuccess(actionName, args);
		if (ACTION_DISCOVERFORWARDCOUNT.equals(actionName)) {
			isNext = true;
			nextPage = 1;
			getDiscover();
		} else {
			//停止第一次加载
			mListView.stopLoadMore();
			//停止下拉刷新
			mListView.stopRefresh();
			//停止第一次加载动画
			head_progressBar.setVisibility(View.GONE);
			
			//获取服务器数据
			List<Discover> tempDiscoverList = (List<Discover>) args[0];
			
			// nextPage still holds the page just requested, so page 1 replaces the list and later
			// pages append; it advances only at the end of this branch. For example, after the
			// first load nextPage becomes 2, and the next scroll to the bottom appends page 2.
			if (nextPage == 1) {
				discoverList = tempDiscoverList;
			} else {
				discoverList.addAll(tempDiscoverList);
			}
	
			//是否有下一页：如果下一页返回的数据条数为0，没有下一页
			if (tempDiscoverList.size() == 0) {
				LogUtils.debug(TAG,"-----------getDiscover----------" + tempDiscoverList.size());
				isNext = false;
				// An empty page ends paging; the end-of-list toast appears only when more than 10
				// items are loaded, so a list of 8 ends silently.
				if (discoverList.size() > 10) {
					mHander.sendEmptyMessage(FINAL_PAGE);
				}
			} else {
			    //有下一页：继续下一页下拉刷新
				isNext = true;
			}
	
			//保存信息到本地
			FileHelper.saveEntity(discoverList, "discover.txt");
			
			//没有数据显示没有数据的提示
			if (discoverList.size() == 0) {
				loding_nodata.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.VISIBLE);
				loding_nodata.setVisibility(View.GONE);
			}
			//停止下拉刷新
			mListView.stopRefresh();
			//更新消息中心列表数据
			discoverListAdapter.setData(new ArrayList<Discover>(discoverList));
			nextPage++;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			//获取单体消息中心数据
			Discover discover = discoverList.get(position - 1);
			//跳转消息中心详情
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", discover.getTitle());
			intent.putExtra("desc", discover.getTitle());
			intent.putExtra("contentUrl", discover.getMsgUrl());
			startActivity(intent);
			//获取促销活动ID
			discoverId = discover.getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 没有数据时，点击加载数据
			case R.id.loding_nodata:
				isNext = true;
				nextPage = 1;
				getDiscover();
				break;
			case R.id.title_iv_left:
				ScreenManager.getScreenManager().popAllActivityExceptOne(
						DiscoverActivity.class);
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is always consumed, but it closes the activity only when there is no parent, so
			// inside the tab host it does nothing here.
			if (parentView == null) {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRefresh() {
		isNext = true;
		nextPage = 1;
		getDiscover();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires once scrolling stops with the last row visible; the isNext check in getDiscover
		// drops the call while a request is pending or after paging has ended.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			getDiscover();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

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
