package com.dornemex.eas.eclite.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu of text items over a view; the tapped item's position goes to the listener.
 */
public class PopupMenuWindow extends PopupWindow {

    /** Told which item of the menu was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public PopupMenuWindow(Context context, List<String> items, final OnItemClickListener listener) {
        this(context, items, positions(items.size()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((Integer) v.getTag());
                }
            }
        });
    }

    /** A button per label, tagged with its item; a tap closes the menu, then goes to the listener. */
    protected PopupMenuWindow(Context context, List<String> labels, List<?> tags, final View.OnClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < labels.size(); i++) {
            Button button = new Button(context);
            button.setText(labels.get(i));
            button.setTag(tags.get(i));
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

    private static List<Integer> positions(int count) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            positions.add(i);
        }
        return positions;
    }
}
