package com.melvenix.android.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melvenix.android.app.AppGlobals;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.MyInfoFooterMenuView;
import com.melvenix.client.R;

/**
 * 个人信息
 */
public class MyInfoFragment extends SwipeBackActivity implements
		MyInfoFooterMenuView.OnMenuItemListener {

	/**
	 * 上次点击的位置
	 */
	int currentPosition = 0;
	private String currentTag;

	private String[] menuTitles;

	private MyInfoFooterMenuView footerMenu;

	private Contact mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initTitleBar indexes menuTitles by currentPosition, so the array must be loaded before
		// anything can call initTitleBar.
		menuTitles = getResources().getStringArray(R.array.weibo_top_menu);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);
		initView();
		initData();
		initEvent();

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setRightBtnStatus(View.INVISIBLE);
		mTitleBar.setTopTitle(menuTitles[currentPosition]);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		footerMenu = (MyInfoFooterMenuView) findViewById(R.id.footer_menu);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Intent intent = getIntent();

		if (null != intent) {
			mUser = (Contact) intent
					.getSerializableExtra("user_weibo_bundle");
		}

		if(null == mUser){
				mUser = AppGlobals.AppContext.getUser();
		}
		
		// Must be a valid index into menuTitles (0 to 4 for the cases below); a larger value fails
		// in showMenuItem before anything is shown.
		currentPosition = getIntent().getIntExtra("position", 0);
		showMenuItem(currentPosition);
		footerMenu.setSelection(currentPosition);
		initTitleBar();
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		footerMenu.setOnMenuItemListener(this);
	}

	/**
	 * 切换Fragment
	 * 
	 * @param containerViewId
	 *            父的id
	 * @param fragmentFrom
	 *            from
	 * @param fragmentTo
	 *            to
	 */
	@Override
	public void changeFragment(int containerViewId, Fragment fragmentFrom,
			Fragment fragmentTo, String tag) {

		// The same fragment on both sides (including both null) needs no transaction.
		if (fragmentFrom == fragmentTo)
			return;

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();

		if (fragmentFrom != null && fragmentFrom.isAdded()) {
			fragmentTransaction.hide(fragmentFrom);
		}

		if (fragmentTo != null) {
			if (fragmentTo.isAdded()) {
				fragmentTransaction.show(fragmentTo);
			} else {
				fragmentTransaction.add(containerViewId, fragmentTo, tag);
			}
		}

		fragmentTransaction.commit();

	}

	@Override
	public Fragment getFragment(String tag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		return fragment;
	}

	@Override
	public void addAndShowFragment(int contentId, Fragment fragment,
			String tag) {

		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.add(contentId, fragment, tag);
		// Goes on the back stack, so Back removes it instead of closing the activity.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * 显示 MenuItem
	 * 
	 * @param position
	 *            显示位置
	 */
	@Override
	public void showMenuItem(int position) {
		Fragment formFragment = getFragment(currentTag);
		// Menu titles double as fragment tags, so every title must be distinct or two positions
		// would share one fragment.
		Fragment toFragment = getFragment(menuTitles[position]);
		Bundle bundle = new Bundle();
		// Each position's fragment is created once; later visits find it by tag and only show or
		// hide it.
		if (null == toFragment) {
			switch (position) {
			case 0:// 关注
				// setArguments below replaces any arguments newInstance put in, so the list type
				// is repeated in this bundle.
				bundle.putString(ArgKeys.USER_ID, mUser.getId());
				bundle.putString("showWhatUsers",
						"focus_fragment");
				toFragment = UserInfoRelationshipFragment
						.newInstance("focus_fragment");
				break;
			case 1:// 粉丝
				bundle.putString(ArgKeys.USER_ID, mUser.getId());
				bundle.putString("showWhatUsers",
						"followers_fragment");
				toFragment = UserInfoRelationshipFragment
				.newInstance("followers_fragment");
				break;
			// Positions 2 and 4 use the same fragment class and differ only by Type (2 and 1).
			case 2:
				toFragment = new UserInfoTimelineFragment();
				bundle.putSerializable("User", mUser);
				bundle.putInt("Type", 2);
				break;
			case 3:// 话题
				bundle.putString(ArgKeys.USER_ID, mUser.getId());
				toFragment = new UserInfoTopicFragment();
				break;
			case 4:
				toFragment = new UserInfoTimelineFragment();
				bundle.putSerializable("User", mUser);
				bundle.putInt("Type", 1);
				break;
			}
		}

		// Arguments go only to a fragment not yet added; a reused one keeps the arguments it was
		// created with.
		if (null != toFragment && !toFragment.isAdded()) {
			toFragment.setArguments(bundle);
		}

		changeFragment(R.id.homemain_content_ly_layout, formFragment,
				toFragment, menuTitles[position]);
		// currentPosition must change before initTitleBar so the title matches, and currentTag
		// last, so the next call hides this fragment.
		currentPosition = position;
		initTitleBar();
		currentTag = menuTitles[position];
	}
}
