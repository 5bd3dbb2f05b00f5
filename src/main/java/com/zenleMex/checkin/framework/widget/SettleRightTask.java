package com.zenleMex.checkin.framework.widget;

/**
 * Ends a scroll that stopped more than half a row past a row: moves on to the next row and
 * selects it.
 */
class SettleRightTask implements Runnable {
    private final WheelView wheel;
    private final int top;
    private final int quotient;

    SettleRightTask(WheelView wheel, int top, int quotient) {
        this.wheel = wheel;
        this.top = top;
        this.quotient = quotient;
    }

    @Override
    public void run() {
        wheel.smoothScrollTo(0, wheel.lastScrollY - top + wheel.itemHeight);
        wheel.selectedPosition = quotient + wheel.offset + 1;
        wheel.notifyItemSelected();
    }
}
