/*
 * Shows colleague labels as chips in a RecyclerView. setLabels copies them into the adapter's own
 * list. A tap passes the chip's current position to the listener. Subclasses can change the row
 * layout and text through getItemLayout and getText.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.ColleagueLabel;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** The user's colleague labels, one chip each; a tap tells the listener the label's position. */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The adapter owns this list; setLabels clears it and refills it.
     */
    private final List<ColleagueLabel> labels = new ArrayList<ColleagueLabel>();
    private OnItemClickListener listener;

    /**
     * A null argument leaves the list empty.
     */
    public void setLabels(List<? extends ColleagueLabel> items) {
        labels.clear();
        if (items != null) {
            labels.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<ColleagueLabel> getLabels() {
        // This is the live list, so changing it changes the rows on their next bind.
        return labels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** The row's layout, which holds the text view label_name. */
    protected int getItemLayout() {
        // An override must return a layout that holds a label_name TextView, because Holder looks
        // that id up.
        return R.layout.item_label_tag;
    }

    /** The row's text. */
    protected String getText(ColleagueLabel label) {
        return label.name;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.name.setText(getText(labels.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it is correct even after items are
                    // inserted without a rebind.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.label_name);
        }
    }
}
