package com.melvenix.android.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.melvenix.android.ui.adapter.PhotoAdapter;

/**
 * The grid of a sign-in's pictures inside its container; tapping the last cell asks for another
 * picture.
 */
public class PhotoGridView {

    private final GridView grid;
    private OnAddPhotoListener addListener;
    private int mode;

    public PhotoGridView(LinearLayout container) {
        grid = new GridView(container.getContext());
        container.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoAdapter adapter = (PhotoAdapter) grid.getAdapter();
                if (adapter.isAddCell(position) && addListener != null) {
                    addListener.add();
                }
            }
        });
    }

    public void setColumnCount(int count) {
        grid.setNumColumns(count);
    }

    public void setSpacing(int spacing) {
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
    }

    /** 0 shows the pictures with the add cell. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAdapter(PhotoAdapter adapter) {
        grid.setAdapter(adapter);
    }

    public void setOnClickListener(OnAddPhotoListener listener) {
        this.addListener = listener;
    }

    /** The grid's view, as the screen shows it. */
    public GridView getView() {
        return grid;
    }

    /** Lets go of the pictures. */
    public void recycle() {
        grid.setAdapter(null);
    }

    public interface OnAddPhotoListener {
        void add();
    }
}
