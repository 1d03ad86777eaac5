/*
 * Drives the app's account screens under Robolectric against a local backend server that is
 * started fresh for each test. Each test checks what a screen stores in SystemPreferences, which
 * toast it shows and which screen it starts next. Users are seeded directly through Backend
 * (register, identify, avatar upload), and then login, registration, identity submission, password
 * recovery and the my-center tab are exercised through their views. setUp must run before any
 * helper that reaches the server, because Backend.start is what points AppConfig at that server.
 * The app answers on worker threads, so every asynchronous result is awaited with Backend.waitFor,
 * which idles the main looper between checks.
 */
package com.selmemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmemex.mobile.activity.LoginActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.RegisterOneActivity;
import com.selmemex.mobile.activity.RetrievePasswordActivity;
import com.selmemex.mobile.activity.mycenter.AccountBalanceActivity;
import com.selmemex.mobile.activity.mycenter.AccountBindingActivity;
import com.selmemex.mobile.activity.mycenter.DiscoverActivity;
import com.selmemex.mobile.activity.mycenter.MoreActivity;
import com.selmemex.mobile.activity.mycenter.MyCollectActivity;
import com.selmemex.mobile.activity.mycenter.PersonalCenterActivity;
import com.selmemex.mobile.activity.mycenter.SubmitInfoActivity;
import com.selmemex.mobile.activity.mycenter.VoucherActivity;
import com.selmemex.mobile.domain.MResult;
import com.selmemex.mobile.fragment.CenterFragment;
import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, identity, password recovery and my center. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * The SMS lookup in requestCode is keyed on this number, so a screen that was given any other
     * phone would never find its code here.
     */
    private static final String PHONE = "13800138000";
    /**
     * The path is relative to the working directory; the same image serves as the avatar upload
     * file and as the stream behind every picked photo.
     */
    private static final Path PNG = Path.of("stubs", "backend", "pics", "idfront.png");
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 gives each test its own server, and with it its own users, SMS codes and
        // upload numbering, while AppConfig is rewritten to reach it.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Stopping here releases the port before the next test's setUp points AppConfig at a new
        // server.
        backend.stop();
    }

    /**
     * Keys that were never stored, or were cleared, read back as the empty string, which is what
     * the assertions on clientID after a failed login rely on.
     */
    private static String pref(String key) {
        return SystemPreferences.getinstance().getString(key);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Setting the text fires no action by itself; each screen reads its fields only when its
     * button is pressed.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click a second after the last, past the screens' clickInterval. */
    private static void click(Activity activity, int id) {
        // The shadow clock moves only when told to, so without this step consecutive clicks would
        // carry the same timestamp and fall inside the interval.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, so each call reads the
        // following start; if nothing was started, this throws a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps 获取验证码 and waits until the screen holds the session; returns the code the SMS carried. */
    private String requestCode(Activity activity) throws Exception {
        // The tap sends the code request from a worker thread, and the screen sets sessionID only
        // when the reply arrives.
        click(activity, R.id.tv_code);
        // getDeclaredField searches only the screen's own class, so each activity passed in must
        // declare sessionID itself.
        Field session = activity.getClass().getDeclaredField("sessionID");
        session.setAccessible(true);
        // Waiting for the session, rather than for a toast, guarantees the server has issued the
        // code before lastCode reads it.
        Backend.waitFor(() -> {
            try {
                return session.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The phone field of the activity must already hold PHONE; otherwise no code was sent to
        // this number.
        return backend.server.sms().lastCode(PHONE);
    }

    /** Uploads an avatar for the user through the app's multipart upload; returns its server path. */
    private static String avatar(String clieId) throws Exception {
        // This goes through the app's own multipart client with grtxzk as the file part, so the
        // server receives the same form the screens send.
        String reply = new RequestActivityPorvider(null, null).publishDynamic(
                AppConfig.mInterface + "lzcUserAndroid!upClientGrtx.action",
                Map.<String, Object>of("clieId", clieId), Map.of("grtxzk", PNG.toFile()));
        // The returned data.grtx is the stored path, which login later copies into the user_icon
        // preference.
        return new JSONObject(reply).getJSONObject("data").getString("grtx");
    }

    private String certified(String clieId) throws Exception {
        // The audit answer comes back in sfrz: the tests expect 是 after a valid ID number and 否
        // after a rejected one.
        return backend.post("lzcAndroid!rentIsPassAudit.action", "clieId=" + clieId, null).getString("sfrz");
    }

    /**
     * Picks a photo from the gallery (从相册选择): as a gallery does, RESULT_OK hands back the picked image's
     * content Uri. (The camera item's file:// output needs the media scanner, which the host lacks.)
     */
    private static void pickPhoto(SubmitInfoActivity activity, int id) throws Exception {
        // Tapping a photo slot opens a chooser dialog, and item 1 is its gallery entry.
        activity.findViewById(id).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Only a start that was made for a result can be answered by receiveResult, which delivers
        // to onActivityResult with the matching request code.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Appending the view id gives each of the four slots its own Uri, and registerInputStream
        // makes the shadow resolver serve the image bytes for it.
        Uri picked = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, Files.newInputStream(PNG));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void loginStoresTheUserAndReturns() throws Exception {
        // The identity is sent with VALID_ID so that the audit passes and the login reply carries
        // sfrz 是.
        String id = backend.register(PHONE, "123456");
        backend.identify(id, "张三", Backend.VALID_ID);
        String icon = avatar(id);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone, PHONE);
        type(login, R.id.ed_password, "123456");
        click(login, R.id.btn_login);
        // The screen finishes only after its worker thread has stored the login reply.
        Backend.waitFor(login::isFinishing);
        assertEquals(id, pref("clientID"));
        assertEquals("是", pref("sfrz"));
        assertEquals(icon, pref("user_icon"));
        assertEquals(PHONE, pref("tel"));

        // Opened from the order flow: registration and recovery get "to"; recovery closes the login.
        LoginActivity fromOrder = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("to", "to")).setup().get();
        // Tapping register leaves the login open, while tapping recovery finishes it; both forward
        // the "to" extra.
        click(fromOrder, R.id.tv_register);
        Intent register = shadowOf(fromOrder).getNextStartedActivity();
        assertEquals(RegisterOneActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("to", register.getStringExtra("to"));
        assertFalse(fromOrder.isFinishing());
        click(fromOrder, R.id.tv_repsw);
        Intent recover = shadowOf(fromOrder).getNextStartedActivity();
        assertEquals(RetrievePasswordActivity.class.getName(), recover.getComponent().getClassName());
        assertEquals("to", recover.getStringExtra("to"));
        assertTrue(fromOrder.isFinishing());
    }

    @Test
    public void loginChecksAndAWrongPasswordToast() throws Exception {
        backend.register(PHONE, "123456");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A ten-digit number fails the phone check first, before the password is even looked at.
        type(login, R.id.ed_phone, "1380013800");
        click(login, R.id.btn_login);
        assertEquals("您输入的手机号码有误！", toast());
        type(login, R.id.ed_phone, PHONE);
        click(login, R.id.btn_login);
        assertEquals("密码不能为空！", toast());
        type(login, R.id.ed_password, "654321");
        click(login, R.id.btn_login);
        // Only a wrong password reaches the server, so its toast arrives asynchronously and must
        // be awaited.
        Backend.waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // After a failed login the client id stays unset.
        assertEquals("", pref("clientID"));
    }

    @Test
    public void registerWithTheSmsCodeStoresTheUserAndOpensIdentity() throws Exception {
        RegisterOneActivity register = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        TextView codeButton = register.findViewById(R.id.tv_code);
        type(register, R.id.ed_phone, PHONE);
        String code = requestCode(register);
        // Once a code is sent, the button turns into a 60-second countdown and is not clickable
        // until it ends.
        assertEquals("60秒", codeButton.getText().toString());
        assertFalse(codeButton.isClickable());
        // Idling 61 seconds of looper time runs every posted countdown tick, after which the
        // button reads 重新获取 and is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", codeButton.getText().toString());
        assertTrue(codeButton.isClickable());

        type(register, R.id.ed_code, code);
        type(register, R.id.ed_password, "abc123");
        click(register, R.id.btn_login);
        // Registration replies on a worker thread, so the start of the next screen has to be
        // awaited before it is read.
        Backend.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(SubmitInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        assertFalse(register.isFinishing());
        assertEquals(PHONE, pref("tel"));
        // Logging in directly against the backend returns the id the server issued, which must
        // equal the one the screen stored.
        String login = backend.post("lzcUserAndroid!clientLog.action",
                "mobile=" + PHONE + "&password=abc123", null).getString("clientID");
        assertEquals(login, pref("clientID"));
    }

    @Test
    public void registerChecksAndAWrongCodeToast() throws Exception {
        RegisterOneActivity register = Robolectric.buildActivity(RegisterOneActivity.class).setup().get();
        // A number starting with 2 gets one message from the code button and a different one from
        // the submit button.
        type(register, R.id.ed_phone, "23800138000");
        click(register, R.id.tv_code);
        assertEquals("您输入的正确手机号码！", toast());
        click(register, R.id.btn_login);
        assertEquals("您输入的手机号码有误！", toast());
        type(register, R.id.ed_phone, PHONE);
        // Checks run in this order: phone, then password length (five characters is below the 6–12
        // range), then presence of a code.
        type(register, R.id.ed_password, "abc12");
        click(register, R.id.btn_login);
        assertEquals("请输入6-12位任意数字或字母", toast());
        type(register, R.id.ed_password, "abc123");
        click(register, R.id.btn_login);
        assertEquals("请输入验证码", toast());

        String code = requestCode(register);
        // Choosing between two fixed values guarantees the typed code differs from the real one.
        type(register, R.id.ed_code, code.equals("000000") ? "111111" : "000000");
        click(register, R.id.btn_login);
        Backend.waitFor(() -> "验证码错误".equals(toast()));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals("", pref("clientID"));
    }

    @Test
    public void identityWithFourPhotosIsCertifiedAndReturnsToMainTab() throws Exception {
        String id = backend.register(PHONE, "123456");
        // This stores the client id the way a login would, because the identity screen sends it
        // with the form.
        SystemPreferences.getinstance().save("clientID", id);
        // The tab screen is opened first so the test can show that a successful submit leaves it
        // running.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        SubmitInfoActivity info = Robolectric.buildActivity(SubmitInfoActivity.class,
                new Intent().putExtra("phone", PHONE)).setup().get();
        type(info, R.id.ed_name, "李四");
        ((RadioButton) info.findViewById(R.id.radio_2)).setChecked(true);
        type(info, R.id.ed_no, Backend.VALID_ID);
        type(info, R.id.ed_1, "2010-05-01");
        type(info, R.id.ed_2, "C1");
        type(info, R.id.ed_3, "110000123456");
        // Every slot receives its own gallery pick, and a non-null drawable proves the content Uri
        // decoded into an image.
        for (int photo : new int[] {R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4}) {
            pickPhoto(info, photo);
            assertNotNull(((ImageView) info.findViewById(photo)).getDrawable());
        }
        click(info, R.id.btn_submit);
        Backend.waitFor(info::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals("李四", pref("name"));
        assertFalse(main.isFinishing());
        assertEquals("是", certified(id));
        // The four photos reached the server, stored after the user (1001) as 1002 to 1005.
        for (int n = 1002; n <= 1005; n++) {
            URL url = new URL(AppConfig.mInterface + "upload/" + n + ".jpg");
            // A 200 response shows the file exists on the server under that number.
            assertEquals(200, ((HttpURLConnection) url.openConnection()).getResponseCode());
        }
    }

    @Test
    public void invalidIdNumberIsLeftUncertifiedAndTheOrderFlowResumes() throws Exception {
        String id = backend.register(PHONE, "123456");
        SystemPreferences.getinstance().save("clientID", id);
        // The login screen is opened with "to" first, so that a successful submit from the order
        // flow can be seen to finish it as well.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("to", "to")).setup().get();
        SubmitInfoActivity info = Robolectric.buildActivity(SubmitInfoActivity.class,
                new Intent().putExtra("to", "to")).setup().get();
        // An empty form is rejected locally, before any request is sent.
        click(info, R.id.btn_submit);
        assertEquals("请填写姓名和身份证号", toast());
        type(info, R.id.ed_name, "王五");
        // The backend's audit rejects this number, which leaves sfrz at 否.
        type(info, R.id.ed_no, "110105194912310021");
        // No server answers: the upload fails and the screen stays; an unparsable reply fails too.
        String server = AppConfig.mInterface;
        // Port 1 on loopback refuses connections, so the upload fails and the network toast is
        // shown.
        AppConfig.mInterface = "http://127.0.0.1:1/";
        click(info, R.id.btn_submit);
        Backend.waitFor(() -> "您的网络不给力呀~".equals(toast()));
        assertFalse(info.isFinishing());
        // The server address is restored before the retry, and an unparsable reply is confirmed to
        // count as a failure.
        AppConfig.mInterface = server;
        assertFalse(new MResult("<html>").isSuccess());
        click(info, R.id.btn_submit);
        // When started with "to", a successful submit finishes both the submit screen and the
        // login screen.
        Backend.waitFor(() -> info.isFinishing() && login.isFinishing());
        assertEquals("否", certified(id));
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        String id = backend.register(PHONE, "123456");
        RetrievePasswordActivity recover = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(recover, R.id.ed_phone, PHONE);
        // The code is requested before the password is typed, and the recovery screen needs only
        // the phone to send it.
        type(recover, R.id.ed_code, requestCode(recover));
        type(recover, R.id.ed_password, "654321");
        click(recover, R.id.btn_login);
        Backend.waitFor(recover::isFinishing);
        assertEquals("密码重新设置成功，请重新登录！", toast());
        // Recovery finishes its own screen and starts the login screen.
        Intent next = shadowOf(recover).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the started intent so that any extras carried forward
        // apply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.ed_phone, PHONE);
        type(login, R.id.ed_password, "654321");
        click(login, R.id.btn_login);
        Backend.waitFor(login::isFinishing);
        assertEquals(id, pref("clientID"));
    }

    @Test
    public void recoveryChecksAndAMissingCodeToast() throws Exception {
        backend.register(PHONE, "123456");
        RetrievePasswordActivity recover = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        // The password check runs first and fires even while the phone field is empty.
        click(recover, R.id.btn_login);
        assertEquals("密码不能为空！", toast());
        type(recover, R.id.ed_password, "65432");
        click(recover, R.id.btn_login);
        assertEquals("请输入6~12位数字或字母作为密码!", toast());
        type(recover, R.id.ed_phone, PHONE);
        // A code is requested but never typed; the empty field is still sent, and the server
        // answers with the wrong-code toast.
        requestCode(recover);
        type(recover, R.id.ed_password, "654321");
        click(recover, R.id.btn_login);
        Backend.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(recover.isFinishing());
    }

    @Test
    public void myCenterShowsTheUserOpensItsRowsAndLogsOut() throws Exception {
        // This stores clientID, sfrz and tel as a login would, and the avatar path is added to
        // them next.
        String id = backend.loggedInCertifiedUser(PHONE);
        SystemPreferences.getinstance().save("user_icon", avatar(id));
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = tabs.get();
        click(main, R.id.main_tab_my);
        // The tab switch replaces the fragment through the looper, so the center fragment has to
        // be awaited.
        Backend.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_content) instanceof CenterFragment);
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_certify).getVisibility());
        ImageView avatar = main.findViewById(R.id.imageviem_touxiang);
        // The avatar loads asynchronously from the server path stored in user_icon.
        Backend.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap() != null);
        assertEquals(120, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so the
        // avatar opens the personal center just as its row does.
        int[] rows = {R.id.layout_personalcenter, R.id.imageviem_touxiang, R.id.layout_message,
            R.id.layout_account_balance, R.id.layout_account_bound, R.id.layout_voucher,
            R.id.layout_evaluation_collect, R.id.layout_more, R.id.login};
        Class<?>[] screens = {PersonalCenterActivity.class, PersonalCenterActivity.class, DiscoverActivity.class,
            AccountBalanceActivity.class, AccountBindingActivity.class, VoucherActivity.class,
            MyCollectActivity.class, MoreActivity.class, LoginActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            assertEquals(screens[i].getName(), started(main));
        }

        // Logging out empties all five keys and starts the login screen.
        click(main, R.id.button_my_login);
        assertEquals("退出登录成功", toast());
        for (String key : new String[] {"sfrz", "clientID", "ok", "tel", "user_icon"}) {
            assertEquals(key, "", pref(key));
        }
        assertEquals(LoginActivity.class.getName(), started(main));

        // Logged in as another, uncertified user: the same tab shows the new phone and hides the label.
        backend.register("13900139000", "123456");
        // Pausing the tab and then resuming it after the new login makes the center re-read the
        // preferences.
        tabs.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.ed_phone, "13900139000");
        type(login, R.id.ed_password, "123456");
        click(login, R.id.btn_login);
        Backend.waitFor(login::isFinishing);
        tabs.resume();
        assertEquals("13900139000", ((TextView) main.findViewById(R.id.tv_tel)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tv_certify).getVisibility());
        // The new user has no stored avatar path, so the image is cleared.
        assertNull(avatar.getDrawable());
    }
}
