/*
 * Loads the company's departments from "org/departments" with the openToken, fills a plain list
 * with each department's longName, and returns the tapped one to the caller. The departments list
 * and the adapter are filled together in one loop, so each row position is also an index into
 * departments; the item click relies on that to find the JSON object. A failed answer or a request
 * exception is shown as a toast and leaves the list empty.
 */
package com.dornemex.eas.eclite.ui.invites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the company's departments (data.departments, each {"id", "name", "longName"}): the
 * screen closes with its "department_id", "department_name" and full name ("department_names").
 */
public class DepartmentSelectActivity extends SwipeBackActivity {

    /**
     * Runs parallel to the adapter's rows: entry i is the JSON object whose longName is shown in
     * row i.
     */
    private final List<JSONObject> departments = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_department_select);
        ListView list = (ListView) findViewById(R.id.department_list);
        // The adapter starts empty, and rows are added only when the request's answer succeeds.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes departments directly, which works because both lists
                // are appended in the same order.
                JSONObject d = departments.get(position);
                setResult(RESULT_OK, new Intent().putExtra("department_id", d.optString("id"))
                        .putExtra("department_name", d.optString("name"))
                        .putExtra("department_names", d.optString("longName")));
                finish();
            }
        });
        NetworkRequest request = new NetworkRequest("org/departments");
        request.param("openToken", HttpSettings.openToken);
        NetworkManager.getInstance().getExecutor().execute(request, this, new RequestCallback<NetworkRequest>() {
            @Override
            public void onSuccess(NetworkRequest answer) {
                // onSuccess can still carry an answer that reports failure, so isSuccess is
                // checked first, and a failure adds no rows.
                if (!answer.isSuccess()) {
                    ToastHelper.show(DepartmentSelectActivity.this, answer.getError());
                    return;
                }
                JSONArray array = answer.getData().optJSONArray("departments");
                // A missing "departments" array stops the loop before its first pass, leaving the
                // list empty.
                for (int i = 0; array != null && i < array.length(); i++) {
                    departments.add(array.optJSONObject(i));
                    adapter.add(array.optJSONObject(i).optString("longName"));
                }
            }

            @Override
            public void onError(Exception e) {
                // A request that fails outright shows the exception's message.
                ToastHelper.show(DepartmentSelectActivity.this, e.getMessage());
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.department_select_title);
    }
}
