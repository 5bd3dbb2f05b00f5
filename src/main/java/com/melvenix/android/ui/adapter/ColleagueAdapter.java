/*
 * Binds the rows of a colleague list through BaseListAdapter, each row on the colleague_item
 * layout. The letter header shows only when showLetter is on and the colleague is not isProtected;
 * the name is always shown, and the job is shown when present.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;
import com.melvenix.android.model.Colleague;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of a colleague list: name and job; with showLetter, the first colleague under each
 * letter shows the letter above it.
 */
public class ColleagueAdapter extends BaseListAdapter<Colleague> {

    private final boolean showLetter;

    public ColleagueAdapter(Context context, List<Colleague> data, boolean showLetter) {
        super(context, R.layout.colleague_item);
        this.showLetter = showLetter;
        setItems(data);
    }

    public void setData(List<Colleague> data) {
        setItems(data);
    }

    @Override
    protected void bindView(Colleague c, View v, int position) {
        TextView letter = v.findViewById(R.id.colleague_letter);
        letter.setText(c.stort);
        // The header depends only on showLetter and isProtected, not on the row's position or its
        // neighbours.
        letter.setVisibility(showLetter && !c.isProtected ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.colleague_name)).setText(c.name);
        ((TextView) v.findViewById(R.id.colleague_job)).setText(c.jobTitle == null ? "" : c.jobTitle);
    }
}
