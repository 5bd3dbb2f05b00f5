package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The row at a list's end: idle (tap or scroll to load more), loading, or the end of the list.
 */
public class LoadMoreFooter {

    public enum FooterState {
        Idle, Loading, TheEnd
    }

    private final LinearLayout view;
    private final ProgressBar progress;
    private final TextView text;
    private FooterState state = FooterState.Idle;

    public LoadMoreFooter(Context context) {
        view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        text = new TextView(context);
        text.setPadding(pad, 0, pad, 0);
        view.addView(progress);
        view.addView(text);
        setState(FooterState.Idle);
    }

    public View getView() {
        return view;
    }

    public FooterState getState() {
        return state;
    }

    public FooterState getCurrentState() {
        return state;
    }

    public boolean isLoading() {
        return state == FooterState.Loading;
    }

    public void setState(FooterState state) {
        this.state = state;
        progress.setVisibility(state == FooterState.Loading ? View.VISIBLE : View.GONE);
        switch (state) {
            case Loading:
                text.setText(R.string.footer_loading);
                break;
            case TheEnd:
                text.setText(R.string.footer_the_end);
                break;
            default:
                text.setText(R.string.footer_load_more);
                break;
        }
    }

    /** Changes the state after the delay, in milliseconds. */
    public void setStateDelayed(final FooterState state, long delay) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delay);
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }
}
