/*
 * Runs a person search for each query change and shows the matching people in the shared result
 * list.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.dornemex.eas.eclite.message.SearchPersonRequest;
import com.dornemex.eas.eclite.message.SearchPersonResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.AbsException;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.RequestListener;

import java.util.List;

public class SearchFriendActivity extends SearchTypeCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onQueryChanged(String query) {
        super.onQueryChanged(query);
        SearchPersonRequest in = new SearchPersonRequest();
        in.setKeyword(query);
        // Always asks for the first page. The type value is passed through as given.
        in.setPageIndex(0);
        in.setType("1");
        HttpInvoker
                .invoke(this, in,
                        new SearchPersonResponse(),
                        new RequestListener<SearchPersonResponse>() {

                            @Override
                            public void onSuccess(SearchPersonResponse response) {
                                List<PersonDetail> detailList = response.getPersonList();
                                // Ignores a reply whose request text no longer matches the box, so
                                // a slower, older reply cannot overwrite newer results.
                                if (!adapter.getSearchKey().equals(searchEdit.getText().toString())) {
                                    return;
                                }
                                adapter.clearData();
                                adapter.addData(detailList);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailure(AbsException e) {
                                // On failure the stack trace is printed and the current results
                                // stay as they are.
                                e.printStackTrace();

                            }

                        });
    }
}
