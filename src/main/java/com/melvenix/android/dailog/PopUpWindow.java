package com.melvenix.android.dailog;

/**
 * The pop-up menus' shared parts: what a tapped row tells its listener.
 */
public class PopUpWindow {

    /** Told which row of a pop-up menu was tapped. */
    public interface ItemClickListener<T> {
        void onitemclick(T item);
    }
}
