/*
 * Builds two rows of buttons under a chat's input box: a function panel from the given map and a
 * face panel from FACES. Both are added to root when root is a ViewGroup. A function button
 * reports either a string id to the item listener or a BottomMenuApp to the action listener, and a
 * face button inserts its text at the cursor. show, hide and collapse change only the function
 * panel and tell the panel listener, while showFace and hideFace change the face panel. Each click
 * checks its listener for null, so listeners can be set at any time.
 */
package com.melvenix.android.ui.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dornemex.eas.eclite.domain.BottomMenuApp;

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

    /**
     * Told after every change of the input box's text, with the whole text.
     */
    public interface InputListener {
        void onInputChanged(String text);
    }

    /**
     * Told with the new state each time show, hide or collapse runs, even when the visibility did
     * not change.
     */
    public interface PanelListener {
        void onPanelShown(boolean shown);
    }

    /** Told when a light app of the bottom menu is tapped. */
    public interface ActionListener {
        void onAppClick(BottomMenuApp app);
    }

    /** The faces the face panel puts into the message box. */
    private static final String[] FACES = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE09", "\uD83D\uDE0D",
            "\uD83D\uDE22", "\uD83D\uDC4D"};

    private final LinearLayout facePanel;
    private ActionListener actionListener;

    private final LinearLayout panel;
    private OnItemClickListener itemListener;
    private InputListener inputListener;
    private PanelListener panelListener;

    public AttachmentPanel(Activity activity, EditText input, View root, LinkedHashMap<Integer, Integer> funcs) {
        this(activity, input, root, funcs, false);
    }

    /**
     * The panel of a chat: each entry is a function (its name's string id and its icon) or a
     * light app of the bottom menu (its address and the BottomMenuApp). A traceless chat's panel
     * is dark.
     */
    public AttachmentPanel(Activity activity, final EditText input, View root, LinkedHashMap<?, ?> funcs,
                           boolean traceless) {
        panel = new LinearLayout(activity);
        panel.setVisibility(View.GONE);
        if (traceless) {
            panel.setBackgroundColor(Color.DKGRAY);
        }
        // Entries keep the map's insertion order, so the buttons appear in the caller's order. An
        // entry whose value is a BottomMenuApp gets a button with text only. Any other entry must
        // have an Integer key and an Integer value, or the casts below throw ClassCastException.
        for (final Map.Entry<?, ?> func : funcs.entrySet()) {
            Button button = new Button(activity);
            if (func.getValue() instanceof BottomMenuApp) {
                final BottomMenuApp app = (BottomMenuApp) func.getValue();
                button.setText(app.getMenuName());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onAppClick(app);
                        }
                    }
                });
            } else {
                // The Integer key becomes the button's text resource and the value its top icon; 0
                // on the other three sides means no drawable there.
                final int nameId = (Integer) func.getKey();
                button.setText(nameId);
                button.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) func.getValue(), 0, 0);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(nameId);
                        }
                    }
                });
            }
            panel.addView(button);
        }
        facePanel = new LinearLayout(activity);
        facePanel.setVisibility(View.GONE);
        for (final String face : FACES) {
            Button button = new Button(activity);
            button.setText(face);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getSelectionStart is -1 when the box has no selection, so Math.max puts the
                    // face at the start instead of failing on a negative index.
                    input.getText().insert(Math.max(0, input.getSelectionStart()), face);
                }
            });
            facePanel.addView(button);
        }
        // If root is not a ViewGroup, both panels are built but never added to a layout.
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(panel);
            ((ViewGroup) root).addView(facePanel);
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
                // afterTextChanged also fires for faces inserted by the face panel, so the input
                // listener sees those too.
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

    public void setListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * The setListener overloads choose the slot by the listener's type and do the same as the
     * named setters.
     */
    public void setListener(PanelListener listener) {
        setPanelListener(listener);
    }

    public void setListener(InputListener listener) {
        setInputListener(listener);
    }

    public boolean isFaceVisible() {
        return facePanel.getVisibility() == View.VISIBLE;
    }

    /** Shows the faces in place of the functions. */
    public void showFace() {
        // Showing the faces hides the function panel directly, without setShown, so the panel
        // listener is not told.
        panel.setVisibility(View.GONE);
        facePanel.setVisibility(View.VISIBLE);
    }

    public void hideFace() {
        facePanel.setVisibility(View.GONE);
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

    /**
     * Clears every listener, so later clicks and text changes reach no one. The buttons and the
     * text watcher stay attached.
     */
    public void recycle() {
        itemListener = null;
        inputListener = null;
        panelListener = null;
        actionListener = null;
    }
}
