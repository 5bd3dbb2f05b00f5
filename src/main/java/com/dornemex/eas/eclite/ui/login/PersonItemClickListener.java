package com.dornemex.eas.eclite.ui.login;

import android.view.View;
import android.widget.AdapterView;

import com.melvenix.android.model.Person;

/**
 * A person picked from the register screen's list of people who signed in on this device: the
 * phone field takes the person's number and the list closes.
 */
class PersonItemClickListener implements AdapterView.OnItemClickListener {

    private final ECRegisterActivity activity;

    PersonItemClickListener(ECRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Person person = activity.personList.get(position);
        String phone = person.phone == null ? "" : person.phone;
        activity.phoneInput.setText(phone);
        activity.phoneInput.setSelection(phone.length());
        activity.loginListLayout.setVisibility(View.GONE);
    }
}
