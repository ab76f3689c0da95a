/*
 * Spaces grid cells evenly inside each section of a section adapter. For a cell that is not a
 * header, it finds the first and last data positions of the cell's section, the cell's index
 * inside the section and its column. It then sets left and right so every column ends up the same
 * width, and sets top and bottom so the section's first and last rows get the edge padding. All
 * sizes are dp and are converted with the screen density on each call. Headers and adapter header
 * views get no offsets, and neither do other adapters or layout managers.
 */
package com.selvador.equilibrium.main.fragment.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 分组网格的等间距：每组的格子之间水平、垂直间距相同，组的左右与上下留边；组标题不加间距。单位 dp
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * All four sizes are dp values; none is converted until getItemOffsets runs.
     */
    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Anything but a section adapter in a grid layout leaves outRect as it was passed in.
        if (!(parent.getAdapter() instanceof BaseSectionQuickAdapter) || !(parent.getLayoutManager() instanceof GridLayoutManager)) return;
        BaseSectionQuickAdapter<?, ?> adapter = (BaseSectionQuickAdapter<?, ?>) parent.getAdapter();
        // Subtracting the adapter header views makes position index getData(). A removed view
        // (position -1) or a footer falls outside the range checked next.
        int position = parent.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size() || isHeader(adapter, position)) return;
        // the item's place in its section: from the item after the section's header
        int first = position;
        while (first > 0 && !isHeader(adapter, first - 1)) first--;
        // last is the section's final item, stopping before the next header or at the end of the
        // data.
        int last = position;
        while (last + 1 < adapter.getData().size() && !isHeader(adapter, last + 1)) last++;
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Columns are counted from the section's first item, so each section starts again at
        // column 0.
        int index = position - first;
        int column = index % spanCount;
        float density = parent.getResources().getDisplayMetrics().density;
        float gap = gapHorizontalDp * density;
        float edge = sectionEdgeHPaddingDp * density;
        // each cell gives up the same width: the two edges and the gaps shared by the columns
        float each = (2 * edge + (spanCount - 1) * gap) / spanCount;
        // left falls by (each - gap) per column, so one column's right plus the next column's left
        // is always gap. Example: spanCount 3, edge 16px and gap 8px give each = (32 + 16) / 3 =
        // 16. Columns 0, 1 and 2 then get left 16, 8, 0 and right 0, 8, 16, so every cell loses
        // 16px.
        float left = edge + column * (gap - each);
        outRect.left = Math.round(left);
        outRect.right = Math.round(each - left);
        // Cells in the section's first row get the edge padding on top; later rows get the
        // vertical gap.
        outRect.top = Math.round((index < spanCount ? sectionEdgeVPaddingDp : gapVerticalDp) * density);
        // A cell is in the last row when its row (index / spanCount) equals the last item's row.
        // Example: 7 items in 3 columns give last - first = 6, which is row 2, so only index 6
        // gets the bottom edge padding.
        outRect.bottom = index / spanCount == (last - first) / spanCount ? Math.round(sectionEdgeVPaddingDp * density) : 0;
    }

    private static boolean isHeader(BaseSectionQuickAdapter<?, ?> adapter, int position) {
        // Every data item is cast to SectionEntity, so data of any other type throws
        // ClassCastException.
        return ((SectionEntity) adapter.getData().get(position)).isHeader();
    }
}
