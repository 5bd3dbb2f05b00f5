/*
 * Hosts inbox fragments, one per Category, and swaps them when a tab, the types view or the
 * category dialog chooses another category. updateTabs recolors the three tabs and their underline
 * bars, then calls switchCategory. switchCategory updates the title and finds fragments by the
 * category's display name used as the tag. currentCategory tracks the category on screen; it must
 * be set before the first updateTabs because switchCategory reads it.
 */
package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvenix.android.constant.Category;
import com.melvenix.android.dailog.InboxCategoryDialog;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.view.InboxTypesView;
import com.melvenix.client.R;

/**
 * 类InboxFragmentActivity.java的实现描述：the activity that holds the InboxFragment
 * Inbox的Fragment的保护Activity
 */
public class InboxFragmentActivity extends SwipeBackActivity implements
        View.OnClickListener {

    /**
     * Besides being clickable, its id is the container switchCategory places fragments into.
     */
    private LinearLayout typesContainer;
    InboxTypesView typesView;

    Category currentCategory;
    // 种类的切换按钮
    private TextView tabAll;
    private TextView tabMention;
    private TextView tabComment;
    // 种类的切换按钮的显示条
    private View lineAll;
    private View lineMention;
    private View lineComment;

    private final String[] tabTags = new String[]{
            "inbox_inbox", "inbox_mention", "inbox_comment"
    };
    /**
     * Created the first time it is needed and reused after that, keeping its callback.
     */
    InboxCategoryDialog categoryDialog = null;

    final void showCategoryDialog() {
        if (categoryDialog == null) {
            categoryDialog = new InboxCategoryDialog(this, R.style.dialog_transparent);
            categoryDialog.setCallback(new CategoryDialogCallback(this));
        }
        categoryDialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_inbox_fragment);

        // Views must exist before initDefaultCategory calls updateTabs, and listeners are bound
        // last.
        initViews();

        initDefaultCategory();

        bindListeners();

    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The title starts as the inbox display name and the right button is hidden; updateTitle
        // later repeats both for the chosen category.
        getTitleBar().setTopTitle(
                Category.inbox.getDisplayName());
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
        getTitleBar().setTitleClickListener(new TitleClickListener(this));
    }

    private void initViews() {
        typesContainer = (LinearLayout) findViewById(R.id.inbox_types_ll_bg);
        typesView = (InboxTypesView) findViewById(R.id.inbox_types_view);
        tabAll = (TextView) findViewById(R.id.tv_inbox_all);
        tabMention = (TextView) findViewById(R.id.tv_inbox_tiji);
        tabComment = (TextView) findViewById(R.id.tv_inbox_huifu);

        lineAll = findViewById(R.id.line_inbox_all);
        lineMention = findViewById(R.id.line_inbox_tiji);
        lineComment = findViewById(R.id.line_inbox_huifu);

        tabAll.setOnClickListener(this);
        tabMention.setOnClickListener(this);
        tabComment.setOnClickListener(this);
    }

    /**
     * The selected tab gets guide_fc5 and a VISIBLE bar; the others get secondary_fc2 and
     * INVISIBLE bars, which keep their layout space. For example, mention colors tabMention and
     * shows only lineMention.
     */
    final void updateTabs(Category category) {
        tabAll.setTextColor(getResources().getColor(
                category == Category.inbox ? R.color.guide_fc5
                        : R.color.secondary_fc2));

        tabMention.setTextColor(getResources().getColor(
                category == Category.mention ? R.color.guide_fc5
                        : R.color.secondary_fc2));

        tabComment.setTextColor(getResources().getColor(
                category == Category.comment ? R.color.guide_fc5
                        : R.color.secondary_fc2));

        lineAll.setVisibility(category == Category.inbox ? View.VISIBLE
                : View.INVISIBLE);
        lineMention.setVisibility(category == Category.mention ? View.VISIBLE
                : View.INVISIBLE);
        lineComment.setVisibility(category == Category.comment ? View.VISIBLE
                : View.INVISIBLE);

        switchCategory(category);
    }

    private void initDefaultCategory() {
        // Set before updateTabs because switchCategory looks up the current fragment by this
        // category's tag; on the first call that lookup finds nothing.
        currentCategory = Category.inbox;
        updateTabs(Category.inbox);
    }

    private void bindListeners() {
        typesContainer.setOnClickListener(new TypesContainerClickListener(this));
        typesView.setTypeSelectListener(new TypesSelectListener(this));
        typesView.setTypeSwitchListener(new TypesSwitchListener(this));
    }

    /**
     * 切换fragment进入相应的页面
     *
     * @param category 当前的分区
     */
    public void switchCategory(Category category) {
        updateTitle(category);

        InboxFragment currentFrag = (InboxFragment) getSupportFragmentManager()
                .findFragmentByTag(currentCategory.getDisplayName());
        InboxFragment targetFrag = (InboxFragment) getSupportFragmentManager()
                .findFragmentByTag(category.getDisplayName());
        // Three cases: the same fragment is already shown, so it replays via onShowRepeat and
        // currentCategory stays; no fragment has the target tag, so a new one is created; or an
        // existing fragment is shown again.
        if (currentFrag != null && currentFrag == targetFrag) {
            currentFrag.onShowRepeat(this);
        } else if (targetFrag == null) {
            InboxFragment newFragment = InboxFragment.newInstance(category);
            // This four-argument changeFragment comes from the superclass; only the five-argument
            // variant is overridden in this class.
            changeFragment(R.id.inbox_types_ll_bg, currentFrag, newFragment,
                    category.getDisplayName());
            currentCategory = category;
        } else {
            changeFragment(R.id.inbox_types_ll_bg, currentFrag, targetFrag,
                    category.getDisplayName());
            currentCategory = category;
        }

    }

    @Override
    public void changeFragment(int id, Fragment fragment, String tag,
                               boolean addToBackStack, boolean animation) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // replace removes whatever occupies the container and adds the fragment under the given
        // tag; the back stack is used only when asked.
        transaction.replace(id, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * 更新界面的标题的显示
     */
    public void updateTitle(Category category) {
        // The right button is hidden again on every switch, as in initTitleBar.
        getTitleBar().setTopTitle(category.getDisplayName());
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each tab calls updateTabs only if it differs from currentCategory, so tapping the shown
        // tab does nothing.
        switch (v.getId()) {
            case R.id.tv_inbox_all:
                if (currentCategory != Category.inbox) {
                    updateTabs(Category.inbox);
                }
                break;
            case R.id.tv_inbox_tiji:
                if (currentCategory != Category.mention) {
                    updateTabs(Category.mention);
                }
                break;
            case R.id.tv_inbox_huifu:
                if (currentCategory != Category.comment) {
                    updateTabs(Category.comment);
                }
                break;
            default:
                break;
        }

    }

}
