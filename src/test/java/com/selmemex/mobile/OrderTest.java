/*
 * Covers renting a car end to end: the price-filtered car list in ExactFindActivity, the
 * ExactFindInfoActivity detail, SubmitOrderActivity, and the orders list on MainTabActivity's
 * travel tab. Each test runs against a fresh Backend. Screens are chained by reading, through
 * shadowOf, the intent each one started and building the next activity from it, so extras pass
 * exactly as the app sends them. The detail helper relies on the 80..130 filter returning two cars
 * in a known order. Failure paths are reached by pointing AppConfig.mInterface at an address
 * nothing answers on.
 */
package com.selmemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selmemex.mobile.activity.LoginActivity;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.findcar.ExactFindActivity;
import com.selmemex.mobile.activity.findcar.ExactFindInfoActivity;
import com.selmemex.mobile.activity.findcar.SelecTimeActivity;
import com.selmemex.mobile.activity.findcar.SubmitOrderActivity;
import com.selmemex.mobile.activity.mytravel.OrderInfoActivity;
import com.selmemex.mobile.domain.CarInfo;
import com.selmemex.mobile.domain.CarListInfo;
import com.selmemex.mobile.fragment.TravelFragment;
import com.selmemex.mobile.util.SystemPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Car list, car detail, order and trips list. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    /**
     * Default take and return times, sent as tv_taketime and tv_backtime. The detail's rental
     * period and the order's time fields echo these exact strings.
     */
    private static final String T1 = "2025-07-05 09:00:00";
    private static final String T2 = "2025-07-07 18:00:00";
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Both text overloads look the view up by id and cast it to TextView, so they fail with
     * ClassCastException if the id names another kind of widget.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a row with no convertView, so each call inflates and binds a new view.
     * When the list has header views, position counts them too.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Rows of a list, its header and footer left out. */
    private static int rows(ListView list) {
        // For example, an adapter count of 2 with one header and no footer gives 1. This is why
        // the travel tests read the first order at position 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** ExactFindActivity as FitCaseActivity opens it: the chosen times, and start..price when given. */
    private static ExactFindActivity carList(String start, String price) {
        // Both times are always sent. The range is sent only when price is non-null, so
        // carList(null, null) asks for the list with no price range at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExactFindActivity.class)
                .putExtra("tv_taketime", T1).putExtra("tv_backtime", T2);
        if (price != null) {
            intent.putExtra("start", start).putExtra("price", price);
        }
        return Robolectric.buildActivity(ExactFindActivity.class, intent).setup().get();
    }

    /** The detail screen of the car at position in the 80..130 list (0: 大众朗逸 88, 1: 丰田卡罗拉 120). */
    private static ExactFindInfoActivity detail(int position) {
        // A fresh list is built for every call, and the caller's position is used both as the row
        // index and as the id given to performItemClick.
        ExactFindActivity list = carList("80", "130");
        ListView cars = list.findViewById(R.id.lv_car);
        // Exactly two rows must load, so positions 0 and 1 are valid before the click.
        Backend.waitFor(() -> cars.getAdapter().getCount() == 2);
        cars.performItemClick(row(cars, position), position, position);
        Intent open = shadowOf(list).getNextStartedActivity();
        ExactFindInfoActivity detail = Robolectric.buildActivity(ExactFindInfoActivity.class, open).setup().get();
        // A non-empty owner name shows that the owner data callers assert on has been filled in.
        Backend.waitFor(() -> !text(detail, R.id.tv_usrName).isEmpty());
        return detail;
    }

    private static SubmitOrderActivity submitOrder(ExactFindInfoActivity detail) {
        // Returns the order screen built from the intent that btn_use started, after first
        // checking that this intent targets SubmitOrderActivity.
        detail.findViewById(R.id.btn_use).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SubmitOrderActivity.class, open).setup().get();
    }

    private static ActivityController<MainTabActivity> mainTab() {
        // The controller is returned, not the activity, so a test can later drive lifecycle steps
        // such as pause and resume.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        Backend.waitFor(() -> controller.get().getFragmentManager().findFragmentById(R.id.frame_content) != null);
        return controller;
    }

    private static void pullToRefresh(ListView list) {
        // Simulates a pull straight down: down at y 0, move to y 400, up at y 400, all with one
        // timestamp. The events are fed directly into the list's onTouchEvent, so its
        // pull-to-refresh handling sees a 400-pixel drag.
        long now = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 400, 0));
    }

    @Test
    public void carListShowsTheCarsInThePriceRangeRepicksTimesAndOpensOne() {
        ExactFindActivity list = carList("80", "130");
        ListView cars = list.findViewById(R.id.lv_car);
        Backend.waitFor(() -> cars.getAdapter().getCount() == 2);
        View first = row(cars, 0);
        assertEquals("大众朗逸", text(first, R.id.item_tv_name));
        assertEquals("北京市朝阳区望京SOHO", text(first, R.id.item_tv_palace));
        // The price row combines the car's day price with a fixed suffix, e.g. 88 becomes ￥88/日均.
        assertEquals("￥88/日均", text(first, R.id.item_tv_price));
        assertEquals("丰田卡罗拉", text(row(cars, 1), R.id.item_tv_name));
        assertEquals("￥120/日均", text(row(cars, 1), R.id.item_tv_price));
        // The picture is checked last and by waiting, because unlike the text fields it is not set
        // when the row is first bound.
        Backend.waitFor(() -> ((ImageView) first.findViewById(R.id.item_iv_pic)).getDrawable() != null);

        list.findViewById(R.id.tv_taketime).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(SelecTimeActivity.class.getName(), pick.getComponent().getClassName());
        // Only the return-time pick carries back=back, which tells the two requests apart.
        assertFalse(pick.hasExtra("back"));
        // Request code 3 answers the take-time pick and 4 the return-time pick. The result string
        // comes back unpadded and the list shows it zero-padded, e.g. an hour of 9 is shown as 09.
        shadowOf(list).receiveResult(pick, 3, new Intent().putExtra("data", "2025-7-6 10:00:00"));
        list.findViewById(R.id.tv_backtime).performClick();
        pick = shadowOf(list).getNextStartedActivity();
        assertEquals("back", pick.getStringExtra("back"));
        shadowOf(list).receiveResult(pick, 4, new Intent().putExtra("data", "2025-7-8 9:30:00"));
        assertEquals("2025-07-06 10:00:00", text(list, R.id.tv_taketime));
        assertEquals("2025-07-08 09:30:00", text(list, R.id.tv_backtime));

        // Choosing a car finishes the list and carries both the car and the re-picked times on to
        // the detail.
        cars.performItemClick(first, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ExactFindInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", ((CarInfo) open.getSerializableExtra("carInfo")).getInfoid());
        // The re-picked times go on to the detail's 租期 and are stored for the order.
        assertEquals("2025-07-06 10:00:00 2025-07-08 09:30:00",
                open.getStringExtra("tv_taketime") + " " + open.getStringExtra("tv_backtime"));
        assertEquals("2025-07-06 10:00:00 2025-07-08 09:30:00",
                SystemPreferences.getinstance().getString("time1") + " " + SystemPreferences.getinstance().getString("time2"));
        assertTrue(list.isFinishing());
    }

    @Test
    public void withoutAPriceEveryFreeCarIsListedAndNoMatchIsRefused() {
        // With no price extras all six free cars are listed. A range of 500..600 matches none, so
        // the adapter stays empty and a toast says so.
        ListView all = carList(null, null).findViewById(R.id.lv_car);
        Backend.waitFor(() -> all.getAdapter().getCount() == 6);

        ListView none = carList("500", "600").findViewById(R.id.lv_car);
        Backend.waitFor(() -> "暂无匹配车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, none.getAdapter().getCount());
    }

    @Test
    public void carDetailShowsTheOwnerAndFiguresDialsAndLeadsToTheOrder() {
        ExactFindInfoActivity detail = detail(0);
        assertEquals("大众朗逸", text(detail, R.id.tv_Cname));
        assertEquals("88", text(detail, R.id.tv_CdayPrice));
        // The total is the day price plus a flat 60 fee: 88 + 60 = 148 here, and 120 + 60 = 180
        // for the second car.
        assertEquals("租金88元+平台保障费60元", text(detail, R.id.tv_tip));
        assertEquals("总费用:148元", text(detail, R.id.tv_Callprice));
        assertEquals("租期：" + T1 + "--" + T2, text(detail, R.id.tv_Cdate));
        assertEquals("押金：2000元", text(detail, R.id.tv_Cmoney));
        assertEquals("张伟", text(detail, R.id.tv_usrName));
        assertEquals("13911110001", text(detail, R.id.tv_2tel));
        assertEquals("北京市朝阳区望京SOHO", text(detail, R.id.tv_address));

        detail.findViewById(R.id.tv_2tel).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        // The phone field starts ACTION_CALL with a tel: URI, not ACTION_DIAL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13911110001", call.getDataString());

        detail.findViewById(R.id.btn_use).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order intent uses different keys from the detail's: carInfo2 for the car, and
        // address for the owner's address.
        assertEquals("1", ((CarInfo) order.getSerializableExtra("carInfo2")).getInfoid());
        assertEquals("北京市朝阳区望京SOHO", order.getStringExtra("address"));

        // 租用 tapped while the owner's reply is missing (the connection is lost) leads to the order as well.
        AppConfig.mInterface = "http://127.0.0.1:1/";
        // The screen is rebuilt from the same intent, so the car comes from the extras while the
        // owner request cannot complete. btn_use must still hand the car to the order.
        ExactFindInfoActivity early = Robolectric.buildActivity(ExactFindInfoActivity.class, detail.getIntent()).setup().get();
        early.findViewById(R.id.btn_use).performClick();
        assertEquals("1", ((CarInfo) shadowOf(early).getNextStartedActivity().getSerializableExtra("carInfo2")).getInfoid());
    }

    @Test
    public void dayRentOnlyCarShowsItsPriceAndTotalOnDetailAndOrder() {
        ExactFindInfoActivity detail = detail(1);
        assertEquals("丰田卡罗拉", text(detail, R.id.tv_Cname));
        assertEquals("120", text(detail, R.id.tv_CdayPrice));
        assertEquals("租金120元+平台保障费60元", text(detail, R.id.tv_tip));
        assertEquals("总费用:180元", text(detail, R.id.tv_Callprice));

        SubmitOrderActivity order = submitOrder(detail);
        // The order screen repeats the detail's figures: rent 120, and total 120 + 60 = 180.
        assertEquals("120元", text(order, R.id.tv_zujin));
        assertEquals("180元", text(order, R.id.tv_sjzujin));
    }

    @Test
    public void certifiedUserOrdersAtTheChosenTimesAndFindsTheOrderPendingOnTheTravelTab() throws Exception {
        // A logged-in, certified user passes all the checks that the refusal test meets one by
        // one.
        backend.loggedInCertifiedUser("13800000001");
        // The order screen shows the times and address saved in preferences, not the address in
        // its intent, so they are saved before the chain starts.
        SystemPreferences.getinstance().save("time1", T1);
        SystemPreferences.getinstance().save("time2", T2);
        SystemPreferences.getinstance().save("address", "北京市朝阳区三里屯路");
        // The main screen is built first, so it is still alive to be switched to the travel tab
        // after the order succeeds.
        MainTabActivity main = mainTab().get();
        ExactFindInfoActivity detail = detail(0);
        SubmitOrderActivity order = submitOrder(detail);
        assertEquals("大众朗逸", text(order, R.id.tv_carName));
        assertEquals("2000元", text(order, R.id.tv_yajin));
        assertEquals("88元", text(order, R.id.tv_zujin));
        assertEquals("148元", text(order, R.id.tv_sjzujin));
        assertEquals(T1, text(order, R.id.tv_time1));
        assertEquals(T2, text(order, R.id.tv_time2));
        assertEquals("北京市朝阳区三里屯路", text(order, R.id.tv_address));

        // The agreement box must be ticked before submitting; otherwise the click is refused with
        // a toast.
        order.findViewById(R.id.check_agree).performClick();
        order.findViewById(R.id.btn_ok2use).performClick();
        // A successful order finishes both the order screen and the detail beneath it, leaving the
        // main screen alive with the travel tab checked.
        Backend.waitFor(order::isFinishing);
        assertTrue(detail.isFinishing());
        assertFalse(main.isFinishing());
        assertTrue(((RadioButton) main.findViewById(R.id.main_tab_travel)).isChecked());
        Backend.waitFor(() -> main.getFragmentManager().findFragmentById(R.id.frame_content) instanceof TravelFragment
                && rows(main.findViewById(R.id.lv_travel)) == 1);
        // Position 1 because the list's header takes position 0.
        View pending = row(main.findViewById(R.id.lv_travel), 1);
        assertEquals("大众朗逸", text(pending, R.id.item_tv_name));
        assertEquals(T1 + "至" + T2, text(pending, R.id.item_tv_palace));
        assertEquals("待处理", text(pending, R.id.item_tv_order));
    }

    @Test
    public void orderIsRefusedUntickedLoggedOutAndUncertified() throws Exception {
        // Starts logged out with the box unticked, so the refusals come in order: agreement, then
        // login, then certification, then network.
        SubmitOrderActivity order = submitOrder(detail(0));
        View ok = order.findViewById(R.id.btn_ok2use);
        ok.performClick();
        assertEquals("请选择同意", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());

        order.findViewById(R.id.check_agree).performClick();
        ok.performClick();
        // Once ticked, a logged-out user is sent to LoginActivity with the to extra set to to.
        Intent login = shadowOf(order).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("to", login.getStringExtra("to"));

        String clieId = backend.register("13800000002", "123456");
        SystemPreferences.getinstance().save("clientID", clieId);
        ok.performClick();
        // Registered but not identified: the refusal toast appears and the screen stays open.
        Backend.waitFor(() -> "审核未通过,请联系客服人员".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
        // Queries the backend directly for this client's status=0 orders to confirm the refused
        // submit created none.
        assertEquals(0, backend.post("lzcAndroid!findClientData.action", "clieId=" + clieId + "&status=0", null)
                .getJSONArray("listp2p").length());

        // Certified, but the connection is lost before the order goes out: the screen says so and stays.
        backend.identify(clieId, "张三", Backend.VALID_ID);
        ok.performClick();
        AppConfig.mInterface = "http://127.0.0.1:1/";
        Backend.waitFor(() -> "您的网络不给力呀~".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(order.isFinishing());
    }

    @Test
    public void travelTabListsEachOrderUnderItsStateRequestsAgainAndOpensOne() throws Exception {
        // Of the two orders set up, one stays pending and the other is cancelled through qxOrder,
        // so it is listed under tab4 instead of the default tab.
        String me = backend.loggedInCertifiedUser("13800000003");
        String pending = backend.order(me, "3", "京C34567", T1, T2);
        String cancelled = backend.order(me, "4", "京D45678", "2025-08-01 10:00:00", "2025-08-02 10:00:00");
        backend.post("lzcAndroid!qxOrder.action", "ddid=" + cancelled, null);
        ActivityController<MainTabActivity> controller = mainTab();
        MainTabActivity main = controller.get();
        main.findViewById(R.id.main_tab_travel).performClick();
        Backend.waitFor(() -> main.findViewById(R.id.lv_travel) != null);
        ListView list = main.findViewById(R.id.lv_travel);
        // The default tab lists only the pending order.
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals("本田雅阁", text(row(list, 1), R.id.item_tv_name));
        assertEquals(T1 + "至" + T2, text(row(list, 1), R.id.item_tv_palace));
        assertEquals("待处理", text(row(list, 1), R.id.item_tv_order));

        // tab4 reloads the list with the cancelled order. tab1 then switches back to the pending
        // one.
        main.findViewById(R.id.tab4).performClick();
        Backend.waitFor(() -> rows(list) == 1);
        assertEquals("别克GL8", text(row(list, 1), R.id.item_tv_name));
        assertEquals("已取消", text(row(list, 1), R.id.item_tv_order));

        main.findViewById(R.id.tab1).performClick();
        Backend.waitFor(() -> rows(list) == 1);
        // Orders added on the backend appear only after a reload: first through a pull-to-refresh,
        // then through a pause and resume, each adding one row.
        backend.order(me, "5", "京E56789", T1, T2);
        pullToRefresh(list);
        Backend.waitFor(() -> rows(list) == 2);
        backend.order(me, "6", "京F67890", T1, T2);
        controller.pause().resume();
        Backend.waitFor(() -> rows(list) == 3);

        // Position 1 with id 0: the header shifts the first order to position 1. The opened intent
        // carries both the car (infoid 3) and the order, whose id must match the pending one.
        list.performItemClick(row(list, 1), 1, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", ((CarInfo) open.getSerializableExtra("carInfo")).getInfoid());
        assertEquals(pending, ((CarListInfo) open.getSerializableExtra("carP2P")).getId());

        // The search icon opens the car list.
        main.findViewById(R.id.iv_find).performClick();
        assertEquals(ExactFindActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
