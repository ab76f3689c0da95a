/*
 * Draws a filled diagonal band across the top-right corner and writes the text rotated 45° along
 * it. The band width is a third of the smaller side and is worked out from the current size on
 * every draw.
 */
package com.selvador.library.customview.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 右上角的斜角标签（如调试包标识）
 */
public class SlantedTextView extends View {

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public String text = "";

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.parseColor("#F44336"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        // null becomes an empty string, so drawText is never given null.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Example: a 120×90 view gives band 30. The shape runs from (60,0) to (90,0) along the
        // top, then from (120,30) to (120,60) down the right edge.
        float band = Math.min(w, h) / 3f;
        Path path = new Path();
        path.moveTo(w - 2 * band, 0);
        path.lineTo(w - band, 0);
        path.lineTo(w, band);
        path.lineTo(w, 2 * band);
        path.close();
        canvas.drawPath(path, backgroundPaint);
        canvas.save();
        // The text is centred on (w - band, band) in a frame rotated 45° clockwise about that
        // point, with its baseline a third of the text size lower; save and restore keep the
        // rotation from reaching later drawing.
        canvas.rotate(45, w - band, band);
        canvas.drawText(text, w - band, band + textPaint.getTextSize() / 3, textPaint);
        canvas.restore();
    }
}
