package com.melvenix.android.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;

import java.util.List;

/**
 * The picker of a group's members (whom to reply to, who becomes a manager): the screen and what
 * keeps the list and the picks.
 */
public interface SelectReplyContactContract {

    interface ContactView {
        void bindPresenter(Object presenter);

        void bindListeners();

        Context getContext();

        void showProgress(String text);

        void hideProgress();

        void setRightBtnStatus(int status);

        void setTopTitle(String title);

        void setSelectAllVisibility(int visibility);

        void setSelectAllChecked(boolean checked);

        boolean isSelectAll();

        void setFinishButtonText(String text);

        void setFinishButtonEnabled(boolean enabled);

        void setBottomBarVisibility(int visibility);

        void refreshContactList();

        void refreshSelectedPersons();

        void showMessage(String message);

        void showToast(String text, int duration);

        void showConfirmDialog(String title, String message);

        boolean isNetworkConnected();

        void returnResult(Intent intent);

        void jumpAndFinish(Intent intent);

        void closeView();
    }

    interface Presenter {
        void start();

        GroupInfo getGroup();

        /** The people listed now (those matching the search). */
        List<Person> getPersonList();

        List<Person> getSelectedPersons();

        /** The person of the list row; the list's header rows come first. */
        Person getPersonAt(int position, int headerCount);

        boolean isExistingManager(String personId);

        /** Picks the person, or takes the pick back. */
        void selectPerson(Person person);

        /** Picks a new manager, within the group's five. */
        void selectNewManager(Person person);

        void selectAll(boolean all);

        void search(String text);

        void onFinish();

        void handleActivityResult(int requestCode, int resultCode, Intent data);
    }
}
