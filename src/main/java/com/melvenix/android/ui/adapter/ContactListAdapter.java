package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.ui.adapter.BaseListAdapter;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of a list of people: name and job; with showLetter, the first person under each letter
 * (isFirstAlphabet) shows the letter above them. showJob and selectable are the other row options
 * the lists pass.
 */
public class ContactListAdapter extends BaseListAdapter<Person> {

    private final boolean showLetter;
    private final boolean showJob;

    public ContactListAdapter(Context context, List<Person> persons, boolean showLetter, boolean showJob,
                              boolean selectable) {
        super(context, R.layout.colleague_item);
        this.showLetter = showLetter;
        this.showJob = showJob;
        setItems(persons);
    }

    @Override
    protected void bindView(Person p, View v, int position) {
        TextView letter = v.findViewById(R.id.colleague_letter);
        letter.setText(p.stort);
        letter.setVisibility(showLetter && (position == 0 || p.isFirstAlphabet) ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.colleague_name)).setText(p.name);
        TextView job = v.findViewById(R.id.colleague_job);
        job.setText(p.jobTitle == null ? "" : p.jobTitle);
        job.setVisibility(showJob ? View.VISIBLE : View.GONE);
    }
}
