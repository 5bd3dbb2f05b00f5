package com.melvenix.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The footer of a list that loads more when scrolled to its end: idle (a hint), loading (a
 * spinner) or at the end (nothing more to load).
 */
public class LoadMoreFooter {

    public enum FooterState {
        Idle, Loading, TheEnd
    }

    /** The states under the other name some lists use. */
    public enum State {
        Idle, Loading, TheEnd
    }

    private final View view;
    private final View progressBar;
    private final TextView text;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FooterState state = FooterState.Idle;

    public LoadMoreFooter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
        progressBar = view.findViewById(R.id.progressBar);
        text = (TextView) view.findViewById(R.id.load_more_text);
        setState(FooterState.Idle);
    }

    public View getView() {
        return view;
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState state) {
        handler.removeCallbacksAndMessages(null);
        this.state = state;
        progressBar.setVisibility(state == FooterState.Loading ? View.VISIBLE : View.GONE);
        text.setText(state == FooterState.Loading ? R.string.load_more_loading
                : state == FooterState.TheEnd ? R.string.load_more_end : R.string.load_more_idle);
    }

    public void setState(State state) {
        setState(FooterState.valueOf(state.name()));
    }

    /** Sets the state after the delay, unless another state is set before. */
    public void setStateDelayed(final State state, long delay) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delay);
    }
}
