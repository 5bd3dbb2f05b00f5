package com.dornemex.eas.eclite.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dornemex.eas.eclite.model.CloudAppModel;

import java.util.List;

/**
 * The sub-entries of a public account's menu entry, one button each above the menu bar; a tapped
 * button (its tag the entry) goes to the listener.
 */
public class MenuPopupWindow extends PopupWindow {

    public MenuPopupWindow(Activity activity, final View.OnClickListener listener, List<CloudAppModel> entries) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (CloudAppModel entry : entries) {
            Button button = new Button(activity);
            button.setText(entry.getName());
            button.setTag(entry);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
            list.addView(button);
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
