package com.melvenix.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * The alphabet bar beside the favourites: the letter under the finger shows large and the list
 * moves to the first colleague under it; lifting the finger hides the letter.
 */
class AlphabetTouchListener implements View.OnTouchListener {

    private final ColleagueFavFragmentActivity activity;

    AlphabetTouchListener(ColleagueFavFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            activity.alphabetHint.setVisibility(View.INVISIBLE);
            return true;
        }
        int count = activity.alphabet.length();
        int index = (int) (event.getY() / Math.max(1, v.getHeight()) * count);
        String letter = String.valueOf(activity.alphabet.charAt(Math.max(0, Math.min(count - 1, index))));
        activity.alphabetHint.setText(letter);
        activity.alphabetHint.setVisibility(View.VISIBLE);
        int position = activity.indexOfLetter(letter);
        if (position >= 0) {
            activity.listView.setSelection(position + activity.listView.getHeaderViewsCount());
        }
        return true;
    }
}
