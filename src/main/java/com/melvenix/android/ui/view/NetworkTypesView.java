/*
 * Stacks a tappable bar over a hidden list of three network types. Tapping the bar toggles the
 * list and reports an open as true or a close as false to the change listener. Picking a type
 * closes the list and then gives its key and title to the click listener. Closes all go through
 * hidden, while opening is done only by the bar's click handler.
 */
package com.melvenix.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.domain.Network;
import com.melvenix.client.R;

/**
 * The network list's type picker: a bar that opens the list of types (all, joined, waiting to
 * enter); picking one tells the listener its key and its title.
 */
public class NetworkTypesView extends LinearLayout {

    public interface OnNetworkTypeClickListener {
        void onNetworkTypeClick(String key, String data);
    }

    public interface OnNetworkTypeChangeListener {
        void onNetworkTypeChange(boolean shown);
    }

    /**
     * Holds the type rows; it starts GONE, so only the bar shows at first.
     */
    private final LinearLayout types;
    private OnNetworkTypeClickListener clickListener;
    private OnNetworkTypeChangeListener changeListener;

    public NetworkTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView bar = new TextView(context);
        // Gives the bar a fixed resource id so it can be looked up in the layout.
        bar.setId(R.id.network_types_bar);
        bar.setText(R.string.network_types);
        bar.setPadding(32, 24, 32, 24);
        addView(bar);
        types = new LinearLayout(context);
        types.setOrientation(VERTICAL);
        types.setVisibility(GONE);
        addView(types);
        // The keys are fixed, and the titles are matched to them by index. network_type_titles
        // must have at least three entries, or titles[i] throws.
        String[] keys = {"ALL", Network.TYPE_JOINED, Network.TYPE_CHECKING};
        String[] titles = context.getResources().getStringArray(R.array.network_type_titles);
        for (int i = 0; i < keys.length; i++) {
            final String key = keys[i];
            final String title = titles[i];
            TextView item = new TextView(context);
            item.setText(title);
            item.setPadding(48, 24, 32, 24);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing first means the change listener hears false before the click
                    // listener hears the key.
                    hidden(null);
                    if (clickListener != null) {
                        clickListener.onNetworkTypeClick(key, title);
                    }
                }
            });
            types.addView(item);
        }
        bar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar toggles: an open list closes through hidden, and a closed one opens
                // here.
                if (types.getVisibility() == VISIBLE) {
                    hidden(null);
                } else {
                    // The only place the list opens and true is reported.
                    types.setVisibility(VISIBLE);
                    if (changeListener != null) {
                        changeListener.onNetworkTypeChange(true);
                    }
                }
            }
        });
    }

    /** Closes the list of types; anchor is the view it was opened over, unused here. */
    public void hidden(View anchor) {
        // Reports false even when the list was already closed.
        types.setVisibility(GONE);
        if (changeListener != null) {
            changeListener.onNetworkTypeChange(false);
        }
    }

    public void setOnNetworkTypeClickListener(OnNetworkTypeClickListener listener) {
        clickListener = listener;
    }

    public void setOnNetworkTypeChangeListener(OnNetworkTypeChangeListener listener) {
        changeListener = listener;
    }
}
