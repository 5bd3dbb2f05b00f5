package com.zenleMex.checkin.framework.widget;

/**
 * Selects a real item (0 is the first after the padding) by scrolling its row to the centre.
 */
class SelectItemTask implements Runnable {
    private final WheelView wheel;
    private final int index;

    SelectItemTask(WheelView wheel, int index) {
        this.wheel = wheel;
        this.index = index;
    }

    @Override
    public void run() {
        wheel.scrollTo(0, index * wheel.itemHeight);
        wheel.selectedPosition = index + wheel.offset;
        wheel.notifyItemSelected();
    }
}
