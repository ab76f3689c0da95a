/*
 * Draws up to four drawables (left, top, right, bottom) at explicit pixel sizes taken from XML
 * attributes or setters, painting them itself in onDraw rather than as compound drawables. Each
 * draw first shifts the canvas so that the text moves away from the drawables, then lets TextView
 * draw the text. With drawableCenter set, it then places each drawable around the text, using the
 * view center, the text (or hint) width, the font height and the compound drawable padding.
 * Without drawableCenter, each drawable is drawn at the canvas origin at its configured size.
 */
package com.selvador.library.customview.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.selvador.library.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 能够任意设置左、上、右、下drawable尺寸的TextView
 */
public class DrawableTextView extends AppCompatTextView {
    /**
     * Indices into the three parallel arrays, in the order left, top, right, bottom; setDrawables
     * expects arrays in this same order.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 2;
    public static final int TOP = 1;
    public static final int BOTTOM = 3;

    /**
     * Source-only marker for the position argument of setDrawable.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DrawGravity {}
    /**
     * Parallel arrays indexed by the side constants; a null slot means that side is skipped, and a
     * size of 0 gives empty bounds.
     */
    public Drawable[] drawables;
    public int[] drawableWidths;
    public int[] drawableHeights;
    /**
     * When false, drawables ignore the text position and are drawn from the canvas origin.
     */
    public boolean drawableCenter;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        drawables = new Drawable[4];
        drawableWidths = new int[4];
        drawableHeights = new int[4];

