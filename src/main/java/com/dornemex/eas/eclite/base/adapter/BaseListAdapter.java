package com.dornemex.eas.eclite.base.adapter;

import android.content.Context;
import android.view.View;

/**
 * The list adapter over one row layout (ui.adapter.BaseListAdapter) under the name that the
 * older screens use: subclasses fill a row in bindItem.
 */
public abstract class BaseListAdapter<T> extends com.dornemex.eas.eclite.ui.adapter.BaseListAdapter<T> {

    public BaseListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected final void bindView(T item, View view, int position) {
        bindItem(item, view, position);
    }

    protected abstract void bindItem(T item, View row, int position);
}
