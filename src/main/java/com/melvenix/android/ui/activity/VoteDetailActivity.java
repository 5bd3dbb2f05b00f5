/*
 * Shows one poll and lets the user vote on it, change a vote, refresh it or cancel it. Loading
 * starts in onCreate. The listener classes receive this activity and can call its package-visible
 * methods, such as fillVoteData, showShareDialog, saveVoteDataAsync and showLoadingHeader.
 * fillVoteData and setupAdapter turn voteData into the text views, the item adapter, the button
 * label and the revoteMode flag. Item taps change the adapter's selection, and the vote button
 * either checks that selection and submits it or switches into re-vote mode. voteData,
 * voteAdapter, selectedIds and revoteMode are state shared by these steps.
 */
package com.melvenix.android.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.VoteDao;
import com.melvenix.android.model.Vote;
import com.melvenix.android.model.VoteItem;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.prefs.AppGlobals;
import com.melvenix.android.request.api.TimelineApi;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.VoteItemAdapter;
import com.melvenix.android.ui.fragment.TopicTimelineFragmentActivity;
import com.melvenix.android.ui.fragment.UserInfoFragmentActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.AsyncTaskRunner;
import com.melvenix.android.util.InitHelper;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoteDetailActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Read from the intent extra ArgKeys.VOTE_ID, and used by every detail, submit and cancel
	 * request.
	 */
	String voteId;
	/**
	 * Stays null until something assigns it, and fillVoteData reads it, so it must be set before
	 * that call.
	 */
	Vote voteData;
	private VoteItemAdapter voteAdapter;
	ListView voteListView;
	private NetworkManager networkManager;
	Context mContext;
	private TextView contentText;
	private TextView countText;
	private TextView endTimeText;
	private TextView checkTypeText;
	private TextView hintText;
	String topicName;
	LinearLayout firstLoadingLayout;

	Button voteButton;
	private Button reflashButton;
	RelativeLayout bottomLayout;
	RelativeLayout bodyLayout;
	RelativeLayout refreshBtnLayout;
	LinearLayout delBackPicLayout;
	private View listHintHeader;
	View loadingHeader;
	private NetworkRequest voteRequest;
	private CheckPointDetailRequest voteSubmitRequest;
	VoteDao voteDao;
	/**
	 * Holds a comma-terminated id list such as "12,15,", built in onClick and trimmed by
	 * submitVote.
	 */
	StringBuilder selectedIds;
	String selectedContents = "";
	/**
	 * Set in onDestroy and checked by showShareDialog, so a late callback does not open a dialog
	 * on a finished activity.
	 */
	boolean destroyed = false;
	/**
	 * Derived in fillVoteData and passed to selectItem as mode 1 when true or 2 when false.
	 */
	boolean singleChoice = true;
	/**
	 * Set when setupAdapter finds the user's own item ids, so the next vote button press switches
	 * to re-selection instead of submitting.
	 */
	boolean revoteMode = false;
	AlertDialog shareDialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_vote_detail);
		mContext = this;
		networkManager = NetworkManager.getInstance();
		voteDao = new VoteDao("");
		// Views must exist before initData, because loading disables voteButton right away.
		// Listeners are attached last.
		initViews();
		initData();
		bindListeners();
	}
	
	@Override
	protected void onDestroy() {
		// Set before super so callbacks that arrive during teardown already see the activity as
		// gone.
		destroyed = true;
		// Dismissing the dialog here keeps it from leaking its window when the activity goes away.
		if(shareDialog != null) {
			if(shareDialog.isShowing()) {
				shareDialog.dismiss();
			}
			shareDialog = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		getTitleBar().setTopTitle(getString(R.string.vote));
		getTitleBar().setRightBtnStatus(View.INVISIBLE);
	}

	private void initViews() {
		firstLoadingLayout = (LinearLayout) findViewById(R.id.firstLoadingLayout);
		
		// Both headers are inflated without a parent and added to the list before any adapter is
		// set on it.
		listHintHeader = LayoutInflater.from(mContext).inflate(R.layout.vote_list_hint_header, null, false);
		loadingHeader = LayoutInflater.from(mContext).inflate(R.layout.vote_loading_header, null, false);
		TextView txtview = (TextView) loadingHeader.findViewById(R.id.hint_text);
		txtview.setText(getResources().getString(R.string.updating_data));
		hintText = (TextView) listHintHeader.findViewById(R.id.hint_text);
		
		voteListView = (ListView) findViewById(R.id.vote_listView);
		voteListView.addHeaderView(listHintHeader);
		voteListView.addHeaderView(loadingHeader);
		// A plain view sized to the divider dimension acts as a one-line footer under the last
		// item.
		View footer = new View(mContext);
		footer.setBackgroundColor(getResources().getColor(R.color.common_bg_frame_line));
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.common_bg_frame_line)));
		voteListView.addFooterView(footer);
		reflashButton = (Button) findViewById(R.id.btnReflash);
		voteButton = (Button) findViewById(R.id.btnVote);
		countText = (TextView) findViewById(R.id.txtCount);
		endTimeText = (TextView) findViewById(R.id.txtTime);
		checkTypeText = (TextView) findViewById(R.id.txtCheckType);
		contentText = (TextView) findViewById(R.id.txtContent);
		bottomLayout = (RelativeLayout) findViewById(R.id.bomm);
		bodyLayout = (RelativeLayout) findViewById(R.id.containerBody);
		delBackPicLayout = (LinearLayout) findViewById(R.id.containerBody_del_backPic);
		refreshBtnLayout = (RelativeLayout) findViewById(R.id.refresh_btn_layout);
	}

	private void initData() {
		voteId = getIntent().getStringExtra(ArgKeys.VOTE_ID);
		loadVoteDetail();
	}

	private void bindListeners() {
		voteListView.setOnItemClickListener(this);
		reflashButton.setOnClickListener(this);
		voteButton.setOnClickListener(this);
	}

	private void loadVoteDetail() {
		// Stays disabled until fillVoteData re-enables it.
		voteButton.setEnabled(false);
		ApiRequester.enqueue(null, new VoteDetailLoadListener(this));
	}

	/**
	 * Shows or hides the loading header's layout and picks which divider line is shown. When the
	 * hint header is visible, the matching line is hidden so two lines do not stack. The last
	 * check forces the top line back on while firstLoadingLayout is still visible.
	 */
	final void showLoadingHeader(boolean showOrHidden) {
		if (showOrHidden) {
			if (listHintHeader.getVisibility() == View.VISIBLE)
				loadingHeader.findViewById(R.id.loading_header_top_line).setVisibility(View.GONE);
			else
				loadingHeader.findViewById(R.id.loading_header_top_line).setVisibility(View.VISIBLE);
			loadingHeader.findViewById(R.id.loading_header_layout).setVisibility(View.VISIBLE);
		} else {
			loadingHeader.findViewById(R.id.loading_header_layout).setVisibility(View.GONE);
			if (listHintHeader.getVisibility() == View.VISIBLE)
				loadingHeader.findViewById(R.id.loading_header_bottom_line).setVisibility(View.GONE);
			else
				loadingHeader.findViewById(R.id.loading_header_bottom_line).setVisibility(View.VISIBLE);
		}
		if (firstLoadingLayout.getVisibility() == View.VISIBLE)
			loadingHeader.findViewById(R.id.loading_header_top_line).setVisibility(View.VISIBLE);
	}

	final void refreshVoteDetail() {
		// With no connection only a toast appears, and the list and button stay as they are.
		if (!NetworkUtils.isConnected(this)) {
			ToastUtils.show(mContext, getString(R.string.no_connection), Toast.LENGTH_SHORT);
		} else {
			// The list and button are disabled and the list scrolls to the top so the loading
			// header is in view while the request runs.
			voteListView.setEnabled(false);
			voteListView.setSelection(0);
			voteButton.setEnabled(false);
			showLoadingHeader(true);
			voteRequest = TimelineApi.createVoteDetailRequest(voteId);
			networkManager.getRequestQueue().send(voteRequest,
					MelvenixApplication.getContext(), new VoteDetailRefreshListener(this));
		}
	}

	public void fillVoteData() {
        //如果voteData.status为"0"，表示这条投票被删了
		if (voteData != null && (voteData.status == null || !voteData.status.equals("0"))) {
			bodyLayout.setVisibility(View.VISIBLE);
			setContentText();
			countText.setText(voteData.participantCount + "");
			// Formats the deadline milliseconds as month-day hour:minute in the device's default
			// time zone.
			String deadline = new SimpleDateFormat("MM-dd HH:mm").format(new Date(voteData.getDeadTime()));
			endTimeText.setText(getResources().getString(R.string.end_time) + deadline);
			checkTypeText
			.setText(voteData.getMaxVoteItemCount() > 1 ? "  " + getResources().getString(R.string.multiple_choice) + "  " : "  "
					+ getResources().getString(R.string.single_choice) + "  ");
			// A maximum of 1 gives single choice, and a maximum of 3 gives multiple choice.
			singleChoice = voteData.getMaxVoteItemCount() <= 1 ? true : false;
			// The adapter is built only when the poll has items; otherwise the list is left as it
			// was.
			if (voteData.voteItemList != null && voteData.voteItemList.size() > 0) {
				setupAdapter();
				// For the poll's owner this overrides what setupAdapter chose: the hint header
				// shows only once the poll has ended.
				if (voteData.userid != null
								&& voteData.userid.equals(AppGlobals.AccountInfo.getUser().getId())) {
					setHeaderVisible(voteData.end);
				}
				
				voteAdapter.setVoteItems(voteData.voteItemList);
				voteListView.setAdapter(voteAdapter);
				
			}
		} else if (voteData != null && voteData.status.equals("0")) {
			delBackPicLayout.setVisibility(View.VISIBLE);
			bodyLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
		// Runs in every branch, including when voteData is null.
		voteButton.setEnabled(true);
	}

	/**
	 * Builds a new adapter from voteData and sets the button, hint and bottom bar for the two
	 * cases: the user has already voted or has not.
	 */
	private void setupAdapter() {
		voteAdapter = new VoteItemAdapter(this);
		voteAdapter.voteUserId = voteData.getUserid();
		// Multiple choice uses the sum of item counts, because one participant can pick several
		// items. Two people who each pick two items give 4 rather than 2.
		voteAdapter.totalCount = voteData.getMaxVoteItemCount() > 1 ? getTotalCount() : Integer
				.valueOf(voteData.participantCount);
		voteAdapter.end = voteData.end;
		// A non-empty own-id string such as "12,15" becomes ["12","15"] and marks the user as
		// having voted.
		if (!StringUtils2.isEmpty(voteData.getOwnItemIdList())
				&& voteData.getOwnItemIdList().length() > 0) {
			voteAdapter.votedItemIds = new ArrayList<String>();
			List<String> ownVoteItemIdList = new ArrayList<String>();
			for (String voteItemId : voteData.getOwnItemIdList().split(",")) {
				ownVoteItemIdList.add(voteItemId);
			}
			voteAdapter.votedItemIds = ownVoteItemIdList;
			// If a re-vote is allowed, the label reads re-vote, or finished once ended; otherwise
			// it reads already voted and the button stops taking clicks.
			if (voteData.canRevote) {
				voteButton.setText(voteData.end ? getResources().getString(R.string.vote_finish)
						: getResources().getString(R.string.re_vote));
			} else {
				voteButton.setText(getResources().getString(R.string.have_voted));
				voteButton.setClickable(false);
			}
			voteButton.setVisibility(voteData.end ? View.GONE : View.VISIBLE);
			refreshBtnLayout.setVisibility(voteData.end?RelativeLayout.GONE:RelativeLayout.VISIBLE);
			setHeaderVisible(voteData.end);
			if (voteData.end) {
				hintText.setText("  "+getResources().getString(R.string.vote_ended));
				bottomLayout.setVisibility(View.GONE);
			}
			revoteMode = true;
		} else {
			setHeaderVisible(true);
			voteButton.setText(voteData.end ? getResources().getString(R.string.vote_finish)
					: getResources().getString(R.string.vote));
			voteButton.setEnabled(!voteData.end);
			hintText.setText(voteData.end?"  "+getResources().getString(R.string.vote_ended)
					:getResources().getString(R.string.vote_then_result));
			bottomLayout.setVisibility(voteData.end ? View.GONE
					: View.VISIBLE);
		}
	}

	final void setHeaderVisible(boolean visible) {
		if (visible) {
			listHintHeader.setVisibility(View.VISIBLE);
			listHintHeader.findViewById(R.id.vote_header_layout).setVisibility(View.VISIBLE);
		} else {
			listHintHeader.setVisibility(View.GONE);
			listHintHeader.findViewById(R.id.vote_header_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the author's name and a #topic# clickable in the content text. The offsets come from
	 * the HTML-parsed text, which is the same text the SpannableString wraps.
	 */
	private void setContentText() {
		String content;
		if (voteData.user != null) {
			content = voteData.user.screenName + ": " + voteData.content;
		} else {
			content = voteData.content;
		}
		Spanned html = Html.fromHtml(content);
		String s = html.toString();
		SpannableString text = new SpannableString(html);
		
		// 用户名与 #话题# 设为可点击
		if (voteData.user != null) {
			// Covers the first screenName.length() characters, which is the name before ": ".
			text.setSpan(new UserSpan(text.toString()), 0,
					voteData.user.screenName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		int first = s.indexOf("#");
		int last = s.lastIndexOf("#");
		// Needs two separate '#' marks, and the first must not be at index 0. In "Ann: pick
		// #Lunch# now", first is 10 and last is 16, so topicName is "Lunch" and the span covers 10
		// to 17.
		if (first > 0 && last > first) {
			topicName = s.substring(first + 1, last);
			TopicSpan span1 = new TopicSpan(text.toString());
			text.setSpan(span1, first, last + 1,
					Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		contentText.setText(text);
		// Without LinkMovementMethod the ClickableSpans would be drawn but would not react to
		// taps.
		contentText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Sums item counts and returns 0 for an empty item list.
	 */
	private int getTotalCount() {
		int count = 0;
		for (VoteItem voteItem : voteData.getVoteItemList()) {
			count += voteItem.count;
		}
		return count;
	}

	public void showShareDialog() {
		if(!this.destroyed){
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mContext)
			.setMessage(getResources().getString(R.string.vote_success_and_share))
					.setPositiveButton(getResources().getString(R.string.share),
							new ShareDialogShareListener(this))
					.setNegativeButton(getResources().getString(R.string.no_thanks),
							new ShareDialogCancelListener(this));
			shareDialog = builder.create();
			// The dialog cannot be cancelled, so it closes only through the share or no-thanks
			// button.
			shareDialog.setCancelable(false);
			shareDialog.setCanceledOnTouchOutside(false);
			shareDialog.show();
		}
	}

	final void cancelVote() {
		if (!NetworkUtils.isConnected(this)) {
			ToastUtils.showMessage(this, getString(R.string.no_connection));
		} else {
			// The progress dialog is handed to VoteCancelListener, which is then the only holder
			// of it.
			final ProgressDialog mDialog = new ProgressDialog(mContext);
			mDialog.setMessage(getResources().getString(R.string.handling));
			mDialog.show();
			voteSubmitRequest = TimelineApi.createCancelVoteRequest(voteId, "");
			networkManager.getRequestQueue().send(voteSubmitRequest,
					MelvenixApplication.getContext(), new VoteCancelListener(this, mDialog));
		}
	}

	private void submitVote() {
		if (!NetworkUtils.isConnected(this)) {
			ToastUtils.showMessage(this, getString(R.string.no_connection));
			// Hides a loading header that may already be shown, since no request is sent.
			showLoadingHeader(false);
		} else {
			((TextView) loadingHeader.findViewById(R.id.hint_text))
					.setText(getResources().getString(R.string.voting));
			voteListView.setEnabled(false);
			voteListView.setSelection(0);
			voteButton.setEnabled(false);
			showLoadingHeader(true);
			// Drops the trailing comma, so "12,15," becomes "12,15". onClick calls this only after
			// at least one id has been appended.
			voteSubmitRequest = TimelineApi.createSubmitVoteRequest(voteId, selectedIds.substring(0,
					selectedIds.length() - 1).toString());
			networkManager.getRequestQueue().send(voteSubmitRequest,
					MelvenixApplication.getContext(), new VoteSubmitListener(this));
		}
	}

	/**
	 * The parameter shadows the field, so the task gets exactly the Vote passed in.
	 */
	final void saveVoteDataAsync(final Vote voteData) {
		AsyncTaskRunner.execute(new VoteSaveTask(this, voteData), new Void[0]);
	}
	
	final Vote findVoteById(String voteId) {
		return voteDao.queryVote(voteId);
	}

	final void showVoteNotification(String txtToneOut) {
		// The notification's intent reopens this activity class.
		InitHelper.showNotification(((NotificationManager) getSystemService(NOTIFICATION_SERVICE)),
				this, new Intent(this, VoteDetailActivity.class),
				R.drawable.notif_icon, txtToneOut, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Ignores taps on either header, and taps made before data loads or after the poll ends.
		if (view != listHintHeader && view != loadingHeader && voteData != null
				&& !voteData.end) {
			// Selection changes only if the user has not voted yet or re-vote mode has been
			// entered.
			if (voteAdapter.votedItemIds == null || voteAdapter.votedItemIds.size() < 1
					|| voteAdapter.revoteEnabled) {
				// The first tap after entering re-vote clears the old marks once, and later taps
				// add to the new selection.
				if (voteAdapter.clearOnSelect) {
					voteAdapter.clearOnSelect = false;
					voteAdapter.clearSelection();
				}
				// List positions include the two headers, so position 3 maps to item index 1.
				voteAdapter.selectItem(position - voteListView.getHeaderViewsCount(),
						singleChoice ? 1 : 2);
				voteAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(reflashButton)) {
			refreshVoteDetail();
		} else if (view.equals(voteButton)) {
			// Normal mode: check the selection and submit it. Re-vote mode: the press only unlocks
			// re-selection.
			if (!revoteMode) {
				// The user pressed vote after entering re-vote but tapped nothing, so the old
				// marks are cleared and the count check below rejects the empty choice.
				if (voteAdapter != null && voteAdapter.clearOnSelect) {
					voteAdapter.clearSelection();
				}
				int numberOfSelected = voteAdapter != null ? voteAdapter.selectedPositions.size() : 0;
				if(voteAdapter != null && voteAdapter.getCount() > 0 && numberOfSelected > 0){
				// The count must lie within [minVoteItemCount, maxVoteItemCount]. With limits 1
				// and 2, three picks bring up the limit toast.
				if (numberOfSelected >= voteData.minVoteItemCount
						&& numberOfSelected <= voteData.maxVoteItemCount) {
					selectedIds = new StringBuilder();
					selectedContents = "";
					// selectedPositions hold item indices with the header offset already removed,
					// so they index voteItemList directly.
					for (Integer itemId : voteAdapter.selectedPositions) {
						selectedIds.append(
								voteData.voteItemList.get(itemId).getId()).append(
										",");
						selectedContents = selectedContents + voteData.voteItemList.get(itemId).getContent() + ",";
					}
					submitVote();
				} else {
					ToastUtils.show(this,
							getResources().getString(R.string.votes_limit) + voteData.minVoteItemCount + getResources().getString(R.string.and) + voteData.maxVoteItemCount + getResources().getString(R.string.between), Toast.LENGTH_LONG);
				}
				} else {
					ToastUtils.show(this, getResources().getString(R.string.choose_vote), Toast.LENGTH_LONG);
				}
			} else {
				// Leaves re-vote mode, so the next press goes through the submit path.
				revoteMode = false;
				voteButton.setText(getResources().getString(R.string.vote));
				voteAdapter.revoteEnabled = true;
				voteAdapter.clearOnSelect = true;
				voteAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Colours the #topic# span without an underline and opens the topic timeline with topicName
	 * under the "Topic" extra.
	 */
	private class TopicSpan extends ClickableSpan {
		String text;

		public TopicSpan(String text) {
			super();
			this.text = text;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(mContext.getResources().getColor(R.color.timeline_types_text_selected));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent();
			intent.setClass(VoteDetailActivity.this, TopicTimelineFragmentActivity.class);
			intent.putExtra("Topic", topicName);
			startActivity(intent);
		}


	}
	
	/**
	 * Colours the author name like a topic and opens that user's profile through ActivityLauncher.
	 */
	private class UserSpan extends ClickableSpan{
		String text;
		 
		 public UserSpan(String text) {
		  super();
		  this.text = text;
		 }
		 @Override
		 public void updateDrawState(TextPaint ds) {
		  ds.setColor(mContext.getResources().getColor(R.color.timeline_types_text_selected));
		  ds.setUnderlineText(false);
		 }
		 @Override
		 public void onClick(View widget) {
			 Intent it = new Intent();
			 it.setClass(VoteDetailActivity.this, UserInfoFragmentActivity.class);
			 	ActivityLauncher.openUserInfo(mContext, voteData.user);
		 }
	}
}
