/*
 * Measures every adapter row without laying it out, so a list or grid inside a scroll view can be
 * sized to its full content. Each row view comes fresh from getView with no recycled view and is
 * measured at the list's width or the grid's column width. List heights are summed; grid heights
 * take each row's tallest cell and then sum the rows. Only setGridViewHeightBasedOnChildren
 * changes the view; the other methods only compute.
 */
package com.bm.meiya.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Full content heights of lists and grids placed inside scroll views.
 */
public class ViewUtil {
    /** Height of all the list's rows and dividers. */
    public static int getListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Before the first layout getWidth is 0, and measure then uses an unbounded width, so
            // text doesn't wrap and rows may measure shorter than they appear later.
            height += measure(adapter.getView(i, null, listView), listView.getWidth());
        }
        // n rows have n - 1 dividers. List padding is not included here, unlike in the grid
        // height.
        return height + listView.getDividerHeight() * (adapter.getCount() - 1);
    }

    public static int getGridViewHeightBasedOnChildren(GridView gridView) {
        // A column count below 1 is treated as 1 by gridHeight.
        return gridHeight(gridView, gridView.getNumColumns());
    }

    /** Sets the grid to the height of all its rows and returns that height. */
    public static int setGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        int height = gridHeight(gridView, columns);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // Without layout params, as when the grid has no parent yet, the height is only returned
        // and not applied.
        if (params != null) {
            params.height = height;
            gridView.setLayoutParams(params);
        }
        return height;
    }

    private static int gridHeight(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return 0;
        }
        columns = Math.max(1, columns);
        // Ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows, the last holding one
        // item.
        int rows = (adapter.getCount() + columns - 1) / columns;
        int height = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            // The min keeps the last, partial row within the item count; each row is as tall as
            // its tallest cell.
            for (int i = row * columns; i < Math.min(adapter.getCount(), (row + 1) * columns); i++) {
                rowHeight = Math.max(rowHeight, measure(adapter.getView(i, null, gridView), gridView.getColumnWidth()));
            }
            height += rowHeight;
        }
        // Spacing appears only between rows, so 3 rows add two spacings, plus the top and bottom
        // padding.
        return height + gridView.getVerticalSpacing() * (rows - 1)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
    }

    private static int measure(View item, int width) {
        // An exact width makes text wrap as it will on screen. The height is left unspecified, so
        // each item reports its full natural height.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return item.getMeasuredHeight();
    }
}
