package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A watermarked list that tells its owner of every touch before its rows and scrolling see it
 * (the chat hides the keyboard and panels on it).
 */
public class MyTouchListView extends WaterMarkListView {

    /** Told of each touch on the list. */
    public interface MyTouchEvent {
        void onTouch(MotionEvent event);
    }

    private MyTouchEvent touchEvent;

    public MyTouchListView(Context context) {
        super(context);
    }

    public MyTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyTouchEvent(MyTouchEvent touchEvent) {
        this.touchEvent = touchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEvent != null) {
            touchEvent.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
