/*
 * Searches statuses by typed words and lists what comes back. The search button trims the box text
 * and runs search, which sends a single request built with PageRequest(1, 50) through the network
 * proxy. The reply replaces the contents of the results list, refreshes the adapter, and shows the
 * empty view only when nothing was found. Tapping a row opens StatusDetailsActivity for that
 * status as a WEIBO-type detail.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.domain.Status;
import com.melvenix.android.model.PageRequest;
import com.melvenix.android.network.KDException;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkProxy;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.StatusListAdapter;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/** Searches the timeline's statuses by their words; a found status opens its details. */
public class WeiboSearchActivity extends SwipeBackActivity {

    EditText searchEdit;
    ListView resultList;
    TextView emptyView;
    /**
     * Passed to the adapter and read by position on a row tap; because it is final, each search
     * refills this same list in place.
     */
    final List<Status> results = new ArrayList<Status>();
    StatusListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_search);
        searchEdit = (EditText) findViewById(R.id.txtSearchedit);
        resultList = (ListView) findViewById(R.id.weibo_search_list);
        emptyView = (TextView) findViewById(R.id.weibo_search_empty);
        adapter = new StatusListAdapter(this, results, false);
        resultList.setAdapter(adapter);
        findViewById(R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed here; words that StringUtils.hasText rejects send no request at all.
                search(searchEdit.getText().toString().trim());
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WeiboSearchActivity.this, StatusDetailsActivity.class);
                intent.putExtra("Type", StatusDetailsActivity.STATUSDETAILSTYPE.WEIBO);
                // The tapped status itself travels in the intent under "Status", with "Type"
                // telling the details screen that it is a WEIBO status.
                intent.putExtra("Status", results.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // Sets the search label as the title after the base class has set up the title bar.
        mTitleBar.setTopTitle(R.string.search_btn);
    }

    final void search(String words) {
        if (!StringUtils.hasText(words)) {
            return;
        }
        // The activity goes along with the request, and the anonymous TypeReference keeps the
        // List<Status> type, so the reply is read as a list of statuses.
        NetworkManager.getInstance().getNetworkProxy().execute(
                TimelineApi.searchStatuses(words, new PageRequest(1, 50)), this,
                new NetworkProxy.TypeReferenceCallback<List<Status>>(new TypeReference<List<Status>>() {
                }) {
                    @Override
                    public void onSuccess(List<Status> found) {
                        results.clear();
                        results.addAll(found);
                        adapter.notifyDataSetChanged();
                        // Checked after the refill, so a search that finds nothing shows the empty
                        // text and a later search with hits hides it again.
                        emptyView.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(KDException exception) {
                        // A failed search only toasts the message; the results of the last
                        // successful search stay listed.
                        ToastUtils.show(WeiboSearchActivity.this, exception.getMessage());
                    }
                });
    }
}
