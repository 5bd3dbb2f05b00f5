package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvenix.android.model.Colleague;
import com.melvenix.client.R;

import java.util.List;

/**
 * The rows of a colleague list: name and job; with showLetter, the first colleague under each
 * letter shows the letter above it.
 */
public class ColleagueAdapter extends BaseAdapter {

    private final Context context;
    private List<Colleague> data;
    private final boolean showLetter;

    public ColleagueAdapter(Context context, List<Colleague> data, boolean showLetter) {
        this.context = context;
        this.data = data;
        this.showLetter = showLetter;
    }

    public void setData(List<Colleague> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Colleague getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.colleague_item, parent, false);
        Colleague c = getItem(position);
        TextView letter = v.findViewById(R.id.colleague_letter);
        letter.setText(c.stort);
        letter.setVisibility(showLetter && !c.isProtected ? View.VISIBLE : View.GONE);
        ((TextView) v.findViewById(R.id.colleague_name)).setText(c.name);
        ((TextView) v.findViewById(R.id.colleague_job)).setText(c.jobTitle == null ? "" : c.jobTitle);
        return v;
    }
}
