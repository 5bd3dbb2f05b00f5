package com.dornemex.eas.eclite.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Org;
import com.melvenix.client.R;

import java.util.List;

/**
 * The path of departments above the organisation list, from the root to the one on screen (the
 * head of the path list). Tapping one tells how many levels it lies above the one on screen.
 */
public class DepartmentAdapter extends RecyclerView.Adapter<DepartmentAdapter.Holder> {

    /** A department of the path tapped: index levels above the one on screen (0 for itself). */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    private final List<? extends Org> path;
    private OnItemClickListener listener;

    public DepartmentAdapter(Context context, List<? extends Org> path) {
        this.context = context;
        this.path = path;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnSwitchListener(OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(16, 0, 16, 0);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final int index = path.size() - 1 - position;
        TextView view = (TextView) holder.itemView;
        view.setText(index == 0 ? path.get(index).getName() : path.get(index).getName() + "  >");
        view.setTextColor(context.getResources().getColor(index == 0 ? R.color.fc1 : R.color.fc5));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return path.size();
    }
}
