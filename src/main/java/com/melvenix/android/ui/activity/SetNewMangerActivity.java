/*
 * Loads the circle's members from the server into two parallel lists, ids and names, where the
 * same index is the same colleague. names also backs the multiple-choice list, so filling it and
 * notifying the adapter shows the rows. The button walks the checked rows by index, joins the
 * matching ids and names with commas and returns them with RESULT_OK. With no row checked, a toast
 * asks for a choice and the screen stays open.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.helper.cache.DocCacheHelper;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the colleagues who manage the work circle after the last manager leaves it; hands back
 * their ids (key_set_admins) and names (key_set_adminsnames), comma separated.
 */
public class SetNewMangerActivity extends SwipeBackActivity {

    /**
     * Kept in step with names: every member adds one entry to each list at the same index.
     */
    private final List<String> ids = new ArrayList<>();
    /**
     * This is the adapter's own backing list, so it must only change on the main thread, followed
     * by notifyDataSetChanged.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_set_new_manager);
        listView = (ListView) findViewById(R.id.lv_members);
        // Multiple-choice mode is what makes getCheckedItemPositions in returnChoice report the
        // ticked rows.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        findViewById(R.id.btn_set_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnChoice();
            }
        });
        // The load starts only after the adapter is attached, so the callback can fill names and
        // refresh at once.
        loadMembers();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
        mTitleBar.setTopTitle(R.string.set_new_manager);
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadMembers() {
        NetworkManager.getInstance().getRequester().execute(DocCacheHelper.createMembersRequest(), this,
                new RequestCallback<CheckPointDetailRequest>() {
                    @Override
                    public void onSuccess(CheckPointDetailRequest request) {
                        // No data, or data without a members array, counts as a failure alongside
                        // a request the server rejected.
                        JSONArray members = request.getData() == null ? null : request.getData().optJSONArray("members");
                        if (!request.isSuccess() || members == null) {
                            ToastHelper.show(SetNewMangerActivity.this, request.getError());
                            return;
                        }
                        for (int i = 0; i < members.length(); i++) {
                            JSONObject member = members.optJSONObject(i);
                            // optString gives an empty string for a missing key, so the two lists
                            // never go out of step.
                            ids.add(member.optString("openId"));
                            names.add(member.optString("name"));
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastHelper.show(SetNewMangerActivity.this, getString(R.string.network_error_notify));
                    }
                });
    }

    private void returnChoice() {
        StringBuilder chosenIds = new StringBuilder();
        StringBuilder chosenNames = new StringBuilder();
        // Keyed by row position; rows never checked read as false.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < ids.size(); i++) {
            if (checked.get(i)) {
                // A comma goes only between entries: checking rows 0 and 2 of ids a, b, c gives
                // "a,c", and the names follow the same order.
                chosenIds.append(chosenIds.length() > 0 ? "," : "").append(ids.get(i));
                chosenNames.append(chosenNames.length() > 0 ? "," : "").append(names.get(i));
            }
        }
        // Nothing checked returns no result; the screen stays open for a choice.
        if (chosenIds.length() == 0) {
            ToastHelper.show(this, getString(R.string.choose_new_manager));
            return;
        }
        Intent data = new Intent();
        data.putExtra("key_set_admins", chosenIds.toString());
        data.putExtra("key_set_adminsnames", chosenNames.toString());
        // Both strings go back in the same order, so the n-th name belongs to the n-th id.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
