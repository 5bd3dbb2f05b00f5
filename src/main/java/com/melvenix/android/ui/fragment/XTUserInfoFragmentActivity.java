/*
 * Shows one colleague's profile, or the signed-in user's own, and lets the viewer act on it: call,
 * message, email, favorite, follow, share a text card, or copy the details into the system
 * contacts. onCreate finds the views and reads the intent extras, then posts a delayed handler
 * message that starts the network loads. loadPersonById fills the contact list and the
 * organization rows, while loadPersonInfo and loadFriendStatus fill the counters and the follow
 * label. Network callbacks hand their results to the UI thread through runOnUiThread or mHandler
 * before most view changes. currentPerson, mUser, contactAdapter.contacts and contactId are shared
 * between the loaders, the click handlers and the contact-saving dialogs.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenleMex.checkin.framework.utils.ScreenUtils;
import com.melvenix.android.base.AppGlobals;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.dailog.ActionSheetContentLayout;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.http.api.DocCacheHelper;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.network.CheckPointDetailRequest;
import com.melvenix.android.network.LocalDataResponse;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.WeiboCallBackListener;
import com.melvenix.android.network.WeiboResponse;
import com.melvenix.android.ui.KDBaseActivity;
import com.melvenix.android.ui.activity.MultiImagesFrameActivity;
import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.ui.view.WaterMarkListView;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.ArgKeys;
import com.melvenix.android.util.ColleagueMenu;
import com.melvenix.android.util.CommonUtils;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.android.util.NetworkUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.cache.header.HeaderDataCache;
import com.dornemex.eas.eclite.message.FavoritePersonRequest;
import com.dornemex.eas.eclite.message.FavoritePersonResponse;
import com.dornemex.eas.eclite.message.PersonDetailRequest;
import com.dornemex.eas.eclite.message.PersonDetailResponse;
import com.dornemex.eas.eclite.message.openapi.OpenIdInfoRequest;
import com.dornemex.eas.eclite.message.openapi.OpenIdInfoResponse;
import com.dornemex.eas.eclite.model.ContactInfo;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.support.net.ICallBack;
import com.dornemex.eas.eclite.support.state.AppStateHelper;
import com.dornemex.eas.eclite.ui.ChatActivity;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.Logger;
import com.dornemex.eas.eclite.ui.utils.TextHelper;
import com.dornemex.emp.shell.module.AppSession;
import com.dornemex.emp.shell.module.AutoLoadManager;
import com.dornemex.emp.shell.module.ShellPreferences;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户详细信息界面
 *
 */
