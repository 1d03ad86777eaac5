/*
 * Draws the 26 letters and "#" in equal rows down the view and maps a touch's y position to one of
 * them. While pressed, it shows the letter in an optional TextView and reports it to an optional
 * listener on each down or move event. Lifting or cancelling hides the TextView without reporting.
 */
package com.selmemex.mobile.activity.mytravel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 屏幕右侧的字母索引栏 A-Z 和 #；按住时在中间显示字母
 */
public class SidebarView extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnLetterClickedListener listener;
	private TextView textView;

	public interface OnLetterClickedListener {
		void onLetterClicked(String letter);
	}

	public SidebarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// Size is 12 scaled pixels, so it follows the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnLetterClickedListener(OnLetterClickedListener listener) {
		this.listener = listener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float rowHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits at three quarters of each row's height, so the glyph falls inside
			// its row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 0.75f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 100 give 100 / 540 * 27 = 5, which is "F". The clamp maps
		// touches above or below the view to the first or last label.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(LETTERS.length - 1, index));
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			return true;
		}
		if (textView != null) {
			textView.setText(LETTERS[index]);
			textView.setVisibility(View.VISIBLE);
		}
		if (listener != null) {
			// Called on every move event, so the same letter may be reported many times in a row.
			listener.onLetterClicked(LETTERS[index]);
		}
		return true;
	}
}
