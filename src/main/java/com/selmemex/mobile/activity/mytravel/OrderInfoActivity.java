/*
 * Shows one car order's details and lets the user cancel it, pay the deposit or the violation fee,
 * and pick a photo to upload. The order and car objects arrive as intent extras. initView fills
 * the labels and asks the request provider for the order's timing. Every provider reply comes back
 * through handleActionSuccess, keyed by the action tag sent with the request. The photo path runs
 * setHeadIcon, then the camera or gallery, onActivityResult, decodeUriAsBitmap and addIcon, whose
 * background upload reports back through mHander.
 */
package com.selmemex.mobile.activity.mytravel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmemex.mobile.AppConfig;
import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.domain.CarListInfo;
import com.selmemex.mobile.domain.MResult;
import com.selmemex.mobile.domain.OrderCar;
import com.selmemex.mobile.domain.OrderCarInfo;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.service.ServerService;
import com.selmemex.mobile.util.FileHelper;
import com.selmemex.mobile.util.ImageLoaderUtils;
import com.selmemex.mobile.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *订单详情
 */
public class OrderInfoActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private final String TAG = "OrderInfoActivity";
	private RequestActivityPorvider porvider;
	/**
	 * Action tags passed with each provider request. handleActionSuccess compares the returned
	 * name against them to choose how to handle the reply, so each tag must stay distinct from the
	 * others.
	 */
	private String
					CANCLE = "cancle",
					SERCHINFO = "serchinfo",
					YAJIN = "yajin",
					WEIZHANGJIN = "weizhangjin";
	
	private Button title_iv_left;
	private Button title_iv_right;
	private TextView title_text_center;
	private Button btn_look;//暂缓验证&我知道了
	private TextView tv_temp1;//开箱取车
	private TextView tv_temp2;//准备取车
	private TextView tv_temp3;//选择服务
	private TextView tv_temp4;//选择领取卡号
	/**
	 * Panels for the step tabs; each tab case in onClick shows exactly one of ll_1 to ll_4 and
	 * hides the rest, together with ll_5.
	 */
	private LinearLayout ll_1,ll_2,ll_3,ll_4,ll_5;
	private Button btn_pay;//压金交纳
	private Button btn_outpay;//违章交纳
	private LinearLayout ll_takepic;//上传头像
	private TextView tv_takepic;
	private String saveFilePath = "/sdcard";
	/**
	 * Request codes for startActivityForResult; onActivityResult also matches the literal codes 2
	 * (gallery pick with crop) and 6 (crop after the camera).
	 */
	private final int 
	//requestCode
	TAKE_BIG_PICTURE = 1,//拍摄原照片
	CROP_BIG_PICTURE = 3,//裁剪
	CHOOSE_BIG_PICTURE = 5;//选择图片
	private final String 
	IMAGE_FILE_LOCATION1 = "file://" + saveFilePath + "/orderImageOne.png",
	IMAGE_FILE_LOCATION2 = "file://" + saveFilePath + "/orderImageTwo.png",
	IMAGE_FILE_LOCATION3 = "file://" + saveFilePath + "/orderImageTheer.png";
	/**
	 * imageUri1 is the single file target for camera capture, crop output and gallery pick, so
	 * each new photo overwrites the previous one.
	 */
	private Uri	imageUri1 = Uri.parse(IMAGE_FILE_LOCATION1),//保存为原形的照片
						 imageUri2 = Uri.parse(IMAGE_FILE_LOCATION2),
						 imageUri3 = Uri.parse(IMAGE_FILE_LOCATION3);
	/**
	 * Set to true while the upload thread runs and back to false when it ends; it is written from
	 * that worker thread.
	 */
	Boolean isPush = false;
	private Bitmap bitmap;
	private ImageView item_iv_pic;
	private CarListInfo carListInfo;//列表Car
	private CarInfo carInfo;//单个Car
	private ImageView info_iv_pic;
	private TextView info_tv_name,info_tv_palace,info_tv_local,info_tv_tel;
	private OrderCar newCarinfo;
	private OrderCarInfo orderCarInfo;


	/**
	 * Message codes for mHander; the success message uses the literal 6 in both the sender and the
	 * handler.
	 */
	private final int PUT_IMAGE_ERROR = 4;//上传图片失败
	private final int PUT_IMAGE_REFRESHING = 5;//正在上传图片
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * messages posted by the upload thread in addIcon are handled where views and toasts may be
	 * touched.
	 */
	@SuppressLint
			("HandlerLeak")
	public Handler mHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hides the progress shown by addIcon before the code is examined, so a message with
			// any code still clears it.
			hideProgress();
			try {
				switch (msg.what) {
					case PUT_IMAGE_ERROR:
						showShortToast("上传失败!");
						break;
					case 6://上传图片成功
						showShortToast("上传成功!");
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo);
		this.initViewFromXML();
	}
	
	/**
	 * Needs the extras carP2P and carInfo; if either is missing, the getter calls below throw. The
	 * order id from carP2P keys every provider request in this class.
	 */
	@Override
	public void initView() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		carListInfo = (CarListInfo) getIntent().getSerializableExtra("carP2P");
		info_iv_pic = (ImageView) findViewById(R.id.info_iv_pic);
		carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
		item_iv_pic = (ImageView) findViewById(R.id.item_iv_pic);
		title_iv_left = (Button) findViewById(R.id.title_iv_left);
		title_iv_right = (Button) findViewById(R.id.title_iv_right);
		title_iv_left.setVisibility(View.VISIBLE);
		title_iv_right.setVisibility(View.VISIBLE);
		title_text_center = (TextView) findViewById(R.id.title_text_center);
		title_text_center.setText("订单详情");
		title_iv_right.setText("取消订单");
		btn_look = (Button) findViewById(R.id.btn_look);
		tv_temp1 = (TextView) findViewById(R.id.tv_temp1);
		tv_temp2 = (TextView) findViewById(R.id.tv_temp2);
		tv_temp3 = (TextView) findViewById(R.id.tv_temp3);
		tv_temp4 = (TextView) findViewById(R.id.tv_temp4);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_2 = (LinearLayout) findViewById(R.id.ll_2);
		ll_3 = (LinearLayout) findViewById(R.id.ll_3);
		ll_4 = (LinearLayout) findViewById(R.id.ll_4);
		ll_5 = (LinearLayout) findViewById(R.id.ll_5);
		ll_takepic = (LinearLayout) findViewById(R.id.ll_takepic);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		btn_outpay = (Button) findViewById(R.id.btn_outpay);
		ll_1.setVisibility(View.VISIBLE);
		tv_takepic = (TextView) findViewById(R.id.tv_takepic);
		info_tv_name = (TextView) findViewById(R.id.info_tv_name);
		info_tv_palace = (TextView) findViewById(R.id.info_tv_palace);
		info_tv_local = (TextView) findViewById(R.id.info_tv_local);
		info_tv_tel = (TextView) findViewById(R.id.info_tv_tel);
		info_tv_name.setText(carInfo.getTcmwholename());
		info_tv_local.setText(carInfo.getPayLocation());
		info_tv_tel.setText(carListInfo.getCarNumber());
		// The picture address is AppConfig.mInterface2 joined directly with the car's picture
		// path, with no separator added.
		ImageLoaderUtils.getinstance(this).getImage(info_iv_pic, AppConfig.mInterface2 + carInfo.getCarpic(), null, 2);
		// The reply comes back to handleActionSuccess under SERCHINFO and falls into its final
		// branch, which fills the usage time range.
		porvider.requestCarIndoByOrderId(SERCHINFO, carListInfo.getId());
	}

	
	
	
	@Override
	public void initListener() throws Exception {
		title_iv_left.setOnClickListener(this);
		title_iv_right.setOnClickListener(this);
		tv_temp1.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		btn_outpay.setOnClickListener(this);
		tv_takepic.setOnClickListener(this);
		ll_takepic.setOnClickListener(this);
		btn_look.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			this.finish();
			break;
		case R.id.title_iv_right:
			// Sent at once, with no confirmation step; on success handleActionSuccess shows a
			// toast and closes the screen.
			porvider.request2Cancle(CANCLE, carListInfo.getId());
			break;
		case R.id.tv_temp1:
			ll_1.setVisibility(View.VISIBLE);
			ll_5.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			break;
		case R.id.tv_temp2:
			ll_2.setVisibility(View.VISIBLE);
			ll_1.setVisibility(View.GONE);
			ll_5.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);;
			break;
		case R.id.tv_temp3:
			ll_3.setVisibility(View.VISIBLE);
			ll_1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			ll_5.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			break;
		case R.id.tv_temp4:
			ll_4.setVisibility(View.VISIBLE);
			ll_1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			ll_5.setVisibility(View.GONE);
			break;
		case R.id.btn_look:
			this.finish();
			break;
		case R.id.btn_pay:
			porvider.request2PayYajin(YAJIN, carListInfo.getId());
			break;
		case R.id.btn_outpay:
			porvider.request2PayWeizhangjin(WEIZHANGJIN, carListInfo.getId());
			break;
		case R.id.tv_takepic:
			this.startActivity(new Intent(this, TakePicActivity.class));
			break;
		case R.id.ll_takepic:
			setHeadIcon();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.startActivity(new Intent(this, ExactFindInfoActivity.class));
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when the result is not OK, with or without a data intent.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TAKE_BIG_PICTURE:
                cropImageUri(imageUri1, 480, 480, 6);// 照相完毕会将原照片返回至该
                // uri
                break;
            // Crop results (6) and gallery picks (2) both leave the image at imageUri1, so both
            // decode the same file; a picker that ignores EXTRA_OUTPUT returns the image's uri,
            // which is copied there first.
            case 6:// 照相后的裁剪和相册选择都会跳转到这里
            case 2:
                if (data != null && data.getData() != null && !imageUri1.equals(data.getData()))
                    FileHelper.copy(this, data.getData(), new File(imageUri1.getPath()));
                	// Runs even when data is null, because the crop activity and the picker are
                	// asked to write to imageUri1 through EXTRA_OUTPUT; a null decode result
                	// clears the image view.
                	bitmap = decodeUriAsBitmap(imageUri1);
                    item_iv_pic.setImageBitmap(bitmap);
                
                break;
        }
        
    }

    /**
     * 设置头像
     */
    public void setHeadIcon() {
        // Item 0 of R.array.choose_img starts the camera and item 1 the gallery; any other index
        // does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像");
        builder.setItems(R.array.choose_img, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
                    startActivityForResult(intent, TAKE_BIG_PICTURE);
                } else if (which == 1) {
                    // Stays 0 if Build.VERSION.SDK fails to parse, which then selects the
                    // ACTION_PICK branch. For example, API 19 picks from the media store with
                    // ACTION_PICK, while API 21 uses ACTION_GET_CONTENT.
                    int sysVersion = 0;
                    try {
                        sysVersion = Integer.parseInt(Build.VERSION.SDK);
                    } catch (Exception e) {
                    }

                    Intent intent = null;
                    if (sysVersion <= 19) {
                        intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    } else {
                        intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                        intent.setType("image/*");
                    }
                    // 自定义一个裁剪界面；
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);

                    intent.putExtra("outputX", 350);
                    intent.putExtra("outputY", 350);

                    intent.putExtra("scale", true);
                    intent.putExtra("return-data", false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
                    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                    intent.putExtra("noFaceDetection", false);
                    startActivityForResult(intent, 2);

                }

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    //图片压缩
    public static BitmapFactory.Options options;
    /**
     * Decodes the image at uri and then starts an upload of that file. Returns null on any
     * exception, so callers may set a null bitmap.
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            if (options == null) {
                options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                options.inInputShareable = true;
            }
            long size = 0;
            try {
                size = inputStream.available();
                LogUtils.debug(TAG, size + "---size---");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Worked example: a size of 350000 halves to 175000 (daxiao 2), then to 87500 (daxiao
            // 3), and the loop stops. A size of 0, or any size up to 100000, gives 1. The value is
            // written to the debug log.
            long daxiao = 0;
            //判断成立时进入
            if (size != 0 && size > 100000) {
                //第一次肯定会成立 从第二次开始判断，如果大于100000则继续循环
                for (int i = 0; i < 100; i++) {
                    if (size > 100000) {
                        size = size / 2;
                        daxiao = (i + 2);
                    } else {
                        break;
                    }
                }
            } else {
                daxiao = 1;
            }
            LogUtils.debug(TAG, daxiao + "---daxiao---");
            // A sample size of 1 decodes the stream at full resolution into the shared options.
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            // Uploads the file at the uri's path component, which for imageUri1 is the file under
            // saveFilePath. The upload starts whether or not decodeStream produced a bitmap.
            addIcon(uri.getPath());
            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /**
     * 裁剪图片方法实现
     * 裁剪后的图片为一个固定宽高的正方形
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
        // Uses the camera app's crop action and writes the cropped square back over the input uri.
        // The result returns under the given requestCode; the only caller passes 6.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false);//不需要数据返回
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //返回格式
        intent.putExtra("noFaceDetection", true); //取消人脸识别
        startActivityForResult(intent, requestCode);
    }
    
  //上传图片
    private void addIcon(final String url) {
        // The handler hides this progress indicator when the upload thread posts its result.
        showProgress(21);
        new Thread(new Runnable() {
            @Override
            public void run() {
                isPush = true;
                // A blocking server call, so it runs off the main thread; a null result and an
                // unsuccessful result both post PUT_IMAGE_ERROR.
                MResult result = ServerService.addIcon(url);
                if (result != null && result.isSuccess()) {
                    mHander.sendEmptyMessage(6);
                } else {
                    if (result != null) {
                        mHander.sendEmptyMessage(PUT_IMAGE_ERROR);
                    } else {
                        mHander.sendEmptyMessage(PUT_IMAGE_ERROR);
                    }
                }
                isPush = false;
            }
        }).start();
    }
	/**
	 * Returns the string stored at key in a JSON object text, or an empty string when the key is
	 * absent or the text is not valid JSON. For example, data {"a":"1"} with key a gives "1".
	 */
	public String getSuccessData(String data, String key) {
		JSONObject jObject;
		String value = "";
		try {
			jObject = new JSONObject(data);
			value = jObject.optString(key, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
    
    @Override
    public void handleActionSuccess(String ActionName, Object... object) {
    	// The base handler runs first, then the action tag picks the toast. Any tag other than the
    	// cancel and two payment tags is treated as the order lookup reply, whose first argument
    	// must be an OrderCar.
    	super.handleActionSuccess(ActionName, object);
    	if(CANCLE.equals(ActionName)){
    		showShortToast("取消订单成功");
    		finish();
    	}else if(YAJIN.equals(ActionName)){
    		showShortToast("支付押金成功");
    	}else if(WEIZHANGJIN.equals(ActionName)){
    		showShortToast("支付违章金成功");
    	}else{
    		newCarinfo = (OrderCar) object[0];
        	orderCarInfo = newCarinfo.getP2p();
        	try {
        		// Joins the getQcsj and getHcsj values with 至 as the usage range. A null p2p
        		// object throws here, and the exception is only printed.
        		info_tv_palace.setText("用车：" + orderCarInfo.getQcsj()+ "至" + orderCarInfo.getHcsj());
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    }
}
