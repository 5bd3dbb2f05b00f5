/*
 * Searches groups locally through a Searcher in group mode, which replaces the result list with
 * each batch it reports.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.dornemex.eas.eclite.search.Searcher;

import java.util.List;

public class SearchGroupActivity extends SearchTypeCommonActivity {

    Searcher groupSearcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        super.initView();
        groupSearcher = new Searcher(new Searcher.SearcherAdapter() {

            @Override
            public void handleResult(List result) {
                adapter.clearData();
                adapter.addData(result);
            }
        });
        groupSearcher.setGroupMode(true);
        // prepare runs 200 ms after initView through the result list's message queue, not
        // synchronously during setup.
        resultList.postDelayed(new Runnable() {

            @Override
            public void run() {
                groupSearcher.prepare(null);
            }
        }, 200);

    }

    @Override
    protected void onQueryChanged(String query) {
        // The query goes only to the Searcher, without the base-class handling.
        groupSearcher.search(query);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Replaces any key listener with one that consumes nothing, so keys reach the edit box
        // normally.
        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

}
