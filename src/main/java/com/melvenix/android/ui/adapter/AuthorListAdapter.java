/*
 * Shows the file search's authors as tags in a RecyclerView and marks the one whose id matches
 * AuthorManager's key author. The constructor registers the adapter with the AuthorManager
 * singleton. Each key-author change then rebinds all rows, so the mark moves, and tells the
 * data-change listener. Tapping a tag passes its current position and author to the item listener.
 * getData exposes the live list for the Reorderable side.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.domain.AtPersonInfo;
import com.melvenix.android.manager.AuthorManager;
import com.melvenix.android.ui.flowlayout.ItemDragCallback;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The file search's authors as tags; the key author's is marked. Tapping one hands it to the item
 * listener; a new key author tells the data-change listener.
 */
public class AuthorListAdapter extends RecyclerView.Adapter<AuthorListAdapter.Holder>
        implements ItemDragCallback.Reorderable, AuthorManager.Listener {

    public interface OnDataChangeListener {
        void onDataChange();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Integer position, AtPersonInfo atPersonInfo);
    }

    private List<AtPersonInfo> data = new ArrayList<AtPersonInfo>();
    private OnDataChangeListener dataChangeListener;
    private OnItemClickListener itemClickListener;

    public AuthorListAdapter() {
        // From here on the singleton holds this adapter, so key-author changes reach it for as
        // long as it stays registered.
        AuthorManager.getInstance().addListener(this);
    }

    public void setData(List<AtPersonInfo> data) {
        // The caller's list is kept as it is, not copied, so later changes to it show on the next
        // bind.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public List<AtPersonInfo> getData() {
        // This is the same list that setData stored, so changes made through it change the rows
        // directly.
        return data;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        dataChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onKeyAuthorChanged() {
        // A full rebind is needed because the key author can move from any row to any other row.
        notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onDataChange();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_author, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AtPersonInfo info = data.get(position);
        holder.name.setText(info.name);
        // A tag is selected, and so styled as marked, only when its id equals the current key
        // author's id.
        holder.name.setSelected(info.id.equals(AuthorManager.getInstance().getKeyAuthor()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition gives the row's position at the moment of the tap, not
                    // when it was bound. Rows moved by dragging are not rebound, so their bound
                    // position can be out of date.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition(), info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.search_author_name);
        }
    }
}