public class XTUserInfoFragmentActivity extends KDBaseActivity implements
        OnClickListener {

    /**
     * Alias of the activity itself, used as the Context inside anonymous listeners, where a bare
     * this would name the listener.
     */
    Activity thisActivity = this;

    // listViewAdapter
    ContactAdapter contactAdapter = null;
    WaterMarkListView waterMarkListView = null;

    /**
     * Id of the profile being shown, from the "userId" extra; isSelf compares it with the
     * signed-in user's id and openChat passes it on.
     */
    String userId = "";
    String contactId = "";
    /**
     * Taken from the extra under ArgKeys.PERSON_KEY or, when that is null or blank, from the last
     * path segment of the intent's data URI.
     */
    String personKey = "";
    String orgId = "";
    /**
     * True when personKey is non-empty and is not the literal text "null"; it is set only in
     * parseIntentExtras.
     */
    boolean hasValidKey = false;
    // 返回键是否需要刷新最近联系人
    boolean needRefreshRecent = false;
    /**
     * Id returned by the executor for the profile request; -1 means none was started, and
     * onDestroy cancels it otherwise.
     */
    private int personRequestId = -1;
    // 性别,0：未知，1：男，2：女
    int gender = 0;
    // 职位
    String jobTitle = "";
    // userView元素
    private LinearLayout userLayout;
    private TextView backButton;
    ImageView moreButton;
    private RelativeLayout collectAttentionLayout, weiboContentLayout;
    TextView collectionView, attentionView;
    ImageView portraitView;
    TextView nameView;
    private ImageView sexIcon;
    private TextView jobTitleView;
    private ScrollView scrollView;
    private TextView followCountView;
    private TextView friendCountView;
    private TextView statusCountView;
    private LinearLayout followLayout;
    private LinearLayout friendLayout;
    private LinearLayout statusLayout;
    // 底部按钮
    LinearLayout bottomLayout;
    private LinearLayout callButton;
    LinearLayout sendMsgButton;

    /**
     * True whenever AutoLoadManager reports a partner type other than 1.
     */
    boolean partnerVisible = false;
    private Drawable userBackground;
    /**
     * Default avatar and its rounded copy, kept so that onDestroy can recycle both.
     */
    private Bitmap bitmap, rectBitmap;

    List<OrgInfo> orgInfos;
    private WaterMarkLayout departmentLayout;
    Contact mUser;

    ImageView headerImage;
    View emptyView;
    ProgressDialog loadingDialog;
    /**
     * Last forceReadonly value given to bindOrgInfo.
     */
    boolean readOnly;
    String title;
    /**
     * Bit 0 of currentPerson.hasOpened as read in parseIntentExtras, passed on to the chat screen.
     */
    boolean hasOpened;
    boolean isOpen;
    /**
     * Follow state of mUser as last reported by loadFriendStatus or followOrUnfollow; the
     * attention button toggles against it.
     */
    boolean following;
    String defaultPhone;
    String extraText;
    /**
     * The person shown. It starts as the "header" extra for other people's profiles and is
     * replaced by the detailed Person once loadPersonById succeeds.
     */
    Person currentPerson;
    /**
     * Expand/collapse row for the organization block, inflated on the first bindOrgInfo call and
     * re-added on later calls.
     */
    LinearLayout moreFooterButton;

    BadgeView portraitBadge;

    List<ContactInfo> contactList;
    /**
     * Type-1 and type-4 contacts from the detail response, kept apart so the bottom call button
     * can offer every dialable number.
     */
    LinkedList<ContactInfo> phoneContacts = new LinkedList<ContactInfo>();
    LinkedList<ContactInfo> mobileContacts = new LinkedList<ContactInfo>();

    // 关系人列表
    private RelativeLayout headerItemView;
    /**
     * People shown as avatar tiles by refreshHeaderList; a null or empty list leaves the tile row
     * hidden.
     */
    List<Person> relatedPersons;
    HeaderDataCache headerInfo;

    /**
     * Executor id of the friendship request, -1 until loadFriendStatus runs; onDestroy cancels it
     * otherwise.
     */
    private int followRequestId = -1;
    /**
     * From the "extra_group_type" extra, default 0; when it is 1, openChat closes this screen
     * instead of opening a chat.
     */
    private int groupType;

    /**
     * Matches eleven-digit numbers that begin with 13 and any third digit, 15 and a third digit
     * other than 4, or 18 and a third digit of 0 or 5 to 9. For example 15012345678 matches and
     * 14012345678 does not. showCallOptions offers SMS only for matching numbers.
     */
    Pattern mobilePattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
    boolean enabledFlag = true;
    /**
     * Created without a looper argument, so it runs on the thread that builds the activity, the
     * main thread; background callbacks post their toasts and dialogs through it.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by parseIntentExtras for another person's profile; it loads both the
                // directory detail and the social profile for the id in the header extra. Nothing
                // loads while currentPerson is null.
                case 16:
                    // 加载联系人信息
                    if (currentPerson != null) {
                        loadPersonById(currentPerson.id);
                        loadPersonInfo(currentPerson.id);
                    }
                    break;
                // Sent for the user's own profile. Only the social profile is loaded, so the
                // contact list and the organization rows stay empty and the send button stays
                // disabled.
                case 17:
                    if (AppGlobals.AccountInfo.getUser() != null) {
                        loadPersonInfo(AppGlobals.AccountInfo.getUser().getId());
                    }
                    break;
            }
        }
    };
    /**
     * Whether the related-person tiles show all entries or only the first three; it flips at the
     * end of the arrow animation.
     */
    boolean headersExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_info_detail);

        // Views are looked up before parseIntentExtras because that method hides buttons and sets
        // the portrait. Listeners come last, after contactAdapter exists for the long-click
        // handler.
        initViews();

        parseIntentExtras();

        bindListeners();

    }

    /**
     * Finds every view, sets the watermark text on both the contact list and the organization
     * block, and applies the white background.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        waterMarkListView = (WaterMarkListView) findViewById(R.id.user_info_listview);
        waterMarkListView.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        // The watermark text is the screen name followed by the last four characters of the phone
        // number when the number is longer than four, so an 11-character number adds its
        // characters 8 to 11; otherwise it is the name alone. The same text is built again below
        // for departmentLayout.
        String name = AppGlobals.AccountInfo.getUser().getScreenName();
        String phone = AppGlobals.AccountInfo.getPhoneNumber();
        String waterMarkUserName = null;
        if (phone != null && phone.length() > 4) {
            waterMarkUserName = name + phone.substring(phone.length() - 4);
        } else {
            waterMarkUserName = name;
        }
        waterMarkListView.setWaterMarkUserName(waterMarkUserName);
        boolean isShowWaterMark = AppGlobals.PreferenceUtils.isShowWaterMark();
        waterMarkListView.setIsShowWaterMark(isShowWaterMark);

        userLayout = (LinearLayout) findViewById(R.id.user_layout);
        // setBackground exists from API 16; older releases need setBackgroundDrawable. The
        // drawable is kept in userBackground so onDestroy can clear its callback.
        if (Build.VERSION.SDK_INT >= 16) {
            userBackground = getResources().getDrawable(
                    R.drawable.user_img_bg_white);
            userLayout.setBackground(userBackground);
        } else {
            userBackground = getResources().getDrawable(
                    R.drawable.user_img_bg_white);
            userLayout.setBackgroundDrawable(userBackground);
        }
        backButton = (TextView) findViewById(R.id.user_info_back_btn);
        moreButton = (ImageView) findViewById(R.id.user_info_more_btn);
        moreButton.setVisibility(View.GONE);
        collectAttentionLayout = (RelativeLayout) findViewById(R.id.rl_collect_attention);
        weiboContentLayout = (RelativeLayout) findViewById(R.id.rl_weibo_content);


        collectionView = (TextView) findViewById(R.id.detail_collection_img);
        attentionView = (TextView) findViewById(R.id.attention_member);
        portraitView = (ImageView) findViewById(R.id.user_portrait_icon);

        portraitBadge = new BadgeView(portraitView.getContext(), portraitView);
        nameView = (TextView) findViewById(R.id.user_name);
        sexIcon= (ImageView) findViewById(R.id.sexual);
        jobTitleView = (TextView) findViewById(R.id.job_title);
        followCountView = (TextView) findViewById(R.id.user_follow_count);
        friendCountView = (TextView) findViewById(R.id.user_friend_count);
        statusCountView = (TextView) findViewById(R.id.user_status_count);
        followLayout = (LinearLayout) findViewById(R.id.user_follow_layout);
        friendLayout = (LinearLayout) findViewById(R.id.user_friend_layout);
        statusLayout = (LinearLayout) findViewById(R.id.user_status_layout);
        departmentLayout = (WaterMarkLayout) findViewById(R.id.departmentInfo);
        departmentLayout.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
        String name1 = AppGlobals.AccountInfo.getUser().getScreenName();
        String phone1 = AppGlobals.AccountInfo.getPhoneNumber();
        String waterMarkUserName1 = null;
        if (phone1 != null && phone1.length() > 4) {
            waterMarkUserName1 = name1 + phone1.substring(phone1.length() - 4);
        } else {
            waterMarkUserName1 = name1;
        }
        departmentLayout.setWaterMarkUserName(waterMarkUserName1);
        boolean isShowWaterMark1 = AppGlobals.PreferenceUtils.isShowWaterMark();
        departmentLayout.setIsShowWaterMark(isShowWaterMark1);
        sendMsgButton = (LinearLayout) findViewById(R.id.send_msg);
        callButton = (LinearLayout) findViewById(R.id.xt_info_call);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_btn);
        // Sending a message stays disabled until loadPersonById has filled in the person's
        // details.
        sendMsgButton.setClickable(false);
        sendMsgButton.setEnabled(false);

        if (AutoLoadManager
                .getInstance().getPartnerType() != 1) {
            partnerVisible = true;
        }
    }

    /**
     * 绑定用户机构信息
     * @param forceReadonly 强制设为只读
     * @param showFooterButton 是否限制显示的条目数
     */
    private synchronized void bindOrgInfo(boolean forceReadonly, List<OrgInfo> orgs,
                                          boolean showFooterButton) {
        // Stores the arguments in fields and rebuilds departmentLayout from scratch. For each org
        // it adds up to three label/value rows (organization, department, job title), then a more
        // button when there are several orgs, then the hidden related-person row. The method is
        // synchronized on the activity instance.
        this.readOnly = forceReadonly;
        this.orgInfos = orgs;
        // Clearing first makes a repeated call replace the earlier rows instead of stacking new
        // ones under them.
        departmentLayout.removeAllViews();
        LinearLayout contactItemView,contactItemView1,contactItemView2;
        TextView orgName, department, duty, orgTitle, departmentTitle, dutyTitle;
        // Each OrgInfo yields three rows inflated from the same item layout. Rows whose value is
        // empty or the literal text "null" are marked GONE, and addLayoutIfVisible later skips
        // them.
        for (OrgInfo orgInfo : orgs) {
            contactItemView = (LinearLayout) LayoutInflater.from(thisActivity).inflate(R.layout.act_user_info_contact_item, null, false);
            orgTitle = (TextView) contactItemView.findViewById(R.id.contact_text);
            orgTitle.setText(R.string.zuzhi);
            contactItemView.findViewById(R.id.clickable_left).setVisibility(View.GONE);

            contactItemView1 = (LinearLayout) LayoutInflater.from(thisActivity).inflate(R.layout.act_user_info_contact_item, null, false);
            departmentTitle = (TextView) contactItemView1.findViewById(R.id.contact_text);
            departmentTitle.setText(R.string.department);
            if (StringUtils.isEmpty(orgInfo.departmentName) || orgInfo.departmentName.equals("null")) {
                contactItemView1.setVisibility(View.GONE);
            }

            contactItemView2 = (LinearLayout) LayoutInflater.from(thisActivity).inflate(R.layout.act_user_info_contact_item, null, false);
            dutyTitle = (TextView) contactItemView2.findViewById(R.id.contact_text);
            dutyTitle.setText(R.string.zhiwei);
            if (StringUtils.isEmpty(orgInfo.jobTitle) || orgInfo.jobTitle.equals("null")) {
                contactItemView2.setVisibility(View.GONE);
            }
            // Clickable flag
            contactItemView2.findViewById(R.id.clickable_left).setVisibility(View.INVISIBLE);
            // The arrow on the job-title row ends up GONE, which overrides the INVISIBLE set just
            // before.
            contactItemView2.findViewById(R.id.clickable_left).setVisibility(View.GONE);

            // With a single org, only the last visible row loses its bottom line. The job-title
            // row loses it first; if that row is gone, the department row loses it; if that row is
            // gone too, the organization row loses it.
            if (orgs.size() == 1) {
                contactItemView2.findViewById(R.id.bottom_line)
                        .setVisibility(View.GONE);
                if (contactItemView2.getVisibility() == View.GONE) {
                    contactItemView1.findViewById(R.id.bottom_line)
                            .setVisibility(View.GONE);
                    if (contactItemView1.getVisibility() == View.GONE) {
                        contactItemView.findViewById(R.id.bottom_line)
                                .setVisibility(View.GONE);
                    }
                }
            }

            orgName = (TextView) contactItemView.findViewById(R.id.contact_value);
            duty = (TextView) contactItemView2.findViewById(R.id.contact_value);
            department = (TextView) contactItemView1.findViewById(R.id.contact_value);
            // Copied into final locals so the click listener below can capture this org's
            // department id and partner type.
            final String orgId = orgInfo.getDepartmentId();
            final int type = orgInfo.getPartnerType();

            if (!StringUtils.isEmpty(orgInfo.departmentId)&&!"null".equals(orgInfo.departmentId)) {
                contactItemView1.setClickable(true);
                // In read-only mode the department row stays clickable but gets no listener, so a
                // tap does nothing.
                if (!forceReadonly)
                    contactItemView1.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            openOrgActivity(orgId, type);
                        }
                    });
            } else {
                contactItemView1.setClickable(false);
                contactItemView1.findViewById(R.id.clickable_left).setVisibility(
                        View.GONE);
            }

            // An empty organization name hides that row. Unlike department and job title, the
            // literal "null" is not checked here.
            if (!StringUtils.isEmpty(orgInfo.getOrgName())) {
                setTextOrEmpty(orgName, orgInfo.getOrgName());
                // The break ends the whole loop, not only this org, once the limit is reached, so
                // with showFooterButton true at most three rows are added in total. For example,
                // with two orgs and all rows visible, the first org's three rows fill the limit
                // and the second org adds none.
                if (addLayoutIfVisible(departmentLayout, contactItemView, showFooterButton)) {
                    break;
                }
            } else {
                contactItemView.setVisibility(View.GONE);
            }

            setTextOrEmpty(duty, orgInfo.jobTitle);
            setTextOrEmpty(department, orgInfo.departmentName);

            if (addLayoutIfVisible(departmentLayout, contactItemView1, showFooterButton)) {
                break;
            }

            if (addLayoutIfVisible(departmentLayout, contactItemView2, showFooterButton)) {
                break;
            }
        }

        // Inflated once; later calls reuse the same view and keep its isOpen state. Each tap
        // toggles departmentLayout between expand and collapse.
        if (moreFooterButton == null) {
            moreFooterButton = (LinearLayout) LayoutInflater.from(thisActivity).inflate(
                    R.layout.list_foot_more_btn, null, false);
            isOpen = false;
            moreFooterButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isOpen) {
                        departmentLayout.expand();
                        isOpen = true;
                    } else {
                        departmentLayout.collapse();
                        isOpen = false;
                    }

                }
            });
        }
        // header
        headerItemView = (RelativeLayout) View.inflate(thisActivity, R.layout.item_header, null);
        // The more button is added only when there are several orgs, and in that case the header
        // row's bottom line is made invisible.
        if (orgs.size() > 1) {//显示更多
            departmentLayout.addView(moreFooterButton);
            headerItemView.findViewById(R.id.bottom_line)
                    .setVisibility(View.INVISIBLE);
        }
        // The related-person row always goes last and starts hidden; refreshHeaderList makes it
        // visible when relatedPersons has entries.
        departmentLayout.addView(headerItemView);
        headerItemView.setVisibility(View.GONE);
        updateGenderView(gender);
        refreshHeaderList();
    }

    /**
     * Adds the child only when it is not GONE, then reports whether the caller should stop. It
     * returns true when limiting is on and the layout already holds three or more children; with
     * limiting off it always returns false.
     */
    private boolean addLayoutIfVisible(WaterMarkLayout layout, LinearLayout child, boolean limitNumberOfItems) {
        if (child.getVisibility() != View.GONE)
            layout.addView(child);
        return limitNumberOfItems && layout.getChildCount() >= 3;
    }

    /**
     * Reads the launch extras and decides between the own profile and another person's. It
     * schedules the first load 150 ms later through mHandler and installs the default avatar and
     * an empty contact adapter. The intent must carry extras, because the bundle is used without a
     * null check.
     */
    private void parseIntentExtras() {
        Bundle u = getIntent().getExtras();
        userId = u.getString("userId");
        personKey = u.getString(ArgKeys.PERSON_KEY);
        // When no key extra is given, the last path segment of the intent data is used, so a URI
        // ending in /abc yields "abc".
        if (personKey == null || personKey.trim().length() <= 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String val = uri.getLastPathSegment();
                personKey = val;
            }
        }
        if (StringUtils.isNotEmpty(personKey) && !"null".equals(personKey)) {
            hasValidKey = true;
        }

        // Defaults to 0 when the extra is absent.
        groupType = u.getInt("extra_group_type", 0);

        // The same "header" extra is read as a HeaderDataCache for openChat and, for other
        // people's profiles, as the initial Person.
        headerInfo = (HeaderDataCache) u.getSerializable("header");
        if (!isSelf()) {
            currentPerson = (Person) u.getSerializable("header");
            // The load is posted 150 ms later rather than run here, so onCreate finishes before
            // the network calls and the progress dialog start.
            Message msg = mHandler.obtainMessage();
            msg.what = 16;
            mHandler.sendMessageDelayed(msg, 150);
        } else {
            // On the own profile the favorite, follow and bottom buttons are hidden, and messaging
            // stays disabled.
            collectionView.setVisibility(View.GONE);
            attentionView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            sendMsgButton.setClickable(false);
            sendMsgButton.setEnabled(false);

            Message msg = mHandler.obtainMessage();
            msg.what = 17;
            mHandler.sendMessageDelayed(msg, 150);
        }
        // Title, open flag and default phone are taken from the header Person for openChat. title
        // also names the save-to-contacts dialog and the new contact.
        if (currentPerson!=null){
            title = currentPerson.name;
            hasOpened = (currentPerson.hasOpened & 1) == 1;
            defaultPhone = currentPerson.defaultPhone;
        }

        // Placeholder avatar with its corners rounded by 6; the original bitmap and the rounded
        // one are both kept so onDestroy can recycle them.
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.common_img_userpic_normal_90);
        rectBitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 6);
        portraitView.setImageBitmap(rectBitmap);

        // The adapter starts empty; loadPersonById fills it through setSortedContacts.
        contactAdapter = new ContactAdapter(XTUserInfoFragmentActivity.this);

        setupContactList();
    }



    /**
     * Routes all button taps to onClick; a long press on a list row is handled separately below.
     */
    private void bindListeners() {
        attentionView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        portraitView.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        // Only mobile rows (type 4) react to a long press, which opens the save-to-contacts dialog
        // titled with a fixed prefix and that number. Returning false reports the event as not
        // consumed.
        waterMarkListView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                ContactInfo contact = (ContactInfo) contactAdapter.getItem(position);
                if (contact.type == 4) {
                    showContactActionDialog("XTSP&" + contact.value);
                }
                return false;
            }
        });

    }

    /**
     * Favoriting applies only to other people's profiles.
     */
    private void collectPerson() {
        if (!isSelf()) {
            toggleFavoritePerson(currentPerson);
        }
    }

    /**
     * Flips the favorite flag held in bit 1 of person.hasOpened, sending operation 0 when the bit
     * is set and 1 when it is clear. A null person, or an id that is empty or "null", sends
     * nothing.
     */
    private void toggleFavoritePerson(final Person person) {
        if (person != null && StringUtils.isNotEmpty(person.id)&&!"null".equals(person.id)) {
            final FavoritePersonRequest request = new FavoritePersonRequest();
            request.setUserId(person.id);
            final boolean on=((person.hasOpened >> 1) & 1)==1;
            if (on) {
                request.setOperation(0);
            } else {
                request.setOperation(1);
            }
            HttpInvoker.invokeForActivity(thisActivity, request, new FavoritePersonResponse(),
                    new ICallBack() {

                        @Override
                        public void success(Object result) {
                            // The local flag changes only on success: hasOpened 3 becomes 1 after
                            // a removal, and 1 becomes 3 after an add. currentPerson is the same
                            // object, so later checks see the new bit.
                            int value;
                            if (on) {
                                value = person.hasOpened - 2;
                            } else {
                                value = person.hasOpened + 2;
                            }
                            person.hasOpened = value;

                            // Toasts are posted through mHandler so they always run on the main
                            // thread, whichever thread delivers the callback.
                            mHandler.post(new Runnable() {
                                public void run() {
                                    ToastUtils.showMessage(XTUserInfoFragmentActivity.this, (on ? getString(R.string.uncollect_success)
                                            : getString(R.string.collect_success)));
                                }
                            });
                        }

                        @Override
                        public void fail(int errorCode, String error) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    ToastUtils.showMessage(XTUserInfoFragmentActivity.this, getString(R.string.op_failed));
                                }
                            });
                        }

                    });
        }
    }

    /**
     * Builds a plain-text card of name, department, job title and every contact entry, then hands
     * it to the share helper. For the own profile the values come from CurrentUser; otherwise they
     * come from currentPerson.
     */
    final void shareContactCard() {
        StringBuilder sb = new StringBuilder();
        String name, department, duty;
        if (isSelf()) {
            name = CurrentUser.get().name.trim();
            department = CurrentUser.get().department.trim();
            duty = CurrentUser.get().jobTitle.trim();
        } else {
            // Without a loaded person that has a usable id there is nothing to share, so a toast
            // is shown instead.
            if (currentPerson == null || !StringUtils.isNotEmpty(currentPerson.id)||"null".equals(currentPerson.id)) {
                ToastUtils.showMessage(thisActivity, getString(R.string.without_person_info));
                return;
            }
            name = currentPerson.name != null ? currentPerson.name.trim() : "";
            department = currentPerson.department != null ? currentPerson.department
                    .trim() : "";
            duty = currentPerson.jobTitle != null ? currentPerson.jobTitle.trim()
                    : "";
        }
        // Each line ends in CRLF. Contact lines put a full-width colon between label and value, so
        // label "Mobile" and value "123" give "Mobile：123". Entries with an empty label or value
        // are skipped.
        sb.append(getString(R.string.name1) + name).append("\r\n");
        sb.append(getString(R.string.department1) + department).append("\r\n");
        sb.append(getString(R.string.job1) + duty).append("\r\n");
        // Reads the adapter's sorted list, so the card follows the order set by setSortedContacts.
        List<ContactInfo> contacts = contactAdapter.contacts;
        for (int i = 0; i < contacts.size(); i++) {
            if (!StringUtils.isNotEmpty(contacts.get(i).getText())
                    || !StringUtils.isNotEmpty(contacts.get(i).getValue()))
                continue;
            sb.append(
                    contacts.get(i).getText() + "："
                            + contacts.get(i).getValue()).append("\r\n");
        }
        ColleagueMenu.shareText(this, sb.toString());
        Analytics.onEvent(thisActivity, "contact_info_card");
    }

    /**
     * Works like setTextOrEmpty but also sets or clears a right-side icon. On empty or "null"
     * content it returns before touching the icon, so any earlier icon remains.
     */
    private void setTextWithIcon(TextView tv, String content, boolean flag) {
        if (!StringUtils.isNotEmpty(content)||content.equals("null")) {
            tv.setText("");
            return;
        }
        tv.setText(content.trim());
        if (flag) {
            KeyboardUtils.setRightDrawable(tv,
                    R.drawable.message_tip_shang_small);
        } else {
            KeyboardUtils.clearDrawable(tv);
        }
    }

    /**
     * Clears the view when StringUtils.isNotEmpty rejects the text or the text is the literal
     * "null"; anything else is shown trimmed.
     */
    final void setTextOrEmpty(TextView view, String text) {
        if (!StringUtils.isNotEmpty(text)||text.equals("null")) {
            view.setText("");
            return;
        }
        view.setText(text.trim());
    }

    /**
     * Fetches the social profile for personId, fills the counters, then asks for the follow state.
     * With no network or an empty id it shows a no-connection toast and sends nothing.
     */
    final void loadPersonInfo(String personId) {
        if (!NetworkUtils.isNetworkAvailable(this)
                || !StringUtils.isNotEmpty(personId)) {
            ToastUtils.showTip(this, getString(R.string.no_connection));
            return;
        }
        // One progress dialog is created once and reused across calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(DialogHelper.getString(R.string.gzit_loading_dialog_content));
        }
        loadingDialog.show();

        NetworkRequest perRequest = DocCacheHelper.getUserShowRequest(personId);
        // The id is kept so onDestroy can cancel the request if the screen closes first.
        personRequestId = NetworkManager.getInstance().getExecutor()
                .execute(perRequest,
                        MelvenixApplication.getContext(),
                        new WeiboCallBackListener() {

                            @Override
                            public void onComplete(Object response) {
                                final Object response1 = response;
                                // The response is copied into a final local so the Runnable can
                                // read it; the dialog and view updates then run on the UI thread.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 停掉进度条
                                        if (loadingDialog != null
                                                && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        int statusCode = ((WeiboResponse) response1)
                                                .getStatusCode();
                                        // Status 200 stores the contact in mUser and shows its
                                        // counts, -1 gets a no-connection toast, and any other
                                        // code keeps the previous mUser.
                                        if (statusCode == 200) {
                                            Contact user = (Contact) ((LocalDataResponse) response1)
                                                    .getData();
                                            if (user != null) {
                                                mUser = user;
                                                showUserCounts(user);
                                            }
                                        } else if (statusCode == -1) {
                                            ToastUtils
                                                    .showTip(XTUserInfoFragmentActivity.this,
                                                            getString(R.string.no_connection));
                                        }
                                        // The follow state is requested only when there is both a
                                        // person and a profile, and never for the id XT-10000. On
                                        // a non-200 reply, an mUser left from an earlier load is
                                        // still used.
                                        if (currentPerson != null && mUser != null
                                                && !"XT-10000".equals(currentPerson.id)) {
                                            loadFriendStatus(mUser);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Object response) {
                                // 停掉进度条
                                if (loadingDialog != null
                                        && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                // An error still triggers the follow check when an earlier success
                                // left mUser set.
                                if (currentPerson != null && mUser != null
                                        && !"XT-10000".equals(currentPerson.id)) {
                                    loadFriendStatus(mUser);
                                }
                            }
                        });

    }

    /**
     * Asks whether the signed-in account follows user, then sets following and the attention label
     * from the answer. Non-200 replies and errors leave both unchanged.
     */
    final void loadFriendStatus(Contact user) {
        NetworkRequest FollowReq = DocCacheHelper.getFriendshipRequest(
                AppGlobals.AccountInfo.getUser().getId(), user.getId());
        followRequestId = NetworkManager.getInstance().getExecutor()
                .execute(FollowReq,
                        MelvenixApplication.getContext(),
                        new WeiboCallBackListener() {
                            @Override
                            public void onComplete(Object response) {
                                final Object response1 = response;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int statusCode = ((WeiboResponse) response1)
                                                .getStatusCode();
                                        if (statusCode == 200) {
                                            Boolean result = (Boolean) ((LocalDataResponse) response1)
                                                    .getData();
                                            // Boolean.TRUE.equals treats a null payload as not
                                            // following.
                                            if (Boolean.TRUE.equals(result)) {
                                                setFollowing(true);
                                                attentionView.setText(R.string.attentioned);
                                                attentionView
                                                        .setContentDescription(getString(R.string.is_attentioned));
                                            } else {
                                                setFollowing(false);
                                                attentionView.setText(R.string.add_attention);
                                                attentionView
                                                        .setContentDescription(getString(R.string.add_attention));
                                            }
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onError(Object response) {

                            }
                        });

    }

    /**
     * Sends a follow or unfollow request for userId behind a progress dialog; each call creates
     * its own dialog.
     */
    final void followOrUnfollow(final boolean follow,
                                final String userId) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.oprating));
        progressDialog.show();

        CheckPointDetailRequest followReq;
        if (follow) {
            followReq = DocCacheHelper.getFollowRequest(userId);
        } else {
            followReq = DocCacheHelper.getUnfollowRequest(userId);
        }
        NetworkManager.getInstance().getExecutor().execute(followReq, MelvenixApplication.getContext(), new WeiboCallBackListener() {

            @Override
            public void onComplete(Object response) {
                final Object response1 = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 停掉进度条
                        if (progressDialog != null
                                && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        int statusCode = ((WeiboResponse) response1)
                                .getStatusCode();
                        // On success the returned contact replaces mUser and the counters are
                        // redrawn from it. needRefreshRecent makes leaving the screen broadcast a
                        // refresh.
                        if (statusCode == 200) {
                            mUser = (Contact) ((LocalDataResponse) response1)
                                    .getData();
                            setFollowing(follow);
                            if (following) {
                                attentionView.setText(R.string.attentioned);
                            } else {
                                attentionView.setText(R.string.add_attention);
                            }
                            showUserCounts(mUser);
                            needRefreshRecent = true;
                        }

                    }
                });
            }

            @Override
            public void onError(Object response) {
                // An error only dismisses the dialog; following and the label stay unchanged.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                });
            }
        });
    }

    /**
     * Only stores the flag; callers update the attention label themselves.
     */
    public void setFollowing(boolean following) {
        this.following = following;
    }

    /**
     * The follow box shows getFriendsCount, the friend box getFollowersCount and the status box
     * getStatusesCount, and the click handlers read the same pairs. A null user changes nothing.
     */
    private void showUserCounts(final Contact user) {
        if (user != null) {
            followCountView.setText(String.valueOf(user.getFriendsCount()));
            friendCountView.setText(String.valueOf(user.getFollowersCount()));
            statusCountView.setText(String.valueOf(user.getStatusesCount()));
        }
    }

    /**
     * Loads the directory record for personId. On success it replaces currentPerson, fills the
     * contact list and the organization rows, and enables messaging. The id XT-10000 is skipped
     * entirely, and a failure toasts the server's message.
     */
    final void loadPersonById(final String personId) {
        if ("XT-10000".equals(personId)) {
            return;
        }
        PersonDetailRequest request = new PersonDetailRequest();
        request.setPersonId(personId);

        HttpInvoker.invoke(request,
                new PersonDetailResponse(),
                new ICallBack() {

                    @Override
                    public void success(Object result) {
                        final Person person = ((PersonDetailResponse) result)
                                .getPerson();
                        // A missing person or a finishing activity ends the callback before any
                        // view is touched.
                        if (person == null || XTUserInfoFragmentActivity.this.isFinishing()) {
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPerson = person;
                                setTextWithIcon(nameView, person.name, false);
                                // Its numbers, addresses and departments fill the lists, and
                                // sending a message is enabled.
                                jobTitle = person.jobTitle;
                                List<ContactInfo> contacts = ((PersonDetailResponse) result).getContacts();
                                // Type 4 entries go to mobileContacts and type 1 entries to
                                // phoneContacts for the bottom call button; other types reach only
                                // the adapter. Both lists are appended to here, not reset.
                                for (ContactInfo contact : contacts) {
                                    if (contact.type == 4) {
                                        mobileContacts.add(contact);
                                    } else if (contact.type == 1) {
                                        phoneContacts.add(contact);
                                    }
                                }
                                contactAdapter.setSortedContacts(contacts, true);
                                // The list sits inside a ScrollView, so its height is recomputed
                                // after the data changes.
                                setListViewHeightByContent(waterMarkListView);
                                // Editable, and limited to three visible organization rows.
                                bindOrgInfo(false, ((PersonDetailResponse) result).getOrgInfos(), true);
                                sendMsgButton.setClickable(true);
                                sendMsgButton.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void fail(int errorCode, final String error) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                ToastUtils.showMessage(
                                        XTUserInfoFragmentActivity.this, error);
                            }
                        });
                    }
                });
    }

    /**
     * Attaches the adapter and sizes the list to its current content, which is empty at first.
     */
    final void setupContactList() {
        waterMarkListView.setAdapter(contactAdapter);
        setListViewHeightByContent(waterMarkListView);
    }

    /**
     * 动态设置ListView的高度(防止放入ScrollView的时候只显示一行)
     */
    public static void setListViewHeightByContent(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int listAdapterCount = listAdapter.getCount();
        // MeasureSpec.UNSPECIFIED：用于在OnMeasure中询问child需求，我要显示多大
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapterCount; i++) {
            // Each row is built fresh with no recycled view and measured with UNSPECIFIED specs to
            // get its natural height.
            View listAdapterItem = listAdapter.getView(i, null, listView);
            listAdapterItem.measure(widthMeasureSpec, heightMeasureSpec);
            // 统计所有子项的总高度
            totalHeight += listAdapterItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of the row heights plus one divider between each pair of rows. For
        // example, three rows of 48 px with a 1 px divider give 144 + 2 = 146 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Sends an open-id lookup with the stored open token and the current user's open eid. Both
     * callbacks are empty, so the reply changes nothing on screen.
     */
    final void loadOpenIdInfo(String openId) {
        OpenIdInfoRequest request = new OpenIdInfoRequest();
        request.token = ShellPreferences.getInstance().getString(
                "openToken");
        request.eid = CurrentUser.get().open_eid;
        request.openId = openId;
        HttpInvoker.invoke(request,
                new OpenIdInfoResponse(),
                new ICallBack() {
                    @Override
                    public void success(final Object result) {
                    }

                    @Override
                    public void fail(int errorCode, String error) {
                    }
                });

    }

    /**
     * Opens the organization browser for orgId. partnerType goes as a separate extra, and the
     * slide-in animation replaces the default transition.
     */
    final void openOrgActivity(String orgId, int partnerType) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("orgId", orgId);
        intent.putExtra("partnerType", partnerType);
        intent.putExtras(bundle);
        intent.setClass(this, NavOrgNewActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Opens a one-to-one chat with the shown person and the extras that chat reads. The "header"
     * extra carries headerInfo when it is present, otherwise currentPerson.
     */
    private void openChat() {
        Intent intent = new Intent();
        intent.putExtra("userId", userId);
        // 传递HeaderDataCache对象
        intent.putExtra("header", headerInfo != null ? headerInfo : currentPerson);
        intent.putExtra("title", title);
        intent.putExtra("hasOpened", hasOpened);
        intent.putExtra("defaultPhone", defaultPhone);
        intent.putExtra("extra_group_type", 1);
        // When groupType is 1 this screen just closes and no chat is started.
        if (1 == groupType) {
            finish();
        } else {
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the SMS composer addressed to number, with an empty body.
     */
    final void sendSms(String number) {
        Intent smsIntent = new Intent("android.intent.action.SENDTO",
                Uri.parse("smsto:" + number));
        smsIntent.putExtra("sms_body", "");
        startActivity(smsIntent);
    }

    /**
     * A null userId compares as not self.
     */
    final boolean isSelf() {
        return CurrentUser.get().id.equals(userId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppStateHelper.check();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppStateHelper.check();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStateHelper.check();
        // Releases both avatar bitmaps, detaches the background drawable and cancels any request
        // still recorded.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (rectBitmap != null) {
            rectBitmap.recycle();
        }
        // Dropping the callback stops the drawable from keeping a reference back to the destroyed
        // view.
        userBackground.setCallback(null);
        if (followRequestId != -1) {
            NetworkManager.getInstance().getExecutor()
                    .cancel(followRequestId, true);
        }
        if (personRequestId != -1) {
            NetworkManager.getInstance().getExecutor()
                    .cancel(personRequestId, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id; several branches first check the login or the loaded data
        // and do nothing when the check fails.
        switch (v.getId()) {
            case R.id.user_info_back_btn:
                // Back first broadcasts a recent-contacts refresh if a follow change happened on
                // this screen, the same as onKeyDown does.
                if (needRefreshRecent) {
                    Intent intent = new Intent(
                            "com.dornemex.xt.recent_contacts");
                    sendBroadcast(intent);
                }
                thisActivity.finish();
                break;

            case R.id.user_info_more_btn: {
                showMoreMenu();
                break;
            }
            case R.id.user_portrait_icon:
                Analytics.logEvent("personal_profile_photo");
                // 大图预览头像
                if (currentPerson != null
                        && !(TextHelper.isEmpty(currentPerson.photoUrl))) {
                    // Builds a one-item picture list from the original-size photo URL and opens
                    // the viewer at index 0.
                    ru.truba.touchgallery.a.PhotoInfo mPicture = new ru.truba.touchgallery.a.PhotoInfo();
                    mPicture.original_pic = ImageUtil.getOriginalImageUrl(currentPerson.photoUrl);
                    mPicture.contentType = "image/jpg";
                    ArrayList<ru.truba.touchgallery.a.PhotoInfo> mPictures = new ArrayList<ru.truba.touchgallery.a.PhotoInfo>(
                            1);
                    mPictures.add(mPicture);
                    Intent intentImg = new Intent(getApplicationContext(),
                            MultiImagesFrameActivity.class);
                    intentImg.putExtra("isShowPortrait",
                            true);
                    intentImg.putExtra("click_positon",
                            0);
                    intentImg.putExtra("pictures",
                            mPictures);
                    intentImg.putExtra("extra_buttons", false);// 不需要保存图片到本地，分享等按钮
                    intentImg.putExtra("extra_index", false);// 不需要显示页码
                    intentImg.putExtra("intent_is_from_userinfo", true);// 标识是从这里将用户头像传递过去的
                    startActivity(intentImg);
                    overridePendingTransition(R.anim.head_in, -1);
                }
                break;
            case R.id.detail_collection_img:
                Analytics.logEvent("personal_favorite");
                // Favoriting is allowed when currentPerson.hasOpened() is true or bit 1 of
                // hasOpened is set, so an existing favorite can still be removed.
                if (currentPerson.hasOpened() || ((currentPerson.hasOpened >> 1) & 1) == 1)
                    collectPerson();
                break;
            case R.id.attention_member:
                Analytics.logEvent("personal_tofollow");
                // Toggling needs a loaded profile and is allowed while already following, so
                // unfollowing works even when hasOpened() is false.
                if (mUser != null && (following || currentPerson.hasOpened())) {
                    followOrUnfollow(!following, mUser.getId());
                }
                break;
            // These three boxes require a login, and onClick returns at once if the check fails.
            // Positions 0, 1 and 2 are passed for follow, fans and statuses, with the counts read
            // from mUser.
            case R.id.user_follow_layout:
            /** 进入关注列表 **/
                if (!LoginHelper.getInstance().checkLogin(this, true)) {
                    return;
                }
                if (mUser != null) {
                    int followCount = mUser.getFriendsCount();
                    openUserDetail(mUser, 0, followCount);
                }
                break;
            case R.id.user_friend_layout:
            /** 进入粉丝列表 **/
                if (!LoginHelper.getInstance().checkLogin(this, true)) {
                    return;
                }
                if (mUser != null) {
                    int fansCount = mUser.getFollowersCount();
                    openUserDetail(mUser, 1, fansCount);
                }
                break;
            case R.id.user_status_layout:
            /** 进入微博列表 **/
                if (!LoginHelper.getInstance().checkLogin(this, true)) {
                    return;
                }
                if (mUser != null) {
                    int weiboCount = mUser.getStatusesCount();
                    openUserDetail(mUser, 2, weiboCount);
                }
                break;
            case R.id.send_msg:
            /** 直接进入单人聊天页面 **/
                Analytics.logEvent("personal_send_message");
                openChat();
                Analytics.onEvent(thisActivity, "contact_info_sendmsg ");
                break;
            case R.id.xt_info_call: {
                Analytics.logEvent("personal_call_phone");
                // Offers every mobile number, then every phone number, that is all digits once
                // brackets, full-width brackets, hyphens and spaces are removed. For example
                // "(010) 1234-5678" passes as 01012345678, while values holding letters or a plus
                // sign are left out.
                Pattern p = Pattern.compile("\\d+");
                List<String> numbers = new ArrayList<String>();
                // 显示拨打电话选项
                for (ContactInfo contact : mobileContacts) {
                    String tempStr = contact.value;
                    tempStr = tempStr.replace("(", "").replace(")", "")
                            .replace("-", "").replace("（", "")
                            .replace("）", "").replace(" ", "").replace("-", "");
                    Matcher m = p.matcher(tempStr);
                    if (m.matches()) {
                        numbers.add(contact.value);
                    }
                }
                for (ContactInfo contact : phoneContacts) {
                    String tempStr = contact.value;
                    tempStr = tempStr.replace("(", "").replace(")", "")
                            .replace("-", "").replace("（", "")
                            .replace("）", "").replace(" ", "").replace("-", "");
                    Matcher m = p.matcher(tempStr);
                    if (m.matches()) {
                        numbers.add(contact.value);
                    }

                }
                // With no dialable number no dialog appears.
                if (numbers.size() == 0) {
                    break;
                }
                String[] mList = new String[numbers.size()];
                for (int j = 0; j < numbers.size(); j++) {
                    mList[j] = numbers.get(j);
                }
                if (mList.length == 0) {
                    return;
                }

                final String[] numList = mList;
                new AlertDialog.Builder(this)
                        .setItems(numList, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int index) {
                                // The list shows the values as stored; the chosen one is stripped
                                // the same way before it goes into the tel: URI for the dialer.
                                String number = numList[index];
                                number = number.replace("(", "").replace(")", "")
                                        .replace("-", "").replace("（", "")
                                        .replace("）", "").replace(" ", "")
                                        .replace("-", "");
                                Intent dialIntent = new Intent("android.intent.action.DIAL",
                                        Uri.parse("tel:" + number));
                                startActivity(dialIntent);

                            }
                        }).setTitle(R.string.calling).create().show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the list screen for position only when count is zero or more; the count itself is not
     * passed on.
     */
    private void openUserDetail(Contact user, int position, int count) {
        if (count >= 0) {
            Intent intent = new Intent();
            intent.setClass(this, MyInfoFragment.class);
            intent.putExtra("user_weibo_bundle", user);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    /**
     * Backs the contact list: it holds the entries in display order, binds each one to a
     * label/value row, and turns taps into call, mail or open-id actions.
     */
    class ContactAdapter extends BaseAdapter {

        /**
         * Refilled in place by setSortedContacts; shareContactCard, the save-to-contacts dialogs
         * and showMoreMenu read it directly.
         */
        List<ContactInfo> contacts = new ArrayList<ContactInfo>();
        private Context context = null;

        public ContactAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object getItem(int position) {
            // A position outside the list throws from List.get; the null check guards only a null
            // list.
            return contacts != null ? contacts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return contacts != null ? contacts.size() : 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Log.i("position", "" + position);
            ContactViewHolder holder;
            // Rows are reused: a new view gets a holder stored as its tag, and a recycled view
            // returns the holder it already has.
            if (convertView == null) {
                LayoutInflater mInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(
                        R.layout.act_user_info_contact_item, null);

                holder = new ContactViewHolder();
                holder.rootView = convertView;
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.contact_text);
                holder.valueView = (TextView) convertView
                        .findViewById(R.id.contact_value);
                holder.arrowView = (ImageView) convertView
                        .findViewById(R.id.clickable_left);
                holder.dividerView = (ImageView) convertView
                        .findViewById(R.id.bottom_line);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            try {
                final ContactInfo item = contacts.get(position);
                holder.nameView.setText(item.text);
                setTextOrEmpty(holder.valueView, item.value);
                // The arrow is hidden for mobile entries and whenever the session setting value is
                // "1"; otherwise it is shown.
                if (item.type == 4
                        || AppSession.getInstance().getSettingValue().equals("1")) {
                    holder.arrowView.setVisibility(View.INVISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                }
                // A new listener is attached on every bind so it captures this position's item.
                // Type 1 opens call options, type 2 opens a mail chooser when a value exists, and
                // type 5 starts the open-id lookup; types 3 and 4 do nothing on tap.
                holder.rootView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // 点击拨打电话，发送邮件，查看公共号
                        switch (item.type) {
                            case 1:// phonenumber
                                showCallOptions(item);
                                break;
                            case 2:
                                if (!StringUtils.isNotEmpty(item.value)) {
                                    return;
                                }
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                                        Uri.parse("mailto:" + item.value));
                                startActivity(Intent.createChooser(emailIntent,
                                        getString(R.string.choose_mail)));
                                break;
                            case 5:
                                loadOpenIdInfo(item.value);
                                break;
                        }
                    }
                });

                // Only the last row of a list shorter than three loses its divider. With two rows
                // the second has none; with three every row keeps its divider.
                if (position == contacts.size() - 1 && contacts.size() < 3) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // An error while binding is logged and the row is still returned, possibly only
                // partly filled.
                e.printStackTrace();
                Logger.e("getContentView:", "getContentView" + e.getMessage(), e);
            }
            return convertView;
        }

        /**
         * For a value matching mobilePattern it offers call, SMS and cancel; for other values,
         * call and cancel. Cancel has no case, so choosing it just closes the dialog, and both
         * dial paths use the value as stored.
         */
        final void showCallOptions(final ContactInfo contact) {
            if (mobilePattern.matcher(contact.value).matches()) {
                String[] items = {
                        getString(R.string.calling),
                        getString(R.string.send_msg),
                        getString(R.string.cancel)
                };
                new AlertDialog.Builder(thisActivity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0: {
                                        Intent dialIntent = new Intent("android.intent.action.DIAL",
                                                Uri.parse("tel:" + contact.value));
                                        startActivity(dialIntent);
                                        break;
                                    }
                                    case 1: {
                                        sendSms(contact.value);
                                        break;
                                    }
                                }
                            }
                        })
                        .setTitle(R.string.please_select)
                        .create().show();
            } else {
                String[] items = {
                        getString(R.string.calling),
                        getString(R.string.cancel)
                };

                new AlertDialog.Builder(thisActivity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                switch (position) {
                                    case 0: {
                                        Intent dialIntent = new Intent("android.intent.action.DIAL",
                                                Uri.parse("tel:" + contact.value));
                                        startActivity(dialIntent);
                                        break;
                                    }

                                }
                            }
                        })
                        .setTitle(getString(R.string.calling))
                        .create().show();

            }
        }

        /**
         * Rebuilds contacts in type order: types 1 and 4 first, then 2, then 3, then 5, each group
         * keeping its input order, and other types are dropped. For example, types [5, 2, 4, 1, 7]
         * become [4, 1, 2, 5].
         */
        public void setSortedContacts(List<ContactInfo> orgContacts, boolean needNotify) {
            contacts.clear();
            List<ContactInfo> firstLevelTempList = new LinkedList<ContactInfo>();// 第一级
            List<ContactInfo> secondLevelTempList = new LinkedList<ContactInfo>();// 第二级
            List<ContactInfo> thirdLevelTempList = new LinkedList<ContactInfo>();// 第三级
            List<ContactInfo> otherContactInfos = new LinkedList<ContactInfo>();// 其他
            // 根据type重新排序
            for (ContactInfo contact : orgContacts) {
                if (contact.type == 1
                        || contact.type == 4) {
                    firstLevelTempList.add(contact);
                } else if (contact.type == 2) {
                    secondLevelTempList.add(contact);
                } else if (contact.type == 3) {
                    thirdLevelTempList.add(contact);
                } else if (contact.type == 5) {
                    otherContactInfos.add(contact);
                }
            }

            if (firstLevelTempList.size() > 0) {
                contacts.addAll(firstLevelTempList);
            }
            if (secondLevelTempList.size() > 0) {
                contacts.addAll(secondLevelTempList);
            }
            if (thirdLevelTempList.size() > 0) {
                contacts.addAll(thirdLevelTempList);
            }
            if (otherContactInfos.size() > 0) {
                contacts.addAll(otherContactInfos);
            }

            // Passing false leaves it to the caller to notify the list.
            if (needNotify) {
                notifyDataSetChanged();
            }
        }

        /**
         * Same lookup as getItem, but typed.
         */
        final ContactInfo getContact(int position) {
            return contacts != null ? contacts.get(position) : null;
        }

        /**
         * Caches a row's views so getView avoids repeated findViewById calls.
         */
        class ContactViewHolder {
            public View rootView;
            public TextView nameView;
            public TextView valueView;
            public ImageView dividerView;
            public ImageView arrowView;

        }

    }

    /**
     * 保存当前联系人到手机通讯录.
     */
    public void saveContacts(final Context context, final List<ContactInfo> mobileContacts) {
        // Looks up phone numbers off the main thread, then shows the create-or-merge dialog. The
        // list argument shadows the mobileContacts field, and showMoreMenu passes the adapter's
        // full list.
        contactId = "";
        new Thread(new Runnable() {
            public void run() {
                // 查找是否存在联系人，如果存在联系人，则提示合并或新建
                for (ContactInfo contact : mobileContacts) {
                    // Only type 1 entries are looked up. The first one found in the system
                    // contacts sets contactId and ends the search; with no match contactId stays
                    // empty.
                    if (contact.type == 1) {
                        String exitContactId = findContactIdByNumber(context,
                                contact.value);
                        if (!CommonUtils.isEmpty(exitContactId)) {
                            contactId = exitContactId;
                            break;
                        }
                    }
                }
                // The dialog is posted to mHandler so it is built on the main thread.
                mHandler.post(new Runnable() {
                    public void run() {
                        showContactActionDialog(title);
                    }
                });

            }
        }).start();
    }

    /**
     * Offers to create a new system contact or, when contactId holds a matched contact, also to
     * merge into it. The person is built from title and the adapter's entries, not from myName.
     */
    final void showContactActionDialog(String myName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity);
        String[] items;
        if (CommonUtils.isEmpty(contactId)) {
            items = new String[]{getString(R.string.create_new_contact),
                    getString(R.string.cancel)};
            builder.setTitle(myName).setItems(items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            if (index != 0) {
                                return;
                            }
                            // Type 1 goes to phone, type 2 to email and type 4 to mobilePhone;
                            // other types are not saved.
                            Person person = new Person();
                            person.name = title;
                            for (ContactInfo contact : contactAdapter.contacts) {
                                switch (contact.type) {
                                    case 1:
                                        person.phone.add(contact.value);
                                        break;
                                    case 2:
                                        person.email.add(contact.value);
                                        break;
                                    case 4:
                                        person.mobilePhone.add(contact.value);
                                        break;
                                }
                            }

                            insertSystemContact(person);
                        }
                    });
        } else {
            items = new String[]{getString(R.string.create_new_contact),
                    getString(R.string.add_new_contact),
                    getString(R.string.cancel)};
            builder.setTitle(myName).setItems(items,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int index) {
                            switch (index) {
                                case 0: {
                                    Person person = new Person();
                                    person.name = title;
                                    for (ContactInfo contact : contactAdapter.contacts) {
                                        switch (contact.type) {
                                            case 1:
                                                person.phone.add(contact.value);
                                                break;
                                            case 2:
                                                person.email.add(contact.value);
                                                break;
                                            case 4:
                                                person.mobilePhone.add(contact.value);
                                                break;

                                        }
                                    }

                                    insertSystemContact(person);
                                    break;
                                }
                                // Index 1 is the merge choice; index 2, cancel, matches no case.
                                case 1: {
                                    Person person = new Person();
                                    person.name = title;
                                    // Like create, the merge person carries the title as name. The
                                    // name comparison in mergeIntoSystemContact is made against it.
                                    for (ContactInfo contact : contactAdapter.contacts) {
                                        switch (contact.type) {
                                            case 1:
                                                person.phone.add(contact.value);
                                                break;
                                            case 2:
                                                person.email.add(contact.value);
                                                break;
                                            case 4:
                                                person.mobilePhone.add(contact.value);
                                                break;

                                        }
                                    }
                                    mergeIntoSystemContact(person);
                                    break;
                                }
                            }
                        }
                    });
        }

        builder.create().show();
    }

    /**
     * Opens the system insert screen prefilled with the name and one data row for each number or
     * address.
     */
    final void insertSystemContact(final Person person) {
        Intent intent = new Intent(Intents.Insert.ACTION);
        // Each setType replaces the previous one, so the intent leaves with the RawContacts
        // content type.
        intent.setType(Contacts.People.CONTENT_TYPE);

        intent.setType(Contacts.People.CONTENT_TYPE);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(Contacts.Intents.Insert.NAME, person.name);

        // Mobiles are saved as work mobile, phones as work phone and emails as work email, in that
        // order.
        ArrayList<ContentValues> contactData = new ArrayList<ContentValues>();
        for (int i = 0; i < person.mobilePhone.size(); i++) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Contacts.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    person.mobilePhone.get(i));
            row.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE);
            contactData.add(row);
        }

        for (int i = 0; i < person.phone.size(); i++) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Contacts.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    person.phone.get(i));
            row.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
            contactData.add(row);
        }

        for (int i = 0; i < person.email.size(); i++) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.Contacts.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            row.put(ContactsContract.CommonDataKinds.Email.DATA,
                    person.email.get(i));
            row.put(ContactsContract.CommonDataKinds.Email.TYPE,
                    ContactsContract.CommonDataKinds.Email.TYPE_WORK);
            contactData.add(row);
        }

        // The rows travel as a parcelable list under Insert.DATA for the editor to add.
        intent.putParcelableArrayListExtra(Intents.Insert.DATA, contactData);
        startActivity(intent);
    }

    /**
     * Opens the system editor for contact contactId, prefilled only with the name and the numbers
     * or addresses that contact lacks. If nothing is new, a toast says no merge is needed.
     */
    final void mergeIntoSystemContact(final Person per) {
        boolean hasNew = false;
        // contactId must hold digits when this runs. It is filled by findContactIdByNumber, and
        // this path is only offered when it is non-empty.
        int id = Integer.parseInt(contactId);
        // queryLocalContact files every phone row under mobilePhone, which is why the phone check
        // below also looks in dbPerson.mobilePhone.
        Person dbPerson = queryLocalContact(thisActivity, id);
        // ACTION_EDIT on the contact's content URI opens the system editor for it, and the extras
        // added below prefill the additions.
        Uri uri = Uri.parse("content://com.android.contacts/contacts/" + id);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_EDIT);
        intent.setData(uri);

        // 修改姓名
        if (!TextUtils.isEmpty(per.name) && !TextUtils.equals(dbPerson.name, per.name)) {
            hasNew = true;
            intent.putExtra(Intents.Insert.NAME, per.name);
        }

        // 手机
        if (per.mobilePhone.size() > 0) {
            // The index is the position in per.mobilePhone, not a count of new numbers. The entry
            // at index 0, if new, goes in SECONDARY_PHONE with type other; later new entries go in
            // TERTIARY_PHONE.
            for (int i = 0; i < per.mobilePhone.size(); i++) {
                if (!dbPerson.mobilePhone.contains(per.mobilePhone.get(i))) {
                    hasNew = true;
                    if (i == 0) {
                        // 增加手机到系统通讯录
                        intent.putExtra(
                                ContactsContract.Intents.Insert.SECONDARY_PHONE,
                                per.mobilePhone.get(i));
                        intent.putExtra(
                                ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                    } else {
                        intent.putExtra(
                                ContactsContract.Intents.Insert.TERTIARY_PHONE,
                                per.mobilePhone.get(i));
                    }
                }
            }
        }

        // 电话
        if (per.phone.size() > 0) {
            for (int i = 0; i < per.phone.size(); i++) {
                // A phone number counts as new only if the contact holds it in neither list; the
                // entry at index 0 also gets the type other.
                if (!dbPerson.phone.contains(per.phone.get(i))
                        && !dbPerson.mobilePhone.contains(per.phone.get(i))) {
                    hasNew = true;
                    if (i == 0) {
                        // 增加电话到系统通讯录
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                                per.phone.get(i));
                        intent.putExtra(
                                ContactsContract.Intents.Insert.PHONE_TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_OTHER);
                    } else {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE,
                                per.phone.get(i));
                    }
                }
            }
        }

        if (per.email.size() > 0) {
            for (int i = 0; i < per.email.size(); i++) {
                // The entry at index 0 goes in EMAIL and later new entries in SECONDARY_EMAIL.
                if (!dbPerson.email.contains(per.email.get(i))) {
                    hasNew = true;
                    if (i == 0) {
                        // 增加邮件到系统通讯录
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL,
                                per.email.get(i));
                    } else {
                        intent.putExtra(
                                ContactsContract.Intents.Insert.SECONDARY_EMAIL,
                                per.email.get(i));
                    }
                }
            }
        }

        // hasNew is set only by the three checks above, so an unchanged name with no missing
        // number or address reaches the toast.
        if (hasNew) {
            startActivity(intent);
        } else {
            ToastUtils.showToast(thisActivity,
                    getString(R.string.no_need_merge), 0);
        }
    }

    /**
     * Reads every data row of the given contact and sorts it by MIME type: a name row sets name, a
     * phone row is added to mobilePhone and an email row to email. Other rows are ignored.
     */
    public Person queryLocalContact(final Context mContext, int contactId) {
        Person p = new Person();
        Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.android.contacts/contacts/"
                        + contactId + "/data"),
                new String[]{"data1", "mimetype"}, null, null, null);
        // data1 holds the display name, the number or the address, depending on the row's MIME
        // type.
        while (cursor.moveToNext()) {
            String data = cursor.getString(0);
            String type = cursor.getString(1);
            if ("vnd.android.cursor.item/name".equals(type)) {
                p.name = data;
            } else if ("vnd.android.cursor.item/phone_v2".equals(type)) {
                p.mobilePhone.add(data);
            } else if ("vnd.android.cursor.item/email_v2".equals(type)) {
                p.email.add(data);

            }
        }
        cursor.close();
        return p;
    }

    /**
     * Back is consumed here: when needed it sends the same refresh broadcast as the back button,
     * then finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (needRefreshRecent) {
                /** 刷新最近列表 **/
                Intent intent = new Intent(
                        "com.dornemex.xt.recent_contacts");
                sendBroadcast(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The number is looked up among the phone numbers of the system contacts.
     */
    public String findContactIdByNumber(Context context, String number) {
        String contactId = "";
        ContentResolver localContentResolver = context.getContentResolver();
        // The number goes into the address encoded, not into a selection.
        Cursor cur = localContentResolver.query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);

        // Only the first matching row is used, because several contacts may hold the number.
        // The id comes back as a decimal string, for example 42 gives "42", or "" when nothing
        // matches or the cursor is null.
        if ((cur != null) && (cur.getCount() > 0)) {
            cur.moveToFirst();
            contactId += cur.getInt(0);
            contactId = String.valueOf(contactId);
        }
        if (cur != null) {
            cur.close();
        }
        return contactId;
    }

    /**
     * Shows save-to-contacts, send-card and cancel; the dialog closes after any choice.
     */
    private void showMoreMenu() {
        List<Integer> listDatas = new ArrayList<Integer>();
        listDatas.add(R.string.user_info_savel_local_operation);
        listDatas.add(R.string.user_info_send_card_operation);
        listDatas.add(R.string.user_info_cancle_operation);
        final ActionSheetDialog actionDialog = new ActionSheetDialog(thisActivity);
        actionDialog.showItems(listDatas, new ActionSheetDialog.OnDialogItemTriggerListener() {
            @Override
            public void onDlogItemTrigger(ActionSheetDialog dialog,
                                          ActionSheetContentLayout contentLayout, int itemResId) {
                if (itemResId == R.string.user_info_savel_local_operation) {
                    saveContacts(XTUserInfoFragmentActivity.this, contactAdapter.contacts);
                } else if (itemResId == R.string.user_info_send_card_operation) {
                    shareContactCard();
                }

                dialog.dismiss();
            }
        });

    }

    /**
     * Picks the button backgrounds by gender, where 0 and 1 share one style and any other value
     * gets the other. It shows jobTitle when set, and shows a gender icon only for 1 or 2.
     */
    private void updateGenderView(int gender) {
        if (gender == 0 || gender == 1) {
            sendMsgButton.setBackgroundResource(R.drawable.person_male_bg);
            callButton.setBackgroundResource(R.drawable.person_male_bg);
        } else {
            sendMsgButton.setBackgroundResource(R.drawable.person_female_bg);
            callButton.setBackgroundResource(R.drawable.person_female_bg);
        }
        if (!TextUtils.isEmpty(jobTitle)) {
            jobTitleView.setVisibility(View.VISIBLE);
            jobTitleView.setText(jobTitle);
        }
        if (gender == 0) {
            sexIcon.setVisibility(View.GONE);
        } else if (gender == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.profile_tip_male);
        } else if (gender == 2) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.drawable.profile_tip_female);
        }
    }

    /**
     * Dims the avatar to 30% and shows a badge for a cancelled account (hasOpened -1) or one that
     * hasOpened() reports as not open; otherwise the avatar is fully opaque with no badge. The -1
     * test comes first, so it takes precedence.
     */
    private void updateStatusBadge(Person person, ImageView image, TextView badge) {
        if (person.hasOpened == -1) {
            image.setAlpha(0.3f);
            badge.setVisibility(View.VISIBLE);
            badge.setText(getResources().getString(R.string.canceled));
        } else if (!person.hasOpened()) {
            image.setAlpha(0.3f);
            badge.setVisibility(View.VISIBLE);
            badge.setText(getResources().getString(R.string.unactivated));
        } else {
            image.setAlpha(1f);
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the related-person tiles inside headerItemView, so it must run after bindOrgInfo
     * has inflated that view.
     */
    final void refreshHeaderList() {
        RelativeLayout header = null;
        ImageView image = null;
        TextView name = null;
        TextView status = null;
        LinearLayout headerLayout = (LinearLayout) headerItemView.findViewById(R.id.header_lay);
        headerLayout.removeAllViews();
        ImageView expandImg = (ImageView) headerItemView.findViewById(R.id.expand_more);
        // Old tiles are cleared before this check, so an empty list leaves the row empty and as
        // hidden as bindOrgInfo left it.
        if (relatedPersons == null || relatedPersons.size() <= 0) {
            return;
        }
        headerItemView.setVisibility(View.VISIBLE);
        // A single person gets a wider tile and no expand arrow.
        if (relatedPersons.size() == 1) {
            expandImg.setVisibility(View.GONE);
            final Person person = relatedPersons.get(0);
            header = (RelativeLayout) View.inflate(thisActivity, R.layout.header_person_onlyone, null);
            // The tile is half the screen width minus 130 dp wide. On a 1080 px screen at density
            // 3 that is (1080 − 390) / 2 = 345 px.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    (ScreenUtils.getScreenWidth(thisActivity) - CommonUtils.dip2px(thisActivity, 130f)) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
            header.setLayoutParams(param);
            image = (ImageView) header.findViewById(R.id.icon);
            name = (TextView) header.findViewById(R.id.name);
            status = (TextView) header.findViewById(R.id.badge);
            updateStatusBadge(person, image, status);
            // Names longer than three characters show only the first three plus an ellipsis, so a
            // five-character name shows three characters and "…".
            if (person.name.length() > 3) {
                name.setText(person.name.substring(0, 3) + "…");
            } else {
                name.setText(person.name);
            }
            ImageConfig.loadImage(thisActivity, person.photoUrl,
                    image, R.drawable.common_img_userpic_normal_90, false, 40);
            LinearLayout layout = new LinearLayout(thisActivity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams headerLayoutParam = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(thisActivity) - CommonUtils.dip2px(thisActivity, 130f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(headerLayoutParam);
            headerLayout.addView(layout);
            layout.addView(header);

            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUserInfo(person);
                }
            });
        } else {
            LinearLayout layout = null;
            // The arrow appears only when there are more than three people.
            if (relatedPersons.size() <= 3) {
                expandImg.setVisibility(View.GONE);
            } else {
                expandImg.setVisibility(View.VISIBLE);
                expandImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final ImageView imageView = (ImageView) v;
                        int duration = 400;
                        if (headersExpanded) {
                            // Rotates the arrow 180 degrees over 400 ms around the point (14, 8.5)
                            // px. With fillAfter false the rotation is dropped at the end, and the
                            // icon set at the start shows the new direction.
                            RotateAnimation an = new RotateAnimation(-180, 0, 14, 8.5f);
                            an.setDuration(duration);
                            an.setFillAfter(false);
                            an.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    imageView.setImageResource(R.drawable.bg_close_list);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The flag flips once the animation ends, and the tiles are
                                    // rebuilt with the new count.
                                    headersExpanded = !headersExpanded;
                                    refreshHeaderList();
                                }
                            });
                            imageView.startAnimation(an);
                        } else {

                            RotateAnimation an = new RotateAnimation(0, -180, 14, 8.5f);
                            an.setDuration(duration);
                            an.setFillAfter(false);
                            an.setAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                    imageView.setImageResource(R.drawable.bg_open_list);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    headersExpanded = !headersExpanded;
                                    refreshHeaderList();
                                }
                            });

                            imageView.startAnimation(an);

                        }
                    }
                });

            }
            // With three people or fewer all are shown; with more, three are shown when collapsed
            // and all when expanded.
            int count;
            if (relatedPersons.size() <= 3) {
                count = relatedPersons.size();
            } else if (headersExpanded) {
                count = relatedPersons.size();
            } else {
                count = 3;
            }
            for (int i = 0; i < relatedPersons.size() && i < count; i++) {
                final Person person = relatedPersons.get(i);
                header = (RelativeLayout) View.inflate(thisActivity, R.layout.item_header_detail, null);
                // Three tiles share the screen width minus 153 dp, so each is (1080 − 459) / 3 =
                // 207 px wide on a 1080 px screen at density 3.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        (ScreenUtils.getScreenWidth(thisActivity) - CommonUtils.dip2px(thisActivity, 153f)) / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
                header.setLayoutParams(param);
                image = (ImageView) header.findViewById(R.id.icon);
                name = (TextView) header.findViewById(R.id.name);
                status = (TextView) header.findViewById(R.id.badge);
                updateStatusBadge(person, image, status);
                if (person.name.length() > 3) {
                    name.setText(person.name.substring(0, 3) + "…");
                } else {
                    name.setText(person.name);
                }
                ImageConfig.loadImage(thisActivity,
                        person.photoUrl, image, R.drawable.common_img_userpic_normal_90, false, 40);
                // A new row starts at every index divisible by three, so seven expanded people
                // fill rows of 3, 3 and 1.
                if (i % 3 == 0) {
                    layout = new LinearLayout(thisActivity);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    RelativeLayout.LayoutParams headerLayoutParam = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(thisActivity) - CommonUtils.dip2px(thisActivity, 153f), RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.setLayoutParams(headerLayoutParam);
                    headerLayout.addView(layout);
                }
                if (layout != null) {
                    layout.addView(header);
                }
                header.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        openUserInfo(person);
                    }
                });
            }
        }

    }

    /**
     * Opens another instance of this screen for person, passing its id and the person itself as
     * the "header" extra; the current screen is not finished.
     */
    final void openUserInfo(Person person) {
        Intent intent = new Intent();
        intent.setClass(this, XTUserInfoFragmentActivity.class);
        intent.putExtra("userId", person.id);
        // 传递HeaderDataCache对象
        intent.putExtra("header", person);

        startActivity(intent);

    }
}
