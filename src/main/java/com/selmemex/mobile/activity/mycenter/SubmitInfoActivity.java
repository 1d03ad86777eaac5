/*
 * Identity form that collects name, gender, ID number, three more text fields and up to four
 * photos. It submits them with the stored clientID through RequestActivityPorvider. Each photo
 * slot i is filled by camera or gallery into identity<i>.jpg in the external cache, and
 * onActivityResult maps the request code back to the slot. Request results arrive off the UI
 * thread and are moved onto it. On success the screen either closes the login screen by broadcast
 * and finishes, or finishes every activity except MainTabActivity.
 */
package com.selmemex.mobile.activity.mycenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmemex.mobile.R;
import com.selmemex.mobile.ScreenManager;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.LoginActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.BitmapUtils;
import com.selmemex.mobile.util.FileHelper;
import com.selmemex.mobile.util.SystemPreferences;

import java.io.File;

/**
 * 租客身份认证：姓名、性别、身份证号、驾驶证信息和四张照片
 */
public class SubmitInfoActivity extends BasicActivity implements View.OnClickListener {
	private final String IDENTIFY = "identify";
	private Button title_iv_left;
	private TextView title_text_center;
	private EditText ed_name, ed_no, ed_1, ed_2, ed_3;
	private RadioButton radio_2;
	private Button btn_submit;
	/** 身份证正面、反面，驾驶证正面、反面 */
	private ImageView[] photoViews = new ImageView[4];
	/**
	 * A slot stays empty until its photo loads, and an empty slot is submitted as an empty string.
	 */
	private String[] photoPaths = { "", "", "", "" };
	private RequestActivityPorvider porvider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submitinfo);
		initViewFromXML();
	}

	@Override
	public void initView() throws Exception {
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("身份认证");
		ed_name = (EditText) findViewById(R.id.ed_name);
		radio_2 = (RadioButton) findViewById(R.id.radio_2);
		ed_no = (EditText) findViewById(R.id.ed_no);
		ed_1 = (EditText) findViewById(R.id.ed_1);
		ed_2 = (EditText) findViewById(R.id.ed_2);
		ed_3 = (EditText) findViewById(R.id.ed_3);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		photoViews[0] = (ImageView) findViewById(R.id.iv_1);
		photoViews[1] = (ImageView) findViewById(R.id.iv_2);
		photoViews[2] = (ImageView) findViewById(R.id.iv_3);
		photoViews[3] = (ImageView) findViewById(R.id.iv_4);
	}

	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		for (ImageView photoView : photoViews) {
			photoView.setOnClickListener(this);
		}
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			finish();
			break;
		case R.id.btn_submit:
			String name = ed_name.getText().toString().trim();
			String idnum = ed_no.getText().toString().trim();
			// Only name and ID number are required. The other text fields and the photos may be
			// empty.
			if ("".equals(name) || "".equals(idnum)) {
				showShortToast("请填写姓名和身份证号");
				return;
			}
			showProgress(5);
			// "女" is sent when radio_2 is checked. In any other state, including neither button
			// checked, "男" is sent.
			porvider.requestIdentify(IDENTIFY, SystemPreferences.getinstance().getString("clientID"),
					radio_2.isChecked() ? "女" : "男", name, idnum, ed_1.getText().toString().trim(),
					ed_2.getText().toString().trim(), ed_3.getText().toString().trim(),
					photoPaths[0], photoPaths[1], photoPaths[2], photoPaths[3]);
			break;
		default:
			// Photo views are matched by reference to find their slot. A click on any other view
			// matches none and does nothing.
			for (int i = 0; i < photoViews.length; i++) {
				if (v == photoViews[i]) {
					choosePhoto(i);
				}
			}
			break;
		}
	}

	/**
	 * 拍照或从相册选择，照片写到第 index 张的文件，requestCode 为 index
	 */
	private void choosePhoto(final int index) {
		new AlertDialog.Builder(this).setTitle("上传照片").setItems(R.array.choose_img,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// Item 0 of choose_img opens the camera, and any other item opens the
						// gallery.
						if (which == 0) {
							intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						} else {
							intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
						}
						// Both intents get the slot's file as output. The camera writes to it
						// directly, while a gallery pick returns a Uri that onActivityResult
						// copies into the same file.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile(index)));
						startActivityForResult(intent, index);
					}
				}).show();
	}

	private File photoFile(int index) {
		// The file name depends only on the index, so a new photo overwrites the slot's earlier
		// file.
		return new File(getExternalCacheDir(), "identity" + index + ".jpg");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and so are request codes outside 0 to 3.
		if (resultCode != RESULT_OK || requestCode < 0 || requestCode >= photoViews.length) {
			return;
		}
		if (data != null && data.getData() != null) {
			// 相册只返回所选图片的 Uri，复制到第 index 张的文件
			FileHelper.copy(this, data.getData(), photoFile(requestCode));
		}
		String path = photoFile(requestCode).getAbsolutePath();
		// The path is recorded only if the file exists. If no new file is written, a previously
		// recorded photo stays in place.
		if (photoFile(requestCode).exists()) {
			photoViews[requestCode].setImageBitmap(BitmapUtils.getLoacalBitmap(path));
			photoPaths[requestCode] = path;
		}
	}

	/**
	 * 认证结果在子线程回调
	 */
	@Override
	public void handleActionError(final String actionName, final Object... args) {
		// super.handleActionError hides the dialog, so it runs on the UI thread together with the
		// toast.
		runOnUiThread(new Runnable() {
			public void run() {
				SubmitInfoActivity.super.handleActionError(actionName, args);
				showShortToast((String) args[1]);
			}
		});
	}

	@Override
	public void handleActionSuccess(final String actionName, final Object... args) {
		runOnUiThread(new Runnable() {
			public void run() {
				SubmitInfoActivity.super.handleActionSuccess(actionName, args);
				// The name is read from the field again when success arrives.
				SystemPreferences.getinstance().save("name", ed_name.getText().toString().trim());
				showShortToast("提交成功");
				if (getIntent().hasExtra("to")) {
					// 回到下单流程：关闭登录界面
					sendBroadcast(new Intent(LoginActivity.ACTION_CLOSE));
					finish();
				} else {
					// Without "to", every tracked activity except MainTabActivity is finished,
					// this one and any login screen included.
					ScreenManager.getScreenManager().popAllActivityExceptOne(MainTabActivity.class);
				}
			}
		});
	}
}
