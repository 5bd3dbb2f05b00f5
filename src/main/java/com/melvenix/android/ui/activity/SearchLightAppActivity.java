/*
 * Searches light apps remotely and shows the matches in the shared result list. Setup and each
 * successful search also hand their app lists to an AppDao.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.dao.AppDao;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.Callback;
import com.melvenix.android.network.ERROR_TYPE;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.adapter.LightAppAdapter;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.support.net.AbsException;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.RequestListener;
import com.dornemex.emp.net.message.app.SearchLightAppRequest;
import com.dornemex.emp.net.message.app.SearchLightAppResponse;
import com.dornemex.emp.shell.module.AppSession;

import java.util.ArrayList;
import java.util.List;

import me.kingdee.work.model.GENERAL_AUTH;

/**
 * Light-app search. initAdapter sets up the result list as the other searches do, then fetches
 * the app list.
 */
public class SearchLightAppActivity extends SearchTypeCommonActivity {

    /**
     * Receives both the fetched app list and each search's results.
     */
    AppDao dataStore ;
    List<CloudAppInfo> resultList2;

    LightAppAdapter resultAdapter;
    List<String> keywords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        resultList2 = new ArrayList<>();
        // The empty string is passed to AppDao as given.
        dataStore = new AppDao("");
        ApiRequester.fetchAppList(null,
                new Callback<me.kingdee.work.model.GENERAL_AUTH>() {
                    @Override
                    public void onSuccess(GENERAL_AUTH response) {
                        // A missing response, missing resp or missing newly list leaves dataStore
                        // unchanged. Errors are ignored as well.
                        if (response == null || response.resp == null) {
                            return;
                        }
                        List<CloudAppInfo> newly = response.resp.getNewly();
                        if (newly == null)
                            return;
                        dataStore.setCouldAppInfoList(newly);
                    }

                    @Override
                    public void onError(ERROR_TYPE errorType, String errorReason) {

                    }
                }
        );
    }

    /**
     * Left empty, so no adapter listeners from the base class are bound here.
     */
    @Override
    protected void bindAdapterListener() {
    }

    @Override
    protected void onQueryChanged(String query) {
        // Sends a request only when StringUtils.hasText accepts the query, and then with the
        // trimmed text. The base-class query handling is not called.
        if (StringUtils.hasText(query)) {
            SearchLightAppRequest gln = new SearchLightAppRequest();
            gln.setOpenEid(CurrentUser.get().open_eid);
            gln.setKey(query.trim());
            gln.setUserName(AppSession.getInstance().getUserName());
            HttpInvoker.invoke(this, gln, new SearchLightAppResponse(), new LightAppRequesterListener());
        }
    }

    private class LightAppRequesterListener implements RequestListener<SearchLightAppResponse> {

        @Override
        public void onSuccess(SearchLightAppResponse response) {
            // Results are stored in dataStore only when the current user's open_eid has text. The
            // list on screen is replaced in every case.
            List<CloudAppInfo> resultList = response.getResult().getList();
            if (StringUtils.hasText(CurrentUser.get().open_eid)) {
                dataStore.setCouldAppInfoList(resultList);
            }
            adapter.clearData();
            adapter.addLightApps(response.getResult().getList());
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(AbsException e) {

        }
    }

}
