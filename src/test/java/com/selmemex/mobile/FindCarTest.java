package com.selmemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.findcar.ExactFindActivity;
import com.selmemex.mobile.activity.findcar.FitCaseActivity;
import com.selmemex.mobile.activity.findcar.SelecTimeActivity;
import com.selmemex.mobile.activity.findcar.TakeCarPlaceActivity;
import com.selmemex.mobile.activity.mycenter.MyCollectActivity;
import com.selmemex.mobile.activity.mytravel.CarBrandActivity;
import com.selmemex.mobile.activity.mytravel.MyCarInfoActivity;
import com.selmemex.mobile.activity.mytravel.SidebarView;
import com.selmemex.mobile.util.SystemPreferences;
import com.selmemex.mobile.view.WidgetScrollView;
import com.selmemex.mobile.view.WidgetScrollViewRight;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J3 to J9: location, find home, filter, time picker, place picker, brands and models. */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // MSystem's location fields are static and outlive a test.
        MSystem.address = MSystem.city = "";
        MSystem.mapLat = MSystem.mapLng = 0;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void setFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.waitFor(() -> true);
        return activity;
    }

    private static MainTabActivity mainTab() {
        MainTabActivity tab = start(MainTabActivity.class, null);
        Backend.waitFor(() -> tab.findViewById(R.id.iv_find) != null);
        return tab;
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String pref(String key) {
        return SystemPreferences.getinstance().getString(key);
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows of a list as "shown-texts" joined by spaces; a gone view is left out. */
    private static String rows(ListView list, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            all.append(i == 0 ? "" : " ");
            for (int id : ids) {
                TextView view = row.findViewById(id);
                all.append(view.getVisibility() == View.VISIBLE ? view.getText() : "");
            }
        }
        return all.toString();
    }

    /**
     * Sets the wheels (day 0 is today, hour row 0 is 8点, minute row n is 5n minutes), presses 确定
     * and returns that time as the picker writes it, "yyyy-M-d H:mm:ss".
     */
    private static String pick(SelecTimeActivity picker, int day, int hourRow, int minuteRow) {
        WidgetScrollView.shopindex = day;
        SelecTimeActivity.scrollView2.shopindex = hourRow;
        ((WidgetScrollViewRight) picker.findViewById(R.id.scrollView3)).shopindex = minuteRow;
        picker.findViewById(R.id.widget_ok).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, day);
        return String.format("%d-%d-%d %d:%02d:00", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), 8 + hourRow, 5 * minuteRow);
    }

    private static String asShown(String picked) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(format.parse(picked));
    }

    @Test
    public void locationIsStoredOnceThereIsAFix() {
        mainTab();
        assertEquals("", MSystem.city);
        assertEquals("", MSystem.address);

        setFix(39.9960, 116.4800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.waitFor(() -> "北京市".equals(MSystem.city));
        assertEquals("北京市朝阳区望京街10号", MSystem.address);
        assertEquals(39.9960, MSystem.mapLat, 1e-9);
        assertEquals(116.4800, MSystem.mapLng, 1e-9);
    }

    @Test
    public void findHomeShowsCachedBannersAndOpensTheFilter() throws Exception {
        Files.write(new File(Constants.CachePath, "banner").toPath(), ("[{\"picpath\":\"" + AppConfig.mInterface
                + "pics/car1.png\",\"channel\":\"1\"},{\"picpath\":\"" + AppConfig.mInterface + "pics/car2.png\"}]")
                .getBytes(StandardCharsets.UTF_8));
        MainTabActivity tab = mainTab();
        LinearLayout dots = tab.findViewById(R.id.dotLayout);
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.dot_act, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.dot, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        ViewPager pager = tab.findViewById(R.id.viewPager);
        Backend.waitFor(() -> pager.getChildCount() > 0
                && ((ImageView) pager.getChildAt(0).findViewById(R.id.img)).getDrawable() != null);

        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        String[] ranges = {"0-99", "100-129", "130-159", "160-219", "220-"};
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            Intent filter = next(tab, FitCaseActivity.class);
            assertEquals(ranges[i], filter.getStringExtra("start") + "-" + filter.getStringExtra("price"));
        }
        for (int id : new int[] {R.id.iv_find, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_6}) {
            tab.findViewById(id).performClick();
            assertFalse(next(tab, FitCaseActivity.class).hasExtra("start"));
        }
        tab.findViewById(R.id.iv_5).performClick();
        next(tab, MyCollectActivity.class);
    }

    @Test
    public void filterRefusesMissingChoicesThenOpensExactFind() throws Exception {
        setFix(39.9960, 116.4800);
        MainTabActivity tab = mainTab();
        Backend.waitFor(() -> "北京市".equals(MSystem.city));
        tab.findViewById(R.id.iv_find).performClick();
        FitCaseActivity fit = start(FitCaseActivity.class, next(tab, FitCaseActivity.class));
        String now = text(fit, R.id.tv_taketime);
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
        assertTrue(Math.abs(shown - System.currentTimeMillis()) < 60000);
        View go = fit.findViewById(R.id.btn_start);
        go.performClick();
        assertEquals("请选时间", ShadowToast.getTextOfLatestToast());

        fit.findViewById(R.id.tv_backtime).performClick();
        Intent ask = next(fit, SelecTimeActivity.class);
        SelecTimeActivity picker = start(SelecTimeActivity.class, ask);
        assertEquals("还车时间", text(picker, R.id.tv_title));
        String back = asShown(pick(picker, 1, 2, 0));
        assertEquals(4, shadowOf(picker).getResultCode());
        shadowOf(fit).receiveResult(ask, 4, shadowOf(picker).getResultIntent());
        assertEquals(back, text(fit, R.id.tv_backtime));
        assertEquals(back, pref("time2"));
        go.performClick();
        assertEquals("请选取车地点", ShadowToast.getTextOfLatestToast());

        fit.findViewById(R.id.tv_palace).performClick();
        ask = next(fit, TakeCarPlaceActivity.class);
        TakeCarPlaceActivity place = start(TakeCarPlaceActivity.class, ask);
        ((EditText) place.findViewById(R.id.searchkey)).setText("望京");
        place.findViewById(R.id.btn_ok).performClick();
        tap(place.findViewById(R.id.searchList), 0);
        Intent chosen = shadowOf(place).getResultIntent();
        assertEquals("116.4806 39.9965 北京市朝阳区望京街10号", chosen.getStringExtra("lot") + " "
                + chosen.getStringExtra("lat") + " " + chosen.getStringExtra("address"));
        assertTrue(place.isFinishing());
        shadowOf(fit).receiveResult(ask, shadowOf(place).getResultCode(), chosen);
        assertEquals("北京市朝阳区望京街10号", text(fit, R.id.tv_palace).trim());
        assertEquals("北京市朝阳区望京街10号", pref("address"));

        fit.findViewById(R.id.radio_2).performClick();
        go.performClick();
        Intent find = next(fit, ExactFindActivity.class);
        assertEquals(now + " " + back, find.getCharSequenceExtra("tv_taketime") + " "
                + find.getCharSequenceExtra("tv_backtime"));
        assertEquals("100-199", find.getStringExtra("start") + "-" + find.getStringExtra("price"));
        assertEquals(now, pref("time1"));

        SeekBar seekbar = fit.findViewById(R.id.seekbar);
        seekbar.setProgress(4);
        assertEquals("120", text(fit, R.id.tv_price));
        seekbar.setProgress(10);
        assertEquals("不限", text(fit, R.id.tv_price));
        go.performClick();
        find = next(fit, ExactFindActivity.class);
        assertEquals("0-", find.getStringExtra("start") + "-" + find.getStringExtra("price"));

        fit.findViewById(R.id.title_iv_right).performClick();
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("||||0-不限", String.join("|", text(fit, R.id.tv_taketime), text(fit, R.id.tv_backtime),
                text(fit, R.id.tv_palace), text(fit, R.id.tv_carkind), text(fit, R.id.tv_price)));
        assertEquals(0, seekbar.getProgress());
        go.performClick();
        assertEquals("请选时间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timePickerWheelsGiveThePickUpTime() throws Exception {
        FitCaseActivity fit = start(FitCaseActivity.class, null);
        fit.findViewById(R.id.tv_taketime).performClick();
        Intent ask = next(fit, SelecTimeActivity.class);
        SelecTimeActivity picker = start(SelecTimeActivity.class, ask);
        ViewGroup days = picker.findViewById(R.id.parent1);
        ViewGroup hours = picker.findViewById(R.id.parent2);
        ViewGroup minutes = picker.findViewById(R.id.parent3);
        assertTrue(text(days.getChildAt(2), R.id.widget_text).endsWith("日 今天"));
        assertEquals("8点 20点 00分 05分 55分", text(hours.getChildAt(2), R.id.widget_text) + " "
                + text(hours.getChildAt(14), R.id.widget_text) + " " + text(minutes.getChildAt(2), R.id.widget_text)
                + " " + text(minutes.getChildAt(3), R.id.widget_text) + " "
                + text(minutes.getChildAt(13), R.id.widget_text));

        String picked = pick(picker, 1, 0, 1);
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
        assertEquals(picked, shadowOf(picker).getResultIntent().getStringExtra("data"));
        shadowOf(fit).receiveResult(ask, 3, shadowOf(picker).getResultIntent());
        assertEquals(asShown(picked), text(fit, R.id.tv_taketime));
        assertEquals(asShown(picked), pref("time1"));
    }

    @Test
    public void timePickerRefusesAnHourAlreadyPastToday() {
        SelecTimeActivity picker = start(SelecTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelecTimeActivity.class).putExtra("code", "PickTime"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour > 8) {
            // The latest listed hour (8点 to 20点) before now is refused today, taken tomorrow.
            int row = Math.min(hour - 1, 20) - 8;
            pick(picker, 0, row, 0);
            assertEquals("不在服务时间段!", ShadowToast.getTextOfLatestToast());
            assertFalse(picker.isFinishing());
            String tomorrow = pick(picker, 1, row, 0);
            assertEquals(tomorrow, shadowOf(picker).getResultIntent().getStringExtra("data"));
        } else {
            // Before 9 o'clock no listed hour has passed: 8点 today is taken.
            String today = pick(picker, 0, 0, 0);
            assertEquals(today, shadowOf(picker).getResultIntent().getStringExtra("data"));
        }
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
    }

    @Test
    public void placeSearchListsMatchesInTheLocatedCity() {
        MSystem.city = "北京市";
        TakeCarPlaceActivity place = start(TakeCarPlaceActivity.class, null);
        assertEquals("北京市", text(place, R.id.city_tv));
        EditText key = place.findViewById(R.id.searchkey);
        View search = place.findViewById(R.id.btn_ok);
        ListView list = place.findViewById(R.id.searchList);
        search.performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        key.setText("朝阳");
        search.performClick();
        assertEquals("望京SOHO北京市朝阳区望京街10号 三里屯太古里北京市朝阳区三里屯路19号",
                rows(list, R.id.name, R.id.address));

        // 陆家嘴 is a place, but in 上海市.
        key.setText("陆家嘴");
        search.performClick();
        assertEquals("未找到相关地点", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void brandsAreGroupedByPinyinLetterWithDigitsLast() {
        MyCarInfoActivity brands = start(MyCarInfoActivity.class, null);
        ListView list = brands.findViewById(R.id.listView_users);
        Backend.waitFor(() -> list.getAdapter() != null);
        assertEquals("A奥迪 B宝马 奔驰 本田 别克 D大众 F丰田 #5号车行",
                rows(list, R.id.textView_item_firstletter, R.id.textView_item_username));

        SidebarView bar = brands.findViewById(R.id.sidebarView_main);
        TextView dialog = brands.findViewById(R.id.textView_dialog);
        float letterD = bar.getHeight() * 3.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letterD, 0));
        assertEquals("D", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        Backend.waitFor(() -> true);
        assertEquals(5, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, letterD, 0));
        assertEquals(View.GONE, dialog.getVisibility());
    }

    @Test
    public void brandThenModelPickShowsInTheFilter() {
        ActivityController<FitCaseActivity> controller = Robolectric.buildActivity(FitCaseActivity.class).setup();
        FitCaseActivity fit = controller.get();
        fit.findViewById(R.id.tv_carkind).performClick();
        MyCarInfoActivity brands = start(MyCarInfoActivity.class, next(fit, MyCarInfoActivity.class));
        ListView list = brands.findViewById(R.id.listView_users);
        Backend.waitFor(() -> list.getAdapter() != null);
        tap(list, 3);
        assertEquals("本田 6", pref("brand") + " " + pref("brandId"));
        Intent models = next(brands, CarBrandActivity.class);
        assertEquals("本田 6", models.getStringExtra("carType") + " " + models.getStringExtra("ppid"));
        assertTrue(brands.isFinishing());

        CarBrandActivity kinds = start(CarBrandActivity.class, models);
        ListView lv = kinds.findViewById(R.id.lv_brand);
        Backend.waitFor(() -> lv.getAdapter() != null);
        assertEquals("雅阁 思域", rows(lv, R.id.tv_name));
        tap(lv, 0);
        assertEquals("雅阁 601", pref("kind") + " " + pref("kindId"));
        assertTrue(kinds.isFinishing());

        controller.pause().resume();
        assertEquals("本田/雅阁", text(fit, R.id.tv_carkind));
    }
}
