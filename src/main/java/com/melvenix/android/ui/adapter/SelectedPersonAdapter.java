/*
 * Shows picked people as padded name labels in a RecyclerView and reports the tapped Person to the
 * listener. The adapter keeps its own list, copied in the constructor and replaced by setData.
 * Changes to the caller's list show only after setData.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Person;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of people picked so far, by name.
 */
public class SelectedPersonAdapter extends RecyclerView.Adapter<SelectedPersonAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(Person person);
    }

    private final Context context;
    private final List<Person> persons = new ArrayList<>();
    private OnItemClickListener listener;

    public SelectedPersonAdapter(Context context, List<Person> persons) {
        this.context = context;
        // Copied, so the argument must not be null and later changes to it are not seen.
        this.persons.addAll(persons);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Person> list) {
        // Clearing first makes this a replace rather than an append.
        persons.clear();
        persons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(context);
        // 8dp in pixels, truncated; at density 2 that is 16 px on every side.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        name.setPadding(pad, pad, pad, pad);
        return new Holder(name);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Person p = persons.get(position);
        ((TextView) holder.itemView).setText(p.name);
        // Set on every bind because a holder is reused for other people; p is the person bound at
        // this moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(p);
                }
            }
        });
    }

    /**
     * Carries only the name TextView as its itemView.
     */
    static class Holder extends RecyclerView.ViewHolder {
        Holder(View v) {
            super(v);
        }
    }
}
