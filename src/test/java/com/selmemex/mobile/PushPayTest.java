/*
 * Checks the push receiver, the UnionPay payment screens and a set of smaller screens, each test
 * against a fresh Backend. Push broadcasts go to the application, and the main looper is idled so
 * the receiver runs before any assertion. Media players created on the way are captured into
 * players through a ShadowMediaPlayer create listener, so the last entry is the sound of the
 * latest notification. Screen tests open each activity directly, click or tap its views, and read
 * the next started activity from its shadow.
 */
package com.selmemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.selmemex.mobile.activity.IntroActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.SelectCarActivity;
import com.selmemex.mobile.activity.SubmitCarInfoActivity;
import com.selmemex.mobile.activity.WelcomeActivity;
import com.selmemex.mobile.activity.findcar.ExactFindActivity;
import com.selmemex.mobile.activity.findcar.IndexActivity;
import com.selmemex.mobile.activity.findcar.ShowMapActivity;
import com.selmemex.mobile.activity.findcar.TakeCarPlaceActivity;
import com.selmemex.mobile.activity.mycenter.OwnerActivity;
import com.selmemex.mobile.activity.mycenter.OwnerInfoActivity;
import com.selmemex.mobile.activity.mytravel.CancleOrderActivity;
import com.selmemex.mobile.activity.mytravel.OtherOrderInfoActivity;
import com.selmemex.mobile.activity.mytravel.SurePayActivity;
import com.selmemex.mobile.activity.mytravel.TakePicActivity;
import com.selmemex.mobile.activity.mytravel.VerifyCardActivity;
import com.selmemex.mobile.activity.mytravel.VerifyCardActivity2;
import com.selmemex.mobile.adapter.IndexAdapter;
import com.selmemex.mobile.domain.CarInfo2;
import com.selmemex.mobile.pay.uppayplugin.APKActivity;
import com.unionpay.UPPayAssistEx;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Push, UnionPay payment and the remaining screens. */
@RunWith(RobolectricTestRunner.class)
public class PushPayTest {
    private Backend backend;
    /**
     * Used as the broadcast sender, and its shadow records both broadcasts and activities started
     * outside any screen.
     */
    private Application app;
    /** The shadows of the media players made while a test runs, in order. */
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Read here so the test and the media-info key use the same application and package name.
        app = RuntimeEnvironment.getApplication();
        // Robolectric plays no real media: MediaPlayer.create(context, resId) asks for the media
        // info of "android.resource://<package>/<resId>".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.new_order_sound), new ShadowMediaPlayer.MediaInfo(200, 0));
        // MediaInfo(200, 0) gives the packaged sound a 200 ms duration and no preparation delay.
        // Every player created during the test is appended to players in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Sends a push broadcast as the push client would and lets the main looper deliver it. */
    private void push(String action, String key, String value) {
        // Alert and title are always set. The extra is added only when key is non-null, so a test
        // can send a push with no extras string at all.
        Intent intent = new Intent(action).putExtra(JPushInterface.EXTRA_ALERT, "您有新订单")
                .putExtra(JPushInterface.EXTRA_TITLE, "随意租");
        app.sendBroadcast(key == null ? intent : intent.putExtra(key, value));
        // Idling the main looper runs the receiver's work before push returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every pushListener broadcast sent so far in this test, including the ones the
     * receiver sends itself.
     */
    private int pushListenerBroadcasts() {
        int n = 0;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            n += "com.duopocket.pushListener".equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    /** A received notification rebroadcasts pushListener once more and plays the sound to its end. */
    private void assertReceivedNotificationRings(int broadcastsBefore) {
        // broadcastsBefore must be the count before this push: exactly one more pushListener
        // broadcast is expected.
        assertEquals(broadcastsBefore + 1, pushListenerBroadcasts());
        // The newest player belongs to this notification. It must already be started, and 300 ms
        // of looper time (past its 200 ms length) must bring it to its end.
        ShadowMediaPlayer sound = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, sound.getState()); // released on completion
    }

    private static String title(Activity activity) {
        // Reads the centre text of the shared title bar that each screen includes.
        return ((TextView) activity.findViewById(R.id.title_text_center)).getText().toString();
    }

    /** Clicks a view and returns the class name of the screen it started. */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when the click started nothing. The screen loop in the last test relies on this to
        // assert that back buttons start no screen.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the middle of a view as a finger does: the touch goes to whatever the window shows there. */
    private static void tap(Activity activity, int id) {
        // Unlike performClick, the touch goes through the window's dispatch, so a view lying over
        // the target would take it.
        View view = activity.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates, e.g. a view at (0, 100) sized 200 by 80 is tapped at (100,
        // 140).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void pushIsLoggedRingsAndOpensWelcome() throws Exception {
        // A registration-id push is only logged under the JPush tag. The loop looks for the exact
        // log line containing the id.
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "reg-0815");
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            logged |= item.msg.equals("[MyReceiver] 接收Registration Id : reg-0815");
        }
        assertTrue(logged);

        try (InputStream sound = app.getResources().openRawResource(R.raw.new_order_sound)) {
            // Reading the raw resource in full proves the sound file is non-empty.
            assertTrue(sound.readAllBytes().length > 0); // the sound is packaged
        }
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"cardNo\":\"6222000011112222\",\"pushType\":\"1\"}");
        // Zero before, since nothing in this test has rung yet.
        assertReceivedNotificationRings(0);

