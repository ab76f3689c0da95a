/*
 * Adds vertical spacing under the rows of a grid, with the spacing taken from a Builder. Offsets
 * are worked out per item from its adapter position, the span count and the total item count.
 */
package com.selvador.equilibrium.base.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：每行下面留出 verSize 像素，最后一行除外
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public final int verSize;

    public GridItemDecoration(Builder builder) {
        this.verSize = builder.verSize;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any layout manager that is not a grid is treated as a single column.
        int spanCount = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // This is ceiling division: 10 items in 3 spans give 4 rows.
        int rows = (count + spanCount - 1) / spanCount;
        // With 3 spans and 10 items, item 7 is in row 2 of rows 0..3 and gets verSize; item 9 is
        // in row 3, the last, and gets 0.
        outRect.set(0, 0, 0, position / spanCount < rows - 1 ? verSize : 0);
    }

    public static class Builder {
        public final Context context;
        public int verSize;

        public Builder(Context context) {
            this.context = context;
        }

        /** 行与行之间的距离（像素） */
        public Builder verSize(int verSize) {
            this.verSize = verSize;
            return this;
        }
    }
}
