/*
 * Shows one user's profile. The user comes from intent extras, or from the last path segment of
 * the intent's data URI, and the header is filled from a locally stored Contact or from those
 * extras before the profile is requested over the network. Four clickable tab layouts under the
 * header each switch a fragment inside R.id.LinearList, and position i in tabLayouts, tabTags and
 * the onClick switch must always name the same tab. currentTag and currentTabIndex record which
 * fragment is showing. The listener and callback classes are all constructed with this activity,
 * and the package-visible fields and methods are reachable from them.
 */
package com.melvenix.android.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.account.session.AccountInfo;
import com.melvenix.android.config.AppConfig;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dao.UserDao;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.domain.PersonInfo;
import com.melvenix.android.http.api.DocCacheHelper;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppLog;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.AsyncTaskRunner;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.StrUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;

public class UserInfoFragmentActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private final String TAG = "UserInfoActivity";
	String userId;
	private String profileImageUrl;
	private String userName;
	private String groupName = null;
	Contact user;
	Button followBtn;
	Button privateMessageBtn;
	boolean isFollowing = false;
	boolean isFromAddressBook = false;
	com.melvenix.android.domain.PersonInfo contactInfo = null;
	/**
	 * Defaults to "common". loadIntentData overwrites it from the "step" extra and restores
	 * "common" when that extra is absent, and only the non-team contact tab receives it.
	 */
	String step = "common";
	private String currentTag;
	/**
	 * Starts at 3 to match the initial currentTag of tabTags[3]. It indexes both tabTags and
	 * tabLayouts, so it must stay in 0..3.
	 */
	private int currentTabIndex = 3;
	/**
	 * Fragment tags in tab order (friends, followers, statuses, theme); getFragment uses them to
	 * find fragments that were already added so they are reused.
	 */
	private final static String[] tabTags = { "Module0", "Module1", "Module2",
			"Module3" };
	private TextView nameText;
	private ImageView verifiedIcon;
	private TextView deptText;
	private TextView rankText;
	private TextView contactText;
	private ImageView phoneImage;
	private TextView followersCountText;
	private TextView friendsCountText;
	private TextView statusesCountText;
	private TextView topicCountText;
	private TextView addressText;

	ArrayList<LinearLayout> tabLayouts;
	private com.melvenix.android.network.NetworkManager requestManager;
	/**
	 * Holds only the latest request; fetchUserProfile and fetchRelation both overwrite it.
	 */
	private com.melvenix.android.network.NetworkRequest userRequest;
	private ImageView avatarImage;
	private TitleBar titleBar;
	ImageView loadingProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initViews must find the views before bindListeners attaches to them, and
		// userDao must exist before loadIntentData calls findById and possibly onClick.
		setContentView(R.layout.act_fag_userinfo);

		requestManager = NetworkManager.getInstance();
		userDao = new UserDao("");
		titleBar = new TitleBar(this);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setCustomView(titleBar);
		actionBar.setDisplayShowTitleEnabled(false);// 取消自动标题显示
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		setupTitleBar(titleBar);
		initViews();
		bindListeners();
		loadIntentData();// 获取路径信息
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
	}

	protected void setupTitleBar(TitleBar titlebar) {
		titlebar.setLeftBtnIcon(R.drawable.selector_common_btn_back);
		titlebar.setTopTitle("");
		titlebar.setRightBtnIcon(R.drawable.selector_common_btn_more);
		// The right "more" button gets an icon but starts invisible.
		titlebar.setRightBtnStatus(View.INVISIBLE);
		titlebar.setTopLeftClickListener(new BackClickListener(this));
	}

	private void initViews() {
		// The linear interpolator keeps the rotation speed constant, so the spinner turns evenly;
		// it starts as soon as the views are found.
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.rotate);
		LinearInterpolator interpolator = new LinearInterpolator();
		animation.setInterpolator(interpolator);// 设置插值器
		loadingProgress = (ImageView) findViewById(R.id.loading_progressBar);
		loadingProgress.startAnimation(animation);

		avatarImage = (ImageView) findViewById(R.id.author_icon);
		verifiedIcon = (ImageView) findViewById(R.id.imgAddV);
		phoneImage = (ImageView) findViewById(R.id.phone_image);
		followBtn = (Button) findViewById(R.id.followBtn);
		// The follow and message buttons start disabled here.
		followBtn.setEnabled(false);
		privateMessageBtn = (Button) findViewById(R.id.privateMessageBtn);
		privateMessageBtn.setEnabled(false);
		contactText = (TextView) findViewById(R.id.contact_text);
		nameText = (TextView) findViewById(R.id.author_name);
		deptText = (TextView) findViewById(R.id.showDept);
		rankText = (TextView) findViewById(R.id.showRank);

		friendsCountText = (TextView) findViewById(R.id.txtfriends_count);
		followersCountText = (TextView) findViewById(R.id.txtfollowers_count);
		statusesCountText = (TextView) findViewById(R.id.txtstatuses_count);
		topicCountText = (TextView) findViewById(R.id.txttopic_count);
		addressText = (TextView) findViewById(R.id.address_text);
		if (tabLayouts == null)
			tabLayouts = new ArrayList<LinearLayout>();
		tabLayouts.add((LinearLayout) this.findViewById(R.id.layout_friend));
		tabLayouts
				.add((LinearLayout) this.findViewById(R.id.layout_followers));
		tabLayouts.add((LinearLayout) this.findViewById(R.id.layout_statuses));
		tabLayouts.add((LinearLayout) this.findViewById(R.id.layout_theme));
		// All tabs start disabled; highlightTab enables all four once any tab is selected.
		for (int i = 0; i < tabLayouts.size(); i++) {
			tabLayouts.get(i).setEnabled(false);
		}
		// Team mode swaps the phone and contact fields for the topic count and address;
		// fillUserInfo applies the same swap for team users on the default network.
		if (AppConfig.isTeamMode()) {
			phoneImage.setVisibility(View.GONE);
			contactText.setVisibility(View.GONE);
			topicCountText.setVisibility(View.VISIBLE);
			addressText.setVisibility(View.VISIBLE);
		}
	}

	private void loadIntentData() {

		// The initial tag names no added fragment yet, so the first tab switch passes a null
		// fromFragment, which changeFragment tolerates.
		currentTag = tabTags[3];
		userId = getIntent().getStringExtra(ArgKeys.USER_ID_KEY);
		userName = getIntent().getStringExtra("userName");
		profileImageUrl = getIntent().getStringExtra("profileImageURL");
		groupName = getIntent().getStringExtra(
				com.melvenix.android.util.ArgKeys.groupName);
		// A serialized contact in the extras overrides the userId, userName and profileImageUrl
		// read from the separate extras.
		contactInfo = (PersonInfo) getIntent().getSerializableExtra(
				com.melvenix.android.util.ArgKeys.CONTACT_INFO_KEY);
		if (contactInfo != null) {
			userId = contactInfo.userid;
			userName = contactInfo.name;
			profileImageUrl = contactInfo.ProfileImageURL;
		}
		step = getIntent().getStringExtra("step");
		// The key is read exactly as spelled here, so senders must use the same spelling or the
		// flag stays false.
		isFromAddressBook = getIntent().getBooleanExtra(
				"isFromAdrressBook", false);

		if (step == null) {
			step = "common";
		}

		AppLog.logInfo(TAG, "user_mUserid" + userId);
		// Three paths. A stored contact with an id fills the header from the database. A missing
		// or id-less record falls back to the extras. With no usable userId, the intent must carry
		// a data URI whose last segment becomes the id, e.g. a path ending "/u123" shows "u123" as
		// name and title until the profile arrives. Every path then requests the profile.
		if (userId != null && userId.trim().length() > 0) {
			user = userDao.findById(userId);
			if (user == null || StrUtils.isEmpty(user.getId())) {
				fillFromIntent();
				fetchUserProfile();
			} else {
				fillUserInfo();
				fetchUserProfile();
			}

		} else {
			Uri data = getIntent().getData();
			userId = data.getLastPathSegment();
			AppLog.logInfo(TAG, "user_mUserid" + userId);
			nameText.setText(userId);
			titleBar.setTopTitle(userId);
			fetchUserProfile();
		}
	}

	private void fetchUserProfile() {
		loadingProgress.setVisibility(View.VISIBLE);
		// For address-book entries the header is filled from the contact and tab 3 is opened right
		// away; isFromAddressBook lets onClick run even though user may still be null.
		if (isFromAddressBook && contactInfo != null) {
			nameText.setText(contactInfo.name);
			rankText.setText(contactInfo.jobTitle);
			deptText.setText(contactInfo.department);
			onClick(tabLayouts.get(3));
		}
		// Without a connection only a toast is shown and no request is sent.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, getString(R.string.no_connection));
			return;
		}
		userId = userId.trim();
		userRequest = DocCacheHelper.buildUserRequest(userId);
		requestManager.getHttpClient().execute(userRequest,
				MelvenixApplication.getContext(), new UserInfoLoadCallback(this));
	}

	/**
	 * Asks for the relation between the signed-in account and this user, with RelationLoadCallback
	 * receiving the result. userId must be non-null here because it is trimmed.
	 */
	final void fetchRelation() {
		userId = userId.trim();
		userRequest = DocCacheHelper.buildRelationRequest(AccountInfo
				.getUser().getId(), userId);
		requestManager.getHttpClient().execute(userRequest,
				MelvenixApplication.getContext(),
				new RelationLoadCallback(this));
	}

	/**
	 * Runs UserBackgroundTask through AsyncTaskRunner with an empty parameter array.
	 */
	final void runBackgroundLoad() {
		AsyncTaskRunner.execute(new UserBackgroundTask(this), new Void[0]);
	}

	private void bindListeners() {
		avatarImage.setOnClickListener(new AvatarClickListener(this));
		followBtn.setOnClickListener(new FollowClickListener(this));
		privateMessageBtn.setOnClickListener(new PrivateMessageClickListener(
				this));
		for (int i = 0; i < tabLayouts.size(); i++) {
			tabLayouts.get(i).setOnClickListener(this);
		}
	}

	/**
	 * true sends a follow request and false an unfollow request for userid. The same flag goes to
	 * FollowResultCallback, and the spinner is shown while the request runs.
	 */
	final void updateFollowState(boolean isFollow, String userid) {
		loadingProgress.setVisibility(View.VISIBLE);
		com.melvenix.android.network.CheckPointDetailRequest request = isFollow ? DocCacheHelper
				.buildFollowRequest(userid) : DocCacheHelper
				.buildUnfollowRequest(userid);
		requestManager.getHttpClient().execute(request,
				MelvenixApplication.getContext(),
				new FollowResultCallback(this, isFollow));
	}

	/**
	 * Only stores the flag; the follow button text changes the next time fillUserInfo runs.
	 */
	public void setFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	/**
	 * Does nothing when user is null. The avatar is shown as a thumbnail of size 180, with the
	 * default user picture as placeholder.
	 */
	final void fillUserInfo() {
		if (user != null) {
			nameText.setText(user.getScreenName());
			avatarImage.setTag(userId);
			String imageUrl = ImageConfig.getThumbnailUrl(
					user.profileImageUrl, 180);
			ImageConfig.display(getApplicationContext(), imageUrl,
					avatarImage, R.drawable.common_img_userpic_normal);
			// A non-empty group name takes priority over the screen name. Titles longer than 12
			// characters are cut to their first 9 plus "...", so a 15-character name shows as 12
			// characters and a 12-character name shows whole.
			if (groupName != null && groupName.length() > 0) {
				titleBar.setTopTitle(groupName.length() > 12 ? (groupName
						.substring(0, 9) + "...") : groupName);
			} else {
				titleBar.setTopTitle(user.getScreenName().length() > 12 ? (user
						.getScreenName().substring(0, 9) + "...") : user.getScreenName());
			}
			deptText.setVisibility(View.VISIBLE);
			// On the default network the rank and department come from job title and department;
			// otherwise rank is hidden and the department line shows the company name. Empty
			// values become "" and others are trimmed.
			if (MelvenixApplication.isDefaultNetwork) {
				rankText.setVisibility(View.VISIBLE);
				rankText.setText(StrUtils.isEmpty(user.getJob_title()) ? ""
						: user.getJob_title().trim());
				deptText.setText(StrUtils.isEmpty(user.getDepartment()) ? ""
						: user.getDepartment().trim());
			} else {
				rankText.setVisibility(View.GONE);
				deptText.setText(StrUtils.isEmpty(user.getCompanyName()) ? ""
						: user.getCompanyName().trim());
			}

			// Follow and message buttons are hidden when the profile is the signed-in user's own;
			// userId must be non-null for this comparison.
			if (!userId.equals(AccountInfo.getUser().getId())) {
				followBtn.setVisibility(View.VISIBLE);
				privateMessageBtn.setVisibility(View.VISIBLE);
				followBtn.setText(isFollowing ? getString(R.string.quxiaoguanzhu)
						: getString(R.string.jiaguanzhu));
			} else {
				followBtn.setVisibility(View.GONE);
				privateMessageBtn.setVisibility(View.GONE);
			}

			Contact verified = user;
			// The icon is hidden first, then set blue or yellow. The two conditions differ on
			// isDefaultNetwork, so at most one applies.
			verifiedIcon.setVisibility(View.GONE);
			if (MelvenixApplication.isDefaultNetwork && verified.getTeamUser()) {// 是公司同事标蓝V
				verifiedIcon.setBackgroundResource(R.drawable.icon_v_blue);
				verifiedIcon.setVisibility(View.VISIBLE);
				phoneImage.setVisibility(View.GONE);
				contactText.setVisibility(View.GONE);
				topicCountText.setVisibility(View.VISIBLE);
				addressText.setVisibility(View.VISIBLE);
			}

			if (!MelvenixApplication.isDefaultNetwork
					&& verified.getPublicUser()) {// 公共网络 加公共黄V标志
				verifiedIcon.setBackgroundResource(R.drawable.icon_v_yellow);
				verifiedIcon.setVisibility(View.VISIBLE);
			}

			friendsCountText.setText(String.valueOf(user.getFriendsCount()));
			followersCountText.setText(String.valueOf(user.getFollowersCount()));
			statusesCountText.setText(String.valueOf(user.getStatusesCount()));
			topicCountText.setText(""+user.getTopicCount());
		}
	}
	
	UserDao userDao;

	/**
	 * Used when no stored contact exists. With a group name, only the title is set and nameText is
	 * left as it was; the avatar loads only when a URL was supplied.
	 */
	private void fillFromIntent() {
		avatarImage.setTag(userId);
		if (StringUtils.isNotEmpty(groupName)) {
			titleBar.setTopTitle(groupName);
		} else if (StringUtils.isNotEmpty(userName)) {
			nameText.setText(userName);
			titleBar.setTopTitle(userName);
		}
		if (StringUtils.isNotEmpty(profileImageUrl)) {
			String imageUrl = ImageConfig.getThumbnailUrl(profileImageUrl, 180);
			ImageConfig.display(getApplicationContext(), imageUrl,
					avatarImage, R.drawable.common_img_userpic_normal);
		}
	}

	/**
	 * Colours the selected tab with common_all_bg and the rest with the white frame colour, and
	 * enables every tab. Here it is reached only through onClick, which fetchUserProfile calls
	 * directly for address-book entries.
	 */
	private void highlightTab(int tabIndex) {
		for (int i = 0; i < tabLayouts.size(); i++) {
			if (i == tabIndex) {
				tabLayouts.get(i).setBackgroundColor(
						getResources().getColor(R.color.common_all_bg));
			} else {
				tabLayouts.get(i)
						.setBackgroundColor(
								getResources().getColor(
										R.color.common_bg_frame_white));
			}
			tabLayouts.get(i).setEnabled(true);
		}
	}

	@Override
	public Fragment getFragment(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	/**
	 * Does nothing when both fragments are the same. Otherwise it hides the current fragment if it
	 * was added, then shows the target if already added or adds it under tag so getFragment finds
	 * it next time. No commit happens while the activity is finishing, and commitAllowingStateLoss
	 * lets the commit go through after state has been saved.
	 */
	@Override
	public void changeFragment(int containerId, Fragment fromFragment,
			Fragment toFragment, String tag) {
		if (fromFragment != toFragment) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (fromFragment != null && fromFragment.isAdded()) {
				ft.hide(fromFragment);
			}
			if (toFragment != null) {
				if (toFragment.isAdded()) {
					ft.show(toFragment);
				} else {
					ft.add(containerId, toFragment, tag);
				}
			}
			if (!this.isFinishing()) {
				ft.commitAllowingStateLoss();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Ignores clicks until a user record exists or the screen came from the address book. A
		// view that is none of the four tabs leaves currentTabIndex unchanged, so the current
		// fragment is looked up again and changeFragment does nothing.
		if (isFromAddressBook || user != null) {
			Bundle args = new Bundle();
			if (v.getId() == R.id.layout_friend) {
				highlightTab(0);
				// Counts fall back to 0 when only address-book data exists.
				int count = user != null ? user.getFriendsCount() : 0;
				args.putString("showWhatUsers", "focus_fragment");
				args.putInt("relationNumbers", count);
				currentTabIndex = 0;
			} else if (v.getId() == R.id.layout_followers) {
				highlightTab(1);
				int count = user != null ? user.getFollowersCount() : 0;
				args.putString("showWhatUsers", "followers_fragment");
				args.putInt("relationNumbers", count);
				currentTabIndex = 1;
			} else if (v.getId() == R.id.layout_statuses) {
				highlightTab(2);
				int count = user != null ? user.getStatusesCount() : 0;
				args.putSerializable("User", user);
				args.putInt("Type", 0);
				args.putInt("count_status", count);
				currentTabIndex = 2;
			} else if (v.getId() == R.id.layout_theme) {
				highlightTab(3);
				// This condition must match the one in case 3 below so that topic arguments go to
				// UserInfoTopicFragment and contact arguments to ContactInformationFragment.
				if (AppConfig.isTeamMode()
						|| (user != null && user.getTeamUser())) {
					int topicCount = user != null ? user.getTopicCount()
							: 0;
					args.putInt("count_topics", topicCount);
				} else {
					args.putSerializable(
							com.melvenix.android.util.ArgKeys.CONTACT_INFO_KEY,
							contactInfo);
					args.putString("step", step);
				}
				currentTabIndex = 3;
			}
			args.putString(com.melvenix.android.util.ArgKeys.USER_ID_KEY, userId);
			args.putString("stap_name", this.nameText.getText().toString());
			Fragment fromFragment = getFragment(currentTag);
			Fragment toFragment = getFragment(tabTags[currentTabIndex]);
			// Fragments are created only the first time their tab is used. Cases 0 and 1 share one
			// class, distinguished by the "showWhatUsers" argument.
			if (toFragment == null) {
				switch (currentTabIndex) {
				case 0:
					toFragment = new UserInfoRelationshipFragment();
					break;
				case 1:
					toFragment = new UserInfoRelationshipFragment();
					break;
				case 2:
					toFragment = new UserInfoTimelineFragment();
					break;
				case 3:
					if (AppConfig.isTeamMode()
							|| (user != null && user.getTeamUser())) {
						toFragment = new UserInfoTopicFragment();
					} else {
						toFragment = new ContactInformationFragment();
					}
					break;
				default:
					break;
				}
			}
			// Arguments are set only before a fragment is added, so a reused fragment keeps the
			// values from its first creation.
			if (toFragment != null && !toFragment.isAdded()) {
				toFragment.setArguments(args);
			}
			changeFragment(R.id.LinearList, fromFragment, toFragment,
					tabTags[currentTabIndex]);
			// Updated after the transaction so that the next click hides this fragment.
			currentTag = tabTags[currentTabIndex];
		}
	}
}
