/*
 * Searches chat records page by page through SearchApiAgent. Each new query resets to page 1 and
 * refreshes the adapter with its second flag true. Each submission asks for the following page
 * with the same fixed arguments and refreshes with that flag false.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.domain.SearchResultList;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.util.SearchApiAgent;
import com.melvenix.android.util.SimpleCallback;

public class SearchChatRecordActivity extends SearchTypeCommonActivity {

    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        // Resetting here means the next onQuerySubmitted asks for page 2.
        page=1;
        SearchApiAgent.search(-3, query, page, 4,
                20, new SimpleCallback<SearchResultList>() {
                    @Override
                    public void callback(SearchResultList result) {
                        if (result != null) {
                            // Both branches refresh the same way; a cold search also calls
                            // triggerGetMoreTask.
                            if (!COLD_SEARCH.equalsIgnoreCase(result.getSearchType())) {
                                refreshSearchChatAdapter(result, true, true);
                            } else {
                                refreshSearchChatAdapter(result, true, true);
                                triggerGetMoreTask();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onQuerySubmitted(String query) {
        // page is shared with onQueryChanged, so submissions count up from the last reset: 2, then
        // 3, and so on.
        page++;
        SearchApiAgent.search(-3, query, page,
                4,20,new SimpleCallback<SearchResultList>(){
                    @Override
                    public void callback(SearchResultList result) {
                        if(result != null) {
                            refreshSearchChatAdapter(result, false, true);
                        }
                    }

        });
    }
}
