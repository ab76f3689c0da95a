/*
 * View that strokes a check mark in a chosen color and draws nothing while the color is
 * transparent, which is its starting value. setColor stores the color in both the field and the
 * paint and requests a redraw. onDraw rebuilds the path from the current measured size on each
 * pass.
 */
package com.selvador.library.customview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {

    public int color = Color.TRANSPARENT;
    public Path path = new Path();
    public Paint paint;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke is 2 dp converted to whole pixels.
        int strokeWidth = dpToPx(context, 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Rounds half up: at density 2.75, 2 dp gives 5.5 + 0.5 = 6.0, so 6 px.
     */
    public final int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (color == Color.TRANSPARENT) return;
        // The tick runs from (w/4, h/2) to (w/2, 3h/4) to (w, h/4) with integer division. For
        // example, 30x30 px gives (7,15), (15,22), (30,7). The last draw's tick is cleared first.
        path.reset();
        path.moveTo(getMeasuredWidth() / 4, getMeasuredHeight() / 2);
        path.lineTo(getMeasuredWidth() / 2, getMeasuredHeight() * 3 / 4);
        path.lineTo(getMeasuredWidth(), getMeasuredHeight() / 4);
        canvas.drawPath(path, paint);
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }
}
