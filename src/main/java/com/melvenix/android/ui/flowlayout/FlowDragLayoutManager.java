/*
 * Places every adapter item in wrapping rows inside the padding, re-placing all of them on each
 * layout pass. ItemDragCallback moves the adapter's items, and the new order shows on the next
 * pass.
 */
package com.melvenix.android.ui.flowlayout;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays the items out in rows, left to right, wrapping to a new row when one is full, as tags.
 */
public class FlowDragLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All current children are scrapped first, so each item below is fetched and added again
        // without being added twice.
        detachAndScrapAttachedViews(recycler);
        // The right edge an item may reach; an item whose right side would pass it starts a new
        // row.
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // With 300 px to use and items 120 px wide, the first two sit at x 0 and 120, and the
            // third (240+120 > 300) wraps to x 0 one row lower. The check on x keeps an item wider
            // than the row on its own row instead of wrapping before it.
            if (x + w > width && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecorated(child, x, y, x + w, y + h);
            x += w;
            // A row is as tall as its tallest item, and the next row starts below that height.
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
