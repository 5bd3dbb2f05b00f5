/*
 * Requests a group's timeline with PageRequest(1, 20) for the "tid" extra and lists each post's
 * text, titled with the "tne" extra. onCreate ties the adapter to the posts list before sending
 * the request, so showPosts can append rows and notify the adapter when the answer comes. Network
 * errors show a toast.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.domain.PageRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's timeline ("tid", titled "tne"): the posts of the group, newest first.
 */
public class GroupTimelineActivity extends SwipeBackActivity {

    /**
     * Backs the adapter; showPosts only appends to it and never clears it.
     */
    final List<String> posts = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_contacts_select);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, posts);
        ((ListView) findViewById(R.id.person_list)).setAdapter(adapter);
        NetworkRequest request = TimelineApi.getGroupTimeline(getIntent().getStringExtra("tid"), new PageRequest(1, 20));
        NetworkManager.getInstance().getHttpClient().execute(request, this, new RequestCallback<NetworkRequest>() {
            @Override
            public void onSuccess(NetworkRequest r) {
                showPosts(r);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showToast(GroupTimelineActivity.this, String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getIntent().getStringExtra("tne"));
    }

    /**
     * Parses the result's string form as a JSON array, with a null result treated as an empty
     * array. Each element's "text" field, or an empty string when it is missing, becomes one row.
     */
    final void showPosts(NetworkRequest r) {
        Object result = r.getResult();
        try {
            JSONArray list = result == null ? new JSONArray() : new JSONArray(result.toString());
            for (int i = 0; i < list.length(); i++) {
                posts.add(list.getJSONObject(i).optString("text"));
            }
        } catch (org.json.JSONException e) {
            // If parsing fails part way, the rows added before the failure are kept and the
            // request's error is shown.
            ToastUtils.showToast(this, r.getError());
        }
        // Runs even after a parse failure, so rows added before it still appear.
        adapter.notifyDataSetChanged();
    }
}
