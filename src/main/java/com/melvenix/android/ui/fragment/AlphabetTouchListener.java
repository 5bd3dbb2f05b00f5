package com.melvenix.android.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The alphabet bar beside a favourites list: the letter under the finger shows large and the list
 * moves to the first one under it; lifting the finger hides the letter.
 */
class AlphabetTouchListener implements View.OnTouchListener {

    /** Where the first one under a letter stands in the list's rows; below 0 when none. */
    interface LetterIndex {
        int indexOf(String letter);
    }

    private final String alphabet;
    private final TextView hint;
    private final ListView list;
    private final LetterIndex index;

    AlphabetTouchListener(final ColleagueFavFragmentActivity activity) {
        this(activity.alphabet, activity.alphabetHint, activity.listView, new LetterIndex() {
            @Override
            public int indexOf(String letter) {
                return activity.indexOfLetter(letter);
            }
        });
    }

    AlphabetTouchListener(final XTColleagueFavFragmentActivity activity) {
        this(activity.alphabetIndex, activity.alphabetText, activity.contactListView, new LetterIndex() {
            @Override
            public int indexOf(String letter) {
                return activity.findSectionPosition(letter);
            }
        });
    }

    /** The colleagues tab has no letter hint. */
    AlphabetTouchListener(final XTColleagueFragment fragment) {
        this(fragment.sortIndexChars, null, fragment.listView, new LetterIndex() {
            @Override
            public int indexOf(String letter) {
                return fragment.getPositionByKey(letter);
            }
        });
    }

    private AlphabetTouchListener(String alphabet, TextView hint, ListView list, LetterIndex index) {
        this.alphabet = alphabet;
        this.hint = hint;
        this.list = list;
        this.index = index;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (hint != null) {
                hint.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        int count = alphabet.length();
        int at = (int) (event.getY() / Math.max(1, v.getHeight()) * count);
        String letter = String.valueOf(alphabet.charAt(Math.max(0, Math.min(count - 1, at))));
        if (hint != null) {
            hint.setText(letter);
            hint.setVisibility(View.VISIBLE);
        }
        int position = index.indexOf(letter);
        if (position >= 0) {
            list.setSelection(position + list.getHeaderViewsCount());
        }
        return true;
    }
}
