package com.melvenix.android.ui.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melvenix.client.R;

/** The title of a search page that searches one kind (the contact search): shown once it searches. */
public class SearchTitleBar {

    private final TextView titleView;
    private final String title;

    /** The title bar in the page's view; a tap on it runs onClick (none: nothing). */
    public SearchTitleBar(Activity activity, View view, View.OnClickListener onClick, String title) {
        this.titleView = (TextView) view.findViewById(R.id.search_title);
        this.title = title;
        titleView.setOnClickListener(onClick);
    }

    /** Shows the title. */
    public void refresh() {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
