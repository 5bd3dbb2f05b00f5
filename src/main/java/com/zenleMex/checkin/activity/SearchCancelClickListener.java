package com.zenleMex.checkin.activity;

/**
 * The location search's cancel button closes it with nothing picked, as SearchButtonListener.
 */
class SearchCancelClickListener extends SearchButtonListener {

    SearchCancelClickListener(SearchLocationActivity activity) {
        super(activity);
    }
}
