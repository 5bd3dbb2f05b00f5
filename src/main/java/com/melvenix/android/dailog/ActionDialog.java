package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with an optional icon, a message, an optional secret input and up to two buttons; a
 * button gives the text typed in the input as its view's tag to its listener.
 */
public class ActionDialog extends Dialog {

    /** Told that one of the dialog's buttons was tapped. */
    public interface OnButtonClickListener {
        void onBtnClick(View view);
    }

    final TextView messageView;
    final EditText input;
    private final LinearLayout buttons;

    public ActionDialog(Context context, int iconId, String title, String message, boolean withInput) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        if (iconId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconId);
            root.addView(icon);
        }
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        input = withInput ? new EditText(context) : null;
        if (input != null) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            root.addView(input);
        }
        buttons = new LinearLayout(context);
        root.addView(buttons);
        setContentView(root);
    }

    public void setInputHint(String hint) {
        if (input != null) {
            input.setHint(hint);
        }
    }

    /** Adds a button; a tap closes the dialog and goes to the listener, when the text is given. */
    public void addButton(String text, final OnButtonClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(input == null ? null : input.getText().toString());
                dismiss();
                if (listener != null) {
                    listener.onBtnClick(v);
                }
            }
        });
        buttons.addView(button);
    }
}
