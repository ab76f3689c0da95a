/*
 * Tracks a single touch gesture through down, move and up events and moves the view itself with
 * setX and setY inside its parent's bounds. A gesture becomes a drag only once the finger has
 * moved farther than the system touch slop. Until then the press state is shown and releasing
 * fires performClick. After a drag, releasing snaps the view horizontally to the nearer parent
 * edge.
 */
package com.selvador.equilibrium.base.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动的悬浮按钮：拖动后松手贴到较近的左右边缘；没有拖动的点按算作点击
 */
public class DragFloatActionButton extends AppCompatImageView {

    /**
     * Distance in pixels, scaled to the device, that the finger must move from the down point
     * before the gesture counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Raw screen coordinates are used because they do not shift as the view moves;
                // view-relative coordinates would change under the finger while dragging. downX
                // and downY fix the slop origin, and lastX and lastY track per-event deltas.
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured as straight-line distance from the down point, so 6 px
                // right and 8 px down gives 10 px. Once exceeded, the pressed highlight is cleared
                // so the drag is not shown as a press.
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    View parent = (View) getParent();
                    // Moves by the delta since the previous event and keeps the view fully inside
                    // the parent, for example x between 0 and 960 for a parent 1080 px wide and a
                    // view 120 px wide. The parent is cast to View, so it must be a View.
                    setX(clamp(getX() + event.getRawX() - lastX, 0, parent.getWidth() - getWidth()));
                    setY(clamp(getY() + event.getRawY() - lastY, 0, parent.getHeight() - getHeight()));
                }
                // Updated on every move, including moves under the slop, so the first drag step
                // uses only the latest delta and the view does not jump by the whole slop
                // distance.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragging) {
                    View parent = (View) getParent();
                    // Compares the view's centre with the parent's centre. With a parent 1080 px
                    // wide, a view 120 px wide and x = 400, the centre is 460, which is below 540,
                    // so the view snaps to x = 0. Only x is animated; y stays where the drag left
                    // it.
                    boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
                    animate().x(left ? 0 : parent.getWidth() - getWidth()).setDuration(200).start();
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel clears only the pressed state; the next down resets dragging.
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * When max is below min because the parent is smaller than the view, Math.max returns min, so
     * the view stays at 0.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
