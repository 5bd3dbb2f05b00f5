/*
 * Shows favourite colleagues grouped under letter sections, with a search header, a letter index
 * button and pull-to-refresh. onCreate builds the views and listeners, then initData attaches an
 * adapter to displayList and starts loadAllContacts. reloadGroups reads every contact from
 * ContactDao, buckets them by their stort value into groupedByLetter, and then flattens the
 * buckets back into displayList in key order. A pull-to-refresh asks the server for favourites in
 * one request of up to 500 rows, so the footer only ever ends at TheEnd. displayList is created
 * once and is refilled in place, so the adapter keeps the same list.
 */
package com.melvenix.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.model.Colleague;
import com.melvenix.android.dao.ContactDao;
import com.melvenix.android.request.api.ColleagueApi;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.pulltorefresh.PullToRefreshLayout;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.adapter.ColleagueAdapter;
import com.melvenix.android.ui.view.LoadMoreFooter;
import com.melvenix.android.ui.view.LoadMoreFooter.FooterState;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.AsyncTaskRunner;
import com.melvenix.android.util.ColleagueMenu;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Favorites listing.
 */
public class ColleagueFavFragmentActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    // region Members
    ListView listView;
    ColleagueAdapter adapter;
    /**
     * Must never be reassigned: the adapter was built on this exact list, and nothing in this
     * class calls setData on it.
     */
    List<Colleague> displayList;
    TextView alphabetHint;
    ImageView alphabetButton;
    LoadMoreFooter loadingFooter;
    PullToRefreshLayout refreshLayout;

    ContactDao contactDao;
    /**
     * Buckets keyed by stort value. TreeMap orders its keys by String order, so "#" (0x23) comes
     * before "A" to "Z".
     */
    TreeMap<String, List<Colleague>> groupedByLetter;
    List<Colleague> fetchedColleagues;
    private Context mContext;
    private Map<String, TextView> letterViews = new HashMap<String, TextView>();
    /**
     * Letters offered by the index button, with "#" first to match the bucket order.
     */
    String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    int pageIndex = 1;
    /**
     * Holds the stort of the previous colleague seen by rebuildDisplayList. It is reset at the
     * start of each rebuild.
     */
    String lastLetter;
    private NetworkManager requestManager;
    private NetworkRequest request;
    private View headerView;

    // endregion

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.colleague_fav_fragment);
        mContext = this;
        requestManager = NetworkManager.getInstance();
        // The DAO is built once here and read again on every reloadGroups.
        contactDao = new ContactDao("");
        initLayout();
        initListeners();
        initData();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // The title is a literal string rather than a resource.
        getTitleBar().setTopTitle("我的收藏");
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

    final void initLetterGroups() {
        // A fresh map on each call, so a repeated reload does not add the same contacts twice.
        groupedByLetter = new TreeMap<String, List<Colleague>>();
        groupedByLetter.put("A", new ArrayList<Colleague>());
        groupedByLetter.put("B", new ArrayList<Colleague>());
        groupedByLetter.put("C", new ArrayList<Colleague>());
        groupedByLetter.put("D", new ArrayList<Colleague>());
        groupedByLetter.put("E", new ArrayList<Colleague>());
        groupedByLetter.put("F", new ArrayList<Colleague>());
        groupedByLetter.put("G", new ArrayList<Colleague>());
        groupedByLetter.put("H", new ArrayList<Colleague>());
        groupedByLetter.put("I", new ArrayList<Colleague>());
        groupedByLetter.put("J", new ArrayList<Colleague>());
        groupedByLetter.put("K", new ArrayList<Colleague>());
        groupedByLetter.put("L", new ArrayList<Colleague>());
        groupedByLetter.put("M", new ArrayList<Colleague>());
        groupedByLetter.put("N", new ArrayList<Colleague>());
        groupedByLetter.put("O", new ArrayList<Colleague>());
        groupedByLetter.put("P", new ArrayList<Colleague>());
        groupedByLetter.put("Q", new ArrayList<Colleague>());
        groupedByLetter.put("R", new ArrayList<Colleague>());
        groupedByLetter.put("S", new ArrayList<Colleague>());
        groupedByLetter.put("T", new ArrayList<Colleague>());
        groupedByLetter.put("U", new ArrayList<Colleague>());
        groupedByLetter.put("V", new ArrayList<Colleague>());
        groupedByLetter.put("W", new ArrayList<Colleague>());
        groupedByLetter.put("X", new ArrayList<Colleague>());
        groupedByLetter.put("Y", new ArrayList<Colleague>());
        groupedByLetter.put("Z", new ArrayList<Colleague>());
        // Only these 27 keys exist. A contact whose stort matches none of them is left out of
        // every bucket.
        groupedByLetter.put("#", new ArrayList<Colleague>());
    }

    @Override
    protected void initLayout() {
        alphabetButton = (ImageView) findViewById(R.id.alphabetButton);
        alphabetHint = (TextView) findViewById(R.id.alphabetText);
        // The letter hint starts hidden.
        alphabetHint.setVisibility(View.INVISIBLE);

        View dumView = new View(mContext);
        int height = getResources().getDimensionPixelSize(R.dimen.common_bg_frame_line);
        dumView.setBackgroundColor(getResources().getColor(R.color.common_bg_frame_line));
        dumView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        headerView = LayoutInflater.from(mContext).inflate(R.layout.colleague_search_static_header, null);

        loadingFooter = new LoadMoreFooter(mContext);

        listView = (ListView) findViewById(R.id.colleague_favlist);
        listView.addHeaderView(headerView);
        listView.addFooterView(dumView);
        listView.addFooterView(loadingFooter.getView());

        refreshLayout = (PullToRefreshLayout) findViewById(R.id.colleague_fav_refresh_layout);
        refreshLayout.setOnRefreshListener(this);

    }

    public void initListeners() {
        // the static search header does not react to long clicks
        headerView.setLongClickable(false);

        listView.setOnItemClickListener(this);                 // listen for clicks
        listView.setOnItemLongClickListener(this);                 // listen for long clicks
        listView.setOnScrollListener(new ColleagueFavScrollListener(this));

        // Touches on the alphabet button go to AlphabetTouchListener, which receives this
        // activity.
        View.OnTouchListener listener_alphabetDown = new AlphabetTouchListener(this);
        alphabetButton.setOnTouchListener(listener_alphabetDown);
    }

    /**
     * Linear scan that returns the displayList index of the first colleague whose stort equals the
     * upper-cased letter, or -1 when there is none. The index leaves out the header row.
     */
    public int indexOfLetter(String letter) {
        for (int i = 0; i < displayList.size(); i++) {
            if (displayList.get(i).stort.toString().equals(letter.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    public void initData() {
        fetchedColleagues = new ArrayList<Colleague>();
        displayList = new ArrayList<Colleague>();
        // The adapter holds displayList itself, so rebuildDisplayList refills it in place.
        adapter = new ColleagueAdapter(mContext, displayList, true);
        listView.setAdapter(adapter);
        loadAllContacts();
    }


    // region Contact Loading

    /**
     * Load all favorites.
     */
    private void loadAllContacts() {
        ApiRequester.request(null, new FavoriteLoadCallback(this));
    }

    // endregion


    // region List and Group

    final void reloadGroups() {
        // The DAO read must come before the rebuild, because rebuildDisplayList walks the buckets
        // this call fills and skips all work when fetchedColleagues is empty.
        fetchedColleagues = loadGroupedContacts();
        rebuildDisplayList();
    }

    final void rebuildDisplayList() {
        // displayList is cleared first, so when no contacts are found the list ends up empty. The
        // adapter is not notified here.
        displayList.clear();
        lastLetter = null;
        List<Colleague> collection = new ArrayList<Colleague>();
        if (fetchedColleagues != null && fetchedColleagues.size() > 0) {
            for (List<Colleague> lst : groupedByLetter.values()) {
                for (Colleague model : lst) {
                    // Within a run of equal stort values, only the first colleague stays unmarked
                    // and each later one gets isProtected set. Example: stort values A, A, B mark
                    // only the second A.
                    if (!StringUtils.isNotEmpty(lastLetter)) {
                        lastLetter = model.stort;
                    } else {
                        if (lastLetter.equals(model.stort)) {
                            model.isProtected = true;
                            model.stort = model.stort;
                        } else {
                            lastLetter = model.stort;
                        }
                    }
                    // Walking the buckets in key order makes every # colleague come first, then A
                    // to Z.
                    collection.add(model);
                }
            }
        }
        // Any collected colleagues are shown. With none, the list stays empty.
        if (collection.size() > 0) {
            displayList.addAll(collection);
        }

    }

    /**
     * Refresh favorites from the server.
     */
    final void refreshFromServer() {
        boolean isConnected = NetworkUtils.isConnected(this);
        if (!isConnected) {
            // Offline, the footer ends, the spinner stops and a toast is shown, with no request
            // sent.
            updateFooterState();
            refreshLayout.setRefreshComplete();
            ToastUtils.showToast(this, getString(R.string.no_connection));
            return;
        }
        loadingFooter.setState(FooterState.Loading);
        // A single request for page 1 with up to 500 rows. No later page is ever asked for.
        request = ColleagueApi.createFavoriteColleaguesRequest(1, 500);
        requestManager.getRequestClient().execute(request, MelvenixApplication.getContext(), new FavoriteRefreshCallback(this));
    }

    final void updateFooterState() {
        // Favourites have no load-more paging, so the footer always shows TheEnd.
        showFooterEnd();
    }

    private void showFooterEnd() {
        loadingFooter.setState(FooterState.TheEnd);
    }

    /**
     * Load contacts from the local database and group them by their initial letter.
     */
    public List<Colleague> loadGroupedContacts() {
        initLetterGroups();
        List<Colleague> contacts = new ArrayList<Colleague>();

        // The empty list made above is replaced by whatever getAll returns.
        contacts = contactDao.getAll();
        for (Colleague c : contacts) {
            if (groupedByLetter.containsKey(c.stort)) {
                groupedByLetter.get(c.stort).add(c);
            }
        }
        // The full DAO result is returned, so ungrouped contacts still count in the non-empty
        // check made by rebuildDisplayList.
        return contacts;
    }

    /**
     * Process the given colleagues in a background task.
     *
     * @param contacts the colleagues to process.
     */
    final void sortAsync(final List<Colleague> contacts) {
        // The list goes to a FavoriteSortTask on AsyncTaskRunner, with an empty array as the
        // task's parameters.
        AsyncTaskRunner.execute(new FavoriteSortTask(this, contacts), new Void[0]);
    }

    // endregion

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A long press on the header or on a footer row returns false and is not consumed.
        if (view == headerView || position - listView.getHeaderViewsCount() >= displayList.size()) {
            return false;
        } else {
            ColleagueMenu menu = new ColleagueMenu(mContext);
            menu.show(displayList.get(position - 1));
            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view == headerView) {
            ActivityLauncher.launch(mContext, ColleagueSearchFragmentActivity.class, new Bundle());
            overridePendingTransition(0, 0);
        } else {
            int headerViewCount = listView.getHeaderViewsCount();
            // Footer positions map past the end of displayList and are ignored. Example: one
            // header and 5 favourites make positions 1 to 5 valid.
            if (position - headerViewCount >= displayList.size()) {
                return;
            }
            Intent intent = new Intent(ColleagueFavFragmentActivity.this, UserInfoFragmentActivity.class);
            intent.putExtra(ArgKeys.EXTRA_PERSON, displayList.get(position - headerViewCount));
            // The step extra is fav here, marking this screen as the profile's source.
            intent.putExtra("step", "fav");
            intent.putExtra(ArgKeys.EXTRA_USER_ID, displayList.get(position - headerViewCount).userid);
            intent.putExtra("userName", displayList.get(position - headerViewCount).name);
            intent.putExtra("profileImageURL", displayList.get(position - headerViewCount).ProfileImageURL);
            intent.putExtra("isFromAdrressBook", true);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh asks the server and does not re-read the database itself.
        refreshFromServer();
    }

}
