/*
 * Runs the profile screen, which shows the verification status, the avatar, education, profession
 * and an interest field. The avatar flow starts in setHeadIcon, which points tempFile at a new
 * file and launches either a gallery pick (FLAG_GALLERY) or a camera capture (FLAG_CARMER).
 * onActivityResult sends a camera shot through cropImageUri, which reports back under
 * FLAG_GALLERY, then decodes tempFile and asks porvider to upload it. handleActionSuccess stores
 * the returned path in pathPic and posts message 1 to myHandler, which redraws the avatar.
 * Education and profession share optionList, type and the list dialog that dialogView builds, and
 * onItemClick writes the choice back.
 */
package com.selmemex.mobile.activity.mycenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.adapter.HobbyListAdapter;
import com.selmemex.mobile.domain.ProvinceData;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.BitmapUtils;
import com.selmemex.mobile.util.FileHelper;
import com.selmemex.mobile.util.ImageLoaderUtils;
import com.selmemex.mobile.util.SystemPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class PersonalCenterActivity extends BasicActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button title_iv_left, title_iv_right;
	/**
	 * Records which picker opened the dialog: 1 for education, 2 for profession, 0 before either.
	 * onItemClick uses it to choose the target TextView, so any other value updates no field.
	 */
	private int type = 0;
	private TextView tv_education, tv_position;
	private EditText et_interest;
	private ListView listDialog;
	private TextView tv_titleDialog;
	private TextView title_text_center;
	private Dialog customDialog;
	private HobbyListAdapter hobbylistadapter;
	private RequestActivityPorvider porvider;
	private TextView isOk;
	/**
	 * Action name sent with every avatar upload request.
	 */
	private String SUBMITPIC = "submitpic";
	private ImageView imageviem_touxiang;
	private ArrayList<ProvinceData> optionList = new ArrayList<ProvinceData>();
	public final static int FLAG_GALLERY = 101;
	public final static int FLAG_CARMER = 102;
	/**
	 * Side in pixels of the square avatar image, passed as outputX and outputY to both the gallery
	 * pick and the crop intent.
	 */
	public final int imageWidth = 700;
	/**
	 * Set anew in setHeadIcon on each choice, with a millisecond timestamp as its name.
	 * onActivityResult reads the picked or captured image from here.
	 */
	public File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		initViewFromXML();
		// The camera or cropper in front may have outlived this screen: tempFile comes back.
		if (null != savedInstanceState && null != savedInstanceState.getString("tempFile"))
			tempFile = new File(savedInstanceState.getString("tempFile"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the path is saved, under the same "tempFile" key that onCreate reads back.
		if (null != tempFile)
			outState.putString("tempFile", tempFile.getAbsolutePath());
	}

	@Override
	public void initView() {
		porvider = new RequestActivityPorvider(this, this);
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_left.setVisibility(View.VISIBLE);
		title_iv_right = (Button) findViewById(R.id.title_iv_right);
		title_iv_right.setVisibility(View.VISIBLE);
		title_iv_right.setText("保存");
		isOk = (TextView) findViewById(R.id.isOk);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("个人中心");
		findViewById(R.id.layout_education).setOnClickListener(this);
		findViewById(R.id.layout_profession).setOnClickListener(this);
		findViewById(R.id.et_interest).setOnClickListener(this);
		et_interest = (EditText) findViewById(R.id.et_interest);
		et_interest.setText("暂未设置");
		tv_education = (TextView) findViewById(R.id.tv_education);

		tv_position = (TextView) findViewById(R.id.tv_position);
		// Maps the stored verification value to a label: "否" and "待审" each get their own text, and
		// any other value, null included, falls to the else branch and shows "已认证".
		String verifyStatus = SystemPreferences.getinstance().getString("sfrz");
		if ("否".equals(verifyStatus)) {
			isOk.setText("审核未通过");
		} else if ("待审".equals(verifyStatus)) {
			isOk.setText("待审核");
		} else {
			isOk.setText("已认证");
		}
		imageviem_touxiang = (ImageView) findViewById(R.id.imageviem_touxiang);
		imageviem_touxiang.setOnClickListener(this);
		String path = SystemPreferences.getinstance()
				.getString("user_icon");
		// An empty path counts as no avatar, so nothing is drawn and the layout's default image
		// stays.
		if (null != path && !path.equals("")) {
			Bitmap bitmap = BitmapUtils.getLoacalBitmap(path);
			imageviem_touxiang.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen. It draws the stored avatar from
		// the local file first, then asks the image loader for AppConfig.mInterface followed by
		// that same path.
		String path = SystemPreferences.getinstance()
				.getString("user_icon");
		if (null != path && !path.equals("")) {
			Bitmap bitmap = BitmapUtils.getLoacalBitmap(path);
			imageviem_touxiang.setImageBitmap(bitmap);
			ImageLoaderUtils.getinstance(this).getImage(imageviem_touxiang,
					AppConfig.mInterface + path, null, 2);
		}
	}

	/**
	 * Launches the system crop action on uri with a 1:1 aspect and an outputX by outputY size, and
	 * writes the result back over the same uri through EXTRA_OUTPUT. Because return-data is false,
	 * the result is read from the file and not from the result intent. Its one caller is the
	 * camera branch of onActivityResult, with tempFile and imageWidth, so the crop overwrites the
	 * captured photo.
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Returns true only when something exists at strFile. Any exception during the check, such as
	 * the NullPointerException that new File(null) throws, yields false.
	 */
	public boolean fileIsExists(String strFile) {
		boolean flag = false;
		try {
			File f = new File(strFile);
			if (f.exists()) {
				flag = true;
			} else {
				flag = false;
			}

		} catch (Exception e) {
			flag = false;
		}

		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returns when the result is not OK, with or without data. A camera capture that writes to
		// EXTRA_OUTPUT can come back with null data and RESULT_OK, and still goes on.
		if (resultCode != RESULT_OK) {
			return;
		} else {
			// The gallery request and the crop that follows a camera shot both come back here
			// under FLAG_GALLERY. Either way the image is read from tempFile; a gallery that
			// ignores the "output" extra returns the picked image's uri, which is copied there.
			if (PersonalCenterActivity.FLAG_GALLERY == requestCode) {
				// A null tempFile, for example when setHeadIcon was never used and nothing was
				// restored, ends handling with no upload.
				if (null != tempFile) {
					// The copy is skipped when the returned uri already points at tempFile, so the
					// file is never copied onto itself.
					if (null != data && null != data.getData()
							&& !Uri.fromFile(tempFile).equals(data.getData()))
						FileHelper.copy(this, data.getData(), tempFile);
					if (fileIsExists(tempFile.getAbsolutePath())) {
						Bitmap bitmap = BitmapUtils.getLoacalBitmap(tempFile
								.getAbsolutePath());
						// The upload starts only when the file decodes to a bitmap. The view's tag
						// keeps the path, and request2SubmitPic sends that path under the
						// SUBMITPIC action.
						if (null != bitmap) {
							imageviem_touxiang.setImageBitmap(bitmap);
							imageviem_touxiang.setTag(tempFile.getAbsolutePath());
							Log.d("AAA", "头像+" + tempFile.getAbsolutePath());
							porvider.request2SubmitPic(SUBMITPIC,
									imageviem_touxiang.getTag().toString());
						}
					}
				}

			} else if (PersonalCenterActivity.FLAG_CARMER == requestCode) {
				// The camera has already written the photo into tempFile, so it is cropped in
				// place to imageWidth by imageWidth (700 x 700). The crop result returns under
				// FLAG_GALLERY to the branch above.
				if (null != tempFile)
					cropImageUri(Uri.fromFile(tempFile), imageWidth,
							imageWidth, PersonalCenterActivity.FLAG_GALLERY);
			}
		}
	}

	/**
	 * Shows a picker built from R.array.choose_img. Item 0 starts the camera, item 1 the gallery,
	 * and any other index does nothing. Both branches first point tempFile at "<millis>.jpg" under
	 * the app folder and create that folder if it is missing. mkdir creates only the last level,
	 * so its parent must already exist.
	 */
	public void setHeadIcon() {
		// 自定义对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("上传头像");
		builder.setItems(R.array.choose_img,
				new android.content.DialogInterface.OnClickListener() {

					@SuppressWarnings("deprecation")
					public void onClick(DialogInterface dialog, int which) {
						if (which == 1) {
							Intent innerIntent = new Intent(
									"android.intent.action.PICK",
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

							// The crop extras and the "output" uri ask the picker to crop to a
							// square imageWidth image and write it into tempFile. Pickers that
							// ignore these extras are handled by the copy in onActivityResult.
							innerIntent.putExtra("crop", "true");
							innerIntent.setType("image/*");
							innerIntent.putExtra("aspectX", 1);
							innerIntent.putExtra("aspectY", 1);
							innerIntent.putExtra("outputX", imageWidth);
							innerIntent.putExtra("outputY", imageWidth);
							tempFile = new File(
									"/sdcard//com.selmemex.mobile/"
											+ Calendar.getInstance()
													.getTimeInMillis() + ".jpg");
							File dir = new File("/sdcard//com.selmemex.mobile/");
							if (!dir.exists())
								dir.mkdir();
							innerIntent.putExtra("output",
									Uri.fromFile(tempFile));

							innerIntent.putExtra("outputFormat", "JPEG");

							// A chooser lets the user pick which app handles the request. The
							// result still arrives under FLAG_GALLERY.
							Intent wrapperIntent = Intent.createChooser(
									innerIntent, "先择图片");
							PersonalCenterActivity.this.startActivityForResult(
									wrapperIntent,
									PersonalCenterActivity.FLAG_GALLERY);
						} else if (which == 0) {
							// 调用照相机
							Intent cameraIntent = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							tempFile = new File(
									"/sdcard//com.selmemex.mobile/"
											+ Calendar.getInstance()
													.getTimeInMillis() + ".jpg");
							File dir = new File("/sdcard//com.selmemex.mobile/");
							if (!dir.exists())
								dir.mkdir();
							// The camera writes the full photo to tempFile. onActivityResult then
							// crops it before any upload.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(tempFile));
							PersonalCenterActivity.this.startActivityForResult(
									cameraIntent, FLAG_CARMER);
						}
					}
				});
		AlertDialog dg = builder.create();
		dg.show();
	}

	@Override
	public void initListener() {
		title_iv_right.setOnClickListener(this);
		title_iv_left.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	/**
	 * Builds a new Dialog on each call and rebinds tv_titleDialog, listDialog and a new
	 * hobbylistadapter. Callers must call this before touching those fields. The window is 80% of
	 * the display width and 60% of its height, so a 1080 x 1920 display gives 864 x 1152. Back
	 * cancels the dialog, but a tap outside it does not.
	 */
	private void dialogView() {
		customDialog = new Dialog(this, R.style.dialog);
		Window window = customDialog.getWindow();
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.setCancelable(true);
		window.setContentView(R.layout.dialog_list);
		tv_titleDialog = (TextView) window.findViewById(R.id.titleText);
		listDialog = (ListView) window.findViewById(R.id.list);
		listDialog.setOnItemClickListener(this);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params = window.getAttributes();
		params.height = (int) (display.getHeight() * 0.6d);
		params.width = (int) (display.getWidth() * 0.8d);
		window.setAttributes(params);
		Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		hobbylistadapter = new HobbyListAdapter(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imageviem_touxiang:
			setHeadIcon();
			break;
		case R.id.layout_education:
			// optionList is shared between both pickers. onItemClick indexes into it, so it must
			// hold the same list the open dialog is showing.
			optionList.clear();
			type = 1;
			optionList.add(new ProvinceData("中专及以下"));
			optionList.add(new ProvinceData("高中"));
			optionList.add(new ProvinceData("大专"));
			optionList.add(new ProvinceData("本科"));
			optionList.add(new ProvinceData("硕士"));
			optionList.add(new ProvinceData("博士"));
			optionList.add(new ProvinceData("博士后"));
			dialogView();
			hobbylistadapter.setData(optionList, 9);
			listDialog.setAdapter(hobbylistadapter);
			tv_titleDialog.setText("请选择学历");
			if (null == optionList || optionList.size() == 0) {
				return;
			}
			customDialog.show();

			break;

		case R.id.layout_profession:
			optionList.clear();
			type = 2;
			optionList.add(new ProvinceData("互联网-软件"));
			optionList.add(new ProvinceData("通信-硬件"));
			optionList.add(new ProvinceData("房地产-建筑"));
			optionList.add(new ProvinceData("文化-教育"));
			optionList.add(new ProvinceData("金融"));
			optionList.add(new ProvinceData("消费品"));
			optionList.add(new ProvinceData("汽车-机械"));
			optionList.add(new ProvinceData("物流-贸易"));
			optionList.add(new ProvinceData("政府机构"));
			optionList.add(new ProvinceData("服务业"));
			dialogView();
			hobbylistadapter.setData(optionList, 9);
			listDialog.setAdapter(hobbylistadapter);
			tv_titleDialog.setText("请选择行业");
			if (null == optionList || optionList.size() == 0) {
				return;
			}
			customDialog.show();
			break;
		case R.id.et_interest:
			// Tapping the interest field clears the "暂未设置" placeholder; typed text stays. The
			// text entered is not stored anywhere.
			if ("暂未设置".equals(et_interest.getText().toString()))
				et_interest.setText("");
			break;
		case R.id.btn_cancel:
			// btn_cancel exists only inside the dialog that dialogView builds, so customDialog is
			// always set when this case runs.
			customDialog.cancel();
			break;

		case R.id.title_iv_left:
			finish();
			break;
		case R.id.title_iv_right:
			// Saving shows a toast and closes the screen without sending any request. The chosen
			// education, profession and interest are not kept.
			showShortToast("保存成功");
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes optionList, which holds the list that onClick filled last. The dialog
		// closes whatever type is.
		if (type == 1) {
			tv_education.setText(optionList.get(position).getName());
		} else if (type == 2) {
			tv_position.setText(optionList.get(position).getName());
		}
		customDialog.cancel();
	}

	/**
	 * Image path from the last successful action. handleActionSuccess writes it and myHandler
	 * reads it.
	 */
	private String pathPic;
	/**
	 * Message 1 marks a finished upload. It shows a toast, saves "ok" under the "ok" key, and
	 * redraws the avatar from pathPic, first from the local file and then through the image
	 * loader, as onResume does. Other message codes are ignored.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showShortToast("提交成功");
				SystemPreferences.getinstance().save("ok", "ok");
				if (pathPic != null && !pathPic.equals("")) {
					Bitmap bitmap = BitmapUtils.getLoacalBitmap(pathPic);
					imageviem_touxiang.setImageBitmap(bitmap);
					ImageLoaderUtils
							.getinstance(
									PersonalCenterActivity.this)
							.getImage(imageviem_touxiang,
									AppConfig.mInterface + pathPic, null, 2);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void handleActionSuccess(String actionName, Object... params) {
		super.handleActionSuccess(actionName, params);
		pathPic = params[0].toString();
		myHandler.sendEmptyMessage(1);
	}
}
