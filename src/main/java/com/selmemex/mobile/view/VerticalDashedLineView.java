/*
 * Draws one gray dashed vertical line along the view's left edge. The paint and path are rebuilt
 * on every draw pass, so the line always follows the view's current height.
 */
package com.selmemex.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class VerticalDashedLineView extends View {

    public VerticalDashedLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalDashedLineView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(153, 153, 153));
        Path path = new Path();
        // The path runs straight down the left edge, from y 1 to the view's own height.
        path.moveTo(0, 1);
        path.lineTo(0, getHeight());
        // The dashes are 4 px long with 10 px gaps between them. The phase of 1 starts the pattern
        // 1 px in, so the first dash is only 3 px long.
        PathEffect effects = new DashPathEffect(new float[]{4, 10, 4, 10}, 1);
        paint.setPathEffect(effects);
        canvas.drawPath(path, paint);
    }
}
