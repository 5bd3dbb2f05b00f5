package com.melvenix.android.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Test steps the contact and profile screens' tests share: finding a view by the text it shows.
 */
public final class Screens {

    private Screens() {
    }

    /** The shown view under root whose text is the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
