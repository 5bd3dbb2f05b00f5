/*
 * Shows the statuses of one topic, optionally within a group, and lets the user follow or unfollow
 * it. The topic name and group come from intent extras or, failing that, from the intent URI,
 * either split from its last path segment or read from query parameters. A
 * UserInfoTimelineFragment shows the list, while loadTopicInfo fetches the topic id and follow
 * state. isAttented holds the follow state: the footer icon and text follow it, and toggleAttent
 * sends a follow by name or an unfollow by id.
 */
package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.melvenix.android.api.timeline.TimelineApi;
import com.melvenix.android.model.TopicItem;
import com.melvenix.android.network.KDException;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkProxy;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.PostRequest;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.CollectionUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

public class TopicTimelineFragmentActivity extends SwipeBackActivity {

	private final String tag = "TopicTimeline";

	private RelativeLayout editButtonLayout;
	private RelativeLayout attentLayout;
	private TextView attentText;
	private ImageView attentIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fag_topic_timeline);

		// Views are looked up before parseIntent, since it calls updateAttentState, which uses the
		// icon and text.
		editButtonLayout = (RelativeLayout) findViewById(R.id.topic_timeline_footer_rl_edit);
		attentLayout = (RelativeLayout) findViewById(R.id.topic_timeline_footer_rl_attent);
		attentText = (TextView) findViewById(R.id.topic_timeline_footer__tv_attent);
		attentIcon = (ImageView) findViewById(R.id.topic_timeline_footer__iv_attent);
		// A null intent finishes the activity, but onCreate still runs to its end.
		this.parseIntent(this.getIntent());
		// The topic Sales would show as #Sales#.
		mTitleBar.setTopTitle("#" + topicName + "#");
		// Both layouts share clickListener, which only acts on the follow layout id.
		editButtonLayout.setOnClickListener(clickListener);
		attentLayout.setOnClickListener(clickListener);

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = new UserInfoTimelineFragment();
		Bundle args = new Bundle();
		args.putInt("Type", 3);
		args.putString("Topic", topicName);
		args.putString("GroupId", mGroupId);
		args.putSerializable("Type", 3);
		fragment.setArguments(args);
		ft.replace(R.id.topic_timeline_layout, fragment);
		ft.commit();
		// Runs after parseIntent because it needs topicName.
		loadTopicInfo();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(getString(R.string.topic2));
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
	}

	String topicName;
	/**
	 * From the ItemTopic extra or the topic info reply; unfollow sends it.
	 */
	String topicId;

	String mGroupId;
	String mGroupName;
	private TopicItem topicItem;
	private boolean isMyTopic = false;
	/**
	 * Starts as the IfMyTopic extra, is replaced by the server's state, and flips on each
	 * successful toggle.
	 */
	boolean isAttented = false;

	/**
	 * The parameter shadows the field, so callers pass the state to show.
	 */
	final void updateAttentState(boolean isAttented) {
		if (isAttented) {
			attentIcon.setImageResource(R.drawable.discover_img_huati_focus_down);
			this.attentText.setText(R.string.topic_timeline_footer_attented);
		} else {
			attentIcon.setImageResource(R.drawable.discover_img_huati_focus_normal);
			this.attentText.setText(R.string.topic_timeline_footer_attent);
		}
	}

	/**
	 * Extras are read first; only if no topic name results is the URI path used, then its name and
	 * groupId query parameters.
	 */
	private void parseIntent(Intent it) {
		if (it == null) {
			this.finish();
		} else {
			topicItem = (TopicItem) it
					.getSerializableExtra("ItemTopic");
			isMyTopic = it.getBooleanExtra("IfMyTopic", false);
			topicName = it.getStringExtra("Topic");
			mGroupId = it.getStringExtra("GroupId");
			mGroupName = it.getStringExtra("GroupName");
			if (topicItem != null) {
				topicId = topicItem.getId();
			}
			isAttented = isMyTopic;
			updateAttentState(isAttented);
			if (!StringUtils.hasText(topicName)) {
				Uri uriData = this.getIntent().getData();
				String param = uriData != null ? uriData.getLastPathSegment() : null;
				AppLog.debug(tag, "param == " + param);
				if (param != null) {
					// The separator must follow at least one character; parts give topic, then
					// group, then group name, up to three.
					if (param.indexOf(ArgKeys.SEPARATOR) > 0) {
						String[] ss = param.split(ArgKeys.SEPARATOR);
						if (ss.length >= 3) {
							topicName = ss[0];
							mGroupId = ss[1];
							mGroupName = ss[2];
						} else if (ss.length >= 2) {
							topicName = ss[0];
							mGroupId = ss[1];
						} else {
							topicName = ss[0];
						}

						// Empty parts become null so later checks see no group.
						if (CollectionUtils.isEmpty(mGroupId)) {
							mGroupId = null;
						}
						if (CollectionUtils.isEmpty(mGroupName)) {
							mGroupName = null;
						}
					} else {
						topicName = param;
						mGroupId = null;
					}

				} else {
					// Without a URI both values are cleared.
					topicName = null;
					mGroupId = null;
				}
			}
			if (!StringUtils.hasText(topicName)) {
				Uri data = getIntent().getData();
				if (data != null) {
					topicName = data.getQueryParameter("name");
					mGroupId = data.getQueryParameter("groupId");
				}
			}
			AppLog.debug(tag, "mTopic = " + topicName);
			AppLog.debug(tag, "mGroupId = " + mGroupId);
			AppLog.debug(tag, "mGroupName = " + mGroupName);
		}
	}

	final void onAttentSuccess(int resultId) {
		// Shows the success toast, then flips and redraws the state.
		ToastUtils.show(TopicTimelineFragmentActivity.this, resultId);
		isAttented = !isAttented;
		updateAttentState(isAttented);
	}

	final void onAttentFailed(int failedResId) {
		ToastUtils.show(TopicTimelineFragmentActivity.this, failedResId);
		// Shows the failure toast and redraws the unchanged state.
		updateAttentState(isAttented);
	}

	final void toggleAttent() {

		// Unfollow messages are the defaults; the follow branch replaces them.
		int resultId = R.string.toast_topic_timeline_inattent_ok;
		int failedResId = R.string.toast_topic_timeline_inattent_failed;
		PostRequest req = null;
		if (!isAttented) {// 加关注
			AppLog.debug(tag, "createTrendsLike == " + topicName);
			// Following is sent by topic name, unfollowing by topicId.
			req = TimelineApi.createTrendsLike(topicName);
			resultId = R.string.toast_topic_timeline_attent_ok;
			failedResId = R.string.toast_topic_timeline_attent_failed;
		} else {// 消关注
			AppLog.debug(tag, "destroyTrendsLike == " + topicId);
			req = TimelineApi.destroyTrendsLike(topicId);
		}

		// Copied to finals so the anonymous callback can use them.
		final int resultIdInner = resultId;
		final int failedResIdInner = failedResId;
		NetworkManager.getInstance()
				.getNetworkProxy()
				.execute(req, this,
						new NetworkProxy.TypeReferenceCallback<String>(
								new TypeReference<String>() {
								}) {

							@Override
							public void onFailure(KDException arg0) {
								onAttentFailed(failedResIdInner);
							}

							@Override
							public void onSuccess(String body) {
								onAttentSuccess(resultIdInner);
							}

						});
	}

	private void loadTopicInfo() {
		// Only a reply with a non-empty id updates topicId and the follow state; a failure keeps
		// the state from the intent.
		final NetworkRequest req = TimelineApi.getTopicInfo(topicName);

		NetworkManager.getInstance()
				.getNetworkProxy()
				.execute(req, this,
						new NetworkProxy.TypeReferenceCallback<TopicItem>(
								new TypeReference<TopicItem>() {
								}) {
							@Override
							public void onSuccess(TopicItem ti) {
								if (ti != null && StringUtils.hasText(ti.getId())) {
									topicId = ti.getId();
									isAttented = ti.isMyTopic();
									updateAttentState(isAttented);
								}
							}

							@Override
							public void onFailure(KDException exception) {

							}

						});
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the follow layout toggles; other clicks are ignored.
			if (v.getId() == R.id.topic_timeline_footer_rl_attent) {
				toggleAttent();
			}
		}
	};

}
