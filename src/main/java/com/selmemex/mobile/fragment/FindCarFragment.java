/*
 * Shows the car-search home page: a banner carousel built from cached JSON and a set of buttons
 * that open the search and favourites screens. initData reads the "banner" cache file and parses
 * it into topDataBean. addViewByTopData then turns each bean into a pager page and a dot, added in
 * the same order. The adapter is set only once, and the pager starts on a page that maps to the
 * first banner. mHandler then advances the pager one page every sleepTime milliseconds and
 * reschedules itself each time. onClick maps each button to an activity, some with "start" and
 * "price" extras.
 */
package com.selmemex.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmemex.mobile.Constants;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.findcar.FitCaseActivity;
import com.selmemex.mobile.activity.mycenter.MyCollectActivity;
import com.selmemex.mobile.adapter.TopBannerAdapter;
import com.selmemex.mobile.domain.TopBannerBean;
import com.selmemex.mobile.fragment.base.BaseFragment;
import com.selmemex.mobile.http.MyGsonBuilder;
import com.selmemex.mobile.util.FileHelper;
import com.selmemex.mobile.util.ImageLoaderUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询租车
 *
 */
public class FindCarFragment extends BaseFragment implements View.OnClickListener {

	private TextView title_text_center;
	private Button title_iv_left, title_iv_right;
	private TextView iv_find, iv_5, iv_6, iv_4, iv_3, iv_2;

	private ViewPager mViewPager = null;
	private TopBannerAdapter topAdapter = null;
	private List<View> topData = new ArrayList<View>();
	private List<TopBannerBean> topDataBean = new ArrayList<TopBannerBean>();
	private LinearLayout dot_layout = null;
	private int sleepTime = 4000;// 定义轮播图切换时间4秒

	/**
	 * The no-argument Handler posts to the looper of the thread that builds the fragment. Message
	 * 0 is the only one handled, and each run queues the next one, so a single send keeps the
	 * carousel turning.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
					sendEmptyMessageDelayed(0, sleepTime);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_find, null);
			initViewFromXML();
		}
		return rootView;
	}

	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) rootView.findViewById(R.id.title_iv_left);
		title_iv_right = (Button) rootView.findViewById(R.id.title_iv_right);
		iv_find = (TextView) rootView.findViewById(R.id.iv_find);
		iv_2 = (TextView) rootView.findViewById(R.id.iv_2);
		iv_3 = (TextView) rootView.findViewById(R.id.iv_3);
		iv_4 = (TextView) rootView.findViewById(R.id.iv_4);
		iv_5 = (TextView) rootView.findViewById(R.id.iv_5);
		iv_6 = (TextView) rootView.findViewById(R.id.iv_6);
		// The banner pager and its dot row, which initData fills from the cached banners.
		mViewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
		dot_layout = (LinearLayout) rootView.findViewById(R.id.dotLayout);

	}

	@Override
	public void initListener() throws Exception {
		rootView.findViewById(R.id.button1).setOnClickListener(this);
		rootView.findViewById(R.id.button2).setOnClickListener(this);
		rootView.findViewById(R.id.button3).setOnClickListener(this);
		rootView.findViewById(R.id.button4).setOnClickListener(this);
		rootView.findViewById(R.id.button5).setOnClickListener(this);
		title_iv_left.setOnClickListener(this);
		title_iv_right.setOnClickListener(this);
		iv_find.setOnClickListener(this);
		iv_2.setOnClickListener(this);
		iv_3.setOnClickListener(this);
		iv_4.setOnClickListener(this);
		iv_5.setOnClickListener(this);
		iv_6.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		// 从缓存中读取banner信息
		String bannerStr = FileHelper.getStringFromFile(Constants.CachePath, "banner");
		// An empty or missing cache leaves the pager without an adapter and the timer unstarted.
		if (!TextUtils.isEmpty(bannerStr)) {
			Gson gson = new MyGsonBuilder().createGson();
			Type type = new TypeToken<List<TopBannerBean>>() {
			}.getType();
			List<TopBannerBean> tmp = gson.fromJson(bannerStr, type);

			// Parsed beans are appended to topDataBean, and addViewByTopData then builds views for
			// the whole list.
			topDataBean.addAll(tmp);
			addViewByTopData();
		}
	}

	private void addViewByTopData() {
		try {
			// Runs before the adapter is created, so the adapter receives the filled page list,
			// and one dot exists for each page.
			getTopItemViews();
			if (topAdapter == null) {
				topAdapter = new TopBannerAdapter(getActivity(), topData);
				mViewPager.setAdapter(topAdapter);
				// 圆点跟随当前页的banner
				mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// The pager position is reduced modulo the banner count to pick the dot:
						// with 4 banners, position 1073741821 selects dot 1.
						setDot(position % topData.size());
					}
				});
			}
			// Starting in the middle of the int range lets the user swipe both ways for a long
			// time, assuming the adapter reports a very large count; the page chosen shows the
			// first banner.
			mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % topData.size());
			// Matches the start page chosen above. With 4 banners, Integer.MAX_VALUE / 2 is
			// 1073741823 and its remainder by 4 is 3, so the pager starts at 1073741820, which
			// shows banner 0. With no banners the remainder divides by zero, and the catch skips
			// the dot and the timer.
			setDot(0);
			// The first automatic advance comes sleepTime, 4000 ms, after setup.
			mHandler.sendEmptyMessageDelayed(0, sleepTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取顶部轮换的View
	 * 
	 * @throws Exception
	 */
	private void getTopItemViews() throws Exception {
		for (TopBannerBean bb : topDataBean) {
			topData.add(getTopItemView(bb));
		}
	}

