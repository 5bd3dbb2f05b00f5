/*
 * Base RecyclerView adapter: onCreateViewHolder inflates the layout that getLayoutId picks for the
 * view type and wires a tap on the row to the item click listener, and onBindViewHolder passes the
 * item at the position to convert. Both the row count and binding read mDatas, the list the caller
 * passed in.
 */
package com.galvonex.common.ui.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * A list adapter whose rows may be of several kinds: each kind (getItemViewType) inflates its
 * own layout (getLayoutId) and subclasses bind each row in convert. A row tap goes to the
 * item click listener.
 */
public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /** Told the row tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context mContext;
    /**
     * setDatas swaps the list without any notify call, so the list shows the change only after one
     * of the adapter's notify methods runs.
     */
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract int getLayoutId(int viewType);

    protected abstract void convert(ViewHolder holder, T t, int position);

    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but false lets the parent supply layout params while
        // RecyclerView attaches the view itself.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the holder is reused for other rows; it is
            // NO_POSITION while the row is being removed, and such taps are ignored.
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, holder, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // mDatas must hold at least getItemCount items, so changes to it must be followed by a
        // notify call.
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
