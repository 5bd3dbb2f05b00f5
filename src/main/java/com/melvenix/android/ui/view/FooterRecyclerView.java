/*
 * Shows extra footer views after a RecyclerView adapter's items by wrapping that adapter in
 * WithFooters when setAdapter is called with footers present. WithFooters reports the inner item
 * count plus the footer count. Positions past the inner items get view types counting up from
 * Integer.MIN_VALUE, and holders are made around the footer views themselves. The footers list
 * belongs to the outer view, and the wrapper reads it each time it is asked. Inserts, removals and
 * full changes in the inner adapter are passed on as a full refresh.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows footer views after its adapter's items; footers added or removed
 * show once the adapter is set again.
 */
public class FooterRecyclerView extends RecyclerView {

    /**
     * Order here is display order, and a footer's index is its offset from FOOTER.
     */
    private final List<View> footers = new ArrayList<View>();

    public FooterRecyclerView(Context context) {
        super(context);
    }

    public FooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A view already in the list is not added again, so each footer appears once.
     */
    public void addFooterView(View footer) {
        if (!footers.contains(footer)) {
            footers.add(footer);
        }
    }

    public void removeFooterView(View footer) {
        footers.remove(footer);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Wrapping is decided only here: with a null adapter or no footers the adapter is passed
        // through as it is.
        super.setAdapter(adapter == null || footers.isEmpty() ? adapter : new WithFooters(adapter));
    }

    /** The adapter's items, then the footers. */
    private class WithFooters extends Adapter<ViewHolder> {

        /**
         * Footer view types run FOOTER, FOOTER+1, and so on, one per footer.
         */
        private static final int FOOTER = Integer.MIN_VALUE;
        private final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WithFooters(Adapter<?> inner) {
            this.inner = (Adapter<ViewHolder>) inner;
            // Only these three notifications are relayed. Range-changed and moved events fall to
            // AdapterDataObserver's empty defaults.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // With 5 inner items and 2 footers, position 5 gets FOOTER and position 6 gets
            // FOOTER+1. Positions 0 to 4 keep the inner adapter's own types.
            return position >= inner.getItemCount() ? FOOTER + position - inner.getItemCount()
                    : inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reverses the mapping in getItemViewType: a type in [FOOTER, FOOTER+size) picks the
            // footer at viewType - FOOTER.
            if (viewType >= FOOTER && viewType < FOOTER + footers.size()) {
                View footer = footers.get(viewType - FOOTER);
                // A view can have only one parent, so a footer still held by an earlier parent is
                // detached before it is reused.
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                // ViewHolder is abstract, hence the empty anonymous subclass.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer positions are not bound, so footers are shown exactly as they were added.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footers.size();
        }
    }
}
