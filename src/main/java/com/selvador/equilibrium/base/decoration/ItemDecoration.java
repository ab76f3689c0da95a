/*
 * Reserves space after every item except the last in getItemOffsets and paints a divider-coloured
 * rectangle into that same space in onDraw. Both use isLast, so the offsets and the drawing agree.
 */
package com.selvador.equilibrium.base.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvador.base.R;

/**
 * 列表分割线：竖向列表画在每行下方，横向列表画在每项右侧，最后一项之后不画
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    /** 与 RecyclerView.HORIZONTAL / VERTICAL 相同 */
    public final int orientation;
    /** 分割线宽度（px） */
    public final int size;
    public final Paint paint = new Paint();

    public ItemDecoration(Context context, int orientation) {
        // The default thickness is one pixel.
        this(context, orientation, 1);
    }

    public ItemDecoration(Context context, int orientation, int size) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(ContextCompat.getColor(context, R.color.divider_color));
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // An item counts as last when it sits at or beyond the final adapter position; with 5
        // items, only position 4 qualifies. With no adapter every item counts as last, so nothing
        // is offset or drawn.
        return adapter == null || parent.getChildAdapterPosition(view) >= adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so drawing cost follows what is on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) continue;
            if (orientation == RecyclerView.VERTICAL) {
                // Each rectangle spans the child's width and starts at its bottom edge, filling
                // exactly the size pixels reserved below it.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
