/*
 * Asks whether to give up creating an enterprise, using the dialog_confirm layout with its message
 * fixed in the constructor. Cancel only dismisses. OK does not dismiss the dialog itself; it hands
 * the click to the listener from setConfirmListener.
 */
package com.melvenix.android.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvenix.client.R;

/**
 * Asks whether to give up the step under way: the confirm button goes to the confirm listener,
 * cancel closes the dialog.
 */
public class ConfirmDialog extends Dialog {

    private View.OnClickListener confirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(R.string.give_up_create_enterprise);
        ((Button) findViewById(R.id.btn_confirm_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.btn_confirm_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, tapping OK does nothing and the dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
    }

    /**
     * The field is read when OK is tapped, so the listener can be set before or after show.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
    }
}
