package com.dornemex.eas.eclite.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the register screen's country code as the area code field holds it; an empty field
 * leaves "+86".
 */
class AreaCodeTextWatcher implements TextWatcher {

    private final ECRegisterActivity activity;

    AreaCodeTextWatcher(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString().trim();
        activity.defaultCountryCode = code.isEmpty() ? "+86" : code;
    }
}
