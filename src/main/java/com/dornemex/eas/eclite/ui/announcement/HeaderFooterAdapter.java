/*
 * Appends footer views after the rows of an inner RecyclerView adapter. Counts, view types, holder
 * creation and binding go to the inner adapter for positions below its count, and to the footer
 * list for the rest. Each footer gets its own view type at or below FOOTER_TYPE.
 */
package com.dornemex.eas.eclite.ui.announcement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter and shows footer views after its rows.
 */
class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view types count down from here: the first footer is -1000 and the second -1001. The
     * inner adapter's types must stay above -1000 so they don't clash.
     */
    private static final int FOOTER_TYPE = -1000;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final List<View> footers = new ArrayList<>();

    HeaderFooterAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
    }

    void addFooter(View footer) {
        footers.add(footer);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = inner.getItemCount();
        // Example: with 5 inner rows and 2 footers, position 6 gives -1000 - (6 - 5) = -1001,
        // which onCreateViewHolder maps back to footers.get(1).
        return position < count ? inner.getItemViewType(position) : FOOTER_TYPE - (position - count);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= FOOTER_TYPE) {
            // The footer view itself becomes the holder's item view, so each footer view ends up
            // in a single holder.
            View footer = footers.get(FOOTER_TYPE - viewType);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound, because their views are already built.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
