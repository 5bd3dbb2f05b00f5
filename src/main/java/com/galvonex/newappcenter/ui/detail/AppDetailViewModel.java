/*
 * Loads an app's visibility scope from the server's "appcenter/permission" action and publishes it
 * through a single AppPermissionLiveData, which the detail pages observe per fragment.
 */
package com.galvonex.newappcenter.ui.detail;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.galvonex.newappcenter.data.AppPermissionEntity;
import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.RequestCallback;

/** An app's details as its pages show them: its visibility scope, loaded from the server. */
public class AppDetailViewModel {

    /**
     * One holder per view model; every load reports into it, so observers added once also hear
     * each later load.
     */
    private final AppPermissionLiveData permission = new AppPermissionLiveData();

    public AppPermissionLiveData getAppPermissionData() {
        return permission;
    }

    public void loadAppPermission(String appId) {
        NetworkRequest request = new NetworkRequest("appcenter/permission");
        request.param("openToken", HttpSettings.openToken).param("appId", appId);
        NetworkManager.getInstance().getExecutor().execute(request, MelvenixApplication.getContext(),
                new RequestCallback<NetworkRequest>() {
                    @Override
                    public void onSuccess(NetworkRequest answer) {
                        // A refused answer or one without data leaves observers untouched. onError
                        // drops failures as well, so a page keeps whatever it showed before.
                        if (answer.isSuccess() && answer.getData() != null) {
                            // The data object is turned into text and then parsed by Gson into the
                            // entity's fields.
                            permission.setValue(new Gson().fromJson(answer.getData().toString(),
                                    AppPermissionEntity.class));
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
