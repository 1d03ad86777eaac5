/*
 * Shows the user's trip orders in a list filtered by one of four status tabs. request passes the
 * "orderlist" action name, the saved clientID and the current status to RequestActivityPorvider,
 * which was built with this fragment; results for that action name are read in
 * handleActionSuccess. On success the Car's listac rows fill the adapter. A row tap opens
 * OrderInfoActivity with the CarInfo and the listp2p entry at the same index. Requests run on
 * every resume, tab tap and pull-to-refresh.
 */
package com.selmemex.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.findcar.ExactFindActivity;
import com.selmemex.mobile.activity.mytravel.OrderInfoActivity;
import com.selmemex.mobile.adapter.ExactFindAdapter;
import com.selmemex.mobile.domain.Car;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.fragment.base.BaseFragment;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;
import com.selmemex.mobile.widget.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程
 *
 */
public class TravelFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView title_text_center;
	private Button title_iv_left, title_iv_right;
	private RadioButton tab1, tab2, tab3, tab4;
	private ImageView iv_find;
	private DragListView lv_travel;
	private RequestActivityPorvider porvider;
	private String ORDERLIST = "orderlist";
	/**
	 * tab1 to tab4 set this to 0 to 3. The field keeps its value across resumes, so returning to
	 * the page reloads the last chosen tab.
	 */
	private int status = 0;
	private ExactFindAdapter adapter;

	private Car car;
	private List<CarInfo> infoList = new ArrayList<CarInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_travel, null);
			initViewFromXML();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		request();
	}

	private void request() {
		// status is sent as a string; for example, tab3 sends "2".
		porvider.requestOrderList(ORDERLIST, SystemPreferences.getinstance().getString("clientID"), status + "");
	}

	@Override
	public void initView() throws Exception {
		porvider = new RequestActivityPorvider(getActivity(), this);
		adapter = new ExactFindAdapter(getActivity());
		tab1 = (RadioButton) rootView.findViewById(R.id.tab1);
		tab2 = (RadioButton) rootView.findViewById(R.id.tab2);
		tab3 = (RadioButton) rootView.findViewById(R.id.tab3);
		tab4 = (RadioButton) rootView.findViewById(R.id.tab4);
		title_iv_left = (Button) rootView.findViewById(R.id.title_iv_left);
		title_iv_right = (Button) rootView.findViewById(R.id.title_iv_right);
		title_text_center = (TextView) rootView.findViewById(R.id.title_text_center);
		lv_travel = (DragListView) rootView.findViewById(R.id.lv_travel);
		iv_find = (ImageView) rootView.findViewById(R.id.iv_find);

		title_text_center.setText("行程管理");
		lv_travel.setRefreshableAndLoadMoreable(true, true);
		lv_travel.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		title_iv_right.setOnClickListener(this);
		lv_travel.setOnItemClickListener(this);
		iv_find.setOnClickListener(this);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
		lv_travel.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				request();
				// The refresh indicator closes right after the request is sent, not when its
				// result arrives; load-more ends at once and requests nothing.
				lv_travel.completeRefresh();
			}

			@Override
			public void onLoadMore() {
				lv_travel.completeLoadMore();
			}
		});
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showProgress(1);
	}

	@Override
	public void handleActionError(String actionName, Object... args) {
		super.handleActionError(actionName, args);
		// args[1] is taken as the message text; args[0] is not read.
		String msg = (String) args[1];
		showToast(msg);
	}

	@Override
	public void handleActionSuccess(String actionName, Object... args) {
		super.handleActionSuccess(actionName, args);
		// Before a new result is read, the previous Car's lists are emptied and the adapter is
		// reset to an empty list. This happens for a success on any action name.
		if (car != null) {
			car.getListac().clear();
			car.getListp2p().clear();
			adapter.setData(car);
			adapter.addDataDown(new ArrayList<CarInfo>(), true);
			adapter.notifyDataSetChanged();
		}
		if (actionName.equals(ORDERLIST)) {

			// args[0] must be a Car for this action; its listac becomes infoList, which
			// onItemClick indexes.
			car = (Car) args[0];

			infoList = car.getListac();
			// A null or empty listac leaves the adapter in the cleared state set above.
			if (infoList != null && infoList.size() > 0) {
				adapter.setData(car);
				adapter.notifyDataSetChanged();
			}

			if (infoList != null && infoList.size() > 0) {
				adapter.addData(infoList, true);
				adapter.notifyDataSetChanged();
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		
		// Every click, including iv_find, clears the shown orders first, so rows from the previous
		// tab are gone before the new request is sent.
		if (car != null) {
			car.getListac().clear();
			car.getListp2p().clear();
			adapter.setData(car);
			adapter.addDataDown(new ArrayList<CarInfo>(), true);
			adapter.notifyDataSetChanged();
		}
		
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_find:
			intent = new Intent(getActivity(), ExactFindActivity.class);
			startActivity(intent);
			break;
		case R.id.tab1:
			status = 0;
			request();
			break;
		case R.id.tab2:
			status = 1;
			request();
			break;
		case R.id.tab3:
			status = 2;
			request();
			break;
		case R.id.tab4:
			status = 3;
			request();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent(getActivity(), OrderInfoActivity.class);
		// The position is shifted down by one before indexing, so row 1 maps to element 0.
		// infoList and car's listp2p are read at that same index, so the two lists must line up,
		// and car must already hold a result.
		CarInfo carInfo = infoList.get(position - 1);
		intent.putExtra("carInfo", carInfo);
		intent.putExtra("carP2P", car.getListp2p().get(position-1));
		startActivity(intent);
	}
}
