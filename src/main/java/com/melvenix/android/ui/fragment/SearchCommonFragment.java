/*
 * Search screen that runs doSearch on a submitted keyword only when tips are shown, and passes
 * every keyword change to searchHelper.search.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;

public class SearchCommonFragment extends SearchBaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    protected void onKeywordSearch(final String keyword) {
		super.onKeywordSearch(keyword);
		if(showTips){
			doSearch(keyword);
		}
    }

	@Override
    protected void onKeywordChange(final String keyword) {
		super.onKeywordChange(keyword);
		searchHelper.search(keyword);
    }

}