        // Centered text is what onDraw's center-based drawable positions assume.
        setGravity(Gravity.CENTER);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable);
        drawables[LEFT] = typedArray.getDrawable(R.styleable.TextDrawable_leftDrawable);
        drawables[TOP] = typedArray.getDrawable(R.styleable.TextDrawable_topDrawable);
        drawables[RIGHT] = typedArray.getDrawable(R.styleable.TextDrawable_rightDrawable);
        drawables[BOTTOM] = typedArray.getDrawable(R.styleable.TextDrawable_bottomDrawable);

        // A size attribute that is absent defaults to 0 px.
        drawableWidths[LEFT] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_leftDrawableWidth, 0);
        drawableWidths[TOP] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_topDrawableWidth, 0);
        drawableWidths[RIGHT] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_rightDrawableWidth, 0);
        drawableWidths[BOTTOM] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_bottomDrawableWidth, 0);

        drawableHeights[LEFT] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_leftDrawableHeight, 0);
        drawableHeights[TOP] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_topDrawableHeight, 0);
        drawableHeights[RIGHT] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_rightDrawableHeight, 0);
        drawableHeights[BOTTOM] = typedArray.getDimensionPixelSize(R.styleable.TextDrawable_bottomDrawableHeight, 0);

        drawableCenter = typedArray.getBoolean(R.styleable.TextDrawable_drawableCenter, false);
        typedArray.recycle();
    }

    public final void setDrawableBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
    }

    /**
     * 实现drawable与文字居中，drawable偏左时需要将文字向右偏移一段距离，drawable偏右时需要将文字向左偏移
     */
    public final void translateCanvasForDrawables(Canvas canvas, int padding) {
        int x = 0, y = 0;
        // With both sides set, the shift is half the width difference: left 40 and right 20 give
        // 10. With only a left drawable of 40 and padding 8, the shift is 24, so text and drawable
        // together stay centered. A right-only drawable gives a negative shift. Integer halves
        // truncate toward zero.
        if (drawables[LEFT] != null && drawables[RIGHT] != null) {
            x = (drawableWidths[LEFT] - drawableWidths[RIGHT]) / 2;
        } else if (drawables[LEFT] != null) {
            x = (padding + drawableWidths[LEFT]) / 2;
        } else if (drawables[RIGHT] != null) {
            x = -(drawableWidths[RIGHT] + padding) / 2;
        }
        // Same rule vertically: a top-only drawable pushes the text down, and a bottom-only
        // drawable pushes it up.
        if (drawables[TOP] != null && drawables[BOTTOM] != null) {
            y = (drawableHeights[TOP] - drawableHeights[BOTTOM]) / 2;
        } else if (drawables[TOP] != null) {
            y = (padding + drawableHeights[TOP]) / 2;
        } else if (drawables[BOTTOM] != null) {
            y = -(drawableHeights[BOTTOM] + padding) / 2;
        }
        canvas.translate(x, y);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制drawable
        int padding = getCompoundDrawablePadding();
        // 每次绘制前先平移画布
        translateCanvasForDrawables(canvas, padding);
        super.onDraw(canvas);
        Log.d("TextDrawable",String.format("onDraw:getHeight()=%s,getPaddingTop=%s,getPaddingBottom=%s ",getHeight(),getPaddingTop(),getPaddingBottom()));
        // 绘制以View中心为基准，drawable均分于上下左右
        float centerHorizontal = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        float centerVertical = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2;
        // When the text is empty the hint (if any) is measured, so the drawables sit beside the hint.
        float halfTextWidth = getPaint().measureText(getText().toString().isEmpty() && getHint() != null ? getHint().toString() : getText().toString()) / 2;

        Paint.FontMetrics fm = getPaint().getFontMetrics();
        // Half of the ascent-to-descent height serves as the text's vertical half-extent for
        // placing the top and bottom drawables.
        float halfTextHeight = (fm.descent - fm.ascent) / 2;

        if (drawables[LEFT] != null) {
            // The drawable's right edge sits padding px before the text's left edge: center 105,
            // half-text 30, padding 8 and width 40 give left 27 and right 67.
            int left = (int) (centerHorizontal - padding - halfTextWidth - drawableWidths[LEFT]);
            int top = (int) (centerVertical - drawableHeights[LEFT] / 2);
            if (drawableCenter)
                setDrawableBounds(drawables[LEFT], left, top, left + drawableWidths[LEFT], top + drawableHeights[LEFT]);
            else
                setDrawableBounds(drawables[LEFT], 0, 0, drawableWidths[LEFT], drawableHeights[LEFT]);
            canvas.save();
            drawables[LEFT].draw(canvas);
            canvas.restore();
        }
        if (drawables[RIGHT] != null) {
            // Starts padding px past the text's right edge and is vertically centered like the
            // left one.
            int left = (int) (centerHorizontal + halfTextWidth + padding);
            int top = (int) (centerVertical - drawableHeights[RIGHT] / 2);
            if (drawableCenter)
                setDrawableBounds(drawables[RIGHT], left, top, left + drawableWidths[RIGHT], top + drawableHeights[RIGHT]);
            else
                setDrawableBounds(drawables[RIGHT], 0, 0, drawableWidths[RIGHT], drawableHeights[RIGHT]);
            canvas.save();
            drawables[RIGHT].draw(canvas);
            canvas.restore();
        }
        if (drawables[TOP] != null) {
            int left = (int) (centerHorizontal - drawableWidths[TOP] / 2);
            // This value is the top drawable's bottom edge, padding px above the text; the bounds
            // below extend upward by the drawable's height.
            int top = (int) (centerVertical - halfTextHeight - padding);
            if (drawableCenter)
                setDrawableBounds(drawables[TOP], left, top - drawableHeights[TOP], left + drawableWidths[TOP], top);
            else
                setDrawableBounds(drawables[TOP], 0, 0, drawableWidths[TOP], drawableHeights[TOP]);
            canvas.save();
            drawables[TOP].draw(canvas);
            canvas.restore();
        }
        if (drawables[BOTTOM] != null) {
            int left = (int) (centerHorizontal - drawableWidths[BOTTOM] / 2);
            // Starts padding px below the text's lower half-height and extends downward.
            int top = (int) (centerVertical + halfTextHeight + padding);
            if (drawableCenter)
                setDrawableBounds(drawables[BOTTOM], left, top, left + drawableWidths[BOTTOM], top + drawableHeights[BOTTOM]);
            else
                setDrawableBounds(drawables[BOTTOM], 0, 0, drawableWidths[BOTTOM], drawableHeights[BOTTOM]);
            canvas.save();
            drawables[BOTTOM].draw(canvas);
            canvas.restore();
        }
    }

    /**
     * 上下左右drawable都为可选参数，可替换任意方向的drawable
     *
     * @param position 想要替换的drawable方向
     * @param drawable 要替换的drawable
     * @param width    drawable想要设置的宽度(px)
     * @param height   drawable想要设置高度(px)
     */
    public void setDrawable(@DrawGravity int position, Drawable drawable, int width, int height) {
        // position must be 0 to 3, or the array access throws; passing a null drawable removes
        // that side. postInvalidate schedules a redraw and may be called off the UI thread.
        this.drawables[position] = drawable;
        this.drawableWidths[position] = width;
        this.drawableHeights[position] = height;
        postInvalidate();
    }

    /**
     * 将上下左右四个drawable同时设置，有则传无则不传，顺序为
     * 左 上 右 下
     *
     * @param drawableWidths     要设置的宽度
     * @param drawableHeights    要设置的高度
     */
    public void setDrawables(Drawable[] drawables, int[] drawableWidths, int[] drawableHeights) {
        // Null arrays or arrays shorter than 4 are ignored silently, and the previous drawables
        // and sizes stay in place.
        if (drawables == null || drawables.length < 4 || drawableWidths == null || drawableWidths.length < 4 || drawableHeights == null || drawableHeights.length < 4)
            return;
        // The caller's arrays are kept by reference, so later changes to them show up in the next
        // draw.
        this.drawables = drawables;
        this.drawableWidths = drawableWidths;
        this.drawableHeights = drawableHeights;
        postInvalidate();
    }
}
