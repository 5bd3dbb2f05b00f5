/*
 * Lists the user's favourite colleagues grouped by sort letter, with a search header and an
 * alphabet index button. onCreate runs initLayout, initListeners and initData in that order: the
 * listeners and the adapter need the views that initLayout finds. loadContacts resets the letter
 * buckets, reads favourites from the cache, shows a hint when there are none, and then asks the
 * server through FavPersonsListener. buildDisplayList flattens the buckets of sectionMap into
 * displayList, the list the adapter was given. Returning from a person detail with code 4386
 * reloads the favourites.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ContactListAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.ui.PersonAllSearchActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeMap;

/**
 * 显示收藏的同事
 */
public class XTColleagueFavFragmentActivity extends SwipeBackActivity
				implements AdapterView.OnItemClickListener {
    /**
     * Points at this activity; it is set in onCreate before initLayout, which uses it to build
     * views.
     */
    private Context mContext;
    private View footerDivider;
    // 字母排序
    TreeMap<String, List<Person>> sectionMap;

    private View searchHeaderView;
    ImageView alphabetButton;
    TextView alphabetText;
    private TextView noDataHint;
    /**
     * The '#' entry comes first because '#' sorts before 'A' in String order, the same order the
     * TreeMap gives its keys.
     */
    String alphabetIndex = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    ListView contactListView;
    ContactListAdapter contactAdapter;
    List<Person> contacts;

    /**
     * The adapter is handed this instance in initData, so buildDisplayList clears and refills it
     * in place and never reassigns it.
     */
    List<Person> displayList;

    int currentPage = 1;

    /**
     * 最新一次展示的字母
     */
    String lastSectionLetter;

    /**
     * Footer More View
     */
    private LoadMoreFooter loadMoreFooter;

    /**
     * initLayout must run before initListeners and initData, because both use the list view,
     * header and alphabet button that it finds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colleague_fav_fragment);
        mContext = this;

        initLayout();
        initListeners();
        initData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(getString(R.string.wodeshoucang));
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

    /**
     * Reports RESULT_OK to the caller on every exit, whether or not any favourite changed.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Creates 27 empty buckets, '#' and A to Z. A second call discards every person already
     * grouped, which is why loadContacts calls it before each fetch. values() walks the keys in
     * natural order, '#' first and then A to Z.
     */
    private void initSectionMap() {
        sectionMap = new TreeMap<String, List<Person>>();
        sectionMap.put("#", new ArrayList<Person>());
        sectionMap.put("A", new ArrayList<Person>());
        sectionMap.put("B", new ArrayList<Person>());
        sectionMap.put("C", new ArrayList<Person>());
        sectionMap.put("D", new ArrayList<Person>());
        sectionMap.put("E", new ArrayList<Person>());
        sectionMap.put("F", new ArrayList<Person>());
        sectionMap.put("G", new ArrayList<Person>());
        sectionMap.put("H", new ArrayList<Person>());
        sectionMap.put("I", new ArrayList<Person>());
        sectionMap.put("J", new ArrayList<Person>());
        sectionMap.put("K", new ArrayList<Person>());
        sectionMap.put("L", new ArrayList<Person>());
        sectionMap.put("M", new ArrayList<Person>());
        sectionMap.put("N", new ArrayList<Person>());
        sectionMap.put("O", new ArrayList<Person>());
        sectionMap.put("P", new ArrayList<Person>());
        sectionMap.put("Q", new ArrayList<Person>());
        sectionMap.put("R", new ArrayList<Person>());
        sectionMap.put("S", new ArrayList<Person>());
        sectionMap.put("T", new ArrayList<Person>());
        sectionMap.put("U", new ArrayList<Person>());
        sectionMap.put("V", new ArrayList<Person>());
        sectionMap.put("W", new ArrayList<Person>());
        sectionMap.put("X", new ArrayList<Person>());
        sectionMap.put("Y", new ArrayList<Person>());
        sectionMap.put("Z", new ArrayList<Person>());
    }

    @Override
    protected void initLayout() {
        noDataHint = (TextView) findViewById(R.id.no_data_hint);
        alphabetButton = (ImageView) findViewById(R.id.alphabetButton);
        alphabetText = (TextView) findViewById(R.id.alphabetText);
        alphabetText.setVisibility(View.INVISIBLE);

        // create Bottom Divider
        footerDivider = new View(mContext);
        footerDivider.setBackgroundColor(getResources().getColor(R.color.common_bg_frame_line));
        // List children need AbsListView.LayoutParams; the divider spans the full width, and its
        // height comes from a dimension resource.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line));
        footerDivider.setLayoutParams(layoutParams);

        // add Search Header
        searchHeaderView = LayoutInflater.from(mContext).inflate(R.layout.colleague_search_static_header, null);
        initSearchHint();

        // add Footer
        loadMoreFooter = new LoadMoreFooter(mContext);

        contactListView = (ListView) findViewById(R.id.colleague_favlist);
        // The search header takes position 0, so onItemClick subtracts the header count before
        // indexing displayList. The divider footer sits above the loading footer because it is
        // added first.
        contactListView.addHeaderView(searchHeaderView);
        contactListView.addFooterView(footerDivider);
        contactListView.addFooterView(loadMoreFooter.getView());
    }

    public void initListeners() {
        searchHeaderView.setLongClickable(false);
        contactListView.setOnItemClickListener(this);
        alphabetButton.setOnTouchListener(new AlphabetTouchListener(this));
    }

    private void initSearchHint() {
        ((TextView) searchHeaderView.findViewById(R.id.txtSearchedit)).setHint(getString(R.string.sousuoquangongsiren));
    }

    /** 根据ALPHABET，定位联系人 **/
    public int findSectionPosition(String alphabet) {

        // Returns an index into displayList, which leaves out the search header. It is the first
        // person whose stort equals the upper-cased letter, or -1 when no one matches. For sorts
        // A, A, C, the letter "c" gives 2 and "B" gives -1. The letter "#" always gives -2 without
        // searching.
        if (!"#".equals(alphabet)) {
            for (int i = 0; i < displayList.size(); i++) {
                if (displayList.get(i).stort.toString().equals(alphabet.toUpperCase())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -2;
        }
    }

    /**
     * The footer is set to Loading before the fetch starts; only showTheEndFooter moves it on from
     * there.
     */
    public void initData() {
        contacts = new ArrayList<Person>();
        displayList = new ArrayList<Person>();
        contactAdapter = new ContactListAdapter(mContext, displayList, true, true, false);
        contactListView.setAdapter(contactAdapter);
        showLoadingFooter();
        loadContacts();
    }

    /**
     * 加载联系人
     */
    private void loadContacts() {
        initSectionMap();

        contacts = Cache.getFavPersons();
        // The hint is only ever made visible here, never hidden, and the server fetch below runs
        // even when the cache already has entries.
        if(contacts==null || contacts.size()==0){
        	noDataHint.setVisibility(View.VISIBLE);
        }
        ApiRequester.fetchFavPersons(null, new FavPersonsListener(this));

    }

    private void showLoadingFooter() {
        loadMoreFooter.setState(LoadMoreFooter.FooterState.Loading);
    }
    final void showTheEndFooter() {
        loadMoreFooter.setState(LoadMoreFooter.FooterState.TheEnd);
    }

    /** 构建显示的List **/
    final void buildDisplayList() {

        // Buckets are walked in TreeMap order. When lastSectionLetter starts empty, the first
        // person only seeds it and is not flagged. For stort A, A, B, only the B person gets
        // isFirstAlphabet. The field and the flags are reset at the start of each call.
        displayList.clear();
        lastSectionLetter = null;
        List<Person> tmp = new ArrayList<Person>();
        // Persons are read from sectionMap, not from contacts; contacts only decides whether any
        // bucket is walked. If contacts is null or empty, displayList ends up empty.
        if (contacts != null && contacts.size() > 0) {
            Collection<List<Person>> values = sectionMap.values();
            for (List<Person> value : values) {
                for (Person p : value) {
                    p.isFirstAlphabet = false;
                    if (!StringUtils.isNotEmpty(lastSectionLetter)) {
                        lastSectionLetter = p.stort;
                    } else if (!lastSectionLetter.equals(p.stort)) {
                        // 若遇到一个新的开头字母,设置isFirstAlphabet字段
                        lastSectionLetter = p.stort;
                        p.isFirstAlphabet = true;
                    }
                    tmp.add(p);
                }
            }
        }

        if (tmp.size() > 0) {
            displayList.addAll(tmp);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 4386 is both the request code passed when opening a person detail and the result
            // code that triggers a reload; any other pair is ignored.
            case 4386:
                switch (resultCode) {
                    case 4386:
                        loadContacts();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /** 打开查找 **/
    private void openSearch() {
        Intent it = new Intent();
        it.setClass(this, PersonAllSearchActivity.class);
        startActivity(it);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are told apart by view identity; the two footers do nothing, and the search
        // header opens the company-wide search.
        if (view == footerDivider) {
            return;
        } else if(view==loadMoreFooter.getView()){
            return;
        } else if (view == searchHeaderView) {
            openSearch();
            // Turns off the window transition, so the search screen appears without animation.
            overridePendingTransition(0, 0);
        } else {
            // 需要处理HEADER的偏移量
            int hdsize = contactListView.getHeaderViewsCount();
            ActivityLauncher.startPersonDetailForResult(this, displayList.get(
                                position - hdsize), 4386);
        }
    }
}
