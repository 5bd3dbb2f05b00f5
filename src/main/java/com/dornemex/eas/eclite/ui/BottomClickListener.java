package com.dornemex.eas.eclite.ui;

import android.text.TextUtils;
import android.view.View;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.melvenix.client.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat's bottom bar: the menu/input switch, the voice/keyboard switch, the more button (the
 * attachment panel), the face button (the faces), and Send, which sends the typed text (nothing when it is blank), as a reply when one
 * was picked.
 */
class BottomClickListener implements View.OnClickListener {

    private final ChatActivity activity;

    BottomClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_bottom_btn_mode:
                activity.setBottomMode(activity.bottomMode == 2 ? 0 : 2);
                break;
            case R.id.chat_bottom_btn_keyboard:
                activity.setBottomMode(Boolean.TRUE.equals(v.getTag()) ? 0 : 1);
                break;
            case R.id.chat_bottom_btn_more:
                if (activity.attachmentPanel.isShowing()) {
                    activity.attachmentPanel.hide();
                } else {
                    activity.attachmentPanel.show();
                }
                break;
            case R.id.chat_bottom_btn_face:
                if (activity.attachmentPanel.isFaceVisible()) {
                    activity.attachmentPanel.hideFace();
                } else {
                    activity.attachmentPanel.showFace();
                }
                break;
            case R.id.chat_bottom_btn_send:
                sendText();
                break;
            default:
                activity.scrollListToEnd();
                break;
        }
    }

    private void sendText() {
        String text = activity.inputEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        SendMessageItem sMessage = new SendMessageItem();
        sMessage.groupId = activity.groupId;
        sMessage.toUserId = activity.userId;
        sMessage.msgType = 2;
        sMessage.content = text;
        sMessage.traceless = activity.traceless;
        if (activity.hasReplyTarget()) {
            sMessage.replyMsgId = activity.replyMsgId;
            sMessage.notifyType = activity.notifyType;
            JSONObject param = new JSONObject();
            try {
                param.put("replyPersonName", activity.replyPersonName);
                param.put("replySummary", activity.replySummary);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sMessage.param = param.toString();
        }
        activity.messageSender.sendMessage(sMessage);
        activity.inputEditText.setText("");
        activity.clearReplyState();
    }
}
