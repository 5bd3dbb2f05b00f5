/*
 * Ties the clear button's visibility to the search box's text. The constructor keeps nothing;
 * bindView needs the header view that holds both the box and the button.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melvenix.client.R;

/** The search box's header: its clear button shows while the box holds text. */
public class SearchHeaderHelper {

    public SearchHeaderHelper(Activity activity) {
    }

    public void bindView(View view) {
        // Final so the anonymous watcher can reach it.
        final View clear = view.findViewById(R.id.search_header_clear);
        ((android.widget.TextView) view.findViewById(R.id.txtSearchedit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit: empty text hides the button with GONE, and any text
                // shows it.
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
