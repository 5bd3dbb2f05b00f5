/*
 * Offers one action for an author in the file search. If they are not the key author, the button
 * makes them the key author; if they already are, it passes an empty id instead. The author
 * travels in the fragment arguments, so the dialog can be rebuilt when the fragment is recreated.
 */
package com.melvenix.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.melvenix.android.domain.AtPersonInfo;
import com.melvenix.android.manager.AuthorManager;
import com.melvenix.client.R;

/**
 * An author of the file search: searching only their files, or anyone's again when they are the
 * key author already.
 */
public class AtPersonDetailDialog extends DialogFragment {

    public static void show(android.app.Activity activity, FragmentManager fm, AtPersonInfo info, Integer position) {
        AtPersonDetailDialog dialog = new AtPersonDetailDialog();
        Bundle args = new Bundle();
        args.putSerializable("person", info);
        // A null position is stored as -1.
        args.putInt("position", position == null ? -1 : position);
        dialog.setArguments(args);
        dialog.show(fm, "at_person");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AtPersonInfo info = (AtPersonInfo) getArguments().getSerializable("person");
        // info.id must not be null; it is compared with the manager's key author at the moment the
        // dialog is built.
        final boolean chosen = info.id.equals(AuthorManager.getInstance().getKeyAuthor());
        return new AlertDialog.Builder(getActivity()).setTitle(info.name)
                .setPositiveButton(chosen ? R.string.search_file_all_authors : R.string.search_file_only_author,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses the choice captured when the dialog was built, so the
                                // button does what its label said even if the key author has
                                // changed since.
                                AuthorManager.getInstance().chooseKeyAuthor(chosen ? "" : info.id);
                            }
                        })
                .setNegativeButton(R.string.cancel, null).create();
    }
}
