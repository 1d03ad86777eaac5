/*
 * Receives JPush broadcasts and acts on each by its action. A notification arriving sends an
 * in-app broadcast with no extras and plays a sound, and a tapped notification starts
 * WelcomeActivity with extras taken from the alert, the title and the JSON payload. Registration
 * ids, custom messages and rich-push callbacks are only logged. The static
 * isApplicationBroughtToBackground tests whether another app's activity is on top, and getCache
 * keeps a dash-joined list of notification ids in SystemPreferences.
 */
package com.selmemex.mobile.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.selmemex.mobile.util.PlayMusic;
import com.selmemex.mobile.util.SystemPreferences;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every extra is logged before the action is matched.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The registration id is only logged here, not stored.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // The bare action broadcast tells other in-app receivers that a notification arrived;
            // it is sent before the sound plays.
            Intent receiverIntent = new Intent();
            receiverIntent.setAction("com.duopocket.pushListener");
            context.sendBroadcast(receiverIntent);
            PlayMusic.getinstance().play();
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The notification id is stored as an int, which is why printBundle also reads this
            // key with getInt.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            bundle.getString(JPushInterface.EXTRA_ALERT);
            bundle.getString(JPushInterface.EXTRA_TITLE);
            try {
                // A missing extras string reads as "{}"; a malformed one is caught as JSONException
                // and only logged.
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
                JSONObject json = new JSONObject(extras);
                if(json.has("cardNo")){
                    json.getString("cardNo");
                }
                if(json.has("pushType")){
                    json.getString("pushType");
                }
                if(json.has("ownerMobile")){
                    json.getString("ownerMobile");
                }
                if(json.has("shareMobile")){
                    json.getString("shareMobile");
                }
                if(json.has("headUrl")){
                    json.getString("headUrl");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // Alert and title are forwarded only when the payload has no pushType.
            String notificationMessage = bundle.getString(JPushInterface.EXTRA_ALERT);
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String cardNo = "";
            String pushType = "";
            try {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "{}");
                JSONObject json = new JSONObject(extras);
                // A missing cardNo reads as "", and pushType is still read.
                cardNo = json.optString("cardNo");
                if(json.has("pushType")){
                    pushType = json.getString("pushType");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // "from" is always set, so WelcomeActivity can tell it was opened from a notification.
            Intent i = new Intent(context, WelcomeActivity.class);
            i.putExtra("from" , "welcom");
            // Example: payload {"cardNo":"A1"} adds alert, title and cardNo;
            // {"cardNo":"A1","pushType":"x"} adds only "from"; an unparsable payload leaves both
            // strings empty and adds alert and title.
            if(pushType.equals("")){
                i.putExtra("alert", notificationMessage);
                i.putExtra("title", title);
            }
            if(!cardNo.equals("")&&pushType.equals("")){
                i.putExtra("cardNo", cardNo);
            }
            // A receiver context is not an Activity, so starting an activity from it needs
            // NEW_TASK.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /*将推送缓存到本地*/
    private void getCache(int notifactionId) {
        // Appends the id to the stored dash-joined list; for example "3-7" plus 9 becomes "3-7-9",
        // and a list of more than 50 entries is replaced by just the new id; any exception is
        // swallowed.
        try{
        String cache = SystemPreferences.getinstance().getString(SystemPreferences.NOTIFACTIONID);
        int length = cache.split("-").length;
        Log.d(TAG, "[MyReceiver] length ===========" + length);
        if (length > 50) {
            SystemPreferences.getinstance().save(SystemPreferences.NOTIFACTIONID, notifactionId + "");
        } else if (length == 0) {
            SystemPreferences.getinstance().save(SystemPreferences.NOTIFACTIONID, notifactionId + "");
        } else {
            SystemPreferences.getinstance().save(SystemPreferences.NOTIFACTIONID, cache + "-" + notifactionId);
        }
        cache = SystemPreferences.getinstance().getString(SystemPreferences.NOTIFACTIONID);
        Log.d(TAG, "[MyReceiver] length =======cache====" + cache);
    }catch (Exception e){

    }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is stored as an int, so getString would not return it; every
            // other key is read as a string.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**************************************************************************************************************************************************************************************
     * 根据activity的状态，判断是后台还是前台
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        // Looks only at the single top task: if its top activity is from another package the app
        // counts as backgrounded; an empty task list counts as foreground.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                Log.i("JPush", "后台");
                return true;
            }
        }
        Log.i("JPush", "前台");
        return false;
    }

    private void processCustomMessage(Context context, Bundle bundle) {
       
    }
}
