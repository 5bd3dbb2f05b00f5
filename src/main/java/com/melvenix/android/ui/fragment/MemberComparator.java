package com.melvenix.android.ui.fragment;

import com.melvenix.android.domain.Contact;

import java.util.Comparator;

/** Orders a new chat's people by id, so the same people always make the same thread. */
class MemberComparator implements Comparator<Contact> {

    private final MessageFragment fragment;

    MemberComparator(MessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Contact a, Contact b) {
        return String.valueOf(a.id).compareTo(String.valueOf(b.id));
    }
}
