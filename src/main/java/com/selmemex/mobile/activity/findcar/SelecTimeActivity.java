/*
 * Lets the user pick a date, an hour and a five-minute step on three scrolling wheels, then checks
 * the choice and returns it in the "data" extra as year-month-day plus a time such as "8:05:00",
 * with month, day and hour not zero-padded. onCreate reads the intent extras; initViewAndData
 * fills the hour and minute wheels and works out which date and hour to preselect from an optional
 * pick-up time. setView then builds the date wheel and posts the first scrolls. Rows live in
 * static lists that the static notifyView recolours, and onClick maps each wheel's index back to
 * its row to build the result. When code is not "PickTime" and back is not "back", it also
 * computes a rental length in days from the pick-up time.
 */
package com.selmemex.mobile.activity.findcar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.mobile.R;
import com.selmemex.mobile.activity.BasicActivity;
import com.selmemex.mobile.util.LogUtils;
import com.selmemex.mobile.view.WidgetScrollView;
import com.selmemex.mobile.view.WidgetScrollViewRight;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

/**
 * Time picker with three wheels, for date, hour and minute. The selected row of each wheel is read
 * from its selectedIndex and the red highlight is driven by notifyView. Results are returned through
 * setResult codes 3 and 4.
 */
public class SelecTimeActivity extends BasicActivity implements View.OnClickListener {

	private String TAG = "SelecTimeActivity";
	private WidgetScrollView scrollView1;
	private TextView tv_title;
	/**
	 * Public static, like the row lists below, so the static notifyView can reach them; they
	 * outlive any one activity instance.
	 */
	public static WidgetScrollViewRight scrollView2;
	private static WidgetScrollViewRight scrollView3;
	public static List<TextView> textList = new ArrayList<TextView>();
	private static List<TextView> timeText = new ArrayList<TextView>();
	private static List<TextView> minuteText = new ArrayList<TextView>();
	public static LayoutInflater layoutInflater;
	private LinearLayout parent1;
	public static LinearLayout parent2;
	private LinearLayout parent3;
	/**
	 * Optional "yyyy-MM-dd HH:mm" string from the intent; code and back select the mode used by
	 * setView and onClick.
	 */
	private String pickUpTime;
	private String code;
	private String back;
	/**
	 * Parsed pick-up time; onClick's rental-length branch needs it set.
	 */
	private Date pickUpDate;
	/**
	 * Date-wheel index to preselect: whole days from today to the pick-up date.
	 */
	private int defaultIndex;
	/**
	 * Height of one wheel row in pixels (42dp), used to turn scroll offsets into row indices and
	 * back.
	 */
	private int item;

