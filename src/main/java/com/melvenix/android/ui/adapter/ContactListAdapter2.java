package com.melvenix.android.ui.adapter;

import android.content.Context;

import com.dornemex.eas.eclite.model.Person;

import java.util.List;

/**
 * The rows of a list of people (ContactListAdapter) with the options the colleagues tab passes:
 * the letters above each group (showLetter), the job (showJob) and whether rows can be picked;
 * the other options (people already picked, a keyword, phones, a pick listener) are those of
 * picker lists, which this adapter leaves aside.
 */
public class ContactListAdapter2 extends ContactListAdapter {

    public ContactListAdapter2(Context context, List<Person> persons, Object picked, boolean showLetter,
                               boolean showJob, Object keyword, boolean selectable, boolean showPhone,
                               Object pickListener) {
        super(context, persons, showLetter, showJob, selectable);
    }
}
