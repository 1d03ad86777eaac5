/*
 * Shows the signed-in user's account page and routes taps to the account screens. onCreateView
 * inflates the layout once and keeps rootView for later calls. onResume refreshes the
 * certification label, phone number and avatar from SystemPreferences each time the page comes
 * back into view. onClick is the single listener for every tappable view here: most taps open an
 * activity, and the logout button blanks the saved session keys before opening LoginActivity, so
 * the next onResume shows the empty state.
 */
package com.selmemex.mobile.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.LoginActivity;
import com.selmemex.mobile.activity.mycenter.AccountBalanceActivity;
import com.selmemex.mobile.activity.mycenter.AccountBindingActivity;
import com.selmemex.mobile.activity.mycenter.DiscoverActivity;
import com.selmemex.mobile.activity.mycenter.MoreActivity;
import com.selmemex.mobile.activity.mycenter.MyCollectActivity;
import com.selmemex.mobile.activity.mycenter.PersonalCenterActivity;
import com.selmemex.mobile.activity.mycenter.VoucherActivity;
import com.selmemex.mobile.fragment.base.BaseFragment;
import com.selmemex.mobile.util.BitmapUtils;
import com.selmemex.mobile.util.ImageLoaderUtils;
import com.selmemex.mobile.util.SystemPreferences;

/**
 * 我的界面
 *
 */
public class CenterFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout rl_login;
	private Button button_my_login;

	private TextView title_text_center, tv_certify;
	private Button title_iv_left, title_iv_right;
	private ImageView imageviem_touxiang;
	private TextView tv_tel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept once inflated, so a later call returns the same tree without looking up
		// or wiring the views again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_owner, null);
			initViewFromXML();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The label is hidden only for these two "sfrz" values; any other value shows it,
		// including the empty string written on logout. For example, sfrz "待审" hides it and sfrz
		// "" shows it.
		if ("否".equals(SystemPreferences.getinstance().getString("sfrz"))
				|| "待审".equals(SystemPreferences.getinstance().getString("sfrz"))) {
			tv_certify.setVisibility(View.GONE);
		} else {
			tv_certify.setVisibility(View.VISIBLE);
		}
		tv_tel.setText(SystemPreferences.getinstance().getString("tel"));
		String filePath = SystemPreferences.getinstance().getString("user_icon");
		// An empty path, as written on logout, clears the avatar instead of loading one.
		if (filePath == null || filePath.equals("")) {
			imageviem_touxiang.setImageDrawable(null);
		} else {
			// The local file is decoded and shown first so the view has a picture at once; the
			// same path, appended to AppConfig.mInterface, is then handed to ImageLoaderUtils as
			// the address to fetch.
			Bitmap bm = BitmapUtils.getLoacalBitmap(filePath);
			imageviem_touxiang.setImageBitmap(bm);
			ImageLoaderUtils.getinstance(getActivity()).getImage(imageviem_touxiang,
					AppConfig.mInterface + filePath, null, 2);
		}
	}

	@Override
	public void initView() throws Exception {
		tv_certify = (TextView) rootView.findViewById(R.id.tv_certify);
		imageviem_touxiang = (ImageView) rootView.findViewById(R.id.imageviem_touxiang);
		imageviem_touxiang.setOnClickListener(this);
		tv_tel = (TextView) rootView.findViewById(R.id.tv_tel);
		title_iv_left = (Button) rootView.findViewById(R.id.title_iv_left);
		title_iv_right = (Button) rootView.findViewById(R.id.title_iv_right);
		button_my_login = (Button) rootView.findViewById(R.id.button_my_login);
		// 个人中心
		rootView.findViewById(R.id.layout_personalcenter).setOnClickListener(this);
		// 消息
		rootView.findViewById(R.id.layout_message).setOnClickListener(this);
		// 账户余额
		rootView.findViewById(R.id.layout_account_balance).setOnClickListener(this);
		// 账户绑定
		rootView.findViewById(R.id.layout_account_bound).setOnClickListener(this);
		// 代金券
		rootView.findViewById(R.id.layout_voucher).setOnClickListener(this);
		// 我的收藏
		rootView.findViewById(R.id.layout_evaluation_collect).setOnClickListener(this);
		// 线路管理
		rootView.findViewById(R.id.layout_evaluation_management).setOnClickListener(this);
		// 更多
		rootView.findViewById(R.id.layout_more).setOnClickListener(this);
		// Both get listeners, but onClick has a case only for login; register and
		// layout_evaluation_management match no case, so their taps do nothing.
		rootView.findViewById(R.id.login).setOnClickListener(this);
		rootView.findViewById(R.id.register).setOnClickListener(this);
	}

	@Override
	public void initListener() throws Exception {
		// title_iv_left has no case in onClick and falls to default.
		title_iv_left.setOnClickListener(this);
		button_my_login.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 登录
		case R.id.login:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		// 绑定
		case R.id.layout_account_bound:
			intent = new Intent(getActivity(), AccountBindingActivity.class);
			startActivity(intent);
			break;
		// 代金券
		case R.id.layout_voucher:
			intent = new Intent(getActivity(), VoucherActivity.class);
			startActivity(intent);
			break;
		// The avatar and the personal-center row share one case, so both open
		// PersonalCenterActivity.
		case R.id.layout_personalcenter:
		case R.id.imageviem_touxiang:
			intent = new Intent(getActivity(), PersonalCenterActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_message:
			intent = new Intent(getActivity(), DiscoverActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_account_balance:
			intent = new Intent(getActivity(), AccountBalanceActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_evaluation_collect:
			intent = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_more:
			intent = new Intent(getActivity(), MoreActivity.class);
			startActivity(intent);
			break;
		case R.id.button_my_login:
			showToast("退出登录成功");
			// Each session key is overwritten with an empty string. onResume then reads "" for
			// sfrz, tel and user_icon, and clientID becomes the empty id that TravelFragment sends
			// with its order requests.
			SystemPreferences.getinstance().save("sfrz", "");
			SystemPreferences.getinstance().save("clientID", "");
			SystemPreferences.getinstance().save("ok", "");
			SystemPreferences.getinstance().save("tel", "");
			SystemPreferences.getinstance().save("user_icon", "");
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
