/*
 * A vertical scroll list that flings at a quarter of normal speed. Shortly after the finger lifts,
 * it snaps back to a whole 42 dp row, stores the row index in the static selectedIndex and calls
 * SelecTimeActivity.notifyView with the tag "1". Each constructor converts the row height from dp
 * to pixels once.
 */
package com.selmemex.mobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.selmemex.mobile.activity.findcar.SelecTimeActivity;

public class WidgetScrollView extends ScrollView { 
	
	int item;
	int total;

	public WidgetScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// One row is 42 dp and five rows are 210 dp. At density 3, a row is 126 px.
		item=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
		total=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,210,getResources().getDisplayMetrics());
	}

	public WidgetScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		item=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
		total=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,210,getResources().getDisplayMetrics());
	}

	public WidgetScrollView(Context context) {
		super(context);
		item=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
		total=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,210,getResources().getDisplayMetrics());
	}

	@Override
	public void fling(int velocityY) {
		// Dividing the velocity by four starts each fling at a quarter of its speed, so it travels
		// a shorter distance.
		super.fling(velocityY / 4);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// The snap runs 50 ms after lift-off through waitHander. The event still goes on to
			// ScrollView below.
			waitHander.sendEmptyMessageDelayed(1, 50);
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	/**
	 * Static, so every instance writes the same index.
	 */
	public static int selectedIndex = 0;

	// snaps to the item boundary after the finger is lifted
	public Handler waitHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Integer division rounds down. With 126 px rows and scrollY 300, 300 / 126 = 2, so
			// the view scrolls to 252 and selects row 2. Any position during that scroll still
			// divides to 2.
			smoothScrollTo(0, getScrollY() / item * item);
			selectedIndex = getScrollY() / item;
			SelecTimeActivity.notifyView("1");
		};
	};
	
}
