/*
 * Shows people's names in a RecyclerView of plain text views built in code. The adapter keeps its
 * own copy of the list, which only setData replaces. A tap on a row passes that person to the
 * callback, if one is set.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Person;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of people by name (a department's heads), each told to the callback when tapped.
 */
public class HeaderPersonAdapter extends RecyclerView.Adapter<HeaderPersonAdapter.Holder> {

    public interface Callback {
        void onClick(Person person);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    /**
     * The adapter owns this list: the caller's list is copied into it, so later changes to the
     * caller's list don't affect the rows.
     */
    private final List<Person> people = new ArrayList<>();
    private Callback callback;

    public HeaderPersonAdapter(Context context, List<Person> people) {
        this.context = context;
        setData(people);
    }

    public void setData(List<Person> list) {
        // Null clears the rows. Copying first means the caller may pass this adapter's own list
        // without it being emptied by clear.
        List<Person> copy = list == null ? new ArrayList<Person>() : new ArrayList<>(list);
        people.clear();
        people.addAll(copy);
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // The padding is in pixels: 24 on the left and right, 16 on the top and bottom.
        view.setPadding(24, 16, 24, 16);
        view.setTextColor(context.getResources().getColor(R.color.fc1));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Person person = people.get(position);
        ((TextView) holder.itemView).setText(person.name);
        // The listener holds the person bound to this row and is replaced on rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick(person);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return people.size();
    }
}
