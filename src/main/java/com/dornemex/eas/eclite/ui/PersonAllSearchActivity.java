package com.dornemex.eas.eclite.ui;

import com.melvenix.android.ui.fragment.ColleagueSearchFragmentActivity;

/**
 * The search of all the company's people: the colleague search under the name the favourites
 * screen opens.
 */
public class PersonAllSearchActivity extends ColleagueSearchFragmentActivity {
}
