package com.melvenix.android.ui.adapter;

import android.content.Context;

import com.dornemex.eas.eclite.model.Person;

import java.util.List;

/**
 * The row of people picked so far (HeaderPersonAdapter); tapping one tells the listener.
 */
public class PersonSelectAdapter extends HeaderPersonAdapter {

    public PersonSelectAdapter(Context context, List<Person> people) {
        super(context, people);
    }

    public void setOnSelectListener(Callback listener) {
        setCallback(listener);
    }
}
