package com.selmemex.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.WebViewActivity;
import com.selmemex.mobile.activity.mycenter.AccountBalanceActivity;
import com.selmemex.mobile.activity.mycenter.AccountBindingActivity;
import com.selmemex.mobile.activity.mycenter.DiscoverActivity;
import com.selmemex.mobile.activity.mycenter.MoreActivity;
import com.selmemex.mobile.activity.mycenter.MyCollectActivity;
import com.selmemex.mobile.activity.mycenter.PersonalCenterActivity;
import com.selmemex.mobile.activity.mycenter.VoucherActivity;
import com.selmemex.mobile.activity.mycenter.WithdrawDepositActivity;
import com.selmemex.mobile.activity.mytravel.OrderInfoActivity;
import com.selmemex.mobile.domain.Car;
import com.selmemex.mobile.domain.Discover;
import com.selmemex.mobile.util.FileHelper;
import com.selmemex.mobile.util.SystemPreferences;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order detail, personal center, messages, wallet and more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real decoding: a missing file gives no bitmap
public class CenterTest {
    /**
     * The path is relative to the working directory; this image's bytes are compared with what the
     * server stored.
     */
    private static final Path PICTURE = Path.of("stubs", "backend", "pics", "car1.png");
    /**
     * A new server is started for each test; see setUp.
     */
    private Backend backend;
    /** What the tests made under the app's fixed /sdcard paths, deleted in this order afterwards. */
    private final List<File> made = new ArrayList<File>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Only directories that did not exist yet are recorded, and each is put at the front so
        // that the child directory is deleted before /sdcard.
        for (File dir : new File[] {new File("/sdcard"), new File("/sdcard/com.selmemex.mobile")}) {
            if (!dir.exists()) {
                made.add(0, dir);
            }
        }
        // Only /sdcard is created here; the app directory is recorded in case the app creates it
        // during the test.
        new File("/sdcard").mkdir();
    }

    @After
    public void tearDown() {
        backend.stop();
        // File.delete does not remove a non-empty directory, which is why files, added at the
        // front as well, come before the directories they sit in.
        for (File file : made) {
            file.delete();
        }
    }

    private void writePicture(File file) throws Exception {
        made.add(0, file);
        // Replacing an existing file lets the same target, such as tempFile, be written more than
        // once.
        Files.copy(PICTURE, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        // Unlike the account tests, this click does not advance the clock.
        activity.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        Backend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Bitmap shown(Activity activity, int id) {
        Object drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // The result is null when the view has no drawable or holds something other than a bitmap,
        // which is how a picture still loading or failing to decode shows up.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static ListAdapter rows(ListView list) {
        // These lists carry a header view, so the ListView position is one more than the adapter
        // index: performItemClick at position 1 opens the first data row.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static Intent started(Activity activity, Class<?> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent is asserted and then consumed from the started-activity queue.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The chooser dialog's item 0 starts the camera capture and item 1 starts the gallery pick, as
     * the tests' action checks show.
     */
    private static Intent chooseImage(Activity activity, int row, int item) {
        click(activity, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Android's media scanner, which a camera intent's file:// output goes through at the app's target
     * SDK (22): Robolectric has none. It answers with the file's own uri.
     */
    private static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets setupContentProvider register the provider.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void orderDetailShowsTheOrderPaysDepositsAndCancelsIntoTheCancelledTab() throws Exception {
        String clieId = backend.loggedInCertifiedUser("13800000001");
        // One order is placed for this user before the tab loads its list.
        backend.order(clieId, "1", "京A12345", "2016-01-02 09:00:00", "2016-01-04 09:00:00");
        MainTabActivity main = open(MainTabActivity.class, null);
        // The first fragment has to exist before the travel tab can be clicked.
        Backend.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_content) != null);
        click(main, R.id.main_tab_travel);
        Backend.waitFor(() -> main.findViewById(R.id.lv_travel) != null);
        ListView travel = (ListView) main.findViewById(R.id.lv_travel);
        Backend.waitFor(() -> rows(travel).getCount() == 1);
        // Position 1 lies past the header view, so this opens the only order.
        travel.performItemClick(null, 1, 0);

        OrderInfoActivity info = open(OrderInfoActivity.class, started(main, OrderInfoActivity.class));
        // The detail loads asynchronously, so the time text is awaited before the other fields are
        // read.
        Backend.waitFor(() -> text(info, R.id.info_tv_palace).equals("用车：2016-01-02 09:00:00至2016-01-04 09:00:00"));
        assertEquals("大众朗逸/2015款 1.6L 自动舒适版", text(info, R.id.info_tv_name));
        assertEquals("北京市朝阳区望京SOHO", text(info, R.id.info_tv_local));
        assertEquals("京A12345", text(info, R.id.info_tv_tel));
        Backend.waitFor(() -> shown(info, R.id.info_iv_pic) != null);

        // Paying the deposit, paying the violation deposit and cancelling each round-trip to the
        // server; cancelling also finishes the screen.
        click(info, R.id.btn_pay);
        waitForToast("支付押金成功");
        click(info, R.id.btn_outpay);
        waitForToast("支付违章金成功");
        click(info, R.id.title_iv_right);
        waitForToast("取消订单成功");
        assertTrue(info.isFinishing());

        // tab4 lists the cancelled orders, where the same single order now shows as cancelled.
        click(main, R.id.tab4);
        Backend.waitFor(() -> rows(travel).getCount() == 1);
        assertEquals("已取消", ((TextView) rows(travel).getView(0, null, travel).findViewById(R.id.item_tv_order)).getText());
    }

    @Test
    public void orderPhotoIsShownAndUploadedUnlessTheServerRefusesIt() throws Exception {
        String clieId = backend.loggedInCertifiedUser("13800000002");
        backend.order(clieId, "2", "京B23456", "2016-02-01 10:00:00", "2016-02-03 10:00:00");
        // The order lists are fetched the way the app parses them into Car, and their first
        // entries become the extras the detail screen expects.
        Car orders = new Gson().fromJson(backend.post("lzcAndroid!findClientData.action",
                "clieId=" + clieId + "&status=0", null).toString(), Car.class);
        OrderInfoActivity info = open(OrderInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                        .putExtra("carInfo", orders.getListac().get(0)).putExtra("carP2P", orders.getListp2p().get(0)));
        // The screen reads the picked image from this fixed path, so the test writes the picture
        // there itself.
        File photo = new File("/sdcard/orderImageOne.png");

        // From the gallery, for a user the server does not know: shown, but the upload is refused.
        SystemPreferences.getinstance().save("clientID", "");
        Intent pick = chooseImage(info, R.id.ll_takepic, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The result intent carries no data, so the screen falls back to the output file, which
        // must therefore exist before the result is delivered.
        writePicture(photo);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertTrue(shown(info, R.id.item_iv_pic) != null);
        waitForToast("上传失败!");

        // From the camera, cropped in place, for the logged-in user: the server keeps that picture.
        SystemPreferences.getinstance().save("clientID", clieId);
        // Registered under the MediaStore authority so that the camera path's scan call resolves
        // to the file's Uri.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        Intent capture = chooseImage(info, R.id.ll_takepic, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture result has no data, and the screen then starts a crop on the captured file.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitForToast("上传成功!");
        // Logging in returns the server's current grtx path, whose bytes must equal the uploaded
        // picture.
        String grtx = backend.post("lzcUserAndroid!clientLog.action", "mobile=13800000002&password=123456", null)
                .getString("grtx");
        assertArrayEquals(Files.readAllBytes(PICTURE), new URL(AppConfig.mInterface + grtx).openStream().readAllBytes());

        // From a picker that ignores the output extra and returns the picked image's uri: that image, not the last one.
        Path other = Path.of("stubs", "backend", "pics", "car2.png");
        // Resetting the toasts makes the wait below see the new success toast rather than the
        // earlier one.
        ShadowToast.reset();
        pick = chooseImage(info, R.id.ll_takepic, 1);
        // The data Uri points to a different file, and the server must end up with exactly that
        // file's bytes.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(other.toFile().getAbsoluteFile())));
        waitForToast("上传成功!");
        grtx = backend.post("lzcUserAndroid!clientLog.action", "mobile=13800000002&password=123456", null).getString("grtx");
        assertArrayEquals(Files.readAllBytes(other), new URL(AppConfig.mInterface + grtx).openStream().readAllBytes());
    }

    @Test
    public void personalCenterFillsItsPickersUploadsTheAvatarAndSaves() throws Exception {
        backend.loggedInCertifiedUser("13800000003");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, null);
        // Each entry is the row to tap, the dialog item position to pick and the text view that
        // must then show that item.
        int[][] pickers = {{R.id.layout_education, 3, R.id.tv_education}, {R.id.layout_profession, 4, R.id.tv_position}};
        String[] titles = {"请选择学历", "请选择行业"};
        for (int i = 0; i < pickers.length; i++) {
            int[] picker = pickers[i];
            click(center, picker[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(titles[i], ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
            ListView list = (ListView) dialog.findViewById(R.id.list);
            // The item's text is read from the dialog's own adapter, so the comparison does not
            // depend on the list's contents.
            String item = ((TextView) list.getAdapter().getView(picker[1], null, list).findViewById(R.id.tv_name)).getText().toString();
            list.performItemClick(null, picker[1], 0);
            assertEquals(item, text(center, picker[2]));
            assertFalse(dialog.isShowing());
        }
        // Picking items 3 and 4 yields 本科 and 金融.
        assertEquals("本科", text(center, R.id.tv_education));
        assertEquals("金融", text(center, R.id.tv_position));

        Intent pick = chooseImage(center, R.id.imageviem_touxiang, 1);
        // The screen reads the gallery result from its tempFile, so the picture is written there
        // before the empty result is delivered.
        writePicture(center.tempFile);
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent());
        waitForToast("提交成功"); // which drops the local copy: what shows next is the server's
        Backend.waitFor(() -> shown(center, R.id.imageviem_touxiang) != null);
        assertTrue(SystemPreferences.getinstance().getString("user_icon").startsWith("upload/"));
        // A gallery that ignores the output extra and returns the picked image's uri.
        String first = SystemPreferences.getinstance().getString("user_icon");
        pick = chooseImage(center, R.id.imageviem_touxiang, 1);
        // With a data Uri, the screen may write its copy to tempFile, so the file is recorded for
        // deletion.
        made.add(0, center.tempFile);
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE.toFile().getAbsoluteFile())));
        // The stored path changes once the second upload has succeeded.
        Backend.waitFor(() -> !SystemPreferences.getinstance().getString("user_icon").equals(first));
        assertArrayEquals(Files.readAllBytes(PICTURE),
                new URL(AppConfig.mInterface + SystemPreferences.getinstance().getString("user_icon")).openStream().readAllBytes());
        // A newly opened screen loads the avatar from the stored server path.
        PersonalCenterActivity again = open(PersonalCenterActivity.class, null);
        Backend.waitFor(() -> shown(again, R.id.imageviem_touxiang) != null);

        click(again, R.id.title_iv_right);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void certificationTextFollowsTheStoredState() {
        // Each stored sfrz value maps to one label, and a fresh screen is opened for each state
        // because the screen reads the value when it is created.
        String[][] states = {{"否", "审核未通过"}, {"待审", "待审核"}, {"是", "已认证"}};
        for (String[] state : states) {
            SystemPreferences.getinstance().save("sfrz", state[0]);
            assertEquals(state[1], text(open(PersonalCenterActivity.class, null), R.id.isOk));
        }
    }

    @Test
    public void messagesShowTheNoDataViewOrTheCacheAndRefreshFromTheServer() {
        String server = AppConfig.mInterface;
        // Port 1 refuses the connection, so the refresh fails without clearing what the screen
        // already holds.
        AppConfig.mInterface = "http://127.0.0.1:1/"; // no server: the screen keeps what it has
        DiscoverActivity empty = open(DiscoverActivity.class, null);
        // The header progress bar going away marks the end of the load attempt.
        Backend.waitFor(() -> empty.findViewById(R.id.head_progressBar).getVisibility() == View.GONE);
        assertEquals("刷新失败,请下拉重新刷新!", ShadowToast.getTextOfLatestToast());
        // With no cache and no server, the list is empty and the no-data view is visible.
        assertEquals(0, rows((ListView) empty.findViewById(R.id.list)).getCount());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.loding_nodata).getVisibility());
        // A message of type 0 whose object is a text is shown in a dialog with that text.
        empty.mHander.obtainMessage(0, "网络异常").sendToTarget();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络异常", ((TextView) dialog.findViewById(R.id.tv_content)).getText());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());

        // Gson's lenient parsing accepts the single-quoted names and values.
        Discover[] cached = new Gson().fromJson("[{id:'1',title:'新春租车优惠',msgUrl:'http://127.0.0.1/msg/1.html',"
                + "createDateTime:'2016-01-20 10:00:00'},{id:'2',title:'平台保障升级',msgUrl:'http://127.0.0.1/msg/2.html',"
                + "createDateTime:'2016-02-01 09:30:00'}]", Discover[].class);
        // The screen reads this cache file at start, before any server reply, so both cached
        // messages appear while offline.
        FileHelper.saveEntity(new ArrayList<Discover>(Arrays.asList(cached)), "discover.txt");
        DiscoverActivity discover = open(DiscoverActivity.class, null);
        Backend.waitFor(() -> discover.findViewById(R.id.head_progressBar).getVisibility() == View.GONE);
        ListView list = (ListView) discover.findViewById(R.id.list);
        assertEquals(2, rows(list).getCount());
        View row = rows(list).getView(1, null, list);
        assertEquals("平台保障升级", ((TextView) row.findViewById(R.id.title_textview)).getText());
        assertEquals("2016-02-01 09:30:00", ((TextView) row.findViewById(R.id.desc_textview)).getText());

        // Pulled down with the server there: its messages, newest first, replace the cached ones.
        AppConfig.mInterface = server;
        // A pull-down refresh with the server reachable replaces the list with the server's three
        // messages.
        discover.onRefresh();
        Backend.waitFor(() -> rows(list).getCount() == 3);
        assertEquals(View.GONE, discover.findViewById(R.id.loding_nodata).getVisibility());
        // Position 2 lies past the header view, so this opens the second message, whose title and
        // page are checked next.
        list.performItemClick(null, 2, 0);
        WebViewActivity page = open(WebViewActivity.class, started(discover, WebViewActivity.class));
        assertEquals("平台保障升级", text(page, R.id.title_text_center));
        // The page loaded is the one from the server's own message list, not the cached address.
        assertEquals(server + "msg/2.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        click(page, R.id.title_iv_left);
        assertTrue(page.isFinishing());
    }

    @Test
    public void walletAndMoreScreensOpenAndAnswer() {
        AccountBalanceActivity balance = open(AccountBalanceActivity.class, null);
        click(balance, R.id.iv_help);
        assertEquals("冻结金额：金额入账，等待银行反馈处理结果哦，入账后立即解冻。", ShadowToast.getTextOfLatestToast());
        click(balance, R.id.layout_withdraw_deposit);
        WithdrawDepositActivity withdraw = open(WithdrawDepositActivity.class, started(balance, WithdrawDepositActivity.class));
        assertEquals("提现", text(withdraw, R.id.title_text_center));
        click(withdraw, R.id.btn_next);
        // Pressing next with the fields empty leaves the withdraw screen open.
        assertFalse(withdraw.isFinishing());
        // The balance screen still starts the other screens after the withdraw screen was opened.
        click(balance, R.id.layout_account_bound);
        AccountBindingActivity binding = open(AccountBindingActivity.class, started(balance, AccountBindingActivity.class));
        click(binding, R.id.layout_bingding);
        assertEquals("开发中...", ShadowToast.getTextOfLatestToast());
        click(balance, R.id.layout_voucher);
        VoucherActivity voucher = open(VoucherActivity.class, started(balance, VoucherActivity.class));
        assertEquals("代金券", text(voucher, R.id.title_text_center));
        click(voucher, R.id.title_iv_left);
        assertTrue(voucher.isFinishing());

        MoreActivity more = open(MoreActivity.class, null);
        click(more, R.id.layout_service);
        Intent call = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0105550100", call.getDataString());
        // The rows and toasts arrays are parallel: each row answers only with its own toast.
        int[] rows = {R.id.layout_security_center, R.id.layout_invite_friends, R.id.layout_about};
        String[] toasts = {"保障中心开发中...", "邀请好友开发中...", "关于随意租开发中..."};
        for (int i = 0; i < rows.length; i++) {
            click(more, rows[i]);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }

        MyCollectActivity collect = open(MyCollectActivity.class, null);
        assertEquals("我的收藏", text(collect, R.id.title_text_center));
        // The collection list starts with no rows.
        assertEquals(0, rows((ListView) collect.findViewById(R.id.dragListView)).getCount());
    }
}
