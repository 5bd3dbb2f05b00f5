package com.melvenix.android.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * The footer of a list that loads more as it is scrolled: idle, loading (a spinner) or at the end
 * of the list.
 */
public class LoadMoreFooter {

    public enum FooterState {
        Idle, Loading, TheEnd
    }

    /** The same states under the other name some lists use. */
    public static final class State {
        public static final FooterState Idle = FooterState.Idle;
        public static final FooterState Loading = FooterState.Loading;
        public static final FooterState TheEnd = FooterState.TheEnd;

        private State() {
        }
    }

    private final View view;
    private final ProgressBar progress;
    private final TextView text;
    private FooterState state = FooterState.Idle;
    private final Runnable pending = new Runnable() {
        @Override
        public void run() {
            setState(delayedState);
        }
    };
    private FooterState delayedState = FooterState.Idle;

    public LoadMoreFooter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
        progress = (ProgressBar) view.findViewById(R.id.progressBar);
        text = (TextView) view.findViewById(R.id.load_more_text);
        setState(FooterState.Idle);
    }

    public View getView() {
        return view;
    }

    public void setState(FooterState state) {
        view.removeCallbacks(pending);
        this.state = state;
        progress.setVisibility(state == FooterState.Loading ? View.VISIBLE : View.GONE);
        text.setVisibility(state == FooterState.Idle ? View.GONE : View.VISIBLE);
        text.setText(state == FooterState.Loading ? R.string.load_more_loading : R.string.load_more_end);
    }

    /** Goes to the state after the delay, unless another state is set first. */
    public void setStateDelayed(FooterState state, long delayMillis) {
        view.removeCallbacks(pending);
        delayedState = state;
        view.postDelayed(pending, delayMillis);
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

    /** Shows the text in place of the state's own. */
    public void setText(String message) {
        text.setText(message);
        text.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setTextColor(int color) {
        text.setTextColor(color);
    }
}
