/*
 * Keeps the picker's state in three lists. members is filled once by start from the cached group.
 * shown is the part of members that matches the current search. selected holds the picks, which
 * can also take in people from the contacts picker who are not members. Until start runs, the
 * group is null and the lists are empty. Each change to the picks ends by setting the finish
 * button from the pick count and the view's select-everyone box.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.cache.GroupCacheItem;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.melvenix.android.util.PersonSelectHolder;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the picker's list: the group's members but the user (and, when picking managers, but
 * the managers), the search over their names, and the picks. Finishing hands the picks back: the
 * new managers in the result, or whom to reply to through PersonSelectHolder (with "at_all" when
 * everyone was picked).
 */
class SelectReplyContactPresenter implements SelectReplyContactContract.Presenter {

    /**
     * The cap on managers: those the group already has (from the intent) plus the new picks.
     */
    static final int MAX_MANAGERS = 5;

    private final SelectReplyContactContract.ContactView view;
    private final Intent intent;
    /**
     * When true, managers are left out of the list and onFinish returns the picks as new managers
     * instead of reply targets.
     */
    private final boolean hideManagers;
    private final boolean fromChatAt;
    private GroupInfo group;
    private final List<Person> members = new ArrayList<>();
    /**
     * Holds the same Person objects as members, and getPersonList hands out this live list, so the
     * view sees each search's result.
     */
    private final List<Person> shown = new ArrayList<>();
    private final List<Person> selected = new ArrayList<>();

    SelectReplyContactPresenter(SelectReplyContactContract.ContactView view, Intent intent) {
        this.view = view;
        this.intent = intent;
        hideManagers = intent.getBooleanExtra("intent_not_show_managers", false);
        fromChatAt = intent.getBooleanExtra("from_chat_at", false);
        view.bindPresenter(this);
    }

    @Override
    public void start() {
        // A group missing from the cache leaves members empty, so the picker shows no one.
        group = GroupCacheItem.loadGroup(intent.getStringExtra("groupId"), "");
        if (group != null) {
            for (Person p : group.paticipant) {
                // && binds tighter than ||, so the current user is always skipped, and a manager
                // is skipped only when hideManagers is set.
                if (p.id.equals(CurrentUser.get().id) || hideManagers && group.isManager(p.id)) {
                    continue;
                }
                members.add(p);
            }
        }
        shown.addAll(members);
        // The select-everyone row appears only when the screen was opened from a chat mention.
        view.setSelectAllVisibility(fromChatAt ? View.VISIBLE : View.GONE);
        view.setBottomBarVisibility(View.VISIBLE);
        updateFinishButton();
        view.bindListeners();
    }

    @Override
    public GroupInfo getGroup() {
        return group;
    }

    @Override
    public List<Person> getPersonList() {
        return shown;
    }

    @Override
    public List<Person> getSelectedPersons() {
        return selected;
    }

    @Override
    public Person getPersonAt(int position, int headerCount) {
        int i = position - headerCount;
        // Header rows and positions past the end give null; with one header, position 3 gives
        // shown index 2.
        return i >= 0 && i < shown.size() ? shown.get(i) : null;
    }

    @Override
    public boolean isExistingManager(String personId) {
        return group != null && group.isManager(personId);
    }

    @Override
    public void selectPerson(Person person) {
        // Picks are matched by id, not by object, so the same person from the group or from the
        // cache is one pick.
        Person picked = find(selected, person.id);
        if (picked != null) {
            selected.remove(picked);
        } else {
            selected.add(person);
        }
        // Taking back any pick also unchecks select-everyone, since no longer everyone is chosen.
        if (view.isSelectAll() && picked != null) {
            view.setSelectAllChecked(false);
        }
        updateFinishButton();
        view.refreshContactList();
        view.refreshSelectedPersons();
    }

    @Override
    public void selectNewManager(Person person) {
        int managers = intent.getIntExtra("intent_managers_numbers", 0);
        // Only adding is capped; taking a pick back always passes. With 3 managers and 2 picks, 3
        // + 2 = 5 blocks a sixth.
        if (find(selected, person.id) == null && managers + selected.size() >= MAX_MANAGERS) {
            view.showMessage(view.getContext().getString(R.string.manager_max_tips, MAX_MANAGERS));
            return;
        }
        selectPerson(person);
    }

    @Override
    public void selectAll(boolean all) {
        view.setSelectAllChecked(all);
        updateFinishButton();
    }

    @Override
    public void search(String text) {
        shown.clear();
        // The key is trimmed and lower-cased; an empty key lists all members, and members with no
        // name appear only then. The picks are not touched.
        String key = text == null ? "" : text.trim().toLowerCase();
        for (Person p : members) {
            if (key.isEmpty() || p.name != null && p.name.toLowerCase().contains(key)) {
                shown.add(p);
            }
        }
        view.refreshContactList();
    }

    @Override
    public void onFinish() {
        Intent result = new Intent();
        if (hideManagers) {
            // A copy goes into the result, so later changes to selected don't reach it.
            result.putExtra("intent_add_manager_result", new ArrayList<>(selected));
        } else {
            PersonSelectHolder.getInstance().setSelected(selected);
            result.putExtra("at_all", view.isSelectAll());
        }
        view.returnResult(result);
    }

    /** People picked in the contacts picker join the picks. */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent or missing ids adds nothing, but the finish button and strip are still
        // refreshed.
        String[] ids = data == null ? null : data.getStringArrayExtra("personId");
        for (int i = 0; ids != null && i < ids.length; i++) {
            Person p = Cache.getPersonDetail(ids[i]);
            // People missing from the cache, or already picked, are skipped.
            if (p != null && find(selected, p.id) == null) {
                selected.add(p);
            }
        }
        updateFinishButton();
        view.refreshSelectedPersons();
    }

    private void updateFinishButton() {
        // Finishing is allowed when anyone is picked or select-everyone is checked, even with no
        // picks.
        boolean any = !selected.isEmpty() || view.isSelectAll();
        view.setFinishButtonEnabled(any);
        // The plain label is shown with no picks; with 3 picks it becomes the counted label,
        // formatted with 3.
        view.setFinishButtonText(selected.isEmpty() ? view.getContext().getString(R.string.do_finish)
                : view.getContext().getString(R.string.do_finish_count, selected.size()));
    }

    private static Person find(List<Person> list, String id) {
        for (Person p : list) {
            // Persons with a null id never match.
            if (p.id != null && p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }
}
