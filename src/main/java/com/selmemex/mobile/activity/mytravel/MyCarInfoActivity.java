/*
 * Shows car brands from getCarBrankInfo as a list grouped by the first pinyin letter of each name,
 * with a side letter bar that jumps to a group. initView injects the views and prepares the
 * comparator. handleActionSuccess turns the CarBrandData result into UserModel rows, sorts them
 * and installs a new MySortAdapter. Tapping a brand saves its name and id under "brand" and
 * "brandId", opens CarBrandActivity with both, and closes this page.
 */
package com.selmemex.mobile.activity.mytravel;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.domain.CarBrankData;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.util.SystemPreferences;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyCarInfoActivity extends BasicActivity implements
		OnItemClickListener, OnClickListener {

	private static final String TAG = "MyCarInfoActivity";

	@ViewInject(R.id.listView_users)
	private ListView listView_users = null;

	private List<UserModel> totallList = null;

	/**
	 * Set once in initView and reused in handleActionSuccess. It orders rows by first letter and
	 * puts "#" rows after every letter.
	 */
	private Comparator<UserModel> byLetter;

	private MySortAdapter adapter = null;

	@ViewInject(R.id.textView_dialog)
	private TextView textView_dialog;

	// 屏幕右侧字母索引栏
	@ViewInject(R.id.sidebarView_main)
	private SidebarView sidebarView_main;

	private Button title_iv_left;

	private TextView title_text_center;
	@ViewInject(R.id.textView_emptyinfo)
	private TextView textView_emptyinfo;

	private CarBrankData listcarBrank;

	private RequestActivityPorvider porvider;

	private int count = 0;

	private String GETCARBRANKINFO = "getcarbrankinfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maincity);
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
	public void initView() {
		// Must run first: it fills the @ViewInject fields, which stay null until then, and
		// sidebarView_main and listView_users are used just below.
		ViewUtils.inject(this);
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("选择车辆品牌");
		sidebarView_main.setTextView(textView_dialog);
		title_iv_left.setOnClickListener(this);
		totallList = new ArrayList<UserModel>();

		// "#" entries are sorted after all letters
		Collections.sort(totallList, byLetter = new Comparator<UserModel>() {
			@Override
			public int compare(UserModel o1, UserModel o2) {
				if (o1.getFirstLetter().equals("#")) {
					return o2.getFirstLetter().equals("#") ? 0 : 1;
				} else if (o2.getFirstLetter().equals("#")) {
					return -1;
				} else {
					return o1.getFirstLetter().compareTo(o2.getFirstLetter());
				}
			}
		});
		// textView_emptyinfo shows while the list has no rows, such as before the brand reply
		// arrives.
		listView_users.setEmptyView(textView_emptyinfo);
		listView_users.setOnItemClickListener(this);

		sidebarView_main
				.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
					@Override
					public void onLetterClicked(String letter) {
						// The bar can be tapped before any data has loaded, while adapter is still
						// null, and such a tap is ignored.
						if (adapter == null) {
							return;
						}
						int position = adapter.getPositionForSection(letter
								.charAt(0));
						listView_users.setSelection(position);
					}
				});
	}

	private List<UserModel> getUserList() {

		List<UserModel> list = new ArrayList<UserModel>();
		// Builds one row per listpp entry in server order; handleActionSuccess sorts the result
		// afterwards.
		for (int i = 0; i < listcarBrank.listpp.size(); i++) {
			UserModel model = new UserModel();
			String username = listcarBrank.listpp.get(i).getBranname()
					.toString();
			String ppid = listcarBrank.listpp.get(i).getBranid().toString();
			LogUtils.debug(TAG, "=========" + username);
			// substring(0, 1) needs a non-empty pinyin string. Example: a pinyin starting with "b"
			// gives "B", while anything outside A to Z after upper-casing, such as a digit, is
			// grouped under "#".
			String firstLetter = ChineseToPinyinHelper.getInstance()
					.getPinyin(username).substring(0, 1).toUpperCase();
			if (firstLetter.matches("[A-Z]")) {
				model.setFirstLetter(firstLetter);
			} else {
				model.setFirstLetter("#");
			}
			model.setUesrname(username);
			model.setPpid(ppid);
			list.add(model);
		}

		if (!list.isEmpty()) {
			LogUtils.debug(TAG, "2222" + list.get(0).getUesrname());
		}
		return list;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		porvider.getCarBrankInfo(GETCARBRANKINFO);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setChecked(1);
		// position indexes totallList, the same sorted list given to the adapter, so the clicked
		// row and the data match.
		String username = totallList.get(position).getUesrname();
		String ppid = totallList.get(position).getPpid();

		SystemPreferences.getinstance().save("brand", username);
		SystemPreferences.getinstance().save("brandId", ppid);
		Intent intent = new Intent(this, CarBrandActivity.class);
		intent.putExtra("carType", username);
		intent.putExtra("ppid", ppid);
		startActivity(intent);
		// Because this page is closed, Back from the model screen does not return to the brand
		// list.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleActionError(String actionName, Object... args) {
		super.handleActionError(actionName, args);
		// args[1] is read as the error message String, so the error callback must pass at least
		// two arguments.
		String msg = (String) args[1];
		showShortToast(msg);
	}

	@Override
	public void handleActionSuccess(String actionName, Object... args) {
		super.handleActionSuccess(actionName, args);
		if (actionName.equals(GETCARBRANKINFO)) {
			listcarBrank = (CarBrankData) args[0];
			// Each successful reply rebuilds and re-sorts the whole list and replaces the adapter,
			// so earlier rows are dropped.
			totallList = getUserList();
			Collections.sort(totallList, byLetter);
			adapter = new MySortAdapter(this, totallList);
			listView_users.setAdapter(adapter);
		}
	}

}
