package com.melvenix.android.ui.activity;

import android.view.View;

import com.dornemex.eas.eclite.model.ColleagueLabel;
import com.melvenix.android.config.AuthorManager;
import com.melvenix.android.ui.adapter.LabelAdapter;

/**
 * A label chip: searches the colleagues of that label with the typed text; the last chip ("more
 * labels") opens the label list to pick from.
 */
class AuthorItemClickListener implements LabelAdapter.OnItemClickListener {

    private final SearchContantsActivity activity;

    AuthorItemClickListener(SearchContantsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        ColleagueLabel label = activity.labelList.get(position);
        if (label.getId() == null) {
            activity.openLabelPicker();
            return;
        }
        activity.collapseFilter();
        activity.labelTimeHeader.setVisibility(View.VISIBLE);
        activity.labelTimeHeader.setText(label.getName());
        activity.labelTagId = label.getId();
        AuthorManager.getInstance().setLabelName(label.getName());
        activity.onQueryChanged(activity.searchEdit.getText().toString());
    }
}
