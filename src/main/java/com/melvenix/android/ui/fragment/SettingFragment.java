/*
 * Shows and edits the signed-in user's personal settings: name, avatar, gender, birthday,
 * department, the bound phone and email, and editable contact rows grouped as phone, email and
 * other. onCreate binds the views and fills them from CurrentUser and AppGlobals.AccountInfo. It
 * then starts remote loads and finally acts on a target parameter in the launch URI. Edits go out
 * through child activities started for result, dialogs, and network requests whose callback
 * objects receive this activity and can reach package-visible methods such as saveUserCounts,
 * applyUserInfo and showUserList. Avatar changes share one file field: createFilePhoto chooses the
 * path, the gallery or camera result is cropped into it, and uploadAvatar sends it. Each contact
 * row keeps its ContactItem as the view tag, so collectContacts can read and validate the rows
 * later.
 */
package com.melvenix.android.ui.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.dao.DraftDao;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.domain.Contact;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.PostRequest;
import com.melvenix.android.request.factory.DocCacheHelper;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.ui.activity.ChangeUserInfoActivity;
import com.melvenix.android.ui.activity.MobileBindInputActivity;
import com.melvenix.android.ui.activity.MobileBindReplacePhoneActivity;
import com.melvenix.android.ui.activity.StatusDraftActivity;
import com.melvenix.android.ui.activity.StatusNewActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.util.CollectionUtils;
import com.melvenix.android.util.KeyboardUtils;
import com.melvenix.android.util.LoginHelper;
import com.melvenix.android.util.PhotoSourceDialog;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.android.util.UriParamUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openapi.PersonInfoResponse;
import com.dornemex.eas.eclite.message.openapi.UpdateDepartmentRequest;
import com.dornemex.eas.eclite.message.openapi.UpdateDepartmentResponse;
import com.dornemex.eas.eclite.message.openapi.UpdateGenderRequest;
import com.dornemex.eas.eclite.message.openapi.UpdateGenderResponse;
import com.dornemex.eas.eclite.model.ContactItem;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.UserProfile;
import com.dornemex.eas.eclite.support.dialog.ConfirmDialogHelper;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.invites.DepartmentSelectActivity;
import com.dornemex.eas.eclite.ui.utils.ToastHelper;
import com.dornemex.emp.shell.module.AppSession;
import com.dornemex.emp.shell.module.AutoLoadManager;
import com.dornemex.emp.shell.module.ShellPreferences;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends SwipeBackActivity implements View.OnClickListener {

    public static List<String> sharedNames;

    LinearLayout followLayout, friendLayout, favouriteLayout;

    LinearLayout topicLayout;

    LinearLayout statusLayout;

    LinearLayout draftLayout;

    LinearLayout sexLayout;

    private LinearLayout emailLayout;

    private LinearLayout birthdayLayout;

    LinearLayout addInfoLayout;

    TextView mobile1Text;

    TextView mobile2Text;

    TextView emailText;

    TextView birthdayText;

    TextView sexText;

    private ImageView mobile1Arrow;

    private ImageView mobile2Arrow;

    private ImageView emailArrow;

    private ImageView birthdayArrow;

    private TextView jobPostText;

    /**
     * Avatar work file. createFilePhoto sets it, the camera or crop step writes into it, and the
     * crop result (request code 2) uploads whatever it points to. It must be set before any crop
     * is started.
     */
    File file;
    private PersonDao avatarDao;

    /**
     * Tab indexes sent as the position extra by openStatusList. The same method also uses them to
     * pick which count label's text travels with the intent.
     */
    private final int TAB_FOLLOW = 0;

    private final int TAB_FRIEND = 1;

    private final int TAB_STATUS = 2;

    private final int TAB_TOPIC = 3;

    private final int TAB_FAVOURITE = 4;

    /**
     * Account user taken from AppGlobals.AccountInfo. loadUserDetails fills it only while it is
     * still null, while refreshUserInfo replaces it on every resume.
     */
    Contact user;

    private View bindMobileLayout;

    private TextView bindMobileText;

    /**
     * Label that last opened ChangeUserInfoActivity. The result with code 5679 writes the returned
     * value into it, so onClick assigns it before each such launch.
     */
    TextView selectedValueText;

    /**
     * Name text under edit. showNameEditDialog seeds it from the name label, and
     * validateAndSaveName and updateUserName both read it rather than a parameter.
     */
    protected String editedName = "";

    private ImageView bindMobileArrow;
    ProgressDialog mProgressDialog = null;
    private ShellPreferences configManager = ShellPreferences.getInstance();
    /**
     * When this is null, onClick passes a count of 0 to openStatusList. That count only feeds its
     * non-negative check.
     */
    Contact userInfo;
    LinearLayout phoneContainer;
    LinearLayout emailContainer;
    LinearLayout otherContainer;
    private LinearLayout addPhoneLayout;
    private LinearLayout addEmailLayout;
    private LinearLayout addOtherLayout;
    private View emailDivider;
    private View otherDivider;
    View contactTagView;
    Map<String, List<ContactItem>> contactMap = null;
    boolean initialized = false;
    /**
     * Both patterns are compiled lazily by readContactItem on first use and then reused for every
     * later row.
     */
    private Pattern emailPattern;
    private Pattern mobilePattern;
    /**
     * readContactItem sets this flag when a row fails validation. collectContacts checks it after
     * each null row to decide whether to give up and return null.
     */
    boolean contactInvalid = false;
    boolean isFinish = false;

    TextView personNameText;

    TextView companyText;

    private RelativeLayout updateProfileLayout;

    private View bindEmailLayout;

    private View departmentLayout;

    private TextView bindEmailText;

    private ImageView bindEmailArrow;

    private ImageView departmentArrow;

    private View groupNameLayout;

    TextView departmentText;

    LinearLayout phoneSettingLayout;

    private LinearLayout weiboContentLayout;

    ImageView portraitImage;

    private DraftDao draftDao;

    private TextView draftTipText;

    private TextView followCountText;

    private TextView friendCountText;

    private TextView statusCountText;

    private TextView draftCountText;

    private TextView topicCountText;

    private TextView favouriteCountText;

    /**
     * The gender sheet and its option list are built on the first showSexDialog call and reused
     * afterwards.
     */
    ActionSheetDialog sexDialog;

    List<Integer> sexOptions;

    /**
     * Date that seeds the birthday picker, taken from Calendar. The month is zero-based here, so
     * March is stored as 2.
     */
    private int year;

    private int month;

    private int dayOfMonth;

    /**
     * Gallery image URI from request code 0. It serves as the crop source, and the crop writes
     * into file.
     */
    private Uri uri = null;

    public List<String> sharedList;

    /**
     * Views must be bound before initUserInfo and initEvent touch them. The launch intent is
     * handled last, so any dialog or screen it opens starts over an already filled layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        initialized = false;
        initViews();
        initUserInfo();
        initEvent();
        handleIntentAction(getIntent());
    }

    /**
     * Only RESULT_OK results are handled, so cancelled results, including those for unlisted
     * codes, never reach super. Codes: 0 is a gallery pick, 1 a camera photo, 2 a finished crop, 3
     * a chosen department, 4 a chosen contact tag, 108 a bound phone, 402 a bound email account,
     * and 5679 one edited field. Any exception thrown while handling a result is caught and
     * dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (resultCode == RESULT_OK) {
                    try {
                        // A fresh target file is chosen before the picked URI is read. The crop
                        // intent then writes into that file and comes back as code 2, where the
                        // upload starts.
                        createFilePhoto();
                        uri = data.getData();
                        startActivityForResult(StringUtils2.getCropIntent(getApplicationContext(), file, uri, false),
                                2);
                    } catch (Exception e) {
                        // errors while handling the result are ignored
                    }
                }

            } else {
                try {
                    if (requestCode == 1) {

                        if (resultCode == RESULT_OK) {

                            // The camera wrote into file, so its stored orientation is fixed
                            // first. The photo is then moved aside with a .tmp suffix to serve as
                            // the crop source, and createFilePhoto picks a new path for the crop
                            // output. Because the original name was freed by the rename, that new
                            // path may reuse it when the timestamp has not changed.
                            rotateImageIfNeeded(file);

                            File lastFile = new File(file.getAbsolutePath() + ".tmp");
                            file.renameTo(lastFile);
                            createFilePhoto();

                            startActivityForResult(StringUtils2.getCropIntent(getApplicationContext(),
                                    file, Uri.fromFile(lastFile), true),
                                    2);
                        }
                    } else if (requestCode == 2) {
                        // file now holds the cropped image. A null file skips the upload silently.
                        if (resultCode == RESULT_OK && file != null) {
                            uploadPendingAvatar();
                        }

                    } else if (108 == requestCode) {
                        if (resultCode == RESULT_OK && data != null) {
                            // MobileBindInputActivity and MobileBindReplacePhoneActivity both
                            // return the new number under the same key that openPhoneBind uses for
                            // the current number.
                            String phoneStr = data.getStringExtra("MobileBindPhoneNumber");
                            bindMobileText.setText(phoneStr);
                        }

                    } else if (402 == requestCode) {
                        if (resultCode == RESULT_OK && data != null) {
                            String account = data.getStringExtra("EmailBindAccount");
                            // Once an email is bound, its row is disabled and its arrow hidden, so
                            // it cannot be opened again from this screen.
                            bindEmailLayout.setEnabled(false);
                            bindEmailText.setText(account);
                            bindEmailArrow.setVisibility(View.INVISIBLE);
                        }

                    } else if (3 == requestCode) {
                        // Three extras come back. The full department path is sent to the server
                        // as longName, while the short name and id go to DepartmentUpdateCallback
                        // for use once the reply arrives.
                        final String department = data.getStringExtra("department_names");
                        final String department_name = data.getStringExtra("department_name");
                        final String department_id = data.getStringExtra("department_id");

                        UpdateDepartmentRequest pr = new UpdateDepartmentRequest();
                        pr.setOpenId(CurrentUser.get().oId);
                        // Each department update is tagged with a fresh id from
                        // StringUtils2.randomString(16), stored in msgId.
                        final String msgId = StringUtils2.randomString(16);
                        pr.eid = CurrentUser.get().open_eid;
                        pr.msgId = msgId;
                        pr.longName = department;
                        HttpInvoker.request(this, pr, new UpdateDepartmentResponse(),
                                new DepartmentUpdateCallback(this, department_name, department_id));

                    } else if (4 == requestCode) {
                        if (data != null) {
                            // contactTagView is the row whose label was tapped. Only its tv_key
                            // text is replaced, and an empty tag leaves the row unchanged.
                            String tag = data.getStringExtra("extra_contact_tag");
                            if (!TextUtils.isEmpty(tag)) {
                                if (contactTagView != null) {
                                    TextView tagView = (TextView) contactTagView.findViewById(R.id.tv_key);
                                    tagView.setText(tag);
                                }
                            }
                        }
                    } else if (5679 == requestCode) {
                        if (data != null) {
                            // An empty returned value is shown as the not_set text. onClick turns
                            // that text back into null when the same field is opened again.
                            String dataValue = data
                                    .getStringExtra("data_value");
                            if (StringUtils.isEmpty(dataValue))
                                dataValue = getResources().getString(R.string.not_set);
                            selectedValueText.setText(dataValue);
                        }
                    } else {
                        // Request codes not handled here, with an OK result, go to the base class.
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    // errors while handling the result are ignored
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the avatar, name and draft count reflect changes made in
        // screens opened from here.
        refreshUserInfo();
        super.onResume();
    }

    /**
     * Compares the id in the stored account JSON with CurrentUser's id and returns true when they
     * differ. An empty account string or a parse error returns false. Example: a stored id "a1"
     * against a current id "b2" gives true.
     */
    final boolean isTeamAccount() {
        String account = AppSession.getInstance().getAccountJson();
        if (!StringUtils.isEmpty(account)) {
            try {
                JSONObject json = new JSONObject(account);
                String accountId = json.optString("id");
                if (!CurrentUser.get().id.equals(accountId)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The right title button reads as edit. EditToggleClickListener receives this activity to
     * switch the contact rows, for example through setEditMode.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark,
                "");
        mTitleBar.setTopTitle(getResources().getString(
                R.string.private_setting));
        mTitleBar.setRightBtnText(getResources().getString(
                R.string.edition));
        mTitleBar.setTopRightClickListener(new EditToggleClickListener(this));
    }

    /**
     * Binds every view field by id. Layouts that initEvent, refreshCounts or applyVisibleFields
     * use later must be assigned here first, or those calls fail on null.
     */
    private void initViews() {
        followLayout = (LinearLayout) findViewById(R.id.layout_follow);
        friendLayout = (LinearLayout) findViewById(R.id.layout_friend);
        topicLayout = (LinearLayout) findViewById(R.id.layout_topic);
        favouriteLayout = (LinearLayout) findViewById(R.id.layout_favourite);
        statusLayout = (LinearLayout) findViewById(R.id.layout_status);
        draftLayout = (LinearLayout) findViewById(R.id.layout_draft);
        updateProfileLayout = (RelativeLayout) findViewById(R.id.layout_update_profile);
        phoneSettingLayout = (LinearLayout) findViewById(R.id.ll_setting_phone);
        sexLayout = (LinearLayout) findViewById(R.id.layout_sexul);
        personNameText = (TextView) findViewById(R.id.tv_setting_person_name);
        groupNameLayout = (View) findViewById(R.id.edit_group_name);
        bindMobileLayout = findViewById(R.id.layout_bind_mobile);
        bindEmailLayout = findViewById(R.id.layout_bind_email);
        departmentLayout = findViewById(R.id.layout_set_department);
        mobile1Layout = (LinearLayout) findViewById(R.id.layout_bind_mobile1);
        mobile2Layout = (LinearLayout) findViewById(R.id.layout_bind_mobile2);
        emailLayout = (LinearLayout) findViewById(R.id.layout_bind_email);
        birthdayLayout = (LinearLayout) findViewById(R.id.layout_birthday);
        addInfoLayout = (LinearLayout) findViewById(R.id.add_info);
        mobile1Text = (TextView) findViewById(R.id.tv_bind_mobile1);
        mobile2Text = (TextView) findViewById(R.id.tv_bind_mobile2);
        emailText = (TextView) findViewById(R.id.tv_bind_email);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        bindMobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        bindEmailText = (TextView) findViewById(R.id.tv_bind_email);
        departmentText = (TextView) findViewById(R.id.tv_department);
        companyText = (TextView) findViewById(R.id.tv_company);
        sexText = (TextView) findViewById(R.id.tv_sexual);
        bindEmailArrow = (ImageView) findViewById(R.id.iv_bind_email_right);
        bindMobileArrow = (ImageView) findViewById(R.id.iv_bind_mobile_right);
        departmentArrow = (ImageView) findViewById(R.id.iv_department_right);

        weiboContentLayout = (LinearLayout) findViewById(R.id.lv_weibo_content);
        followCountText = (TextView) findViewById(R.id.tv_follow_count);
        friendCountText = (TextView) findViewById(R.id.tv_friend_count);
        statusCountText = (TextView) findViewById(R.id.tv_status_count);

        draftTipText = (TextView) findViewById(R.id.tv_tips_draft);
        draftCountText = (TextView) findViewById(R.id.tv_draft_count);
        topicCountText = (TextView) findViewById(R.id.tv_topic_count);
        favouriteCountText = (TextView) findViewById(R.id.tv_favourite_count);

        if (AutoLoadManager.getInstance().getPartnerType() == 1) {
            weiboContentLayout.setVisibility(View.GONE);
        }
        //隐藏微博
        weiboContentLayout.setVisibility(View.GONE);

        // The name input is created in code rather than taken from the layout, and it becomes the
        // content view of the name dialog. Because it is a single view, the dialog that holds it
        // is built once and reused.
        mEditText = new EditText(this);
        jobPostText = (TextView) findViewById(R.id.tv_jobpost);
        portraitImage = (ImageView) findViewById(R.id.user_portrait_iv);
        phoneContainer = (LinearLayout) findViewById(R.id.ll_setting_phone);
        emailContainer = (LinearLayout) findViewById(R.id.ll_setting_email);
        otherContainer = (LinearLayout) findViewById(R.id.ll_setting_other);

        addPhoneLayout = (LinearLayout) findViewById(R.id.layout_add_phone);
        addEmailLayout = (LinearLayout) findViewById(R.id.layout_add_email);
        addOtherLayout = (LinearLayout) findViewById(R.id.layout_add_other);

        emailDivider = (View) findViewById(R.id.view_email);
        otherDivider = (View) findViewById(R.id.view_other);

        mobile1Arrow = (ImageView) findViewById(R.id.iv_bind_mobile_right1);
        mobile2Arrow = (ImageView) findViewById(R.id.iv_bind_mobile_right2);
        emailArrow = (ImageView) findViewById(R.id.iv_bind_email_right);
        birthdayArrow = (ImageView) findViewById(R.id.iv_bind_birthday);
        sexArrow = (ImageView) findViewById(R.id.iv_sexual_right);
    }

    private LinearLayout mobile1Layout;

    private LinearLayout mobile2Layout;

    /**
     * Wires click handling. The gender row starts with no listener and stays inert until
     * applyVisibleFields lists "gender". The bound-phone row is the one view whose listener
     * depends on modes known at this point.
     */
    private void initEvent() {
        followLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        updateProfileLayout.setOnClickListener(this);
        draftLayout.setOnClickListener(this);
        addInfoLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(null);
        groupNameLayout.setOnClickListener(this);

        addPhoneLayout.setOnClickListener(this);
        addEmailLayout.setOnClickListener(this);
        addOtherLayout.setOnClickListener(this);

        // Contact edit mode "1" always makes the bound-phone row clickable and hides the four
        // field arrows. In any other mode, the phone row is clickable only when the phone bind
        // lock is not "1", and the field rows get no listener. In both modes applyVisibleFields
        // can later turn individual rows back on.
        if (AutoLoadManager.getInstance().getContactEditMode().equals("1")) {
            bindMobileLayout.setOnClickListener(this);
            mobile1Arrow.setVisibility(View.INVISIBLE);
            mobile2Arrow.setVisibility(View.INVISIBLE);
            emailArrow.setVisibility(View.INVISIBLE);
            birthdayArrow.setVisibility(View.INVISIBLE);
        } else {
            if (!configManager.getPhoneBindLock().equals("1")) {
                bindMobileLayout.setOnClickListener(this);
            }

            mobile1Layout.setOnClickListener(null);
            mobile2Layout.setOnClickListener(null);
            emailLayout.setOnClickListener(null);
            birthdayLayout.setOnClickListener(null);
        }
        // A session account that differs from the current user hides the company and contact
        // sections, the add-info row, the gender row and the title edit button.
        if (isTeamAccount()) {
            findViewById(R.id.ll_company_info).setVisibility(View.GONE);
            findViewById(R.id.ll_contact_info).setVisibility(View.GONE);
            addInfoLayout.setVisibility(View.GONE);
            sexLayout.setVisibility(View.GONE);
            mTitleBar.setRightBtnStatus(View.GONE);
        }
    }

    /**
     * open_name is preferred over name. A blank department shows the unknown text and a blank job
     * title clears the label. Two remote loads follow, and their callbacks update the screen
     * later.
     */
    private void initUserInfo() {
        if (!StringUtils.isEmpty(CurrentUser.get().open_name)) {
            personNameText.setText(CurrentUser.get().open_name);
        } else {
            personNameText.setText(CurrentUser.get().name);
        }

        if (!StringUtils2.isBlank(CurrentUser.get().department)) {
            departmentText.setText(CurrentUser.get().department);
        } else {
            departmentText.setText(getResources().getString(R.string.unkown));
        }

        if (!StringUtils2.isBlank(CurrentUser.get().jobTitle)) {
            jobPostText.setText(CurrentUser.get().jobTitle);
        } else {
            jobPostText.setText("");
        }

        loadUserDetails();
        loadProfile();
    }

    /**
     * The profile reply reaches this activity through ProfileLoadCallback, which holds a reference
     * to it.
     */
    private void loadProfile() {
        ApiRequester.execute(null, new ProfileLoadCallback(this));
    }

    /**
     * Adds an empty row of the given type that opens directly in edit state.
     */
    private void addContactItem(String type) {
        addContactView(type, null);
    }

    /**
     * Inflates one contact row. With no item, a new ContactItem of that type is made and given a
     * default label per type ("O", "E", otherwise phone). It is shown in edit state with a blue
     * label and its input, delete button and divider visible. With an item, its name and value
     * fill the label, text and input, with the label in black. The item becomes the view tag, and
     * the row is added only for types "E", "P" or "O"; any other type is inflated but never
     * attached.
     */
    private void addContactView(final String type, ContactItem contactItem) {
        View contactView = LayoutInflater.from(this).inflate(R.layout.setting_mycontact_item, null, false);
        TextView keyView = (TextView) contactView.findViewById(R.id.tv_key);
        TextView valueView = (TextView) contactView.findViewById(R.id.tv_value);
        EditText editText = (EditText) contactView.findViewById(R.id.et_value);
        ImageView deleteView = (ImageView) contactView.findViewById(R.id.iv_delete);
        View dividerView = contactView.findViewById(R.id.tv_divider);

        if (contactItem == null) {
            contactItem = new ContactItem();
            contactItem.type = type;
            if ("O".equals(type)) {
                keyView.setText(getResources().getString(R.string.contact_tag_wechat));
            } else if ("E".equals(type)) {
                keyView.setText(getResources().getString(R.string.contact_tag_gzyj));
            } else {
                keyView.setText(getResources().getString(R.string.contact_tag_cysj));
            }
            editText.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            keyView.setTextColor(getResources().getColor(R.color.mobile_blue));
        } else {
            keyView.setText(contactItem.name);
            valueView.setText(contactItem.value);
            editText.setText(contactItem.value);
            keyView.setTextColor(getResources().getColor(R.color.black));
        }
        if ("O".equals(type)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if ("E".equals(type)) {
            // Email rows take email text input. "O" rows take plain text and all others take phone
            // input.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }

        // The delete listener gets the type and the row, so it can remove this exact view from its
        // container.
        deleteView.setOnClickListener(new ContactDeleteClickListener(this, type, contactView));
        // Rows whose item carries a publicid get no tag listener, so their label cannot be
        // changed. The same test keeps delete controls hidden in setItemEditable and skips
        // validation in readContactItem.
        if (TextUtils.isEmpty(contactItem.publicid)) {
            keyView.setOnClickListener(new ContactTagClickListener(this, contactView, keyView, type));
        }
        contactView.setTag(contactItem);
        if (type.equals("E")) {
            emailContainer.addView(contactView);
        } else if (type.equals("P")) {
            phoneContainer.addView(contactView);
        } else if (type.equals("O")) {
            otherContainer.addView(contactView);
        }
    }

    /**
     * Clears the container for the type, then adds a row for each item with a non-empty value;
     * items with empty values are dropped. A null or empty list leaves the container empty. After
     * a non-empty list, the bottom line of the last row in the other container is hidden,
     * whichever type was refreshed.
     */
    final void refreshContactItems(List<ContactItem> contacts, String type) {
        if (type.equals("E")) {
            emailContainer.removeAllViews();
        } else if (type.equals("P")) {
            phoneContainer.removeAllViews();
        } else if (type.equals("O")) {
            otherContainer.removeAllViews();
        }

        boolean empty = (contacts == null) || contacts.isEmpty();
        if (empty)
            return;
        for (ContactItem contactItem : contacts) {
            if (!TextUtils.isEmpty(contactItem.value))
                addContactView(type, contactItem);
        }
        if (otherContainer.getChildCount() > 0) {
            ImageView im = (ImageView) otherContainer.getChildAt(otherContainer.getChildCount() - 1).findViewById(
                    R.id.setting_line);
            im.setVisibility(View.GONE);
        }

    }

    /**
     * Applies the edit state to every row of all three containers, then shows or hides the add
     * buttons and section dividers to match.
     */
    final void setEditMode(boolean editMode) {
        for (int i = 0, count = emailContainer.getChildCount(); i < count; i++) {
            View child = emailContainer.getChildAt(i);
            setItemEditable(child, editMode);
        }
        for (int i = 0, count = phoneContainer.getChildCount(); i < count; i++) {
            View child = phoneContainer.getChildAt(i);
            setItemEditable(child, editMode);
        }
        for (int i = 0, count = otherContainer.getChildCount(); i < count; i++) {
            View child = otherContainer.getChildAt(i);
            setItemEditable(child, editMode);
        }
        addEmailLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        addOtherLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        addPhoneLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        otherDivider.setVisibility(editMode ? View.VISIBLE : View.GONE);
        emailDivider.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    /**
     * In edit mode, rows without a publicid show the delete control and a blue label. The input is
     * hidden for permission "R" (matched case-insensitively) and shown in every other case,
     * including rows with no tag. Leaving edit mode hides the input, delete control and divider
     * and turns the label black on every row.
     */
    private void setItemEditable(View itemView, boolean editMode) {
        ContactItem contactItem = (ContactItem) itemView.getTag();
        EditText editText = (EditText) itemView.findViewById(R.id.et_value);
        ImageView deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        ImageView view_line = (ImageView) itemView.findViewById(R.id.setting_line);
        View dividerView = itemView.findViewById(R.id.tv_divider);
        TextView keyView = (TextView) itemView.findViewById(R.id.tv_key);
        if (editMode) {
            if (contactItem != null) {
                if (TextUtils.isEmpty(contactItem.publicid)) {
                    dividerView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    keyView.setTextColor(getResources().getColor(R.color.mobile_blue));
                }
            }
            if (contactItem != null && "R".equalsIgnoreCase(contactItem.permission)) {
                editText.setVisibility(View.GONE);
            } else {
                editText.setVisibility(View.VISIBLE);
            }
        } else {
            editText.setVisibility(View.GONE);
            deleteView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            keyView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Reads one row back into its ContactItem. A blank trimmed input returns null without setting
     * contactInvalid, so the row is simply dropped. Otherwise the tagged item, or a new one, takes
     * the label and value, and the read-only text is updated before validation. As a result, a row
     * that then fails validation already holds the new value. Only "E" and "P" rows without a
     * publicid are validated.
     */
    private ContactItem readContactItem(View view, String type) {
        ContactItem contactItem = (ContactItem) view.getTag();
        EditText editText = (EditText) view.findViewById(R.id.et_value);
        TextView keyTextView = (TextView) view.findViewById(R.id.tv_key);
        TextView valueTextView = (TextView) view.findViewById(R.id.tv_value);
        final String key = keyTextView.getText().toString();
        String value = editText.getText().toString();
        if (value != null) {
            value = value.trim();
        }
        if (!TextUtils.isEmpty(value)) {
            if (contactItem == null) {
                contactItem = new ContactItem();
                contactItem.type = type;
            }

            contactItem.value = value;
            contactItem.name = key;
            valueTextView.setText(value);
            if (TextUtils.isEmpty(contactItem.publicid) && !"O".equals(type)) {
                if ("E".equals(type)) {
                    if (emailPattern == null) {
                        emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                    }
                    if (!emailPattern.matcher(value).matches()) {
                        ToastHelper.show(this, getResources().getString(R.string.input_right_email));
                        contactInvalid = true;
                        editText.requestFocus();
                        return null;
                    }
                } else if ("P".equals(type)) {
                    if (mobilePattern == null) {
                        // Digits only. Example: "12345" passes, while "12-34" or a leading "+"
                        // fails.
                        mobilePattern = Pattern.compile("\\d+");
                    }
                    if (!mobilePattern.matcher(value).matches()) {
                        ToastHelper.show(this, getResources().getString(R.string.input_right_mobilphone));
                        contactInvalid = true;
                        editText.requestFocus();
                        return null;
                    }
                }

            }
        } else {
            contactItem = null;
        }
        return contactItem;
    }

    /**
     * Gathers items from the email, phone and other rows, in that order. Blank rows are skipped.
     * When a row returns null with contactInvalid set, the whole result is null, so null means a
     * failed row and an empty list means no filled rows.
     */
    final List<ContactItem> collectContacts() {
        List<ContactItem> itemList = new ArrayList<ContactItem>();
        for (int i = 0, count = emailContainer.getChildCount(); i < count; i++) {
            View child = emailContainer.getChildAt(i);
            ContactItem item = null;
            if (child != null) {
                item = readContactItem(child, "E");
            }
            if (item != null) {
                itemList.add(item);
            } else if (contactInvalid) {
                return null;
            }
        }
        for (int i = 0, count = phoneContainer.getChildCount(); i < count; i++) {
            View child = phoneContainer.getChildAt(i);
            ContactItem item = null;
            if (child != null) {
                item = readContactItem(child, "P");
            }
            if (item != null) {
                itemList.add(item);
            } else if (contactInvalid) {
                return null;
            }
        }
        for (int i = 0, count = otherContainer.getChildCount(); i < count; i++) {
            View child = otherContainer.getChildAt(i);
            ContactItem item = null;
            if (child != null) {
                item = readContactItem(child, "O");
            }
            if (item != null) {
                itemList.add(item);
            } else if (contactInvalid) {
                return null;
            }
        }
        return itemList;
    }

    /**
     * Shows the cached counts first, then queues a user detail request by id when a user with an
     * id is known. UserDetailCallback receives the reply.
     */
    private void loadUserDetails() {
        refreshCounts();
        if (user == null)
            user = AppGlobals.AccountInfo.getUser();
        if (user != null && user.getId() != null) {
            NetworkRequest request = DocCacheHelper.getUserDetail(user.getId());
            NetworkManager.getInstance().getQueue().addRequest(request, this,
                    new UserDetailCallback(this));
        }

        // The literal text "null" counts as no company name. The fallback is companyName from the
        // account JSON, then the unknown text, which also covers a parse error.
        if (!StringUtils.isEmpty(CurrentUser.get().getCurrentCompanyName()) && !CurrentUser.get().getCurrentCompanyName().equals("null")) {
            companyText.setText(CurrentUser.get().getCurrentCompanyName());
        } else {
            String accountInfo = AppSession.getInstance().getAccountJson();
            try {
                JSONObject json = new JSONObject(accountInfo);
                String companyName = json.optString("companyName");
                if (!StringUtils.isEmpty(companyName)) {
                    companyText.setText(companyName);
                } else {
                    companyText.setText(getString(R.string.unkown));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                companyText.setText(getString(R.string.unkown));
            }
        }
    }

    /**
     * Negative counts show as 0. The follow label takes the friends count and the friend label the
     * followers count, the same pairing used by refreshCounts and onClick.
     */
    final void showUserCounts(final Contact user) {
        followCountText
                .setText((user.getFriendsCount() > 0 ? user.getFriendsCount()
                        : 0) + "");
        friendCountText.setText((user.getFollowersCount() > 0 ? user
                .getFollowersCount() : 0) + "");
        statusCountText.setText((user.getStatusesCount() > 0 ? user
                .getStatusesCount() : 0) + "");
        topicCountText
                .setText((user.getTopicCount() > 0 ? user.getTopicCount() : 0) + "");
        favouriteCountText
                .setText((user.getFavouritesCount() > 0 ? user
                        .getFavouritesCount() : 0) + "");
    }

    /**
     * Maintain status "2" disables the department row and hides its arrow. Other values leave the
     * row as it is and do not re-enable it.
     */
    private void updateDepartmentEnabled() {
        if ("2".equals(AutoLoadManager.getInstance().getMaintainStatus())) {
            departmentLayout.setEnabled(false);
            departmentArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the counts from the cached AccountInfo without clamping. With no bound phone the phone
     * row is hidden. A phone bind lock of "1" hides the arrow, matching the missing listener from
     * initEvent.
     */
    private void refreshCounts() {
        followCountText.setText(AppGlobals.AccountInfo.getFriendsCount() + "");
        friendCountText.setText(AppGlobals.AccountInfo.getFollowersCount() + "");
        statusCountText.setText(AppGlobals.AccountInfo.getStatusesCount() + "");
        topicCountText.setText(AppGlobals.AccountInfo.getTopicCount() + "");
        favouriteCountText.setText(AppGlobals.AccountInfo.getFavouritesCount() + "");
        final String bindMobile = AppGlobals.AccountInfo.getBindPhone();
        if (CollectionUtils.isEmpty(bindMobile)) {
            bindMobileLayout.setVisibility(View.GONE);
        } else {
            bindMobileText.setText(bindMobile);
        }

        if (configManager.getPhoneBindLock().equals("1")) {
            bindMobileArrow.setVisibility(View.INVISIBLE);
        }

        updateDepartmentEnabled();

    }

    /**
     * Stores counts, department and job title from a fetched Contact in AccountInfo, so
     * refreshCounts shows them on later visits.
     */
    final void saveUserCounts(Contact user) {
        AppGlobals.AccountInfo.setFollowersCount(user.followersCount);
        AppGlobals.AccountInfo.setFriendsCount(user.friendsCount);
        AppGlobals.AccountInfo.setStatusesCount(user.statusesCount);
        AppGlobals.AccountInfo.setTopicCount(user.topicCount);
        AppGlobals.AccountInfo.setFavouritesCount(user.favouritesCount);

        AppGlobals.AccountInfo.setDepartment(user.department);
        AppGlobals.AccountInfo.setJobTitle(user.job_title);
    }

    /**
     * Entry point for a launch URI. The target read by UriParamUtil.getTarget selects the avatar
     * picker, department select, phone bind or name edit. A null intent, a missing URI or any
     * other target does nothing.
     */
    private void handleIntentAction(Intent intent) {
        if (intent == null)
            return;
        Uri uri = intent.getData();
        if (uri == null)
            return;
        String key = UriParamUtil.getTarget(uri);
        if ("avatar".equals(key)) {
            showAvatarPicker();
        } else if ("dept".equals(key)) {
            openDepartmentSelect();
        } else if ("phone".equals(key)) {
            openPhoneBind();
        } else if ("username".equals(key)) {
            editUserName();
        }
    }

    /**
     * With no bound phone, the input screen opens with MobileBindFromWhere 0. Otherwise the
     * replace screen gets the current number. Both use code 108, whose result writes the new
     * number into bindMobileText.
     */
    private void openPhoneBind() {
        String bindMobile = AppGlobals.AccountInfo.getBindPhone();
        Intent it;
        if (CollectionUtils.isEmpty(bindMobile)) {
            it = new Intent(this, MobileBindInputActivity.class);
            it.putExtra("MobileBindFromWhere", 0);
            startActivityForResult(it, 108);
        } else {
            it = new Intent(this, MobileBindReplacePhoneActivity.class);
            it.putExtra("MobileBindPhoneNumber", bindMobile);
            startActivityForResult(it, 108);
        }
    }

    /**
     * While the service is maintaining, a notice dialog is shown and no selector opens. Otherwise
     * the selector gets extra_from 25 and the current department label, and its choice returns as
     * code 3.
     */
    private void openDepartmentSelect() {
        if (ActivityLauncher.isServiceMaintaining()) {
            ConfirmDialogHelper.showDialog(SettingFragment.this,
                    getResources().getString(R.string.warm_tip),
                    getResources().getString(
                            R.string.work_circle_maintain_service),
                    getResources().getString(R.string.sure),
                    new DepartmentMaintainConfirmListener(this), "", new DepartmentMaintainCancelListener(this),
                    null);

        } else {
            Intent intent = new Intent(SettingFragment.this,
                    DepartmentSelectActivity.class);
            intent.putExtra("extra_from", 25);
            intent.putExtra("extra_department",
                    departmentText.getText().toString());
            startActivityForResult(intent, 3);

            Analytics.onEvent(SettingFragment.this,
                    "settings_personal_department_open");
        }
    }

    /**
     * AvatarPickListener receives the user's choice. pickPhoto and openStatusWithPhoto start
     * request codes 0 and 1, which onActivityResult expects for the gallery and camera paths.
     */
    private void showAvatarPicker() {
        PhotoSourceDialog.show(SettingFragment.this,
                getResources().getString(R.string.pictures),
                getResources().getString(R.string.photograph),
                getResources()
                        .getString(R.string.umeng_common_action_cancel),
                new AvatarPickListener(this));

        Analytics.onEvent(SettingFragment.this, "settings_personal_headpicture");
    }

    /**
     * Uses maintain status "2" as its test, not ActivityLauncher.isServiceMaintaining as
     * openDepartmentSelect does. In that state it shows the notice dialog instead of the name
     * editor.
     */
    private void editUserName() {
        if ("2".equals(AutoLoadManager.getInstance().getMaintainStatus())) {
            ConfirmDialogHelper.showDialog(SettingFragment.this,
                    getResources().getString(R.string.warm_tip),
                    getResources().getString(
                            R.string.work_circle_maintain_service),
                    getResources().getString(R.string.sure),
                    new NameMaintainConfirmListener(this), "", new NameMaintainCancelListener(this),
                    null);
        } else {
            showNameEditDialog();
        }
    }

    /**
     * The first switch is a login gate. Every view except the department and bound-phone rows
     * needs checkLogin to pass, and a failed check ignores the click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_set_department:
            case R.id.layout_bind_mobile:
                break;
            default:
                if (!LoginHelper.getInstance().checkLogin(this, true)) {
                    return;
                }
        }
        switch (v.getId()) {
            case R.id.layout_follow:
                // The userInfo count only feeds the non-negative check. The text of the matching
                // count label is what openStatusList passes on.
                openStatusList(TAB_FOLLOW, userInfo != null ? userInfo
                        .getFriendsCount() : 0);
                break;
            case R.id.layout_friend:
                openStatusList(TAB_FRIEND, userInfo != null ? userInfo
                        .getFollowersCount() : 0);
                break;
            case R.id.layout_status:
                openStatusList(TAB_STATUS, userInfo != null ? userInfo
                        .getStatusesCount() : 0);
                break;
            case R.id.edit_group_name:
                editUserName();
                break;
            case R.id.layout_update_profile:
                showAvatarPicker();
                break;
            case R.id.layout_sexul:
                showSexDialog();
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.layout_set_department:
                openDepartmentSelect();
                break;
            case R.id.layout_bind_mobile:
                openPhoneBind();
                break;
            case R.id.layout_bind_mobile1:
                // The not_set placeholder becomes null, so the editor opens empty. prop_type 2, 3
                // and 1 tell phone one, phone two and email apart. All three edits share code
                // 5679, and selectedValueText records which label gets the result.
                String mobilePhone1 = mobile1Text.getText().toString();
                if (StringUtils.isEmpty(mobilePhone1) || mobilePhone1.equals(getString(R.string.not_set))) {
                    mobilePhone1 = null;
                }
                selectedValueText = mobile1Text;
                Bundle bundle = new Bundle();
                bundle.putString("title_name", getResources().getString(R.string.phone_num_one));
                bundle.putString("prop_value", mobilePhone1);
                bundle.putInt("prop_type", 2);
                ActivityLauncher.startForResult(SettingFragment.this, ChangeUserInfoActivity.class, bundle, 5679);
                break;
            case R.id.layout_bind_mobile2:
                String mobilePhone2 = mobile2Text.getText().toString().trim();
                if (StringUtils.isEmpty(mobilePhone2) || mobilePhone2.equals(getString(R.string.not_set))) {
                    mobilePhone2 = null;
                }
                selectedValueText = mobile2Text;
                bundle = new Bundle();
                bundle.putString("title_name", getResources().getString(R.string.phone_num_two));
                bundle.putString("prop_value", mobilePhone2);
                bundle.putInt("prop_type", 3);
                ActivityLauncher.startForResult(SettingFragment.this, ChangeUserInfoActivity.class, bundle, 5679);
                break;
            case R.id.layout_bind_email:
                String email = emailText.getText().toString().trim();
                if (StringUtils.isEmpty(email) || email.equals(getString(R.string.not_set))) {
                    email = null;
                }
                selectedValueText = emailText;
                bundle = new Bundle();
                bundle.putString("title_name", getResources().getString(R.string.foxmail));
                bundle.putString("prop_value", email);
                bundle.putInt("prop_type", 1);
                ActivityLauncher.startForResult(SettingFragment.this, ChangeUserInfoActivity.class, bundle, 5679);
                break;
            case R.id.layout_add_phone:
                addContactItem("P");
                break;
            case R.id.layout_add_email:
                addContactItem("E");
                break;
            case R.id.layout_add_other:
                addContactItem("O");
                break;
            case R.id.layout_topic:
                openStatusList(TAB_TOPIC, userInfo != null ? userInfo
                        .getTopicCount() : 0);
                break;
            case R.id.layout_favourite:
                openStatusList(TAB_FAVOURITE, userInfo != null ? userInfo
                        .getFavouritesCount() : 0);
                break;
            case R.id.layout_draft:
                // 草稿箱
                if (draftCount >= 0) {
                    ActivityLauncher.start(this,
                            StatusDraftActivity.class);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seeds the picker from the birthday label in yyyy-MM-dd form. An empty label or one that
     * fails to parse, such as the not-set text, falls back to today.
     */
    private void showBirthdayPicker() {
        String sOldDate = birthdayText.getText().toString();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date oldDate = null;
        if (!StringUtils.isEmpty(sOldDate)) {
            try {
                oldDate = sdf.parse(sOldDate);
            } catch (ParseException e) {
                oldDate = new Date();
                e.printStackTrace();
            }
        } else {
            oldDate = new Date();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(oldDate);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dialog = new DatePickerDialog(this, new BirthdaySetListener(this), year,
                month, dayOfMonth);
        // Passing the dialog as its own positive-button listener keeps the platform behaviour,
        // where that button reports the picked date to BirthdaySetListener. Only the label
        // changes.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.finish), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new BirthdayCancelListener(this));
        dialog.show();
    }

    /**
     * Builds year-month-day, padding month and day below 10 with a zero and leaving the year
     * unpadded. monthOfYear is written as given, with no shift from a zero-based Calendar month.
     * Example: (123, 4, 15) gives "123-04-15".
     */
    final String formatDate(int year, int monthOfYear, int day) {
        StringBuilder s = new StringBuilder();
        s.append(year).append("-");
        if (monthOfYear < 10) {
            s.append("0");
        }
        s.append(monthOfYear).append("-");
        if (day < 10) {
            s.append("0");
        }
        s.append(day);
        return s.toString();
    }

    /**
     * Checks login again, then opens MyInfoFragment with the tab position and the text of the
     * matching count label. Any position other than the first four falls through to the favourite
     * label. A negative count opens nothing.
     */
    private void openStatusList(int position, int count) {
        if (LoginHelper.getInstance().checkLogin(
                SettingFragment.this, true)) {
            if (count >= 0) {
                Intent intent = new Intent();
                intent.setClass(this, MyInfoFragment.class);
                intent.putExtra("position", position);
                TextView countText = position == TAB_FOLLOW ? followCountText
                        : position == TAB_FRIEND ? friendCountText
                        : position == TAB_STATUS ? statusCountText
                        : position == TAB_TOPIC ? topicCountText : favouriteCountText;
                intent.putExtra("count", countText.getText()
                        .toString());
                startActivity(intent);
            }
        }
    }

    /**
     * 刷新用户信息
     */
    final void refreshUserInfo() {
        // Reloads the user on each call. Appending "&spec=180" selects the image size requested
        // from the server. The name label is overwritten with CurrentUser.name, which replaces the
        // open_name that initUserInfo may have shown.
        user = AppGlobals.AccountInfo.getUser();
        draftDao = new DraftDao();
        String headUrl = user.profileImageUrl + "&spec=180";
        ImageConfig.displayImage(getApplicationContext(), headUrl, portraitImage, R.drawable.common_img_userpic_normal, false, 90);
        personNameText.setText(CurrentUser.get().name);

        // 草稿箱
        draftCount = draftDao.getDraftCount();
        // The draft count is kept in a field, which onClick checks before opening the draft list.
        draftCountText.setText((draftCount > 0 ? draftCount : 0) + "");
        if (KeyboardUtils.getViewContext(draftTipText) != null) {
            if (new DraftDao().getDraftCount() > 0){
                Drawable drawable = getResources().getDrawable(
                        R.drawable.common_img_new_dot_normal);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the dot takes up no space.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                draftTipText.setCompoundDrawables(null, null, drawable, null);
            } else {
                draftTipText.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private int draftCount = 0;

    EditText mEditText;

    private ImageView sexArrow;

    /**
     * Seeds editedName and the shared input from the name label on each open. The dialog is built
     * on first use and then reused, because mEditText can only have one parent view.
     */
    private void showNameEditDialog() {
        editedName = personNameText.getText().toString().trim();
        mEditText.setText(editedName);
        if (nameDialog == null) {
            nameDialog = new AlertDialog.Builder(SettingFragment.this)
                    .setTitle(getResources().getString(R.string.input_name))
                    .setView(mEditText)
                    .setPositiveButton(getResources().getString(R.string.sure),
                            new NameConfirmListener(this))
                    .setNegativeButton(
                            getResources().getString(R.string.cancel),
                            new NameCancelListener(this)).create();
        }
        nameDialog.show();
    }

    /**
     * Shown when the entered name is rejected. NameTipCancelListener and NameTipConfirmListener
     * receive the two choices.
     */
    final void showNameTip() {
        ConfirmDialogHelper.showConfirm(this, getResources()
                        .getString(R.string.tip),
                getResources().getString(
                        R.string.input_right_name),
                new NameTipCancelListener(this), new NameTipConfirmListener(this));
    }

    AlertDialog nameDialog;

    /**
     * Checks in order: a space after the first character, a getNameLength outside 2 to 10, then
     * the allowed characters. The first failure shows a toast and returns. Examples: "Tom"
     * measures 1 and is too short, "Anna" measures 2 and passes. Success logs an analytics event
     * and sends the update.
     */
    final void validateAndSaveName() {
        // 名字不能包含空格，长度须在2到10之间
        if (editedName.indexOf(" ") > 0) {
            ToastUtils.show(SettingFragment.this, getResources()
                    .getString(R.string.name_not_contain_blank), Toast.LENGTH_LONG);
            return;
        } else if (getNameLength(editedName) < 2 || getNameLength(editedName) > 10) {
            if (getNameLength(editedName) < 2) {
                ToastUtils.show(SettingFragment.this, getResources()
                        .getString(R.string.name_less_more_than), Toast.LENGTH_LONG);
                return;
            } else {
                ToastUtils.show(SettingFragment.this, getResources()
                        .getString(R.string.name_not_more_than), Toast.LENGTH_LONG);
                return;
            }
        } else {
            // Accepts only characters in the Unicode CJK ideograph range, word characters
            // (letters, digits, underscore) and the dot, with at least one character.
            String regex = "[\u4e00-\u9fbf\\w.]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(editedName);
            if (!matcher.matches()) {
                ToastUtils.show(SettingFragment.this, getResources()
                        .getString(R.string.name_only_allow), Toast.LENGTH_LONG);
                return;
            }
        }
        Analytics.onEvent(SettingFragment.this, "settings_personal_name");
        updateUserName(editedName);
    }

    /**
     * 上传头像
     */
    private void uploadPendingAvatar() {
        // Skips the upload when no file was prepared.
        if (file != null) {
            uploadAvatar(file);
        }
    }

    /**
     * The PersonDao is created on first use and kept. It records the user's new photo URL against
     * the user id.
     */
    final void saveAvatarUrl(Contact user) {
        if (avatarDao == null) {
            avatarDao = new PersonDao();
        }
        avatarDao.updatePhotoUrl(user.id, user.profileImageUrl);
    }

    /**
     * Starts the picker only when StringUtils2 returns an intent. Its result arrives as code 0.
     */
    final void pickPhoto() {
        Intent intent = StringUtils2.getPickImageIntent(SettingFragment.this);
        if (intent != null) {
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Measures a name where each two-byte GBK character counts 1 and every two single-byte
     * characters count 1, rounding down. The two-byte count is the GBK byte length minus the char
     * count. Example: two ideographs plus "abc" gives 7 bytes and 5 chars, so 2 plus 3/2 = 3.
     * Exactly 10 with an odd leftover single-byte character returns 21: 20 letters give 10, 21
     * letters give 21, 22 letters give 11. An encoding error returns 0.
     */
    protected int getNameLength(final String name) {
        if (name == null) {
            return 0;
        }
        String nickName = name.trim();
        int length = 0;
        int hfLength = 0;// 汉字的长度
        // set when the number of single-byte characters is odd
        boolean isDB = false;
        try {
            hfLength = nickName.getBytes("GBK").length - nickName.length();
            int result = nickName.length() - hfLength;
            if (result > 0) {
                isDB = result % 2 == 1;
                length = result / 2;
            }

            length += hfLength;

            if (length == 10 && isDB) {
                return 21;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * 拍照
     */
    final void openStatusWithPhoto() {
        // Picks a new file, then asks StatusNewActivity to capture a photo into it with code 1.
        // That result is rotated and cropped in onActivityResult.
        createFilePhoto();
        StatusNewActivity.startForPhoto(SettingFragment.this, 1,
                file);

    }

    /**
     * Any multiple of 360, including 0, means no change. Otherwise the bitmap is decoded, rotated
     * and written back over the same file as JPEG at quality 100. The stored degree is reset to 0
     * only when compression succeeds. Errors, including running out of memory, are printed, and
     * the bitmap is recycled at the end.
     */
    private void rotateImageIfNeeded(File f) {
        if (f == null)
            return;
        String fileName = f.getAbsolutePath();

        int degree = ImageUtil.readPictureDegree(fileName);
        if (degree % 360 == 0)
            return;
        Bitmap mBitmap = ImageUtil.rotateBitmap(degree,
                ImageUtil.decodeBitmap(SettingFragment.this, fileName));
        FileOutputStream out;
        try {
            out = new FileOutputStream(f);
            if (mBitmap != null
                    && mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                ImageUtil.setPictureDegree(fileName, 0);
            }
            out.flush();
            out.close();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (mBitmap != null)
            mBitmap.recycle();
    }

    /**
     * Builds a name from IMG_ and the current time to the second, then tries suffixes _0 to _99 in
     * IMAGE_DIR and stops at the first name that does not exist. If all 100 names exist, _99 is
     * used anyway. Only the path is chosen; no file is created.
     */
    public void createFilePhoto() {
        File f = null;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        String dateTaken = dateFormat.format(date).toString();
        String filename = "";
        // Example: if IMG_<stamp>_0.jpg exists and _1 does not, the loop stops with _1.
        for (int i = 0; i < 100; i++) {
            filename = "_" + i;
            f = new File(AppConfig.IMAGE_DIR, dateTaken + filename
                    + ".jpg");
            if (!f.exists())
                break;
        }
        file = f;
    }

    /**
     * 修改用户头像
     */
    public void uploadAvatar(final File file) {
        mProgressDialog = new ProgressDialog(SettingFragment.this);
        mProgressDialog.setMessage(getResources().getString(
                R.string.commiting_head_portrait_info_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        // The parameter object carries the file path and the MIME string "image/jpeg" into
        // DocCacheHelper.uploadAvatar.
        oauth.signpost.c.a_2.b_2 params = new oauth.signpost.c.a_2.b_2();
        params.path = file.getAbsolutePath();
        params.cPQ = "image/jpeg";

        PostRequest request = DocCacheHelper.uploadAvatar(params);

        NetworkManager.getInstance().getQueue().addRequest(request, this,
                new AvatarUploadCallback(SettingFragment.this, file));
    }

    /**
     * Renames the uploaded file into IMAGE_DIR, using the name AppConfig.getFileName derives from
     * the returned URL.
     */
    final void saveAvatarFile(String url, File file) {
        String saveUrl = AppConfig.getFileName(url);
        file.renameTo(new File(AppConfig.IMAGE_DIR, saveUrl));
    }

    /**
     * 保存用戶名字
     */
    public void updateUserName(final String name) {
        mProgressDialog = new ProgressDialog(SettingFragment.this);
        mProgressDialog.setMessage(getResources().getString(
                R.string.commiting_user_info_wait));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();

        PostRequest request = DocCacheHelper.updateProfile(editedName,
                "", "", "", "");

        NetworkManager.getInstance().getQueue().addRequest(request, this,
                new NameUpdateCallback(SettingFragment.this));
    }

    /**
     * Copies only the non-empty fields of the profile into CurrentUser and then stores it with
     * CurrentUser.put. The English name is shown through a runnable posted with runOnUiThread. A
     * null profile changes nothing.
     */
    final void applyUserInfo(UserProfile profile) {
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.department)) {
                CurrentUser.get().department = profile.department;
            }
            if (!TextUtils.isEmpty(profile.jobTitle)) {
                CurrentUser.get().jobTitle = profile.jobTitle;
            }
            if (!TextUtils.isEmpty(profile.name)) {
                CurrentUser.get().name = profile.name;
            }
            if (!TextUtils.isEmpty(profile.photoUrl)) {
                CurrentUser.get().photoUrl = profile.photoUrl;
            }
            if (!TextUtils.isEmpty(profile.eName)) {
                runOnUiThread(new EnglishNameRunnable(this, profile));
            }
            CurrentUser.put(CurrentUser.get());
        }
    }

    /**
     * Each listed field name makes its row clickable and shows its arrow. Unknown names are
     * ignored, and unlisted rows keep the state initEvent gave them. This is the only place here
     * that attaches a listener to the gender row.
     */
    final void applyVisibleFields(List<String> fields) {
        if ((fields == null) || fields.size() == 0)
            return;
        for (String field : fields) {
            if ("officePhone1".equals(field)) {
                mobile1Layout.setOnClickListener(this);
                mobile1Arrow.setVisibility(View.VISIBLE);
            } else if ("officePhone2".equals(field)) {
                mobile2Layout.setOnClickListener(this);
                mobile2Arrow.setVisibility(View.VISIBLE);
            } else if ("emails".equals(field)) {
                emailLayout.setOnClickListener(this);
                emailArrow.setVisibility(View.VISIBLE);
            } else if ("birthday".equals(field)) {
                birthdayLayout.setOnClickListener(this);
                birthdayArrow.setVisibility(View.VISIBLE);

            } else if ("gender".equals(field)) {
                sexLayout.setOnClickListener(this);
                sexArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null or empty list does nothing. Otherwise ContactInfoRunnable shows the items on the UI
     * thread.
     */
    final void showUserList(List<PersonInfoResponse.Item> list) {
        if ((list == null) || list.size() == 0){
            return;
        }
        runOnUiThread(new ContactInfoRunnable(this, list));
    }

    /**
     * The options are male, female, not set and cancel, in that order. SexSelectListener receives
     * the selection, and the items are set again on each show.
     */
    private void showSexDialog() {
        if (sexDialog == null) {
            sexDialog = new ActionSheetDialog(SettingFragment.this);
        }
        if (sexOptions == null) {
            sexOptions = new ArrayList<Integer>();
            sexOptions.add(R.string.male);
            sexOptions.add(R.string.famale);
            sexOptions.add(R.string.not_set);
            sexOptions.add(R.string.user_info_cancle_operation);
        }
        sexDialog.setItems(sexOptions, new SexSelectListener(this));
        sexDialog.show();
    }

    /**
     * Sends the gender asynchronously. SexUpdateCallback gets the same value so it can use it once
     * the server replies.
     */
    public void updateSex(final int sexualValue) {
        UpdateGenderRequest ep = new UpdateGenderRequest();
        ep.setGender(sexualValue);
        HttpInvoker.requestAsync(ep,
                new UpdateGenderResponse(),
                new SexUpdateCallback(this, sexualValue));
    }
}