        // Opening the notification starts WelcomeActivity from the application context, which
        // needs FLAG_ACTIVITY_NEW_TASK. The intent carries from=welcom plus alert, title and the
        // cardNo taken from the extras JSON.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"cardNo\":\"6222000011112222\"}");
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("welcom", welcome.getStringExtra("from"));
        assertEquals("您有新订单", welcome.getStringExtra("alert"));
        assertEquals("随意租", welcome.getStringExtra("title"));
        assertEquals("6222000011112222", welcome.getStringExtra("cardNo"));
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openedWithPushTypeCarriesOnlyFromAndMalformedExtrasStillRing() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA,
                "{\"cardNo\":\"6222000011112222\",\"pushType\":\"2\"}");
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("welcom", welcome.getStringExtra("from"));
        // With pushType present in the extras, the opened intent carries from and none of alert,
        // title or cardNo.
        assertFalse(welcome.hasExtra("alert") || welcome.hasExtra("title") || welcome.hasExtra("cardNo"));

        // Malformed JSON still rings. The count before is 0 because the opened push above sends no
        // pushListener broadcast.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{cardNo:");
        assertReceivedNotificationRings(0);
        // No extras string at all: the received one still rings, the opened one carries alert and title.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, null);
        // One before, since the malformed push already added a pushListener broadcast.
        assertReceivedNotificationRings(1);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null, null);
        assertEquals("您有新订单", shadowOf(app).getNextStartedActivity().getStringExtra("alert"));
    }

    @Test
    public void payChainFetchesTnAndOffersThePluginInstall() {
        // Each step of the card-verify-confirm chain is opened on its own, and click only checks
        // which class the button starts.
        VerifyCardActivity verify = open(VerifyCardActivity.class);
        assertEquals("验证卡号", title(verify));
        assertEquals(VerifyCardActivity2.class.getName(), click(verify, R.id.btn_next));
        VerifyCardActivity2 verify2 = open(VerifyCardActivity2.class);
        assertEquals(SurePayActivity.class.getName(), click(verify2, R.id.btn_okpay));
        SurePayActivity surePay = open(SurePayActivity.class);
        assertEquals("支付确认", title(surePay));
        View cancel = surePay.findViewById(R.id.title_iv_right2);
        assertEquals("取消", ((TextView) cancel).getText().toString());
        // The cancel label's right edge equals its parent's width, so it sits flush at the right
        // end of the title bar.
        assertEquals(((View) cancel.getParent()).getWidth(), cancel.getRight());
        assertEquals(APKActivity.class.getName(), click(surePay, R.id.btn_surepay));
        // Back is tapped through the window on all three screens, so the left title button must be
        // the topmost view at its centre.
        for (Activity screen : new Activity[] {verify, verify2, surePay}) {
            tap(screen, R.id.title_iv_left);
            assertTrue(screen.isFinishing());
        }

        // Reading the count first makes the check depend only on this click, whatever earlier
        // requests there were.
        int installs = UPPayAssistEx.getInstallRequests();
        open(APKActivity.class);
        // The install offer appears only after APKActivity has obtained a tn, so the dialog is
        // awaited rather than read at once.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("完成购买需要安装银联支付控件，是否安装？", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "确定"
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(installs + 1, UPPayAssistEx.getInstallRequests());
        assertFalse(offer.isShowing());

        // The success dialog's tv_know closes it.
        SurePayActivity paid = open(SurePayActivity.class);
        // pay2ok is called directly to show the success dialog without a real payment result.
        paid.pay2ok();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_know).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noTnOffersNothingAndEachPayResultIsShown() {
        // With the pay host unreachable, no tn arrives. A network toast is shown and no install
        // offer is made.
        AppConfig.hostPay = "127.0.0.1:1"; // nothing listens there
        APKActivity pay = open(APKActivity.class);
        Backend.waitFor(() -> "网络连接失败,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // LinkedHashMap keeps the three results in a fixed order. Each one is delivered as the
        // pay_result extra of an OK result for request code 10, and the dialog must show the
        // matching message under the same title.
        Map<String, String> shown = new LinkedHashMap<String, String>();
        shown.put("success", "支付成功！");
        shown.put("fail", "支付失败！");
        shown.put("cancel", "用户取消了支付");
        for (Map.Entry<String, String> result : shown.entrySet()) {
            Intent plugin = new Intent("com.unionpay.uppay." + result.getKey());
            pay.startActivityForResult(plugin, 10);
            shadowOf(pay).receiveResult(plugin, Activity.RESULT_OK, new Intent().putExtra("pay_result", result.getKey()));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("支付结果通知", shadowOf(dialog).getTitle().toString());
            assertEquals(result.getValue(), shadowOf(dialog).getMessage().toString());
        }
    }

    @Test
    public void remainingScreensOpenAndTheirButtonsWork() {
        // A LinkedHashMap of screen class to expected title keeps the order in which the screens
        // are opened fixed.
        Map<Class<? extends Activity>, String> titled = new LinkedHashMap<Class<? extends Activity>, String>();
        titled.put(OwnerInfoActivity.class, "随意租");
        titled.put(ShowMapActivity.class, "地图");
        titled.put(SelectCarActivity.class, "提交车辆信息");
        titled.put(SubmitCarInfoActivity.class, "提交车辆信息");
        titled.put(CancleOrderActivity.class, "取消订单");
        titled.put(OtherOrderInfoActivity.class, "订单信息");
        titled.put(TakePicActivity.class, "拍摄照片");
        for (Map.Entry<Class<? extends Activity>, String> screen : titled.entrySet()) {
            Activity activity = open(screen.getKey());
            assertEquals(screen.getValue(), title(activity));
            // Each back button must start nothing and finish its screen. The simple class name
            // serves as the failure message.
            assertNull(click(activity, R.id.title_iv_left));
            assertTrue(screen.getKey().getSimpleName(), activity.isFinishing());
        }

        // Next on the car-info screen leads to the pick-up place, and the photo link on the cancel
        // screen leads to the camera screen.
        assertEquals(TakeCarPlaceActivity.class.getName(), click(open(SubmitCarInfoActivity.class), R.id.btn_next));
        assertEquals(TakePicActivity.class.getName(), click(open(CancleOrderActivity.class), R.id.tv_takepic));
        // The map screen's bmapView must inflate as a MapView.
        assertTrue(open(ShowMapActivity.class).findViewById(R.id.bmapView) instanceof MapView);
        OwnerInfoActivity ownerInfo = open(OwnerInfoActivity.class);
        assertEquals(View.VISIBLE, ownerInfo.findViewById(R.id.title_iv_right).getVisibility());
        // OwnerInfoActivity shows its right title button, but clicking it starts nothing.
        assertNull(click(ownerInfo, R.id.title_iv_right));
        assertEquals("我的", title(open(OwnerActivity.class)));
        IndexActivity index = open(IndexActivity.class);
        // On IndexActivity, title_iv_right is a visible TextView labelled for the map.
        TextView map = (TextView) index.findViewById(R.id.title_iv_right);
        assertEquals("地图", map.getText().toString());
        assertEquals(View.VISIBLE, map.getVisibility());
        tap(index, R.id.iv_find); // 精准找车
        Intent exact = shadowOf(index).getNextStartedActivity();
        assertEquals(ExactFindActivity.class.getName(), exact.getComponent().getClassName());
        // Opened from the index screen, the car list gets no extras, so neither times nor a price
        // range are passed.
        assertNull(exact.getExtras());

        IntroActivity intro = open(IntroActivity.class);
        // IntroActivity finishes during setup and starts MainTabActivity.
        assertTrue(intro.isFinishing());
        assertEquals(MainTabActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // The adapter is exercised apart from any screen. One CarInfo2 is parsed by Gson from JSON
        // with title and commany fields, then added with addDataDown(..., true). Its first row is
        // bound into a throwaway parent, and the two text views must show the parsed values.
        IndexAdapter adapter = new IndexAdapter(app);
        adapter.addDataDown(List.of(new Gson().fromJson("{\"title\":\"大众朗逸\",\"commany\":\"5号车行\"}", CarInfo2.class)), true);
        View row = adapter.getView(0, null, new FrameLayout(app));
        assertEquals("大众朗逸", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("5号车行", ((TextView) row.findViewById(R.id.tv_commpany)).getText().toString());
    }
}
