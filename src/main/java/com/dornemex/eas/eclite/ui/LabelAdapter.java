/*
 * Adapts the shared label adapter for the label screen: it supplies the row layout and the row
 * text, a label's name with its count, e.g. Sales (4), and passes taps and long presses on to one
 * OnLabelClickListener by position.
 */
package com.dornemex.eas.eclite.ui;

import android.view.View;

import com.dornemex.eas.eclite.model.ColleagueLabel;
import com.melvenix.client.R;

/**
 * The label list of the label screen: each label with its member count; a tap and a long press
 * tell the listener the label's position.
 */
class LabelAdapter extends com.melvenix.android.ui.adapter.LabelAdapter {

    interface OnLabelClickListener {
        void onLabelClick(int position);

        void onLabelLongClick(int position);
    }

    private OnLabelClickListener labelListener;

    void setOnLabelClickListener(OnLabelClickListener listener) {
        this.labelListener = listener;
        // The tap handler reads labelListener when it is clicked, so a later call to this setter
        // replaces the listener for taps too.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                labelListener.onLabelClick(position);
            }
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_colleague_label;
    }

    @Override
    protected String getText(ColleagueLabel label) {
        return label.name + " (" + label.count + ")";
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (labelListener != null) {
                    labelListener.onLabelLongClick(holder.getAdapterPosition());
                }
                // true marks the long press as handled, so it does not also go on as a tap, even
                // when no listener is set.
                return true;
            }
        });
    }
}
