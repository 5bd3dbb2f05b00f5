package com.zenleMex.checkin.framework.widget;

/**
 * Ends a scroll that stopped at most half a row past a row: moves back to that row and selects it.
 */
class SettleLeftTask implements Runnable {
    private final WheelView wheel;
    private final int top;
    private final int quotient;

    SettleLeftTask(WheelView wheel, int top, int quotient) {
        this.wheel = wheel;
        this.top = top;
        this.quotient = quotient;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, wheel.lastScrollY - top);
        wheel.selectedPosition = quotient + wheel.offset;
        wheel.notifyItemSelected();
    }
}
