/*
 * Demo screen for the push connection. It shows the connection mode, state, retry count and last
 * fail and close reasons, along with group-list request counters, and offers buttons that call
 * PushConnection and PushControl directly. onCreate fills the labels from PushStatus and
 * AppGlobals, and onConnetStatusChanged later refreshes them from a ConnetStatusEvent. The
 * activity is registered with BusUtils only from onResume to onPause. A list of message command
 * names and a push-way radio group are wired to separate listener classes, each given this
 * activity.
 */
package com.melvenix.android.push;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.event.ConnetStatusEvent;
import com.melvenix.android.util.BusUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class ActPushDemoActivity extends SwipeBackActivity implements View.OnClickListener {
	private Activity hostActivity = null;

	private TextView connetWayView;
	private TextView connetStatusView;
	private TextView retryCountView;
	private TextView failReasonView;
	private TextView closeReasonView;

	private TextView roundCountView;
	private TextView websocketCountView;
	private TextView websocketRetryCountView;

	private ListView queryListView;

	private RadioGroup websocketGroup;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle("WebSocket设置");
		mTitleBar.setTitleClickListener(new TitleClickListener(this));
		mTitleBar.setRightBtnText("清Log");
		mTitleBar.setRightBtnStatus(View.VISIBLE);
		mTitleBar.setTopRightClickListener(new TopRightClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause, so the activity is on the bus only while in the
		// foreground and each register has a matching unregister.
		BusUtils.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BusUtils.unregister(this);
	}

	/**
	 * Refreshes the labels from a status event, and a null event changes nothing. Mode and state
	 * are read from PushStatus, while the retry count and reasons come from the event.
	 */
	@com.g.a.k
	public void onConnetStatusChanged(ConnetStatusEvent event) {
		if (event != null) {
			// When connected, the mode shows WebSocket. When not connected, a retry count of
			// exactly 2 gives the text that polling has started while WebSocket reconnects, and
			// any other count gives the text that only WebSocket is reconnecting.
			connetWayView.setText("当前连接方式："
					+ (PushStatus.isConnected() ? "WebSocket" : (PushStatus.getRetryCount() == 2 ? "轮循启动，WebSocket重连中" : "仅WebSocket重连中")));
			connetStatusView.setText("当前连接状态:"
					+ (PushStatus.isConnected() ? "已连接" : (PushStatus.isConnected() ? "未连接" : "连接中")));
			// A positive retry count or a non-null reason is shown as current. Otherwise the old
			// text is kept and its 当前 (current) prefix becomes 上次 (last), so 当前重试次数：3 turns into
			// 上次重试次数：3. A second such event leaves the text as it is, because no 当前 remains.
			if (event.retryCount > 0) {
				retryCountView.setText("当前重试次数：" + event.retryCount);
			} else {
				retryCountView.setText(retryCountView.getText().toString().replaceAll("当前", "上次"));
			}
			if (event.failReason != null) {
				failReasonView.setText("当前失败原因：" + event.failReason);
			} else {
				failReasonView.setText(failReasonView.getText().toString().replaceAll("当前", "上次"));
			}
			if (event.closeReason != null) {
				closeReasonView.setText("当前关闭原因：" + event.closeReason);
			} else {
				closeReasonView.setText(closeReasonView.getText().toString().replaceAll("当前", "上次"));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_push_demo);

		hostActivity = this;

		connetWayView = (TextView) findViewById(R.id.tv_connet_way);
		connetStatusView = (TextView) findViewById(R.id.tv_connet_status);
		retryCountView = (TextView) findViewById(R.id.tv_connet_retry);
		failReasonView = (TextView) findViewById(R.id.tv_connet_failed);
		closeReasonView = (TextView) findViewById(R.id.tv_connet_close);

		// Initial mode and state use the same expressions as the event handler. The reasons start
		// empty because no event has arrived yet.
		connetWayView.setText("当前连接方式："
				+ (PushStatus.isConnected() ? "WebSocket" : (PushStatus.getRetryCount() == 2 ? "轮循启动，WebSocket重连中" : "仅WebSocket重连中")));
		connetStatusView.setText("当前连接状态:"
				+ (PushStatus.isConnected() ? "已连接" : (PushStatus.isConnected() ? "未连接" : "连接中")));
		retryCountView.setText("当前重试次数：" + PushStatus.getRetryCount());
		failReasonView.setText("当前失败原因：");
		closeReasonView.setText("当前关闭原因：");

		roundCountView = (TextView) findViewById(R.id.tv_count_round);
		websocketCountView = (TextView) findViewById(R.id.tv_count_websocket);
		websocketRetryCountView = (TextView) findViewById(R.id.tv_count_websocket_retry);

		// When the stored push way is 2, the counts come from getGroupListCount(2, …), with false
		// for polling and true for WebSocket. For any other way they come from
		// getGroupListCountOf(0) and getGroupListCountOf(1).
		roundCountView.setText("轮循请求GroupList次数："
				+ (2 == AppGlobals.PreferenceUtils.getPushWay() ? AppGlobals.AccountInfo.getGroupListCount(2, false) : AppGlobals.AccountInfo.getGroupListCountOf(0)));
		websocketCountView.setText("WebSocket请求GroupList次数："
				+ (2 == AppGlobals.PreferenceUtils.getPushWay() ? AppGlobals.AccountInfo.getGroupListCount(2, true) : AppGlobals.AccountInfo.getGroupListCountOf(1)));
		websocketRetryCountView.setText("WebSocket连接失败总次数：" + AppGlobals.AccountInfo.getConnectFailedCount());

		// All five buttons share onClick, which dispatches on the view id.
		findViewById(R.id.btn_connet).setOnClickListener(this);
		findViewById(R.id.btn_success).setOnClickListener(this);
		findViewById(R.id.btn_failed).setOnClickListener(this);
		findViewById(R.id.btn_userlogin).setOnClickListener(this);
		findViewById(R.id.btn_userlogout).setOnClickListener(this);

		// Every name matches a cmd that GetCommonMsgService dispatches on.
		// QueryItemClickListener receives this same list, in this order.
		final List<String> messageList = new ArrayList<String>();
		messageList.add("message");
		messageList.add("messageRead");
		messageList.add("addressbook");
		messageList.add("mCloudParam");
		messageList.add("pubAcctChange");
		messageList.add("appSub");
		messageList.add("exitGroup");
		messageList.add("extSystemMsg");
		messageList.add("todomessageDel");
		messageList.add("clearData");

		queryListView = (ListView) findViewById(R.id.query_list);
		queryListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messageList));
		queryListView.setOnItemClickListener(new QueryItemClickListener(this, messageList));

		// The listener is set before the check() calls below, so they notify
		// WebsocketGroupCheckListener whenever they change the selection.
		websocketGroup = (RadioGroup) findViewById(R.id.websocket_group);
		websocketGroup.setOnCheckedChangeListener(new WebsocketGroupCheckListener(this));

		// Push way 1 selects the only-WebSocket button and 2 selects websocket_group_2. Every
		// other value, including 0, selects the only-polling button.
		switch (AppGlobals.PreferenceUtils.getPushWay()) {
		case 1:
			websocketGroup.check(R.id.websocket_group_only_websocket);
			break;
		case 2:
			websocketGroup.check(R.id.websocket_group_2);
			RadioButton rb = (RadioButton) findViewById(R.id.websocket_group_2);
			if (rb != null) {
				// For way 2, the button label gets a suffix showing whether WebSocket or polling
				// is in use, judged by PushStatus.isConnected(). The suffix is appended once per
				// onCreate.
				rb.setText(rb.getText().toString() + " ->正在: " + (PushStatus.isConnected() ? "WebSocket" : "轮循"));
			}
			break;
		default:
			websocketGroup.check(R.id.websocket_group_only_round);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_connet:
			PushConnection.getInstance().connect();
			break;
		case R.id.btn_success:
			PushControl.ping();
			break;
		case R.id.btn_failed:
			PushConnection.getInstance().close();
			break;
		case R.id.btn_userlogin:
			PushControl.login();
			break;
		case R.id.btn_userlogout:
			PushControl.logout();
			break;
		default:
			break;
		}
	}
}
