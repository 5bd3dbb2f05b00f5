/*
 * Shows two choices for an app's visibility, preselected from the permission passed in the intent,
 * and on save sends the choice to the server's "appcenter/setPermission" action. The app id and
 * the title come from the intent extras "extra_appId" and "extra_appName". On success the screen
 * returns RESULT_OK and finishes. A refused or failed request shows its message in a toast and
 * leaves the screen open so the user can try again.
 */
package com.galvonex.newappcenter.ui.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.galvonex.appcenter.R;
import com.galvonex.newappcenter.data.AppPermissionEntity;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ToastUtils;

/**
 * Changes who may see an app: the whole company or only the admins; the server keeps the choice
 * and the screen closes with RESULT_OK.
 */
public class AppModifyScopeActivity extends SwipeBackActivity {

    RadioButton all;
    RadioButton admins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_appcenter_modify_scope);
        all = (RadioButton) findViewById(R.id.modify_scope_all);
        admins = (RadioButton) findViewById(R.id.modify_scope_admin);
        AppPermissionEntity current = (AppPermissionEntity) getIntent().getSerializableExtra("extra_app_permission_detail");
        (current != null && current.getOpenType() == 1 ? all : admins).setChecked(true);
        findViewById(R.id.modify_scope_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 1 for the whole company and 0 otherwise; for example, with admins checked
                // the request carries openType=0.
                save(all.isChecked() ? 1 : 0);
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(getIntent().getStringExtra("extra_appName"));
    }

    final void save(int openType) {
        NetworkRequest request = new NetworkRequest("appcenter/setPermission");
        request.param("openToken", HttpSettings.openToken).param("appId", getIntent().getStringExtra("extra_appId"))
                .param("openType", String.valueOf(openType));
        NetworkManager.getInstance().getExecutor().execute(request, MelvenixApplication.getContext(),
                new RequestCallback<NetworkRequest>() {
                    @Override
                    public void onSuccess(NetworkRequest answer) {
                        // isSuccess separates a server refusal, whose text comes from getError,
                        // from a saved choice; transport failures arrive in onError instead.
                        if (answer.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.show(AppModifyScopeActivity.this, answer.getError());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtils.show(AppModifyScopeActivity.this, e.getMessage());
                    }
                });
    }
}
