/*
 * Shows a reusable loading window with a status message and closes it no sooner than 400 ms after
 * it appeared. Each show and each dismissal is run on the activity's UI thread. The window is the
 * inner mDialog, built on the first showProgress and reused afterwards, not this dialog.
 * showProgress stamps the time the window appeared. hideProgress then either dismisses at once or
 * defers the dismissal through waitHander by the time still missing. A new showProgress first
 * drops any pending deferred dismissal.
 */
package com.selmemex.mobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmemex.mobile.R;

/**
 * 等待dialog
 */
public class WaitingDialog extends Dialog {
    /**
     * The visible loading window. It is null until the first showProgress and kept for every later
     * call.
     */
    private Dialog mDialog;
    private TextView mDialog_Meg;
    /**
     * Time of the last show, written on the UI thread. It is 0 before any show, which makes
     * hideProgress take its immediate branch, where the null check leaves nothing to do.
     */
    private long showProgressTime;
    private LayoutInflater mInflater;
    private long waitTime = 400;
    Activity activity;

    public WaitingDialog(Activity activity) {
        // Built as cancelable with no cancel listener. The class's own methods never show this
        // base dialog; they show mDialog instead.
        super(activity, true, (DialogInterface.OnCancelListener) null);
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @SuppressWarnings({"deprecation", "static-access"})
    public void showProgress(final int type) {
        try {
            // Exceptions thrown by runOnUiThread are swallowed. When the caller is already on the
            // UI thread, that includes the Runnable itself, since it then runs immediately.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built only once: no title, not closed by outside touches, and content
                    // inflated from loading_dialog.
                    if (mDialog == null) {
                        View mProgressView = mInflater.inflate(R.layout.loading_dialog, null);
                        mDialog = new Dialog(activity, R.style.dialog);
                        mDialog.setCanceledOnTouchOutside(false);
                        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Blurs what lies behind the loading window.
                        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                        mDialog.setContentView(mProgressView);
                        Window dialogWindow = mDialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        // Makes the whole window 85% opaque over the blurred background.
                        lp.alpha = 0.85F;
                        dialogWindow.setAttributes(lp);
                    }
                    // Set on every call, so the back key can cancel the window even though outside
                    // touches cannot.
                    mDialog.setCancelable(true);
                    mDialog_Meg = (TextView) mDialog.findViewById(R.id.txt);
                    // Picks the message by type. A type outside 1 to 41 leaves the label
                    // unchanged: it keeps the layout's own text on the first show, or the previous
                    // message later.
                    if (type == 1) {
                        mDialog_Meg.setText("全力加载中");
                    } else if (type == 2) {
                        mDialog_Meg.setText("绑定手机号");
                    } else if (type == 3) {
                        mDialog_Meg.setText("签到中");
                    } else if (type == 4) {
                        mDialog_Meg.setText("领取礼物");
                    } else if (type == 5) {
                        mDialog_Meg.setText("提交信息");
                    } else if (type == 6) {
                        mDialog_Meg.setText("获取用户信息");
                    } else if (type == 7) {
                        mDialog_Meg.setText("授权用户信息");
                    } else if (type == 8) {
                        mDialog_Meg.setText("正在登录");
                    } else if (type == 9) {
                        mDialog_Meg.setText("创建订单");
                    } else if (type == 10) {
                        mDialog_Meg.setText("查询支付结果");
                    } else if (type == 11) {
                        mDialog_Meg.setText("验证手机号");
                    } else if (type == 12) {
                        mDialog_Meg.setText("注册中");
                    } else if (type == 13) {
                        mDialog_Meg.setText("添加共享人");
                    } else if (type == 14) {
                        mDialog_Meg.setText("删除共享人");
                    } else if (type == 15) {
                        mDialog_Meg.setText("提交数据");
                    } else if (type == 16) {
                        mDialog_Meg.setText("保存图片");
                    } else if (type == 17) {
                        mDialog_Meg.setText("修改昵称");
                    } else if (type == 18) {
                        mDialog_Meg.setText("设置头像");
                    } else if (type == 19) {
                        mDialog_Meg.setText("修改昵称");
                    } else if (type == 20) {
                        mDialog_Meg.setText("删除中");
                    } else if (type == 21) {
                        mDialog_Meg.setText("上传中");
                    } else if (type == 22) {
                        mDialog_Meg.setText("共享中");
                    } else if (type == 23) {
                        mDialog_Meg.setText("取消共享");
                    } else if (type == 24) {
                        mDialog_Meg.setText("加入中");
                    } else if (type == 25) {
                        mDialog_Meg.setText("退出中");
                    } else if (type == 26) {
                        mDialog_Meg.setText("删除中");
                    } else if (type == 27) {
                        mDialog_Meg.setText("开卡中");
                    } else if (type == 28) {
                        mDialog_Meg.setText("转出中");
                    } else if (type == 29) {
                        mDialog_Meg.setText("检查版本");
                    } else if (type == 30) {
                        mDialog_Meg.setText("正在验证");
                    } else if (type == 31) {
                        mDialog_Meg.setText("正在领取");
                    } else if (type == 32) {
                        mDialog_Meg.setText("正在查询");
                    } else if (type == 33) {
                        mDialog_Meg.setText("正在处理");
                    } else if (type == 34) {
                        mDialog_Meg.setText("关闭自动投资");
                    } else if (type == 35) {
                        mDialog_Meg.setText("开启自动投资");
                    } else if (type == 36) {
                        mDialog_Meg.setText("开启上班");
                    } else if (type == 37) {
                        mDialog_Meg.setText("关闭下班");
                    } else if (type == 38) {
                        mDialog_Meg.setText("正在接单");
                    } else if (type == 39) {
                        mDialog_Meg.setText("绑定银行卡");
                    } else if (type == 40) {
                        mDialog_Meg.setText("抢单中");
                    } else if (type == 41) {
                        mDialog_Meg.setText("提交数据中");
                    }
                    // A delayed dismissal left by an earlier hideProgress must not close this showing.
                    waitHander.removeMessages(0);
                    mDialog.show();
                    // Stamped right after show(), so the minimum visible time counts from then.
                    showProgressTime = System.currentTimeMillis();
                }
            });

        } catch (Exception e) {
            //do nothing
        }
    }

    // 关闭进度条
    public void hideProgress() {

        // For example, a window shown at 1000 ms and hidden at 1500 ms has been up 500 ms, which
        // is more than 400, so it is dismissed now.
        if (System.currentTimeMillis() - showProgressTime > waitTime) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The isShowing check makes a repeated hide do nothing once the window is
                        // closed.
                        if (mDialog != null) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // keep the dialog visible for at least waitTime ms
            long sleepTime = waitTime - (System.currentTimeMillis() - showProgressTime);
            waitHander.sendEmptyMessageDelayed(0, sleepTime);
        }
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the Looper of the thread that
     * constructs this dialog. Its delayed message 0 carries out the deferred dismissal, and
     * showProgress removes that message to cancel it.
     */
    public Handler waitHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // The dismissal is posted to the UI thread again because the handler runs on the
                // constructing thread's Looper.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mDialog != null) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
