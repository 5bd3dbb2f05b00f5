/*
 * Shows a confirm dialog for sharing a picture or a message, with its title, button texts and
 * preview image taken from intent extras. The right button, or a finished image edit, chooses a
 * route. In multi-forward mode the work goes to the live CollectionContactActivity; with
 * GROUP_TRANS a group chat opens; without a group, the dialog either chats with the single chosen
 * person or creates a server group for several. Tapping the image opens the image editor,
 * downloading the original first when no local file is found, and the editing flag ignores further
 * taps meanwhile.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.message.CreateGroupRequest;
import com.dornemex.eas.eclite.message.CreateGroupResponse;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.MessageItem;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.AbsException;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ModelItem;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.support.net.Request;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.CollectionContactActivity;
import com.dornemex.eas.eclite.ui.PersonContactsSelectActivity;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Filled after an edit when exactly one person was chosen, using Cache.getPersonDetail.
     */
    Person person;
    /**
     * Read from SHARED_MESSAGE_ITEM. It is put into sharedMessages for a one-person chat, or for a
     * newly created group when no edited picture is present.
     */
    MessageItem sharedMessageItem;
    /**
     * Path of the edited picture from extra_output. It stays null until an edit succeeds and is
     * then passed to the chat as ImageUrl_share.
     */
    String outputImagePath;

    /**
     * Non-null when a target group came in GROUP_TRANS. It switches both the right-button route
     * and the post-edit route from persons to that group.
     */
    GroupInfo group = null;

    private String imagePath = null;
    private String title = null;
    private String leftText = null;
    private String rightText = null;
    private String originalPath = null;
    /**
     * Replaced in initData by SELECTED_PERSON_IDS. A size of 1 picks a direct chat, more than 1
     * creates a group, and 0 sends nothing.
     */
    private List<String> selectedPersonIds = new ArrayList<String>();

    private TextView leftButton;
    private TextView rightButton;
    private ImageView imageView;
    private TextView titleView;
    /**
     * True while the editor is being opened or a download for it is running, so image taps are
     * ignored. It is cleared when the editor starts, when a download fails, and when any result
     * for the edit request arrives.
     */
    boolean editing = false;
    private View coverView;

    /**
     * Set in onCreate so other screens can reach this dialog. It is cleared in onDestroy.
     */
    public static MyDialogActivity currentInstance;
    /**
     * Read from forward_multi_mode. In this mode the forwarding itself is done by
     * CollectionContactActivity.currentInstance.forwardSelected(), and this dialog only closes.
     */
    boolean forwardMultiMode = false;
    /**
     * Sent as ShareMsgS to a group chat, and passed as the message list for a one-person chat.
     */
    private ArrayList<MessageItem> sharedMessages = new ArrayList<MessageItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_dialog);
        // Views are found before initData runs, because initData ends in updateContent, which
        // writes to them.
        initViews();
        initData();
        // Published only after views and data are set up.
        currentInstance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points at this activity, so a newer dialog that replaced
        // it stays reachable.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        leftButton = (TextView) findViewById(R.id.mydialog_btn_left);
        rightButton = (TextView) findViewById(R.id.mydialog_btn_right);
        imageView = (ImageView) findViewById(R.id.pic);
        titleView = (TextView) findViewById(R.id.title);
        coverView = findViewById(R.id.cover);
        imageView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
    }

    private void initData() {
        group = (GroupInfo) getIntent().getSerializableExtra("GROUP_TRANS");
        imagePath = getIntent().getStringExtra("IMAGE_PATH");
        title = getIntent().getStringExtra("TITLE");
        leftText = getIntent().getStringExtra("LEFT_STR");
        rightText = getIntent().getStringExtra("RIGHT_STR");
        originalPath = getIntent().getStringExtra("ORIGN_PATH");
        selectedPersonIds = (List<String>) getIntent().getSerializableExtra("SELECTED_PERSON_IDS");
        sharedMessageItem = (MessageItem) getIntent().getSerializableExtra("SHARED_MESSAGE_ITEM");
        forwardMultiMode = getIntent().getBooleanExtra("forward_multi_mode", false);
        updateContent();
    }

    @Override
    public void onClick(View v) {
        // Every click, cancel included, resets the contact selector's submitting state when that
        // screen is alive.
        if (PersonContactsSelectActivity.currentInstance != null)
            PersonContactsSelectActivity.currentInstance.setSubmitting(false);

        switch (v.getId()) {
            case R.id.pic:
                if (editing == false) {
                    openImageEditor();
                }
                break;
            case R.id.cover:
                finish();
                break;
            case R.id.mydialog_btn_left:
                finish();
                break;
            case R.id.mydialog_btn_right:
                // In multi-forward mode the dialog closes only when the collection screen exists.
                // Without it, the click does nothing further.
                if (forwardMultiMode) {
                    if (CollectionContactActivity.currentInstance != null) {
                        CollectionContactActivity.currentInstance.forwardSelected();
                        closeDialog();
                    }
                } else {
                    if (group == null) {
                        sendToSelectedPersons();
                    } else {
                        startGroupChat(group, null);
                        forwardToGroup();
                    }
                }
                break;
        }
    }

    /**
     * A null or empty TITLE falls back to a fixed text. The button texts keep their layout values
     * unless extras supply them, and the image loads only when IMAGE_PATH is set.
     */
    private void updateContent() {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setText("发送到未知群组");
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            ImageConfig.loadImage(this, imagePath, imageView, R.drawable.common_img_place_pic, false);
        }

    }

    //转发给一个群
    final void forwardToGroup() {
        // The dialog's own intent is handed on with the group, and group.isPublicAccount() is
        // passed as the last argument.
        if (group != null) {
            ActivityLauncher.launchGroupChat(this, getIntent(), group, group.isPublicAccount());
        } else {
            ToastUtils.showMessage(this, "未知群组");
        }
    }

    final void openImageEditor() {
        // Set before the file check, so taps made while a download runs are ignored.
        editing = true;
        // ImageConfig.getFile gives the local file for originalPath. A null or missing file
        // triggers a download, whose callback runs this method again to repeat the check.
        File file = ImageConfig.getFile(originalPath);
        //编辑框启动
        if (file == null || !file.exists()) {
            if (!TextUtils.isEmpty(originalPath)) {
                downloadImage(originalPath);
            } else {
                ToastUtils.showMessageById(this, R.string.unkonwn_iamge_path);
            }
        } else {
            String oldImage = file.getAbsolutePath();
            if (TextUtils.isEmpty(oldImage)) {
                editing = false;
                Toast.makeText(this, getString(R.string.local_file_not_exist), Toast.LENGTH_SHORT).show();
                return;
            }
            String newImage = AppConfig.IMAGE_DIR + System.currentTimeMillis() + ".png";
            // The editor is not started when the top activity's name already contains
            // EditImageActivity, so repeated taps or callbacks do not stack editors.
            if (!StringUtils2.getTopActivityName(this).contains("EditImageActivity")) {
                EditImageActivity.start(MyDialogActivity.this, oldImage, newImage, 8215);
                editing = false;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // editing is cleared for any result of this request, a cancelled one too, so the image can
        // be tapped again.
        if (requestCode == 8215) {
            editing = false;
            if (resultCode == RESULT_OK) {
                // The cover is hidden before the edited picture is routed.
                coverView.setVisibility(View.INVISIBLE);
                outputImagePath = data.getStringExtra("extra_output");
                // 多选转发
                if (forwardMultiMode) {
                    if (CollectionContactActivity.currentInstance != null) {
                        CollectionContactActivity.currentInstance.forwardSelected();
                        closeDialog();
                    }
                } else {
                    // After an edit, one chosen person gets a direct chat with the picture, and is
                    // skipped if not in Cache. Several persons go through sendToSelectedPersons,
                    // and a group gets a group chat with the picture before the dialog closes.
                    if (group == null) {
                        if (selectedPersonIds.size() == 1) {
                            person = Cache.getPersonDetail(selectedPersonIds.get(0));
                            if (person != null) {
                                gotoChatActivity(person);
                            }
                        } else {
                            sendToSelectedPersons();
                        }
                    } else {
                        startGroupChat(group, outputImagePath);
                        closeDialog();
                    }
                }
            }
        }
    }

    /**
     * 进入到聊天界面分享集团转发带图的消息
     *
     * @param mGroup 目标群组
     * @param ImageUrl_share 要分享的图片路径，可为 null
     */
    final void startGroupChat(GroupInfo mGroup, String ImageUrl_share) {
        // An open MultiImagesFrameActivity is finished before the chat starts.
        if (MultiImagesFrameActivity.getInstance() != null) {
            MultiImagesFrameActivity.getInstance().finish();
        }
        Intent intent = new Intent();
        intent.setClass(this, ChatActivity.class);
        intent.putExtra("isCreate", true);
        intent.putExtra("groupId", mGroup.groupId);
        intent.putExtra("header", mGroup);
        intent.putExtra("title", mGroup.groupName);
        // createVoice is copied from this dialog's own intent, defaulting to false.
        intent.putExtra("createVoice", getIntent().getBooleanExtra("createVoice", false));
        intent.putExtra("ImageUrl_share", ImageUrl_share);
        // the messages forwarded to a group made for the chosen people (none on the other routes)
        intent.putExtra("ShareMsgS", sharedMessages);
        // With exactly one participant, that participant's id is also sent as userId.
        if (mGroup.paticipant.size() == 1) {
            intent.putExtra("userId", mGroup.paticipant.get(0).id);
        }
        startActivity(intent);
    }

    /**
     * One id wraps the shared message into sharedMessages and opens a person chat. More than one
     * id asks the server to create a group, and zero ids do nothing.
     */
    private void sendToSelectedPersons() {
        List<String> list = selectedPersonIds;
        int len = list.size();
        if (len == 1) {
            sharedMessages.clear();
            sharedMessages.add(sharedMessageItem);
            ActivityLauncher.launchPersonChat(this, sharedMessages, this.selectedPersonIds.get(0));
        } else if (len > 1) {
            // Example: ids a, b and c become a three-element array for the create-group request.
            remoteCreateGroup(list.toArray(new String[list.size()]));
        }
    }

    private void remoteCreateGroup(String[] pIds) {

        CreateGroupRequest createGroupRequest = new CreateGroupRequest();
        CreateGroupResponse createGroupResponse = new CreateGroupResponse();
        // Each id is added to both the request and the response objects.
        for (int i = 0; i < pIds.length; i++) {
            createGroupRequest.addParticipant(pIds[i]);
            createGroupResponse.addParticipant(pIds[i]);
        }

        HttpInvoker.execute(this, createGroupRequest, createGroupResponse, new NetworkExecutor.OnNetworkListener() {

            @Override
            public void onNetworkStart(Context context, Request request) {
            }

            @Override
            public void onNetworkEnd(Context context, Request request, Response response) {
                final CreateGroupResponse resp = (CreateGroupResponse) response;
                // On success a GroupInfo is built from the response's id, name and participants
                // and opened like a chosen group. On failure the server's error message is toasted
                // and the dialog stays open.
                if (resp.isOk()) { // 创建群组成功
                    GroupInfo gi = new GroupInfo();
                    gi.groupId = resp.getGroupId();
                    gi.groupName = resp.getGroupName();
                    gi.paticipant.addAll(resp.getParticipant());
                    // the new group's chat sends the forwarded message, unless an edited picture goes
                    if (outputImagePath == null && sharedMessageItem != null) {
                        sharedMessages.clear();
                        sharedMessages.add(sharedMessageItem);
                    }
                    // Example: with no edit and a shared message, ShareMsgS carries that one
                    // message and ImageUrl_share is null. After an edit, the picture path is sent
                    // instead.
                    startGroupChat(gi, outputImagePath);
                    closeDialog();
                } else {
                    Toast.makeText(MyDialogActivity.this, resp.getError_message(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNetworkError(Context context, AbsException e) {
            }

            @Override
            public void onNetworkCancelled(Context context, Request request) {
            }

            @Override
            public void onBizError(Context context, ModelItem error) {
                // Business errors are toasted with their message. Network errors and cancellation
                // show nothing.
                ToastUtils.showMessage(MyDialogActivity.this, error.error_message);
            }
        });

    }

    /**
     * A non-empty local path re-enters openImageEditor, which checks the file again. An empty path
     * counts as failure and re-enables image taps.
     */
    private void downloadImage(String url) {
        // 下载原始高清大图
        ImageConfig.download(this, url, new ImageConfig.DownloadListener() {
            @Override
            public void onDownloadComplete(String localPath, String url) {
                if (TextUtils.isEmpty(localPath)) {
                    // 下载失败
                    editing = false;
                    Toast.makeText(MyDialogActivity.this, "获取图片失败", Toast.LENGTH_SHORT).show();
                } else {
                    openImageEditor();
                }

            }
        });
    }

    /**
     * Opens a one-to-one chat carrying the person's details, with the edited picture path as
     * ImageUrl_share. Unlike startGroupChat, it sends no ShareMsgS.
     */
    private void gotoChatActivity(Person p) {
        Intent intent = new Intent();
        intent.putExtra("userId", p.id);
        intent.putExtra("header", p);
        intent.putExtra("title", p.name);
        intent.putExtra("hasOpened", p.hasOpened());
        intent.putExtra("defaultPhone", p.defaultPhone);
        intent.putExtra("ImageUrl_share", outputImagePath);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }

    /**
     * Only finishes; it is called after hand-offs to another screen.
     */
    private void closeDialog() {
        finish();
    }

}
