package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The menu of a chat message held down (copy, forward, reply, delete, ...): one row per action;
 * the tapped row's position goes to the listener and the dialog closes.
 */
public class ChatMenuDialog extends Dialog {

    /** Told which action of the menu was tapped. */
    public interface OnMenuClickListener {
        void onMenuClick(int position);
    }

    public ChatMenuDialog(Context context, List<String> actions, final OnMenuClickListener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < actions.size(); i++) {
            final int position = i;
            Button row = new Button(context);
            row.setText(actions.get(i));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        listener.onMenuClick(position);
                    }
                }
            });
            list.addView(row);
        }
        setContentView(list);
    }
}
