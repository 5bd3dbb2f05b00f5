package com.dornemex.eas.eclite.ui;

import android.content.Intent;

import com.dornemex.eas.eclite.model.ColleagueLabel;

/**
 * A tap on a label: picked as the search's label (searchLabel), its colleagues offered to choose
 * from (the person-selection flows), or, on the label list of the contacts tab, the label opened
 * to edit. A long press opens the label's menu.
 */
class LabelClickListener implements LabelAdapter.OnLabelClickListener {

    private final ColleagueLabelActivity activity;

    LabelClickListener(ColleagueLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(int position) {
        ColleagueLabel label = activity.labelAdapter.getLabels().get(position);
        if (activity.searchLabel) {
            activity.setResult(ColleagueLabelActivity.RESULT_OK,
                    new Intent().putExtra("tagId", label.getId()).putExtra("tagName", label.getName()));
            activity.closeActivity();
        } else if (activity.startChat || activity.createNew || activity.addGroupPerson || activity.fromAddLabel) {
            activity.onLabelClick(position);
        } else {
            activity.openEditLabel(position);
        }
    }

    @Override
    public void onLabelLongClick(int position) {
        activity.showLabelMenu(position, activity.labelAdapter.getLabels().get(position).getName());
    }
}
