/*
 * Works like WidgetScrollView with two differences. Finger scrolling can be switched off with
 * setOnScroll. The selected index and the tag passed to SelecTimeActivity.notifyView belong to
 * each instance, and the tag is the type string set through setType.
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

public class WidgetScrollViewRight extends ScrollView { 
	
	public WidgetScrollViewRight(Context context) {
		super(context);
		// One row is 42 dp and five rows are 210 dp, converted to pixels here as in each
		// constructor.
		item=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
		total=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,210,getResources().getDisplayMetrics());
	}

	int item;
	int total;

	public WidgetScrollViewRight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		item=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
		total=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,210,getResources().getDisplayMetrics());
	}

	public WidgetScrollViewRight(Context context, AttributeSet attrs) {
		super(context, attrs);
		item=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,42,getResources().getDisplayMetrics());
		total=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,210,getResources().getDisplayMetrics());
	}
	
	private Boolean onScroll=true;

	public void setOnScroll(Boolean onScroll) {
		this.onScroll = onScroll;
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY / 4);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			waitHander.sendEmptyMessageDelayed(1, 50);
			break;
		}
		// With onScroll false, the event never reaches ScrollView. Returning false from
		// ACTION_DOWN usually stops the rest of that gesture from arriving, so the finger cannot
		// scroll the list. An ACTION_UP that does arrive still schedules a snap.
		if(this.onScroll){
			super.onTouchEvent(ev);
		}
		return this.onScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}
	/**
	 * Belongs to this instance, unlike WidgetScrollView's static index.
	 */
	public int selectedIndex = 0;
	public String type = "";
	/**
	 * Notifies the activity right away with the new tag, before any scroll happens.
	 */
	public void setType(String type) {
		this.type = type;
		SelecTimeActivity.notifyView(this.type);
	}
	
	// snaps to the item boundary after the finger is lifted
	public Handler waitHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Rounds down to a row boundary. With 126 px rows, scrollY 130 snaps to 126 and
			// selects row 1.
			smoothScrollTo(0, getScrollY() / item * item);
			selectedIndex = getScrollY() / item;
			SelecTimeActivity.notifyView(type);
		};
	};
	
}
