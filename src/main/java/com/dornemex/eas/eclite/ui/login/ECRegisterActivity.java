/*
 * Phone-number entry screen for the register and login flow: the user types an account,
 * submitPhone validates it and passes it to sendAccountRequest, and goToVerification opens
 * ECVerificationCodeActivity with the phone, action and register type. When launched as invited
 * (from is 1), onCreate takes the invite token from the extra_token extra, or else from the token
 * query parameter of the decoded inviteUrl, and enqueues a request for the inviter's details
 * behind a progress dialog. Remembered persons are requested through a loader into personList;
 * removePerson deletes from both PersonDao and the list, and updatePersonListVisibility hides the
 * footer and list once it is empty. Error dialogs are kept in the inherited dialog field so
 * onDestroy can dismiss them.
 */
package com.dornemex.eas.eclite.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.EContactApplication;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.support.widget.ConfirmDialogHelper;
import com.dornemex.xuntong.lightapp.runtime.view.NewsWebViewActivity;
import com.melvenix.android.model.Person;
import com.melvenix.android.dao.PersonDao;
import com.melvenix.android.ui.adapter.PersonListAdapter;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.NetworkManager;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.api.request.DocCacheHelper;
import com.melvenix.android.data.account.AccountInfo;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.util.ActivityLauncher;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class ECRegisterActivity extends LoginReqBaseFrameActivity2 implements TextView.OnEditorActionListener {

    /**
     * Hosts the loginperson_list view that initLayout inflates.
     */
    RelativeLayout loginListLayout;
    private ImageView userFooterView;
    private View topView;
    View rootView;
    private View loginPersonListView;
    ListView mListView;
    PersonDao personDao;
    /**
     * Null until assigned; updatePersonListVisibility treats null and empty the same way.
     */
    List<Person> personList = null;
    /**
     * Stays -1 unless the invite request is enqueued, in which case it holds the id the request
     * queue returned.
     */
    private int requestId = -1;
    PersonListAdapter personAdapter;
    EditText areaCodeInput;
    EditText phoneInput;
    private TextView otherWaysLoginView;
    /**
     * Either "normal" or "invited" depending on from, and null for any other from value.
     * goToVerification forwards it as from_register.
     */
    private String fromRegisterType;
    private String inviteToken;
    /**
     * Created and shown only when an invite token was found.
     */
    ProgressDialog mProgressDialog;
    Button nextButton;
    View sloganView;
    private Bitmap backgroundBitmap;
    private ImageView portraitView;
    private View userIconView;
    private View inviterLayout;
    ImageView invitedPortraitView;
    TextView inviterNameView;
    TextView invitedNetworkView;

    /**
     * Builds an intent for this screen with ACTION_EXTRA_FROM set to 1.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ECRegisterActivity.class);
        intent.putExtra("ACTION_EXTRA_FROM", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initLayout looks up views, and initLayout runs before
        // initListener because the listeners are attached to those views.
        setContentView(R.layout.act_xtauth_login);
        applyWindowStyle(true);
        attachActivity(this);
        initLayout();
        initListener();
        initData();
        mTitleBar.setActionBarBackgroundDrawableId(R.color.transparent);
        mTitleBar.setLeftBtnStatus(View.GONE);

        if (from == 0) {
            // 来自普通启动方式
            inviterLayout.setVisibility(View.GONE);
            fromRegisterType = "normal";
        } else if (from == 1) {
            fromRegisterType = "invited";
            inviteToken = getIntent().getStringExtra("extra_token");
            // 来自被邀请类型
            if (inviteUrl != null) {
                try {
                    String invitedUri = URLDecoder.decode(inviteUrl, "UTF-8");
                    Uri uri = Uri.parse(invitedUri);
                    // A token from the intent extra takes priority over one found in the URL.
                    if (inviteToken == null) {
                        inviteToken = uri.getQueryParameter("token");
                    }

                } catch (UnsupportedEncodingException e) {
                }
            }

            // With a token, the upper part stays hidden and inviteInfoReady stays false until
            // InviteInfoListener handles the response; the dialog cannot be dismissed by touching
            // outside it.
            if (inviteToken != null) {
                inviteInfoReady = false;
                // 如果没有获取到邀请详情,先展示登陆注册页面,隐藏上半部分
                userIconView.setVisibility(View.GONE);
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setMessage(getResources().getString(R.string.laoding_personinfo));
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
                NetworkRequest getPersonInfoRequest = DocCacheHelper.createTokenRequest(inviteToken);
                requestId = NetworkManager.getInstance().getRequestQueue().enqueue(getPersonInfoRequest, ECRegisterActivity.this, new InviteInfoListener(this));
            } else {
                inviteInfoReady = true;
                userIconView.setVisibility(View.VISIBLE);
                inviterLayout.setVisibility(View.GONE);
            }
        }

        // The Handler is created on the main thread here, so DelayedStartRunnable runs on that
        // thread 300 ms later.
        new Handler().postDelayed(new DelayedStartRunnable(this), 300L);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        rootView = findViewById(R.id.root_view);
        topView = findViewById(R.id.topView);
        sloganView = findViewById(R.id.sloganLayout);
        nextButton = (Button) findViewById(R.id.btn_login_next);
        otherWaysLoginView = (TextView) findViewById(R.id.other_ways_login);
        // INVISIBLE keeps the view's layout space, unlike GONE.
        otherWaysLoginView.setVisibility(View.INVISIBLE);

        areaCodeInput = (EditText) findViewById(R.id.areaCode_txt);
        areaCodeInput.setVisibility(View.GONE);
        phoneInput = (EditText) findViewById(R.id.reg_phone_number);
        phoneInput.requestFocus();
        userFooterView = (ImageView) findViewById(R.id.imgUserFooter);
        portraitView = (ImageView) findViewById(R.id.lg_portrait);
        loginListLayout = (RelativeLayout) findViewById(R.id.login_list_layout);
        // The list is inflated with no parent and then added to loginListLayout.
        loginPersonListView = getLayoutInflater().inflate(R.layout.loginperson_list, null);
        mListView = (ListView) loginPersonListView.findViewById(R.id.loginPersonList);
        loginListLayout.addView(loginPersonListView);
        backgroundBitmap = ImageUtil.decodeBitmap(this, R.drawable.common_img_bg_normal);
        ((ImageView) findViewById(R.id.login_bg)).setImageBitmap(backgroundBitmap);
        userIconView = findViewById(R.id.menu_left_iv_user_icon);
        inviterLayout = findViewById(R.id.login_inviter_layout);
        invitedPortraitView = (ImageView) findViewById(R.id.lg_portrait_invited);
        inviterNameView = (TextView) findViewById(R.id.inviter_name);
        invitedNetworkView = (TextView) findViewById(R.id.invited_network);
        // The next button starts out disabled.
        nextButton.setEnabled(false);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // The keyboard's Next action on the phone field reaches onEditorAction, which submits the
        // number.
        phoneInput.setOnEditorActionListener(ECRegisterActivity.this);
        mListView.setOnItemClickListener(new PersonItemClickListener(this));

        phoneInput.setOnClickListener(new PhoneClickListener(this));

        userFooterView.setOnClickListener(new UserFooterClickListener(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RegisterLayoutListener(this));

        rootView.setOnClickListener(new RegisterRootClickListener(this));

        // mHandler and mTextWatcher are field initializers, so they already exist when
        // initListener runs during onCreate, even though they are declared further down.
        mHandler.postDelayed(new InitDelayRunnable(this), 100L);
        otherWaysLoginView.setOnClickListener(new OtherWaysLoginClickListener(this));
        nextButton.setOnClickListener(new NextButtonClickListener(this));
        areaCodeInput.addTextChangedListener(new AreaCodeTextWatcher(this));
        rootView.setOnClickListener(new RegisterBackgroundClickListener(this));

        phoneInput.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new PhoneTextWatcher(this);

    private void initData() {
        // The DAO is created before loading starts, because removePerson later deletes through it.
        personDao = new PersonDao();
        loadPersons();
    }

    private void loadPersons() {
        PersonLoadCallback personCallback = new PersonLoadCallback(this, null);
        ApiRequester.getInstance().getLoader().load(personCallback, getApplicationContext());
    }

    private Handler mHandler = new RegisterHandler(this);

    /**
     * Null or empty hides both the footer and the list. Otherwise only the footer is made visible,
     * and loginListLayout keeps its current visibility.
     */
    final void updatePersonListVisibility() {
        if(personList == null || personList.size() == 0){
            userFooterView.setVisibility(View.GONE);
            loginListLayout.setVisibility(View.GONE);
        }
        else{
            userFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EContactApplication.activityResumed();
    }

    /**
     * The person's id is read from the list entry, so the database delete has to happen before the
     * entry is removed. Then the visibility and adapter are refreshed.
     */
    public void removePerson(int i) {
        personDao.deleteById(personList.get(i).id);
        personList.remove(i);
        updatePersonListVisibility();
        personAdapter.notifyDataSetChanged();
    }

    private boolean checkPhoneInput() {
        boolean result = false;
        // loginAccount is cleared first, so a failed check leaves it null.
        loginAccount = null;
        if (isEmpty(phoneInput)) {
            DialogHelper
                    .showToast(getResources().getString(R.string.account_empty_tip));
            phoneInput.requestFocus();
        } else if (StringUtils.isEmpty(phoneInput.getText().toString().trim())) {
            DialogHelper
                    .showToast(getResources().getString(R.string.account_empty_tip));
        } else {
            result = true;
            // The trimmed text is stored, so "  13800  " is sent as "13800".
            loginAccount = phoneInput.getText().toString().trim();
            AccountInfo.saveRegisterAccount(loginAccount);
        }

        return result;
    }

    /**
     * 是否为空
     */
    protected boolean isEmpty(EditText et) {
        // The text is trimmed, so input made only of spaces counts as empty.
        String s = et.getText().toString().trim();
        return s == null || s.length() <= 0;
    }

    @Override
    public void goToVerification() {

        // These values go into the shared extraBundle, which is passed to the verification screen
        // as a whole.
        extraBundle.putString("mPhone", loginAccount);
        extraBundle.putString("action", actionType);
        extraBundle.putString("from_register", fromRegisterType);
        // 验证码页面
        ActivityLauncher.launchWithBundle(mActivity, ECVerificationCodeActivity.class, extraBundle);

        // Called right after the launch, so the slide-in-from-right animation applies to that
        // transition.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    @Override
    protected void onRegisterSubmit() {
        super.onRegisterSubmit();
        // actionType must be set before goToVerification reads it into the bundle.
        actionType = "register";
        goToVerification();
    }

    @Override
    protected void showErrorDialog(String error) {
        super.showErrorDialog(error);
        // Stored in dialog so onDestroy can dismiss it if it is still showing.
        dialog = ConfirmDialogHelper.createDialog(this, "", error, getResources()
                .getString(R.string.determine), new ErrorDialogClickListener(this));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }
        super.onDestroy();
        // Dismisses a dialog that is still on screen while the activity is destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_NEXT:
                // Returns false for every action, so the event is never reported as consumed.
                submitPhone();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void showServerError(String error) {
        super.showServerError(error);
        dialog = ConfirmDialogHelper.createDialog(this, "", error, getResources()
                .getString(R.string.determine), new ServerErrorDialogClickListener(this));
        dialog.show();
    }

    public void submitPhone() {
        // sendAccountRequest receives the trimmed account that checkPhoneInput has just stored in
        // loginAccount.
        if (checkPhoneInput()) {
            sendAccountRequest(loginAccount);
        }
    }

    String phoneRegex = "^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[^4,\\D]))\\d{8}$";
    String mobileRegex = "^1[3,4,5,8]\\d{9}$";
    String emailRegex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)？\\.)+[a-zA-Z]{2,}$";

    /**
     * Opens the registration page in NewsWebViewActivity with request code 0; onActivityResult
     * picks up the result.
     */
    public void regClick(View view) {
        String url = "https://portal.example/front/family/register";
        openWebPage(url);
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(this, NewsWebViewActivity.class);
        intent.putExtra("webviewUrl", url);
        intent.putExtra("titleName", getResources().getString(R.string.tj_register_title));
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is handled the same way. A missing phoneNumber extra gives null, and
        // setText(null) leaves the field empty.
        if (data != null) {
            String phone = data.getStringExtra("phoneNumber");
            phoneInput.setText(phone);
        }

    }
}
