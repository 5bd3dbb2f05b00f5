package com.melvenix.android.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The panel under a message box: one button per function (its name and icon), shown and hidden
 * by the screen; the box's text is watched for its input listener.
 */
public class AttachmentPanel {

    public interface OnItemClickListener {
        /** The function's name (a string id) was tapped. */
        void onItemClick(int nameId);
    }

    public interface InputListener {
        void onInputChanged(String text);
    }

    public interface PanelListener {
        void onPanelShown(boolean shown);
    }

    private final LinearLayout panel;
    private OnItemClickListener itemListener;
    private InputListener inputListener;
    private PanelListener panelListener;

    public AttachmentPanel(Activity activity, EditText input, View root, LinkedHashMap<Integer, Integer> funcs) {
        panel = new LinearLayout(activity);
        panel.setVisibility(View.GONE);
        for (final Map.Entry<Integer, Integer> func : funcs.entrySet()) {
            Button button = new Button(activity);
            button.setText(func.getKey());
            button.setCompoundDrawablesWithIntrinsicBounds(0, func.getValue(), 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(func.getKey());
                    }
                }
            });
            panel.addView(button);
        }
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(panel);
        }
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                if (inputListener != null) {
                    inputListener.onInputChanged(s.toString());
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    public boolean isShowing() {
        return panel.getVisibility() == View.VISIBLE;
    }

    public void show() {
        setShown(true);
    }

    public void hide() {
        setShown(false);
    }

    public void collapse() {
        setShown(false);
    }

    private void setShown(boolean shown) {
        panel.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (panelListener != null) {
            panelListener.onPanelShown(shown);
        }
    }

    public void recycle() {
        itemListener = null;
        inputListener = null;
        panelListener = null;
    }
}
