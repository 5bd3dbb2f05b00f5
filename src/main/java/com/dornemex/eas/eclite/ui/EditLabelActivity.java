/*
 * An Android screen for creating or editing a contact label: it shows the label name and a
 * six-column grid of its members, and can save the label, delete it, or start a chat with its
 * members. In EDIT mode it reads the tag id and name from the launching intent and asks the server
 * for the members. Person-picker results update selectedPersons and removedPersons, and both are
 * sent to the server when the label is saved. The listener and callback objects receive this
 * activity and call its package-visible final methods. Unsaved changes are detected by comparing
 * the current name and selection with originalName and originalPersons.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.message.PersonInfoRequest;
import com.dornemex.eas.eclite.message.PersonInfoResponse;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.HttpRemoter;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.emp.net.message.tag.DeleteTagRequest;
import com.dornemex.emp.net.message.tag.DeleteTagResponse;
import com.dornemex.emp.net.message.tag.SaveTagRequest;
import com.dornemex.emp.net.message.tag.SaveTagResponse;
import com.dornemex.emp.net.message.tag.TagMembersRequest;
import com.dornemex.emp.net.message.tag.TagMembersResponse;

import java.util.ArrayList;
import java.util.List;

public class EditLabelActivity extends SwipeBackActivity {
    private RecyclerView personRecycler;
    PersonGridAdapter personAdapter;
    TextView labelNameView;
    EditText labelNameEdit;
    ImageView clearNameButton;
    View lineView;
    private TextView deleteLabelButton;
    private TextView startGroupButton;

    /**
     * Members currently shown in the grid. This list is replaced by the adapter's own list when a
     * request-36 result arrives.
     */
    List<PersonDetail> selectedPersons = new ArrayList<PersonDetail>();
    /**
     * Stays null until a picker result drops a member or a request-36 result supplies the list. It
     * is sent as is with the save request.
     */
    private List<PersonDetail> removedPersons;
    /**
     * Starts empty, so when no name was passed in, typing any name counts as an unsaved change.
     */
    private String originalName = "";
    List<PersonDetail> originalPersons = new ArrayList<PersonDetail>();

    boolean saveInProgress;
    /**
     * Set only in EDIT mode, so a save from any other mode sends a null tag id.
     */
    String tagId;
    /**
     * Holds a LabelMode ordinal: SAVE is 0, EDIT is 1 and DEFAULT is 2.
     */
    private int action;
    public static enum LabelMode {
        SAVE, EDIT, DEFAULT
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_label);
        // Views must exist before initFromIntent writes into them. Listeners are bound last, so
        // the text set in EDIT mode does not reach LabelNameWatcher.
        initViews();
        initFromIntent();
        bindListeners();
    }

    private void bindListeners() {
        labelNameEdit.addTextChangedListener(new LabelNameWatcher(this));
        deleteLabelButton.setOnClickListener(new DeleteLabelClickListener(this));
        startGroupButton.setOnClickListener(new StartGroupClickListener(this));
        clearNameButton.setOnClickListener(new ClearNameClickListener(this));
        labelNameView.setOnClickListener(new LabelNameClickListener(this));
    }

    final void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void startGroupChat() {
        // An empty or null selection stops here with a toast, and no dialog or request follows.
        if (selectedPersons == null || selectedPersons.size() == 0) {
            ToastUtils.showToast(this, getString(R.string.start_chat_not_label));
            return;
        }
        // 如果有修改需要保存
        if (hasUnsavedChanges()) {
            // The dialog's two listeners decide whether to save first or to cancel; no chat is
            // opened from this branch.
            AndroidUtils.DialogHelper.showConfirmDialog(this, "", getString(R.string.dialog_start_group_tip), getString(R.string.save_and_start),
                    getString(R.string.cancel), new SaveAndStartListener(this),
                    new CancelStartListener(this));
        } else {
            openChatForSelection();
        }
    }

    final void openChatForSelection() {
        List<PersonDetail> targets = selectedPersons;
        int targetCount = targets.size();
        // Exactly one member opens a direct chat by id, and more than one creates a group first.
        // An empty list does nothing.
        if (targetCount == 1) {
            PersonDetail target = targets.get(0);
            openPersonChat(target.id);
            return;
        }
        if (targetCount > 0) {
            createGroupAndOpen(targets);
        }
    }

    final void finishAndRefresh() {
        // Closes only the most recently added ColleagueLabelActivity, which is the last entry in
        // the list.
        if (ColleagueLabelActivity.instances.size() != 0) {
            ColleagueLabelActivity.instances.get(ColleagueLabelActivity.instances.size() - 1).closeActivity();
        }
        refreshHomeMain();
    }

    private void refreshHomeMain() {
        // The home screen may not exist, in which case there is nothing to refresh.
        if (HomeMainFragmentActivity.getInstance() == null) {
            return;
        }
        ((HomeMainFragmentActivity) HomeMainFragmentActivity.getInstance()).refresh();
    }

    private void createGroupAndOpen(List<PersonDetail> targets) {
        CreateGroupRequest request = new CreateGroupRequest();
        CreateGroupResponse response = new CreateGroupResponse();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog ignores outside touches and is passed to CreateGroupCallback2 together with
        // the targets.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(AndroidUtils.getResString(R.string.gzit_loading_dialog_content));
        progressDialog.show();

        // Each member id is added to both the request and the response, in selection order.
        for (int index = 0; index < targets.size(); index++) {
            request.addUserId(targets.get(index).id);
            response.addUserId(targets.get(index).id);
        }
        HttpRemoter.doRemote(this, request, response, new CreateGroupCallback2(this, progressDialog, targets));
    }

    final void openGroupChat(Group group) {
        // Any open chat screen is closed first, so the new chat does not stack on top of an old
        // one.
        if (null != ChatActivity.getCurrentInstance()) {
            ChatActivity.getCurrentInstance().prepareFinish();
            ChatActivity.getCurrentInstance().finish();
        }
        Intent intent = new Intent();
        // 转到群聊天界面
        intent.setClass(EditLabelActivity.this, ChatActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", group.groupId);
        intent.putExtra("header", group);
        intent.putExtra("title", group.groupName);
        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
        if (group.paticipant.size() == 1) {// 两人讨论组单独处理
            intent.putExtra("userId", group.paticipant.get(0).id);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // This screen finishes, then the last label list screen is closed and the home screen is
        // refreshed.
        finish();
        finishAndRefresh();
    }

    private void openPersonChat(String userId) {
        if (null != ChatActivity.getCurrentInstance()) {
            ChatActivity.getCurrentInstance().prepareFinish();
            ChatActivity.getCurrentInstance().finish();
        }
        // 单聊可以直接跳转
        PersonDetail detail = Cache.getPersonDetail(userId);
        if (detail == null) {
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.progressing_tip));
            dialog.show();
            PersonInfoRequest request = new PersonInfoRequest();
            request.setPersonId(userId);
            HttpRemoter.doRemoteWithoutContext(request, new PersonInfoResponse(),
                    new PersonDetailCallback(this, dialog, userId));
        } else {
            Intent intent = new Intent();
            intent.putExtra("userId", userId);
            intent.putExtra("personDetail", detail);
            intent.putExtra("title", detail.name);
            intent.putExtra("hasOpened", detail.hasOpened);
            intent.putExtra("extra_group_type", 1);
            intent.putExtra("defaultPhone", detail.defaultPhone);
            intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finishAndRefresh();
            super.finish();
        }
    }

    final void showDeleteConfirm() {
        AndroidUtils.DialogHelper.showConfirmDialog(this, "", "删除标签不会删除标签中的联系人，是否删除该标签?", getString(R.string.sure),
                getString(R.string.cancel), new DeleteConfirmListener(this),
                new DeleteCancelListener(this));
    }

    final void deleteTag(String tagId) {
        DeleteTagRequest request = new DeleteTagRequest();
        request.setTagId(tagId);
        HttpRemoter.doRemote(this, request, new DeleteTagResponse(),
                new DeleteTagCallback(this));
    }

    /**
     * 初始化view
     */
    private void initViews() {
        labelNameEdit = (EditText) findViewById(R.id.et_label_name);
        clearNameButton = (ImageView) findViewById(R.id.clear_name_iv);
        lineView = findViewById(R.id.et_line_view);
        labelNameView = (TextView) findViewById(R.id.tv_label_name_input);
        deleteLabelButton = (TextView) findViewById(R.id.tv_delete_label);
        startGroupButton = (TextView) findViewById(R.id.tv_start_group_label);
        personRecycler = (RecyclerView) findViewById(R.id.recycler_person);
        personRecycler.setHasFixedSize(true);
        // Six members per grid row.
        GridLayoutManager mgr = new GridLayoutManager(this, 6);
        personRecycler.setLayoutManager(mgr);
        personAdapter = new PersonGridAdapter(this);
        personRecycler.setAdapter(personAdapter);
    }

    private void initFromIntent() {
        if (getIntent() != null) {
            // A missing extra defaults to DEFAULT (2), which matches neither branch below. The
            // title bar then keeps the values set in initTitleBar.
            action = getIntent().getIntExtra("action", LabelMode.DEFAULT.ordinal());
            if (action == LabelMode.EDIT.ordinal()) {
                tagId = getIntent().getStringExtra("tagId");
                String labelName = getIntent().getStringExtra("label_name");
                labelNameView.setText(labelName);
                // The hidden edit field still gets the name, so hasUnsavedChanges sees no change
                // until the user edits it.
                labelNameEdit.setText(labelName);
                // EDIT mode first shows the name as plain text, with the edit field, clear button
                // and underline hidden.
                labelNameView.setVisibility(View.VISIBLE);
                clearNameButton.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
                labelNameEdit.setVisibility(View.GONE);
                originalName = labelName;
                // Members come from the server, starting at page 0, and are handled by
                // TagMembersCallback.
                loadTagMembers();
            }
            if (action == LabelMode.SAVE.ordinal()) {
                getTitleBar().setTopTitle(R.string.title_save_label);
                getTitleBar().setRightBtnText(R.string.title_save_right);
                // In SAVE mode the save button starts disabled, and the delete button is hidden.
                getTitleBar().setRightBtnEnable(false);
                deleteLabelButton.setVisibility(View.GONE);
            } else if (action == LabelMode.EDIT.ordinal()) {
                getTitleBar().setTopTitle(R.string.title_edit_label);
                getTitleBar().setRightBtnText(R.string.title_save_right);
            }
        }
    }

    private void loadTagMembers() {
        TagMembersRequest request = new TagMembersRequest();
        request.setTagId(tagId);
        request.setPage(0);
        HttpRemoter.doRemote(this, request, new TagMembersResponse(),
                new TagMembersCallback(this));
    }

    private boolean hasUnsavedChanges() {
        // True if the name differs, the member count differs, or some selected person is missing
        // from the original. For example, original [A,B] and selected [A,C] have the same size,
        // but containsAll fails, so the result is true. Matching uses PersonDetail equality.
        return !originalName.equals(labelNameEdit.getText().toString())
                || originalPersons.size() != selectedPersons.size()
                || !originalPersons.containsAll(selectedPersons);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitleBgARGBColorAndStyle(getResources().getColor(R.color.contact_line_bg), true, true);
        getTitleBar().setTopTitle(R.string.title_all_label);
        getTitleBar().setRightBtnText(R.string.create_new);
        getTitleBar().setRightBtnStatus(0);
        getTitleBar().setTopRightClickListener(new TopRightClickListener(this));
        getTitleBar().setTopLeftClickListener(new TopLeftClickListener(this));

        Drawable drawable = getResources().getDrawable(R.drawable.selector_org_btn_close);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The close button is hidden but still gets its icon and CloseClickListener.
        mTitleBar.setBtnClose(View.GONE);
        mTitleBar.getBtn_close().setCompoundDrawables(drawable, null, null, null);
        mTitleBar.getBtn_close().setOnClickListener(new CloseClickListener(this));
    }


    final void confirmExit() {
        // With no changes the screen simply finishes. Otherwise the user picks between saving and
        // discarding.
        if (!hasUnsavedChanges()) {
            finish();
        } else {
            AndroidUtils.DialogHelper.showConfirmDialog(this, "", getString(R.string.alert_save_edit_label), getString(R.string.title_save_right),
                    getString(R.string.not_save_label), new ExitSaveListener(this),
                    new ExitDiscardListener(this));
        }
    }

    final void onSaveClicked() {
        if (isNameEmpty()) {
            showNameRequiredAlert();
        } else {
            saveLabel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the unsaved-change check instead of finishing straight away.
        confirmExit();
    }

    private void showNameRequiredAlert() {
        AndroidUtils.DialogHelper.showAlertDialog(this, "", getString(R.string.sure), getString(R.string.label_name_not_null),
                new NameRequiredListener(this));
    }

    private boolean isNameEmpty() {
        // Only a zero-length name counts as empty, so a name of only spaces is accepted.
        return labelNameEdit.getText().toString().length() == 0;
    }

    private String[] getSelectedPersonIds() {
        // Ids keep the order of selectedPersons, and the array is empty when nothing is selected.
        String[] selectedIds = new String[selectedPersons.size()];
        for (int i = 0; i < selectedPersons.size(); i++) {
            selectedIds[i] = selectedPersons.get(i).id;
        }
        return selectedIds;
    }

    final void saveLabel() {
        SaveTagRequest request = new SaveTagRequest();
        request.setName(labelNameEdit.getText().toString());
        request.setPersonIds(getSelectedPersonIds());
        // removedPersons may be null here if no member was ever dropped.
        request.setRemovedPersons(removedPersons);
        request.setTagId(tagId);
        HttpRemoter.doRemote(this, request, new SaveTagResponse(),
                new SaveLabelCallback(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 35 returns the full new selection. For example, with [A,B,C] selected and [A,D]
        // returned, D is added to give [A,B,C,D]. Because 2 < 4, B and C are moved to
        // removedPersons, and retainAll leaves [A,D].
        if (requestCode == 35 && resultCode == RESULT_OK) {
            List<PersonDetail> personList = (List<PersonDetail>) data.getSerializableExtra("select_ids");
            for (int index = 0; index < personList.size(); index++) {
                PersonDetail person = personList.get(index);
                if (!selectedPersons.contains(person)) {
                    selectedPersons.add(person);
                }
            }
            if (personList.size() < selectedPersons.size()) {
                if (removedPersons == null) {
                    removedPersons = new ArrayList<PersonDetail>();
                }
                for (int index = 0; index < selectedPersons.size(); index++) {
                    if (!personList.contains(selectedPersons.get(index))) {
                        removedPersons.add(selectedPersons.get(index));
                    }
                }
                selectedPersons.retainAll(personList);
            }
            // Anyone who appears in the new selection is taken off removedPersons, so a member
            // dropped earlier and picked again is not sent as removed.
            if (removedPersons != null) {
                for (int index = 0; index < personList.size(); index++) {
                    if (removedPersons.contains(personList.get(index))) {
                        removedPersons.remove(personList.get(index));
                    }
                }
            }
            personAdapter.setPersons(selectedPersons);
            personAdapter.notifyDataSetChanged();
        } else if (requestCode == 36 && resultCode == RESULT_OK) {
            // Request 36 replaces removedPersons entirely with the chosen list, dropping any
            // earlier entries, and each of those persons is then removed from the adapter's list.
            removedPersons = (List<PersonDetail>) data.getSerializableExtra("choose_list");
            selectedPersons = personAdapter.getPersons();
            if (selectedPersons != null) {
                for (int index = 0; index < removedPersons.size(); index++) {
                    selectedPersons.remove(removedPersons.get(index));
                }
                // The adapter gets back the same list it supplied, then the grid is redrawn.
                personAdapter.setPersons(selectedPersons);
                personAdapter.notifyDataSetChanged();
            }
        }
    }
}
