package com.melvenix.android.ui.activity;

import com.dornemex.eas.eclite.message.UpdateNicknameResponse;

/**
 * Told how saving a nickname went, as a property change is (UpdateUserPropsCallback).
 */
class UpdateNicknameCallback extends UpdateUserPropsCallback<UpdateNicknameResponse> {

    UpdateNicknameCallback(ChangeUserInfoActivity activity, String value) {
        super(activity, value);
    }
}
