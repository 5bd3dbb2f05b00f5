/*
 * Shows a public account's message history in a read-only chat list and opens light apps from it.
 * onCreate reads the account id, name and optional group id from the intent. It then builds the
 * list with ChatMessageAdapter and a HistoryScrollListener, and calls loadHistory for the first
 * page. loadHistory pages from the last element of the static historyMessages, which each instance
 * points at its own list in initTitleBar and again in onResume. openLightApp either routes
 * straight to the app or first sends a LightAppMessageRequest while a progress dialog shows.
 */
package com.dornemex.eas.eclite.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.CloudAppModel;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.message.lightapp.LightAppMessageRequest;
import com.dornemex.eas.eclite.message.lightapp.LightAppMessageResponse;
import com.dornemex.eas.eclite.message.pubacc.HistoryRequest;
import com.dornemex.eas.eclite.message.pubacc.HistoryResponse;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.config.AppSession;
import com.dornemex.xuntong.lightapp.runtime.LightAppRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PublicAccountHistoryActivity extends SwipeBackActivity {
  ChatMessageAdapter adapter;
  WaterMarkListView listView;
  View headerView;
  /**
   * Points at the list of the instance of this activity that was last created or resumed. Its
   * last element is the paging cursor for loadHistory.
   */
  public static List<ChatMessage> historyMessages = null;
  /**
   * The list this instance owns; historyMessages is pointed at it so the paging cursor follows
   * whichever screen is in front.
   */
  private List<ChatMessage> ownHistoryMessages;
  private static AppSession appConfig = AppSession.getInstance();
  private String pubAccountId;
  private String pubAccountName;
  boolean noMoreData = false;
  AtomicBoolean loading = new AtomicBoolean(false);
  final Handler handler = new Handler();
  private BroadcastReceiver myBroadcastReceiver = new MessageBroadcastReceiver(this);

  @Override
  protected void initTitleBar() {
    super.initTitleBar();
    // A fresh list per instance, so messages held by another screen never seed this one's cursor.
    ownHistoryMessages = new ArrayList<ChatMessage>();
    historyMessages = ownHistoryMessages;
  }
  ProgressDialog mProgressDialog;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fag_xtchat_new);
    findViewById(R.id.titlebar).setVisibility(View.GONE);
    pubAccountId = getIntent().getStringExtra("pubaccId");
    pubAccountName = getIntent().getStringExtra("pubaccName");
    // Falls back to the view_message string when the name extra is null or empty.
    if (pubAccountName != null && !(pubAccountName.length() == 0)){
      mTitleBar.setTopTitle(pubAccountName);
    } else {
      mTitleBar.setTopTitle(getResources().getString(R.string.view_message));
    }
    groupId = getIntent().getStringExtra("groupId");
    initView();
    loadHistory();
  }

  private String groupId = "";

  private void initView() {
    findViewById(R.id.xt_chat_ll_bottom).setVisibility(View.GONE);
    findViewById(R.id.chat_unread).setVisibility(View.GONE);
    listView = (WaterMarkListView) findViewById(R.id.listview);
    // groupId comes from the intent and may be null; null and empty both give the adapter an empty
    // group id.
    if (groupId != null && !(groupId.length() == 0)){
      adapter = new ChatMessageAdapter(this, pubAccountId, groupId, "");
    } else {
      adapter = new ChatMessageAdapter(this, pubAccountId, "" , "");
    }
    adapter.setShowTime(true);
    adapter.setShowName(false);
    listView.setAdapter(adapter);

    listView.setOnScrollListener(new HistoryScrollListener(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Empties this screen's list so nothing fetched here stays after the screen closes.
    if (ownHistoryMessages != null) {
      ownHistoryMessages.clear();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Re-points the shared list at this instance, so after returning from another instance of this
    // screen, paging continues from this screen's own last message.
    if (ownHistoryMessages != null) {
      historyMessages = ownHistoryMessages;
    }
  }


  final void loadHistory() {
    HistoryRequest request = new HistoryRequest();
    request.setPubAccountId(pubAccountId);
    request.setUserId(CurrentUser.get().userId);
    request.setPageSize(10);
    // Requires historyMessages to be non-null. With an empty list the last-update time is an empty
    // string; otherwise it is the sendTime of the last element, e.g. with 3 messages held,
    // get(2).sendTime is sent. Every request asks for 10 messages.
    if (historyMessages.size() == 0) {
      request.setLastUpdateTime("");
    }else {
      ChatMessage chatMessage = historyMessages.get(historyMessages.size() - 1);
      request.setLastUpdateTime(chatMessage.sendTime);
    }
    HistoryResponse response = new HistoryResponse();
    HttpInvoker.send(this, request, response, new HistoryCallback(this, response));
  }

  public void openLightApp(CloudAppModel app, String page,
      ChatMessage message, GroupInfo groupInfo) {
    // A non-empty appid opens the app directly; otherwise the app is first requested from the
    // server, and LightAppCallback receives the original arguments plus the request.
    if (!StringUtils.isEmpty(app.getAppid())) {
      LightAppRouter.openApp(this, app, page, message, groupInfo);
    } else {
      // The dialog is built once and reused by later calls.
      if (mProgressDialog == null) {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(DialogHelper
            .getResString(R.string.gzit_loading_dialog_content));
      }
      mProgressDialog.show();
      LightAppMessageRequest request = new LightAppMessageRequest();
      request.setSessionId(appConfig.getSessionId());
      // An app with no id is requested under the fixed id pubmessagelink.
      request.setAppId(StringUtils.isEmpty(app.getId()) ? "pubmessagelink" : app.getId());
      request.setOpenToken(HttpSettings.openToken);
      request.setOrgId(CurrentUser.get().oId);
      // The receiver is set only when the group has at least one participant, and then it is the
      // first participant's id.
      if (groupInfo != null && groupInfo.paticipant != null && groupInfo.paticipant.size() > 0){
        request.setReceiverId(groupInfo.paticipant.get(0).id);
      }
      LightAppMessageResponse response = new LightAppMessageResponse();
      HttpInvoker.send(request, response, new LightAppCallback(this, app, page, message, groupInfo, request));
    }
  }

}
