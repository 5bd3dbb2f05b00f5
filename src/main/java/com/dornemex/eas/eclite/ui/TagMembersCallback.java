/*
 * Serves two response paths, each tied to one constructor: onSuccess and onError use labels, so
 * they need the ColleagueLabelActivity constructor; callbackSuccess and callbackFail use editor,
 * so they need the EditLabelActivity one. The field the chosen constructor does not set stays
 * null.
 */
package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.ActivityHttpResponseCallBack;
import com.dornemex.eas.eclite.support.net.ResponseCallback;
import com.dornemex.emp.net.message.api.TagMembersResponse;
import com.melvenix.android.util.ToastUtils;

import java.util.ArrayList;

/**
 * A label's colleagues: on the label list they are offered to choose from; in the label editor
 * they are the label's members as saved.
 */
class TagMembersCallback extends ActivityHttpResponseCallBack<com.dornemex.emp.net.message.tag.TagMembersResponse>
        implements ResponseCallback<TagMembersResponse> {

    private ColleagueLabelActivity labels;
    private EditLabelActivity editor;

    TagMembersCallback(ColleagueLabelActivity labels) {
        this.labels = labels;
    }

    TagMembersCallback(EditLabelActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onSuccess(TagMembersResponse response) {
        // The members are copied into a new list before the contact selector receives them.
        labels.openContactSelector(new ArrayList<Person>(response.getMembers()));
    }

    @Override
    public void onError(TagMembersResponse response) {
        ToastUtils.showToast(labels, response.getError());
    }

    @Override
    public void callbackSuccess(com.dornemex.emp.net.message.tag.TagMembersResponse data) {
        // Two separate copies: originalPersons keeps the saved membership while selectedPersons is
        // the one the editor changes and the adapter shows.
        editor.originalPersons = new ArrayList<PersonDetail>(data.getMembers());
        editor.selectedPersons = new ArrayList<PersonDetail>(data.getMembers());
        editor.personAdapter.setPersons(editor.selectedPersons);
        editor.personAdapter.notifyDataSetChanged();
    }

    @Override
    public void callbackFail(Object[] obj) {
        // Expects at least two elements and shows the second as text; a null there shows "null".
        ToastUtils.showToast(editor, String.valueOf(obj[1]));
    }
}
