package com.dornemex.eas.eclite.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the register screen's next button while the phone field holds more than blanks.
 */
class PhoneTextWatcher implements TextWatcher {

    private final ECRegisterActivity activity;

    PhoneTextWatcher(ECRegisterActivity activity) {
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
        activity.nextButton.setEnabled(s.toString().trim().length() > 0);
    }
}
