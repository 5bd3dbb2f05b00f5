package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The row at the foot of a list that tells whether more rows are loading or all are shown.
 */
public class LoadMoreFooter {

    public enum FooterState {
        Idle, Loading, TheEnd
    }

    private final TextView view;
    private FooterState state = FooterState.Idle;

    public LoadMoreFooter(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
    }

    public View getView() {
        return view;
    }

    public FooterState getState() {
        return state;
    }

    /** Loading shows the loading text; TheEnd and Idle show none. */
    public void setState(FooterState state) {
        this.state = state;
        view.setText(state == FooterState.Loading ? view.getContext().getString(R.string.footer_loading) : "");
    }

    public void setText(String text) {
        view.setText(text);
    }

    public void setTextColor(int color) {
        view.setTextColor(color);
    }
}
