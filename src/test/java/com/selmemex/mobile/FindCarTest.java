/*
 * Robolectric tests for the car-finding flow: the main tab's location, its cached banner pager,
 * the home buttons that open the filter, the filter's checks, the time and place pickers, and the
 * brand and model lists. Each test gets its own stub backend, started in setUp and stopped in
 * tearDown. Tests start activities and read the intents they launch from the shadows. When one
 * screen answers another, the test delivers the result by hand with receiveResult, pausing the
 * caller first and resuming it after, as the system would. State shared with the app goes through
 * the static MSystem fields and SystemPreferences.
 */
package com.selmemex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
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

import com.google.gson.Gson;
import com.selmemex.mobile.activity.MainTabActivity;
import com.selmemex.mobile.activity.findcar.ExactFindActivity;
import com.selmemex.mobile.activity.findcar.FitCaseActivity;
import com.selmemex.mobile.activity.findcar.SelecTimeActivity;
import com.selmemex.mobile.activity.findcar.TakeCarPlaceActivity;
import com.selmemex.mobile.activity.mycenter.MyCollectActivity;
import com.selmemex.mobile.activity.mytravel.CarBrandActivity;
import com.selmemex.mobile.activity.mytravel.MyCarInfoActivity;
import com.selmemex.mobile.activity.mytravel.SidebarView;
import com.selmemex.mobile.domain.CarBrankData;
import com.selmemex.mobile.util.SystemPreferences;
import com.selmemex.mobile.view.WidgetScrollView;
import com.selmemex.mobile.view.WidgetScrollViewRight;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Location, find home, filter, time picker, place picker, brands and models. */
@RunWith(RobolectricTestRunner.class)
public class FindCarTest {
    /**
     * Replaced before every test and stopped after it, so no test uses another's backend instance.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // MSystem's location fields are static and outlive a test.
        MSystem.address = MSystem.city = "";
        // Zeroed so the location test can see that the coordinates were written from the fix it
        // installs.
        MSystem.mapLat = MSystem.mapLng = 0;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Installs the fix only as the GPS provider's last known location on the shadow
     * LocationManager; other providers are left untouched.
     */
    private static void setFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start and resume. waitFor then gets a
        // condition that holds at once before the activity is handed back.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Backend.waitFor(() -> true);
        return activity;
    }

    private static MainTabActivity mainTab() {
        MainTabActivity tab = start(MainTabActivity.class, null);
        // The tests click the find page's views, so this waits until iv_find exists before
        // returning the tab.
        Backend.waitFor(() -> tab.findViewById(R.id.iv_find) != null);
        return tab;
    }

    private static Intent next(Activity from, Class<?> expected) {
        // This pops the intent, so a second call sees the next launch. If nothing was started, the
        // intent is null and the next line throws.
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
        // Reads what the app stored under the key, so a test can check the side effects of a pick.
        return SystemPreferences.getinstance().getString(key);
    }

    private static void tap(ListView list, int position) {
        // Builds a fresh row view from the adapter and passes the position as both position and id
        // to the list's click listener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The rows of a list as "shown-texts" joined by spaces; a gone view is left out. */
    private static String rows(ListView list, int... ids) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // There is no space before the first row, so two rows give "ab cd", not " ab cd".
            all.append(i == 0 ? "" : " ");
            for (int id : ids) {
                TextView view = row.findViewById(id);
                // Any non-VISIBLE view, INVISIBLE as well as GONE, adds an empty string, and the
                // texts within one row are joined with no separator.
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
        // The day index and scrollView2 are static fields, so these values stay set after this
        // picker closes. Only the minute wheel is reached through this picker's own views.
        WidgetScrollView.selectedIndex = day;
        SelecTimeActivity.scrollView2.selectedIndex = hourRow;
        ((WidgetScrollViewRight) picker.findViewById(R.id.scrollView3)).selectedIndex = minuteRow;
        picker.findViewById(R.id.widget_ok).performClick();
        // The expected time is built from today's calendar plus the day offset. For example, day
        // 1, hourRow 2 and minuteRow 0 give tomorrow at 10:00:00, with month and day unpadded and
        // minutes padded to two digits.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, day);
        return String.format("%d-%d-%d %d:%02d:00", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DATE), 8 + hourRow, 5 * minuteRow);
    }

    private static String asShown(String picked) throws Exception {
        // Parsing accepts the unpadded fields and formatting pads them, so month 3, day 5 and hour
        // 8 come back as 03, 05 and 08.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(format.parse(picked));
    }

    @Test
    public void locationIsStoredOnceThereIsAFix() {
        mainTab();
        // Before any fix, city and address still hold the empty strings that setUp wrote.
        assertEquals("", MSystem.city);
        assertEquals("", MSystem.address);

        setFix(39.9960, 116.4800);
        // Runs any main-thread work due within the next 2 seconds, now that a fix exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Backend.waitFor(() -> "北京市".equals(MSystem.city));
        assertEquals("北京市朝阳区望京街10号", MSystem.address);
        // With a delta of 1e-9, the stored coordinates must equal the fix's values as given.
        assertEquals(39.9960, MSystem.mapLat, 1e-9);
        assertEquals(116.4800, MSystem.mapLng, 1e-9);
    }

    /** The cached banner the pager's current page shows, by its picture; -1 when that page shows none. */
    private static int shownBanner(ViewPager pager, Bitmap[] pictures) {
        // The current page is the child whose left edge equals the pager's scrollX. Pages without
        // an img view or without a bitmap drawable are skipped, and sameAs compares pixels,
        // returning the index of the first matching picture.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ImageView img = page.findViewById(R.id.img);
            if (page.getLeft() == pager.getScrollX() && img != null && img.getDrawable() instanceof BitmapDrawable) {
                for (int k = 0; k < pictures.length; k++) {
                    if (((BitmapDrawable) img.getDrawable()).getBitmap().sameAs(pictures[k])) {
                        return k;
                    }
                }
            }
        }
        return -1;
    }

    /** The dot row as 1 for the active dot and 0 for the others. */
    private static String dots(LinearLayout dots) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // getCreatedFromResId gives the resource the dot's drawable came from; only dot_act
            // counts as active.
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            all.append(res == R.drawable.dot_act ? "1" : "0");
        }
        return all.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cachedBannersShowAdvanceOnTheirOwnAndTheDotFollows() throws Exception {
        // The whole scenario runs for one, two and three cached banners, each time with a newly
        // started main tab.
        for (int count = 1; count <= 3; count++) {
            StringBuilder cache = new StringBuilder();
            Bitmap[] pictures = new Bitmap[count];
            for (int k = 0; k < count; k++) {
                // Builds a JSON array of objects whose picpath points at the backend's
                // pics/carN.png. Decoding the same files from the stub directory gives the
                // reference pixels.
                cache.append(k == 0 ? "[" : ",").append("{\"picpath\":\"").append(AppConfig.mInterface)
                        .append("pics/car").append(k + 1).append(".png\"}");
                pictures[k] = BitmapFactory.decodeFile("stubs/backend/pics/car" + (k + 1) + ".png");
            }
            // The cache file is written before the tab is built, so it is in place when the tab
            // starts.
            Files.write(new File(Constants.CachePath, "banner").toPath(), (cache + "]").getBytes(StandardCharsets.UTF_8));
            MainTabActivity tab = mainTab();
            ViewPager pager = tab.findViewById(R.id.viewPager);
            View screen = tab.getWindow().getDecorView();
            // An offscreen ARGB canvas the size of the window; drawing into it runs the view
            // drawing pass, in which ViewPager advances its scroll.
            Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
            // Each banner in turn, then the first again: one advance every 4 s, which drawn frames scroll to.
            for (int step = 0; step <= count; step++) {
                // With three banners, steps 0 to 3 expect banners 0, 1, 2 and then 0, so the wrap
                // back to the first is checked. With one banner, both steps expect banner 0.
                int banner = step % count;
                Backend.waitFor(() -> shownBanner(pager, pictures) == banner);
                // The expected row has a 1 at the banner's index and 0 elsewhere. Three banners at
                // index 1 give "0"+"1"+"0" = "010"; one banner gives "" + "1" + "" = "1".
                assertEquals("000".substring(0, banner) + "1" + "000".substring(banner + 1, count), dots(tab.findViewById(R.id.dotLayout)));
                // 4500 ms covers the 4 s interval with some margin; the two draws that follow let
                // the pager's scroll move on toward the new page.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
                screen.draw(frame);
                screen.draw(frame);
            }
        }
    }

    @Test
    public void findHomeButtonsOpenTheFilter() throws Exception {
        MainTabActivity tab = mainTab();
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        // Each range is the start extra, a dash, then the price extra. "220-" means the fifth
        // button sends an empty price; a missing extra would read "220-null".
        String[] ranges = {"0-99", "100-129", "130-159", "160-219", "220-"};
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            Intent filter = next(tab, FitCaseActivity.class);
            assertEquals(ranges[i], filter.getStringExtra("start") + "-" + filter.getStringExtra("price"));
        }
        // These icons open the filter with no start extra at all, and iv_5 opens the collection
        // screen instead.
        for (int id : new int[] {R.id.iv_find, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_6}) {
            tab.findViewById(id).performClick();
            assertFalse(next(tab, FitCaseActivity.class).hasExtra("start"));
        }
        tab.findViewById(R.id.iv_5).performClick();
        next(tab, MyCollectActivity.class);
    }

    /**
     * Answers the time picker opened from a field of the filter, as a user does: the filter pauses, the
     * picker's result comes back and the filter resumes. Returns the time as the filter shows it.
     */
    private static String pickTime(ActivityController<FitCaseActivity> fit, int field) throws Exception {
        // The order matters: click, take the launched intent, pause the filter, answer in the
        // picker, deliver the result, then resume. pick(picker, 1, 2, 0) is tomorrow at 10:00, and
        // the picker answers 4 for the return field and 3 for the pick-up field.
        fit.get().findViewById(field).performClick();
        Intent ask = next(fit.get(), SelecTimeActivity.class);
        fit.pause();
        SelecTimeActivity picker = start(SelecTimeActivity.class, ask);
        String picked = asShown(pick(picker, 1, 2, 0));
        assertEquals(field == R.id.tv_backtime ? 4 : 3, shadowOf(picker).getResultCode());
        // Passing the launching intent routes the result to the request code the filter used for
        // it.
        shadowOf(fit.get()).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        fit.resume();
        return picked;
    }

    @Test
    public void filterRefusesMissingChoicesThenOpensExactFind() throws Exception {
        // The fix is in place before the tab starts, and the city is awaited before the filter is
        // opened from button2.
        setFix(39.9960, 116.4800);
        MainTabActivity tab = mainTab();
        Backend.waitFor(() -> "北京市".equals(MSystem.city));
        tab.findViewById(R.id.button2).performClick();
        ActivityController<FitCaseActivity> controller =
                Robolectric.buildActivity(FitCaseActivity.class, next(tab, FitCaseActivity.class)).setup();
        FitCaseActivity fit = controller.get();
        // The pick-up field starts out filled with the current time, checked here to within a
        // minute.
        String now = text(fit, R.id.tv_taketime);
        long shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime();
        assertTrue(Math.abs(shown - System.currentTimeMillis()) < 60000);
        // Another price row than the home button's range, chosen before the pickers.
        fit.findViewById(R.id.radio_3).performClick();
        View go = fit.findViewById(R.id.btn_start);
        go.performClick();
        // The pick-up time is filled but the return time is not, so the start button is refused.
        assertEquals("请选时间", ShadowToast.getTextOfLatestToast());

        String back = pickTime(controller, R.id.tv_backtime);
        assertEquals(back, text(fit, R.id.tv_backtime));
        // The chosen return time is also stored under time2.
        assertEquals(back, pref("time2"));
        go.performClick();
        assertEquals("请选取车地点", ShadowToast.getTextOfLatestToast());

        fit.findViewById(R.id.tv_palace).performClick();
        Intent ask = next(fit, TakeCarPlaceActivity.class);
        controller.pause();
        // The place picker gets the filter's own intent. Searching "望京" and tapping the first row
        // answers with lot 116.4806, lat 39.9965 and the address.
        TakeCarPlaceActivity place = start(TakeCarPlaceActivity.class, ask);
        ((EditText) place.findViewById(R.id.searchkey)).setText("望京");
        place.findViewById(R.id.btn_ok).performClick();
        tap(place.findViewById(R.id.searchList), 0);
        Intent chosen = shadowOf(place).getResultIntent();
        assertEquals("116.4806 39.9965 北京市朝阳区望京街10号", chosen.getStringExtra("lot") + " "
                + chosen.getStringExtra("lat") + " " + chosen.getStringExtra("address"));
        // Tapping a search row also finishes the place picker.
        assertTrue(place.isFinishing());
        shadowOf(fit).receiveResult(ask, shadowOf(place).getResultCode(), chosen);
        controller.resume();
        // Trimmed before comparing, so spaces around the address in the field do not count.
        assertEquals("北京市朝阳区望京街10号", text(fit, R.id.tv_palace).trim());
        assertEquals("北京市朝阳区望京街10号", pref("address"));

        go.performClick();
        Intent find = next(fit, ExactFindActivity.class);
        // The times are read back as CharSequence extras and must equal the texts the fields
        // showed.
        assertEquals(now + " " + back, find.getCharSequenceExtra("tv_taketime") + " "
                + find.getCharSequenceExtra("tv_backtime"));
        assertEquals("200-299", find.getStringExtra("start") + "-" + find.getStringExtra("price"));
        // The prefilled pick-up time is stored under time1.
        assertEquals(now, pref("time1"));

        // The seek bar searches from 0 to its price, whatever row was chosen; its top step has no limit.
        SeekBar seekbar = fit.findViewById(R.id.seekbar);
        // Progress 4 shows 120 and sends "0-120". Progress 10 shows 不限 and sends an empty price,
        // so the pair reads "0-".
        seekbar.setProgress(4);
        assertEquals("120", text(fit, R.id.tv_price));
        go.performClick();
        find = next(fit, ExactFindActivity.class);
        assertEquals("0-120", find.getStringExtra("start") + "-" + find.getStringExtra("price"));
        seekbar.setProgress(10);
        assertEquals("不限", text(fit, R.id.tv_price));
        go.performClick();
        find = next(fit, ExactFindActivity.class);
        assertEquals("0-", find.getStringExtra("start") + "-" + find.getStringExtra("price"));

        // The reset empties the four text fields and shows the price as "0-不限", so joining the
        // five texts with "|" gives "||||0-不限"; the seek bar returns to 0.
        fit.findViewById(R.id.title_iv_right).performClick();
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("||||0-不限", String.join("|", text(fit, R.id.tv_taketime), text(fit, R.id.tv_backtime),
                text(fit, R.id.tv_palace), text(fit, R.id.tv_carkind), text(fit, R.id.tv_price)));
        assertEquals(0, seekbar.getProgress());
        go.performClick();
        assertEquals("请选时间", ShadowToast.getTextOfLatestToast());
        // After a reset the return time and the place are asked for again, as on a first visit.
        pickTime(controller, R.id.tv_taketime);
        go.performClick();
        assertEquals("请选时间", ShadowToast.getTextOfLatestToast());
        // Null confirms that the refused click launched nothing.
        assertNull(shadowOf(fit).getNextStartedActivity());
        pickTime(controller, R.id.tv_backtime);
        go.performClick();
        assertEquals("请选取车地点", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fit).getNextStartedActivity());
    }

    @Test
    public void timePickerWheelsGiveThePickUpTime() throws Exception {
        // Started with no intent; the take-time field still opens the picker.
        FitCaseActivity fit = start(FitCaseActivity.class, null);
        fit.findViewById(R.id.tv_taketime).performClick();
        Intent ask = next(fit, SelecTimeActivity.class);
        SelecTimeActivity picker = start(SelecTimeActivity.class, ask);
        ViewGroup days = picker.findViewById(R.id.parent1);
        ViewGroup hours = picker.findViewById(R.id.parent2);
        ViewGroup minutes = picker.findViewById(R.id.parent3);
        // The day and hour rows begin at child 2, with today and 8点 there and 20点 at child 14, so
        // 8 to 20 fill children 2 to 14. The minute children 2, 3 and 13 hold 00, 05 and 55.
        assertTrue(text(days.getChildAt(2), R.id.widget_text).endsWith("日 今天"));
        assertEquals("8点 20点 00分 05分 55分", text(hours.getChildAt(2), R.id.widget_text) + " "
                + text(hours.getChildAt(14), R.id.widget_text) + " " + text(minutes.getChildAt(2), R.id.widget_text)
                + " " + text(minutes.getChildAt(3), R.id.widget_text) + " "
                + text(minutes.getChildAt(13), R.id.widget_text));

        // Tomorrow at 8:05. The data extra keeps pick's unpadded form, while the filter shows and
        // stores the padded form.
        String picked = pick(picker, 1, 0, 1);
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());
        assertEquals(picked, shadowOf(picker).getResultIntent().getStringExtra("data"));
        shadowOf(fit).receiveResult(ask, 3, shadowOf(picker).getResultIntent());
        assertEquals(asShown(picked), text(fit, R.id.tv_taketime));
        assertEquals(asShown(picked), pref("time1"));

        // A reservation for the return time answers 4 as well.
        SelecTimeActivity reserve = start(SelecTimeActivity.class,
                new Intent(ask).putExtra("back", "back").putExtra("reservation", "reservation"));
        pick(reserve, 1, 0, 0);
        assertEquals(4, shadowOf(reserve).getResultCode());
    }

    @Test
    public void timePickerRefusesAnHourAlreadyPastToday() throws Exception {
        SelecTimeActivity picker = start(SelecTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelecTimeActivity.class).putExtra("code", "PickTime"));
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Example: at 15:xx, hour − 1 is 14 and the row is 6, which is 14点. At 23:xx the cap gives
        // 20, so the row is 12. At 9:xx the row is 0, which is 8点.
        if (hour > 8) {
            // The latest listed hour (8点 to 20点) before now is refused today, taken tomorrow.
            int row = Math.min(hour - 1, 20) - 8;
            pick(picker, 0, row, 0);
            assertEquals("不在服务时间段!", ShadowToast.getTextOfLatestToast());
            // A refused pick leaves the picker open, so the same picker is answered again with day
            // 1.
            assertFalse(picker.isFinishing());
            String tomorrow = pick(picker, 1, row, 0);
            assertEquals(tomorrow, shadowOf(picker).getResultIntent().getStringExtra("data"));
        } else {
            // Before 9 o'clock no listed hour has passed: 8点 today is taken.
            String today = pick(picker, 0, 0, 0);
            assertEquals(today, shadowOf(picker).getResultIntent().getStringExtra("data"));
        }
        // Both branches end with the picker finished and answering code 3.
        assertTrue(picker.isFinishing());
        assertEquals(3, shadowOf(picker).getResultCode());

        // Days are counted by the calendar, also across a new year.
        SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // daysOfTwo counts calendar days, not elapsed time. From a year's last day at 23:00 to the
        // next year's second day at 01:00 is 2, though only 26 hours apart; one minute back across
        // midnight is −1.
        assertEquals(2, picker.daysOfTwo(at.parse("2026-12-31 23:00"), at.parse("2027-01-02 01:00")));
        assertEquals(-1, picker.daysOfTwo(at.parse("2027-01-01 00:00"), at.parse("2026-12-31 23:59")));
    }

    @Test
    public void placeSearchListsMatchesInTheLocatedCity() {
        // The city is set directly, without a fix. The search shows it and only finds places
        // within it.
        MSystem.city = "北京市";
        TakeCarPlaceActivity place = start(TakeCarPlaceActivity.class, null);
        assertEquals("北京市", text(place, R.id.city_tv));
        EditText key = place.findViewById(R.id.searchkey);
        View search = place.findViewById(R.id.btn_ok);
        ListView list = place.findViewById(R.id.searchList);
        // An empty key is refused with a toast.
        search.performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        key.setText("朝阳");
        search.performClick();
        // Two matches, each row being name and address run together, with rows separated by a
        // space.
        assertEquals("望京SOHO北京市朝阳区望京街10号 三里屯太古里北京市朝阳区三里屯路19号",
                rows(list, R.id.name, R.id.address));

        // 陆家嘴 is a place, but in 上海市.
        key.setText("陆家嘴");
        search.performClick();
        assertEquals("未找到相关地点", ShadowToast.getTextOfLatestToast());
        // A search that finds nothing also leaves the list empty.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void brandsAreGroupedByPinyinLetterWithDigitsLast() {
        MyCarInfoActivity brands = start(MyCarInfoActivity.class, null);
        ListView list = brands.findViewById(R.id.listView_users);
        Backend.waitFor(() -> list.getAdapter() != null);
        // The letter header shows only on the first row of each group, and names starting with a
        // digit come last under #.
        assertEquals("A奥迪 B宝马 奔驰 本田 别克 D大众 F丰田 #5号车行",
                rows(list, R.id.textView_item_firstletter, R.id.textView_item_username));

        SidebarView bar = brands.findViewById(R.id.sidebarView_main);
        TextView dialog = brands.findViewById(R.id.textView_dialog);
        // A touch at 3.5/27 of the bar's height lands mid-way in the slot at index 3 of 27 equal
        // slots, which the bar maps to D.
        float letterD = bar.getHeight() * 3.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, letterD, 0));
        assertEquals("D", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        Backend.waitFor(() -> true);
        // D's group starts at row 5: 奥迪, 宝马, 奔驰, 本田 and 别克 fill rows 0 to 4.
        assertEquals(5, list.getSelectedItemPosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, letterD, 0));
        // Lifting the finger hides the letter dialog again.
        assertEquals(View.GONE, dialog.getVisibility());

        // A longer list, some names starting with a digit: still A to Z, # last.
        String letters = "DS##RLTWMUSYH#XRWFKYJIQL#E#CJLTEALPMQPRC";
        StringBuilder reply = new StringBuilder("{\"listpp\":[");
        for (int i = 0; i < letters.length(); i++) {
            char letter = letters.charAt(i);
            // Each letter gives a name such as "D车0", and each # gives a digit-first name such as
            // "2号车行".
            reply.append(i == 0 ? "" : ",").append("{\"branid\":\"").append(i).append("\",\"branname\":\"")
                    .append(letter == '#' ? i + "号车行" : letter + "车" + i).append("\"}");
        }
        // The parsed reply is handed straight to the success handler under the request name,
        // replacing the list.
        brands.handleActionSuccess("getcarbrankinfo", new Gson().fromJson(reply + "]}", CarBrankData.class));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            char first = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView_item_username))
                    .getText().charAt(0);
            // Only the first character of each row is checked, so order within a letter group is
            // not tested.
            shown.append(Character.isDigit(first) ? '#' : first);
        }
        // The string holds five #, so the expected result is its letters sorted, then "#####".
        char[] sorted = letters.replace("#", "").toCharArray();
        Arrays.sort(sorted);
        assertEquals(new String(sorted) + "#####", shown.toString());
    }

    @Test
    public void brandThenModelPickShowsInTheFilter() {
        // Built with no intent, and its controller is kept so the filter can be paused and resumed
        // later.
        ActivityController<FitCaseActivity> controller = Robolectric.buildActivity(FitCaseActivity.class).setup();
        FitCaseActivity fit = controller.get();
        fit.findViewById(R.id.tv_carkind).performClick();
        MyCarInfoActivity brands = start(MyCarInfoActivity.class, next(fit, MyCarInfoActivity.class));
        ListView list = brands.findViewById(R.id.listView_users);
        Backend.waitFor(() -> list.getAdapter() != null);
        // Row 3 is 本田. Tapping it stores brand and brandId, opens the model list with carType and
        // ppid, and finishes the brand list.
        tap(list, 3);
        assertEquals("本田 6", pref("brand") + " " + pref("brandId"));
        Intent models = next(brands, CarBrandActivity.class);
        assertEquals("本田 6", models.getStringExtra("carType") + " " + models.getStringExtra("ppid"));
        assertTrue(brands.isFinishing());

        CarBrandActivity kinds = start(CarBrandActivity.class, models);
        ListView lv = kinds.findViewById(R.id.lv_brand);
        Backend.waitFor(() -> lv.getAdapter() != null);
        // The model list for ppid 6 holds two rows. Tapping the first stores kind and kindId and
        // finishes that screen.
        assertEquals("雅阁 思域", rows(lv, R.id.tv_name));
        tap(lv, 0);
        assertEquals("雅阁 601", pref("kind") + " " + pref("kindId"));
        assertTrue(kinds.isFinishing());

        // No result is delivered here. After the pause and resume, the field shows the stored
        // brand and kind joined by a slash.
        controller.pause().resume();
        assertEquals("本田/雅阁", text(fit, R.id.tv_carkind));
    }
}
