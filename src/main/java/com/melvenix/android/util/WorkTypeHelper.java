package com.melvenix.android.util;

/** The work list's kinds of tasks, as the type switch offers them. */
public class WorkTypeHelper {

    /** Told which kind was chosen: 0 to do, 1 done, 2 ignored, 3 made by the user. */
    public interface WorkTypeListener {
        void onWorkTypeChanged(int type);
    }
}
