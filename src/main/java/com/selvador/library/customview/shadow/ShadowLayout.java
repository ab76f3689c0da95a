/*
 * Frame layout that paints a white rounded rectangle with a shadow layer behind its children. The
 * setters only store values, in px or converted from a TypedValue unit, and return this. commit()
 * then pushes the values into the paint, sets padding so the shadow fits inside the view, and
 * redraws. Setters called without a following commit() change nothing on screen.
 */
package com.selvador.library.customview.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * 带阴影的布局：在子 View 后面画一个有阴影的圆角矩形。链式设置后调用 commit() 生效
 */
public class ShadowLayout extends FrameLayout implements Shadow {

    public float xOffset = DimenUtil.dp2px(0);
    public float yOffset = DimenUtil.dp2px(2);
    public float blurRadius = DimenUtil.dp2px(5);
    public float shadowRadius = DimenUtil.dp2px(0);
    public int shadowColor = Color.parseColor("#33000000");
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so drawing is turned on here to get the rectangle
        // painted.
        setWillNotDraw(false);
        // A software layer is used because a shadow layer on shapes other than text needs software
        // rendering on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        commit();
    }

    private float toPx(int unit, float value) {
        // unit is a TypedValue.COMPLEX_UNIT_* constant; for example, COMPLEX_UNIT_DIP with 4 gives
        // 4 times the density in px.
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    public Shadow setXOffset(float xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    @Override
    public Shadow setXOffset(int unit, float xOffset) {
        return setXOffset(toPx(unit, xOffset));
    }

    @Override
    public Shadow setYOffset(float yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    @Override
    public Shadow setYOffset(int unit, float yOffset) {
        return setYOffset(toPx(unit, yOffset));
    }

    @Override
    public Shadow setBlurRadius(float radius) {
        this.blurRadius = radius;
        return this;
    }

    @Override
    public Shadow setBlurRadius(int unit, float radius) {
        return setBlurRadius(toPx(unit, radius));
    }

    @Override
    public Shadow setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    @Override
    public Shadow setShadowColorRes(int colorRes) {
        return setShadowColor(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public Shadow setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }

    @Override
    public Shadow setShadowRadius(int unit, float shadowRadius) {
        return setShadowRadius(toPx(unit, shadowRadius));
    }

    @Override
    public void commit() {
        // The white fill keeps the rectangle opaque behind the children, so only the shadow is
        // coloured.
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(blurRadius, xOffset, yOffset, shadowColor);
        // Each side gets the blur rounded up, plus the offset on the side the shadow moves toward,
        // with offsets truncated to whole px. Example: blur 5.5, xOffset 0 and yOffset 6 give an
        // inset of 6 and padding of 6 on the left, top and right and 12 on the bottom.
        int inset = (int) Math.ceil(blurRadius);
        // This replaces any padding given in the layout each time commit runs.
        setPadding(inset + (int) Math.max(0, -xOffset), inset + (int) Math.max(0, -yOffset),
                inset + (int) Math.max(0, xOffset), inset + (int) Math.max(0, yOffset));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle fills only the padded area, so the shadow spreads into the padding.
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.drawRoundRect(rect, shadowRadius, shadowRadius, paint);
        // Children are drawn after onDraw, so they sit on top of the rectangle.
        super.onDraw(canvas);
    }
}