	/**
	 * 设置dot切换
	 * 
	 * @param item
	 */
	public void setDot(int item) {
		// All dots are reset first so that only one shows the active drawable. item must be below
		// the dot count; otherwise getChildAt returns null and setImageResource throws.
		resetDots();
		ImageView im = (ImageView) (dot_layout.getChildAt(item));
		im.setImageResource(R.drawable.dot_act);
	}

	/**
	 * 重置圆点
	 */
	public void resetDots() {
		int dotCount = dot_layout.getChildCount();
		if (dotCount > 0) {
			for (int i = 0; i < dotCount; i++) {
				ImageView im = (ImageView) (dot_layout.getChildAt(i));
				im.setImageResource(R.drawable.dot);
			}
		}
	}

	/**
	 * 顶部轮换的Item
	 * 
	 * @param data
	 * @return
	 */
	private View getTopItemView(final TopBannerBean data) throws Exception {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.top_banner_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.img);
		// getPicpath() is passed through toString(), so a null picpath throws here and the
		// exception reaches the catch in addViewByTopData.
		ImageLoaderUtils.getinstance(getActivity()).getImage(iv, data.getPicpath().toString(), null, 2);
		// 增加dot
		ImageView dot = new ImageView(getActivity());
		dot.setImageResource(R.drawable.dot);
		// The dot must be added before its layout params are read. addView gives it default
		// LinearLayout params, and before that getLayoutParams returns null, so the cast and the
		// 5-pixel right margin depend on this order.
		dot_layout.addView(dot);
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) dot.getLayoutParams();
		lp.rightMargin = 5;
		dot.setLayoutParams(lp);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String channel = data.getChannel();
				// A banner with no channel ignores taps.
				if (TextUtils.isEmpty(channel)) {
					return;
				}
				// 各channel暂无跳转处理
				if ((data.getLinkpath() == null || data.getLinkpath().equals("")) && !"3".equals(channel)
						&& !"4".equals(channel)) {
					if ("1".equals(channel)) {
					} else if ("2".equals(channel)) {
					}
				}

			}
		});
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The five buttons pass consecutive "start"/"price" string pairs: 0/99, 100/129, 130/159,
		// 160/219, and 220 with an empty price. Each start is one more than the previous button's
		// price.
		case R.id.button1:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			intent.putExtra("start", "0");
			intent.putExtra("price", "99");
			startActivity(intent);
			break;
		// All iv_ views except iv_5 open FitCaseActivity with no extras; iv_5 opens
		// MyCollectActivity. The two title buttons match no case, so their taps do nothing.
		case R.id.iv_2:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			startActivity(intent);
			break;
		case R.id.button2:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			intent.putExtra("start", "100");
			intent.putExtra("price", "129");
			startActivity(intent);
			break;
		case R.id.iv_3:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			startActivity(intent);
			break;
		case R.id.button3:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			intent.putExtra("start", "130");
			intent.putExtra("price", "159");
			startActivity(intent);
			break;
		case R.id.iv_4:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			startActivity(intent);
			break;
		case R.id.button4:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			intent.putExtra("start", "160");
			intent.putExtra("price", "219");
			startActivity(intent);
			break;
		case R.id.iv_find:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_5:
			intent = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_6:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			startActivity(intent);
			break;
		case R.id.button5:
			intent = new Intent(getActivity(), FitCaseActivity.class);
			intent.putExtra("start", "220");
			intent.putExtra("price", "");
			startActivity(intent);
			break;
		}

	}

}
