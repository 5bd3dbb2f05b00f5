/*
 * Shows the apps stored through AppDao as a list of their names, and opens a tapped app in
 * NewsWebViewActivity with its web address and name. showApps keeps the apps list and the adapter
 * in the same order, so a row's position is also its index in apps. The list is reloaded on each
 * resume, and also when the add screen, started with request code 1, returns RESULT_OK. isActive
 * is a static flag that onResume raises and onPause lowers.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.ui.portal.AddAppActivity;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.dao.AppDao;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps page: the company's apps the user has added, each opened by its address, and a way to
 * add more from the app center (AddAppActivity).
 */
public class XTApplicationFragment extends KDBaseFragment {

    /** Whether the apps page is on screen now. */
    public static boolean isActive = false;

    private AppDao appDao;
    /**
     * Runs parallel to the adapter's names: the click listener maps a row position to an app by
     * its index here.
     */
    private final List<CloudAppInfo> apps = new ArrayList<CloudAppInfo>();
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public static XTApplicationFragment newInstance() {
        return new XTApplicationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_xt_application, container, false);
        appDao = new AppDao("");
        ListView list = (ListView) view.findViewById(R.id.xt_app_list);
        emptyView = (TextView) view.findViewById(R.id.xt_app_empty);
        // The adapter holds only display names; the CloudAppInfo objects stay in apps.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                open(getActivity(), apps.get(position));
            }
        });
        view.findViewById(R.id.xt_app_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is the one onActivityResult checks before it reloads the list.
                startActivityForResult(new Intent(getActivity(), AddAppActivity.class), 1);
            }
        });
        return view;
    }

    /** Opens the app by its address in the web page screen. */
    public static void open(Activity from, CloudAppInfo app) {
        Intent intent = new Intent(from, NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", app.getWebURL());
        intent.putExtra("titleName", app.getAppName());
        from.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
        showApps();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads here. The onResume that follows the return
        // also calls showApps.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            showApps();
        }
    }

    private void showApps() {
        // Both lists are cleared and refilled in the same loop order, so their positions match.
        // With no apps, the empty text is shown.
        apps.clear();
        apps.addAll(appDao.queryAll());
        adapter.clear();
        for (CloudAppInfo app : apps) {
            adapter.add(app.getAppName());
        }
        emptyView.setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Back on the apps screen closes it. */
    public void handleBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
