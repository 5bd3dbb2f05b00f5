/*
 * Fills a profile's contact card from the person passed in the fragment's arguments.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.domain.PersonInfo;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.client.R;

/**
 * A person's address book entry on their profile page: name, department and job.
 */
public class ContactInformationFragment extends KDBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_information_fragment, container, false);
        // With no arguments or no entry under the key, info is null.
        PersonInfo info = getArguments() == null ? null
                : (PersonInfo) getArguments().getSerializable(ArgKeys.CONTACT_INFO_KEY);
        // A missing entry leaves the views as the layout has them.
        if (info != null) {
            ((TextView) view.findViewById(R.id.contact_info_name)).setText(info.name);
            ((TextView) view.findViewById(R.id.contact_info_department)).setText(info.department);
            ((TextView) view.findViewById(R.id.contact_info_job)).setText(info.jobTitle);
        }
        // The view is returned whether or not it was filled.
        return view;
    }
}
