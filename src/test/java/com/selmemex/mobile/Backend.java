package com.selmemex.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selmemex.mobile.requestporvider.RequestActivityPorvider;
import com.selmemex.mobile.util.SystemPreferences;

import backend.BackendServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Test support: the backend replacement on a free port with AppConfig pointed at it, and a wait
 * that idles the main looper until the app's worker threads have answered.
 */
public final class Backend {
    /** An 18-character resident ID number whose check digit holds. */
    public static final String VALID_ID = "11010519491231002X";
    /**
     * Public for the tests that read codes from its SMS record.
     */
    public final BackendServer server;

    private Backend(BackendServer server) {
        this.server = server;
        // The pay and share hosts point at the same server, so those requests reach it too. These
        // fields are static: each start overwrites what the last one set.
        AppConfig.host = AppConfig.hostPay = AppConfig.hostShare = "127.0.0.1:" + server.port();
        AppConfig.mInterface = AppConfig.mInterface2 = "http://" + AppConfig.host + "/";
    }

    public static Backend start() throws IOException {
        // Port 0 lets the system pick a free port, so parallel or leftover servers do not clash.
        return new Backend(BackendServer.start(0));
    }

    public void stop() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs what the worker threads posted, so the condition sees their
            // results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so one met at the last moment still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                // Gives the worker threads time to answer between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form to one of the backend's actions, as the app does, and returns the JSON reply. */
    public JSONObject post(String action, String body, String sessionId) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.mInterface + action).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        if (sessionId != null) {
            // Ties the request to the session that sendRegMess opened, where the code was issued.
            connection.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
        }
        // The body is sent as given, so callers encode values with reserved characters, as order()
        // does.
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // An error status makes getInputStream throw, so a refused request fails the test.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a user through the backend and returns its client id. */
    public String register(String mobile, String password) throws Exception {
        String session = post("lzcUserAndroid!sendRegMess.action", "mobile=" + mobile + "&yzkeyType=0", null)
                .getString("sessionID");
        // The code the server recorded for this number, read after the send.
        String code = server.sms().lastCode(mobile);
        return post("lzcUserAndroid!clientReg.action",
                "mobile=" + mobile + "&password=" + password + "&yzkey=" + code, session).getString("clieId");
    }

    /** Sends an identity for the user through the app's multipart upload; the backend audits it. */
    public void identify(String clieId, String name, String idnum) {
        Map<String, Object> fields = new HashMap<String, Object>();
        fields.put("clieId", clieId);
        fields.put("namez", name);
        fields.put("idnum", idnum);
        // No photos: only the fields are audited.
        new RequestActivityPorvider(null, null).publishDynamic(
                AppConfig.mInterface + "lzcUserAndroid!rentMessAuth.action", fields, new HashMap<String, File>());
    }

    /** A registered, certified user whose login the app has stored, as LoginActivity stores it. */
    public String loggedInCertifiedUser(String mobile) throws Exception {
        // Always 123456, which the tests log in with.
        String clieId = register(mobile, "123456");
        identify(clieId, "张三", VALID_ID);
        SystemPreferences.getinstance().save("clientID", clieId);
        SystemPreferences.getinstance().save("sfrz", "是");
        SystemPreferences.getinstance().save("tel", mobile);
        return clieId;
    }

    /** Places an order through the backend and returns its id. */
    public String order(String clieId, String carId, String plate, String getCarDate, String backCarDate)
            throws Exception {
        return post("lzcAndroid!saveOrder.action", "vo.renterId=" + clieId + "&vo.carId=" + carId
                + "&vo.carNumber=" + URLEncoder.encode(plate, "UTF-8") + "&vo.getCarDate="
                + URLEncoder.encode(getCarDate, "UTF-8") + "&vo.backCarDate=" + URLEncoder.encode(backCarDate, "UTF-8"),
                null).getString("id");
    }
}
