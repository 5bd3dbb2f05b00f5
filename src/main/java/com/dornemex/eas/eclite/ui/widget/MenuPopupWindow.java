package com.dornemex.eas.eclite.ui.widget;

import android.app.Activity;
import android.view.View;

import com.dornemex.eas.eclite.model.CloudAppModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-entries of a public account's menu entry, one button each above the menu bar; a tapped
 * button (its tag the entry) goes to the listener.
 */
public class MenuPopupWindow extends PopupMenuWindow {

    public MenuPopupWindow(Activity activity, View.OnClickListener listener, List<CloudAppModel> entries) {
        super(activity, names(entries), entries, listener);
    }

    private static List<String> names(List<CloudAppModel> entries) {
        List<String> names = new ArrayList<>();
        for (CloudAppModel entry : entries) {
            names.add(entry.getName());
        }
        return names;
    }
}