	private int pickUpHour;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_time);

		// These are static and keep the previous launch's values; without the clears, old rows
		// would stay at the front of each list and every index would map to a stale row.
		WidgetScrollView.selectedIndex = 0;
		textList.clear();
		timeText.clear();
		minuteText.clear();
		code = getIntent().getStringExtra("code");
		back=getIntent().getStringExtra("back");
		if (getIntent().hasExtra("pickUpTime")) {
			pickUpTime = getIntent().getStringExtra("pickUpTime");
		}
		if (getIntent().hasExtra("back")) {
			back = getIntent().getStringExtra("back");

		}
		// The pixel height is later compared with 320 to decide how many blank rows end each
		// wheel.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.height=dm.heightPixels;
		initViewAndData();

	

	}

	private void initViewAndData() {
		scrollView1 = (WidgetScrollView) findViewById(R.id.scrollView1);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (getIntent().hasExtra("back")) {
			tv_title.setText("还车时间");
		}
		scrollView2 = (WidgetScrollViewRight) findViewById(R.id.scrollView2);
		scrollView2.setType("2");

		scrollView3 = (WidgetScrollViewRight) findViewById(R.id.scrollView3);
		scrollView3.setType("3");
		this.parent1 = (LinearLayout) findViewById(R.id.parent1);
		parent2 = (LinearLayout) findViewById(R.id.parent2);
		this.parent3 = (LinearLayout) findViewById(R.id.parent3);
		findViewById(R.id.widget_ok).setOnClickListener(this);
		findViewById(R.id.widget_cancel).setOnClickListener(this);

		layoutInflater = LayoutInflater.from(this);
		// Two blank leading rows per wheel. They are not added to the row lists, so list index 0
		// is the first real row.
		for (int i = 0; i < 2; i++) {
			View itemView = layoutInflater.inflate(R.layout.widget_item, null);
			TextView textView = (TextView) itemView
					.findViewById(R.id.widget_text);
			parent2.addView(itemView);

		}
		for (int i = 0; i < 2; i++) {

			View itemView = layoutInflater.inflate(R.layout.widget_item, null);
			TextView textView = (TextView) itemView
					.findViewById(R.id.widget_text);
			parent3.addView(itemView);

		}
		// Minute labels go in steps of five: i=0 gives "00分", i=1 "05分", i=2 "10分", up to i=11
		// "55分". Only the first two need a leading zero.
		for (int i = 0; i < 12; i++) {

			View itemView = layoutInflater.inflate(R.layout.widget_item, null);
			TextView textView = (TextView) itemView
					.findViewById(R.id.widget_text);
			parent3.addView(itemView);
			TextPaint tp = textView.getPaint();
			tp.setFakeBoldText(true);
			if ((i * 5) < 10) {
				if (i == 1) {

					textView.setText("0" + (i * 5) + "分");
				} else {
					textView.setText("0" + (i) + "分");

				}
			} else {
				textView.setText((i * 5) + "分");
			}
			minuteText.add(textView);
		}
		// Thirteen hour rows, 8 through 20, so an hour's list index is the hour minus 8; "14点"
		// sits at index 6.
		for (int i = 8; i < 21; i++) {
			View itemView = layoutInflater.inflate(R.layout.widget_item, null);
			TextView textView = (TextView) itemView
					.findViewById(R.id.widget_text);
			parent2.addView(itemView);
			TextPaint tp = textView.getPaint();
			tp.setFakeBoldText(true);
			textView.setText(i + "点");
			timeText.add(textView);
		}
		// Trailing blank rows: three on a 320-pixel-high screen, two otherwise. These are also
		// kept out of the lists.
		if (height == 320) {
			for (int i = 0; i < 3; i++) {
				View itemView = layoutInflater.inflate(R.layout.widget_item,
						null);
				TextView textView = (TextView) itemView
						.findViewById(R.id.widget_text);
				parent2.addView(itemView);
				View itemView1 = layoutInflater.inflate(R.layout.widget_item,
						null);
				TextView textView1 = (TextView) itemView
						.findViewById(R.id.widget_text);
				parent3.addView(itemView1);

			}
		} else {
			for (int i = 0; i < 2; i++) {
				View itemView = layoutInflater.inflate(R.layout.widget_item,
						null);
				TextView textView = (TextView) itemView
						.findViewById(R.id.widget_text);
				parent2.addView(itemView);
				View itemView1 = layoutInflater.inflate(R.layout.widget_item,
						null);
				TextView textView1 = (TextView) itemView
						.findViewById(R.id.widget_text);
				parent3.addView(itemView1);

			}

		}
		// The pick-up time must match "yyyy-MM-dd HH:mm". If parsing fails, pickUpDate stays null and
		// the getHours() call below throws.
		if (pickUpTime != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				pickUpDate = df.parse(pickUpTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Date curentTime = new Date(System.currentTimeMillis());
			// Kept so setView can preselect the pick-up hour on the hour wheel.
			pickUpHour = pickUpDate.getHours();
			Log.i("data", pickUpDate.getHours() + "--1--");
			Log.i("data", curentTime.toString() + "--2--");
			Log.i("data", daysOfTwo(curentTime, pickUpDate) + "");
			// The date wheel's index already skips its two past days (index 0 is today), so a
			// pick-up tomorrow gives defaultIndex 1.
			defaultIndex = daysOfTwo(curentTime, pickUpDate);
		}
		setView();
	}

	// Calendar days from the first date to the second, whatever their years
	public int daysOfTwo(Date fDate, Date oDate) {
		// Each instant is shifted by its zone and DST offsets and then integer-divided by a day's
		// milliseconds, which gives a local day number. For example, 23:00 one day and 01:00 the
		// next differ by 1 although they are two hours apart.
		Calendar aCalendar = Calendar.getInstance();

		aCalendar.setTime(fDate);

		long day1 = (aCalendar.getTimeInMillis() + aCalendar.get(Calendar.ZONE_OFFSET)
				+ aCalendar.get(Calendar.DST_OFFSET)) / 86400000L;

		aCalendar.setTime(oDate);

		long day2 = (aCalendar.getTimeInMillis() + aCalendar.get(Calendar.ZONE_OFFSET)
				+ aCalendar.get(Calendar.DST_OFFSET)) / 86400000L;

		return (int) (day2 - day1);
	}

	private int hour;

	/**
	 * Returns every day from firstDay through lastDay inclusive. When firstDay is after lastDay it
	 * still returns firstDay alone, because the loop is do/while.
	 */
	public GregorianCalendar[] getDate(String firstDay, String lastDay) throws Exception {
		Vector<GregorianCalendar> days = new Vector<GregorianCalendar>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		GregorianCalendar day = new GregorianCalendar();
		GregorianCalendar last = new GregorianCalendar();

		day.setTime(sdf.parse(firstDay));
		last.setTime(sdf.parse(lastDay));
		do {
			// The clone is needed because add changes day in place; without it every element would
			// be one object ending a day past last.
			GregorianCalendar copy = (GregorianCalendar) day.clone();
			days.add(copy);
			day.add(GregorianCalendar.DATE, 1);
		} while (!day.after(last));
		return days.toArray(new GregorianCalendar[days.size()]);

	}

	GregorianCalendar[] wheelDays = null;
	private int height;

	public void setView() {

		wheelDays = null;
		Calendar s = Calendar.getInstance();
		// Current hour, used for the first scroll and by onClick's checks against now.
		this.hour = s.get(Calendar.HOUR_OF_DAY);
		item = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42,
				getResources().getDisplayMetrics());
		scrollView2.post(new Runnable() {
			@Override
			public void run() {
				// Posted so the scroll runs after layout. The index leaves out the two blank rows,
				// so hour-8 scrolls the hour wheel to the current hour.
				scrollView2.scrollTo(0, item * (hour - 8));
				// Read back from the actual scroll position: with item 84, scrollY 504 gives index
				// 6, the "14点" row.
				scrollView2.selectedIndex = scrollView2.getScrollY() / item;
				notifyView("2");
				
			}
		});

		// Two days before today, matching the two greyed rows at the head of the date wheel.
		String firstDay = s.get(Calendar.YEAR) + "-" + (s.get(Calendar.MONTH) + 1)
				+ "-" + (s.get(Calendar.DAY_OF_MONTH) - 2);

		String lastDay = "";
		// The caller must pass a "code" extra, since code is used here without a null check.
		if (!code.equals("PickTime") && !"back".equals(back)) {

			// The day number can exceed the month's length; SimpleDateFormat parses leniently by
			// default, so getDate carries it into later months.
			lastDay = s.get(Calendar.YEAR) + "-" + (s.get(Calendar.MONTH) + 1)
					+ "-" + (s.get(Calendar.DAY_OF_MONTH) + 89);
			// In this mode the hour wheel gets setOnScroll(false) and is preselected to the
			// pick-up hour.
			scrollView2.setOnScroll(false);
			scrollView1.post(new Runnable() {
				@Override
				public void run() {
					scrollView1.scrollTo(0, item * (defaultIndex));
					WidgetScrollView.selectedIndex = scrollView1.getScrollY() / item;
					Log.i("yy", WidgetScrollView.selectedIndex + "");
					notifyView("1");
				}
			});
			// Posted after the current-hour runnable, so it runs later and its position replaces
			// that one.
			scrollView2.post(new Runnable() {
				@Override
				public void run() {
					scrollView2.scrollTo(0, item * (pickUpHour - 8));
					scrollView2.selectedIndex = scrollView2.getScrollY() / item;
					notifyView("2");
				}
			});

		} else {
			lastDay = s.get(Calendar.YEAR) + "-" + (s.get(Calendar.MONTH) + 1)
					+ "-" + (s.get(Calendar.DAY_OF_MONTH) + 60);
		}
		Log.i("ming", firstDay + "--" + lastDay);
		try {
			// The result holds two past days, today, then 89 or 60 more days: 92 or 63 entries.
			wheelDays = getDate(firstDay, lastDay);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		int first = 0;

		// The first two days (before today) are greyed. The third entry is labelled 今天, so the
		// date row index equals selectedIndex + 2.
		for (GregorianCalendar e : wheelDays) {
			// first counts from 1, so the value 3 marks today.
			first++;
			View itemView = layoutInflater.inflate(R.layout.widget_item, null);
			TextView textView = (TextView) itemView
					.findViewById(R.id.widget_text);

			if (first == 3) {
				textView.setText((e.get(Calendar.MONTH) + 1) + "月 "
						+ e.get(Calendar.DATE) + "日 今天");
				TextPaint tp = textView.getPaint();
				textView.setTextColor(Color.rgb(74, 131, 219));

				tp.setFakeBoldText(true);
			} else if (first < 2) {
				TextPaint tp = textView.getPaint();
				tp.setFakeBoldText(true);
				textView.setText((e.get(Calendar.MONTH) + 1) + "月 "
						+ e.get(Calendar.DATE) + "日 "
						+ getWeekDay(e.get(Calendar.DAY_OF_WEEK)));
				textView.setTextColor(Color.rgb(138, 138, 138));
			} else {
				TextPaint tp = textView.getPaint();
				tp.setFakeBoldText(true);
				textView.setText((e.get(Calendar.MONTH) + 1) + "月 "
						+ e.get(Calendar.DATE) + "日 "
						+ getWeekDay(e.get(Calendar.DAY_OF_WEEK)));
			}
			textList.add(textView);
			parent1.addView(itemView);

		}
		// Blank trailing rows, sized by screen height like the other wheels and kept out of
		// textList.
		if (height == 320) {
			for (int i = 0; i < 3; i++) {
				View itemView = layoutInflater.inflate(R.layout.widget_item,
						null);
				TextView textView = (TextView) itemView
						.findViewById(R.id.widget_text);
				parent1.addView(itemView);

			}
		} else {
			for (int i = 0; i < 2; i++) {
				View itemView = layoutInflater.inflate(R.layout.widget_item,
						null);
				TextView textView = (TextView) itemView
						.findViewById(R.id.widget_text);
				parent1.addView(itemView);

			}

		}
		// Colours all three wheels now that rows exist; the posted runnables recolour again after
		// scrolling.
		notifyView("1");
		notifyView("2");
		notifyView("3");
	}

	private String getWeekDay(int type) {

		// Maps Calendar.DAY_OF_WEEK (1 is Sunday, 7 is Saturday) to a label. Any other value falls
		// back to the Monday label.
		return 2 == type ? "周一"
				: 3 == type ? "周二"
						: 4 == type ? "周三"
								: 5 == type ? "周四"
										: 6 == type ? "周五"
												: 7 == type ? "周六"
														: 1 == type ? "周日"
																: "周一";

	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		if (i == KeyEvent.KEYCODE_BACK) {
			// Back key closes without setting a result, the same as cancel.
			hideProgress();
			finish();
			return true;
		} else {
			return super.onKeyDown(i, keyevent);
		}

	}

	/**
	 * "1" recolours the date wheel, "2" the hour wheel and "3" the minute wheel; any other value
	 * changes nothing. Each row is greyed, and the selected one turns red. On the date wheel,
	 * selectedIndex 0 reddens row 2 (today), and rows 0 and 1 always stay grey.
	 */
	public static void notifyView(String type) {
		if (type.equals("1")) {
			for (int i = 0; i < textList.size(); i++) {
				Log.i("yy", WidgetScrollView.selectedIndex + "----");
				if (i < 2) {
					textList.get(i).setTextColor(Color.rgb(138, 138, 138));
				} else if (WidgetScrollView.selectedIndex + 2 == i) {
					textList.get(i).setTextColor(Color.rgb(255, 0, 0));
				} else {
					textList.get(i).setTextColor(Color.rgb(138, 138, 138));
				}
			}
		} else if (type.equals("2")) {
			for (int i = 0; i < timeText.size(); i++) {

				if (scrollView2.selectedIndex == i) {
					timeText.get(i).setTextColor(Color.rgb(255, 0, 0));
				} else {
					timeText.get(i).setTextColor(Color.rgb(138, 138, 138));
				}
			}
		} else if (type.equals("3")) {
			for (int i = 0; i < minuteText.size(); i++) {

				if (scrollView3.selectedIndex == i) {
					minuteText.get(i).setTextColor(Color.rgb(255, 0, 0));
				} else {
					minuteText.get(i).setTextColor(Color.rgb(138, 138, 138));
				}
			}
		}
	}

	private Date alsoCarTime;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.widget_ok:
			// The hour comes from the label text, so "14点" gives 14.
			String hourText = timeText.get(scrollView2.selectedIndex).getText()
					.toString().replace("点", "").trim();
			int chosenHour = Integer.parseInt(hourText);
			// The +2 skips the two past days at the head of wheelDays.
			GregorianCalendar time = wheelDays[WidgetScrollView.selectedIndex + 2];
			Calendar s = Calendar.getInstance();

			int currentDay = time.get(Calendar.DATE);
			int monthDay = s.get(Calendar.DATE);
			int mMinuts = s.get(Calendar.MINUTE);
			// Zero or less means the chosen date is today or earlier.
			int timeDifference = daysOfTwo(s.getTime(), time.getTime());
			if (getIntent().hasExtra("reservation")) {
				String str = minuteText.get(scrollView3.selectedIndex).getText()
						.toString().replace("分", "");
				int minute = Integer.parseInt(str);
				// A time is rejected only on today or earlier at an hour not after now, unless it
				// is the same hour with minutes at or past now. At 14:20, today 14:30 passes,
				// 14:10 is refused and 15:00 passes.
				if (timeDifference <= 0 && (chosenHour - this.hour) <= 0
						&& !((chosenHour - this.hour) == 0 && minute >= mMinuts)) {
					showShortToast("预约时间需大于当前时间");

				}

				else {
					// "点" becomes ":" and "分" is dropped, so "8点" and "05分" give "8:05"; seconds
					// are added below.
					String pickUpTime = time.get(Calendar.YEAR) + "-"
							+ (time.get(Calendar.MONTH) + 1) + "-"
							+ time.get(Calendar.DATE) + " "
							+ timeText.get(scrollView2.selectedIndex).getText()
									.toString().replace("点", ":")
							+ minuteText.get(scrollView3.selectedIndex).getText()
									.toString().replace("分", "");
					LogUtils.debug(TAG, "--pickUpTime-" + pickUpTime);
					Intent intent = new Intent();
					intent.putExtra("data", pickUpTime + ":00");
					// Result code 4 when back is "back", otherwise 3.
					if ("back".equals(getIntent().getStringExtra("back"))) {
						setResult(4, intent);
					} else {
						setResult(3, intent);
					}
					finish();
				}
			} else {
				// Without "reservation", only an earlier hour on today or before is refused;
				// minutes are not compared, so at 14:40 today 14:00 is accepted.
				if ((chosenHour - this.hour) < 0 && timeDifference <= 0) {
					Toast.makeText(this, "不在服务时间段!", Toast.LENGTH_LONG).show();
				} else {
					// "分" is kept here so the replace below turns "30分" into "30:00".
					String pickUpTime = time.get(Calendar.YEAR) + "-"
							+ (time.get(Calendar.MONTH) + 1) + "-"
							+ time.get(Calendar.DATE) + " "
							+ timeText.get(scrollView2.selectedIndex).getText()
									.toString().replace("点", ":")
							+ minuteText.get(scrollView3.selectedIndex).getText()
									.toString();
					Intent intent = new Intent();
					intent.putExtra("data", pickUpTime.replace("分", ":00"));
					if (code.equals("PickTime") && !"back".equals(back)) {
						setResult(3, intent);
						finish();
					} else if ("back".equals(back)) {
						setResult(4, intent);
						finish();
					} else {

						// This branch relies on pickUpDate, which is only set when the pickUpTime
						// extra was given.
						SimpleDateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						try {
							LogUtils.debug("pickUpTime", pickUpTime + "--------");
							// If parsing fails, alsoCarTime keeps its earlier value.
							alsoCarTime = df
									.parse(pickUpTime.replace("分", ":00"));
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						// Rental length in calendar days from pick-up (pickUpDate) to return. It must be
						// 1 to 29 to finish with result code 4.
						int rentDay = daysOfTwo(pickUpDate, alsoCarTime);

						// It counts calendar days, not 24-hour spans: pick-up at 10:00 and return
						// at 09:00 the next day give 1, which is accepted.
						intent.putExtra("rentDay", rentDay + "");
						Log.i("rentDay", rentDay + "");
						if (rentDay <= 0) {
							showShortToast("租车时间最少为一天哦!");
						} else if (rentDay >= 30) {
							showShortToast("时间大于一个月请电话联系客服!");
						} else {
							setResult(4, intent);
							finish();
						}

					}
					Log.i("result", "---" + pickUpDate);

				}
			}
			break;
		case R.id.widget_cancel:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			break;

		default:
			break;

		
		}
	}

	/**
	 * Left empty; onCreate builds the views itself through initViewAndData.
	 */
	@Override
	public void initView() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

}
