/*
 * Hosts a web page inside a screen with a title bar, bottom back, forward and refresh buttons, a
 * progress bar and an optional per-user watermark. onCreate reads the URL, title, message and
 * group from the intent and wires the views and listeners. It then either loads the URL or, for
 * one app id with a DefaultWebView, hands the page to BuLuo.openCommunity. The message and group
 * it read, together with AutoLoadManager's share mode, decide which share buttons and long-press
 * menu entries appear. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.dornemex.xuntong.lightapp.runtime.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melvenix.android.config.AppGlobals;
import com.melvenix.android.dailog.ActionSheetDialog;
import com.melvenix.android.dailog.LinkShareDialog;
import com.melvenix.android.dailog.ShareDialog;
import com.melvenix.android.domain.ShareInfo;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Logger;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.UserSessionManager;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.ChatMessage;
import com.dornemex.eas.eclite.model.CurrentUser;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;
import com.dornemex.eas.eclite.ui.utils.TextUtil;
import com.dornemex.emp.shell.config.AutoLoadManager;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.JsActivity;
import com.dornemex.xuntong.lightapp.runtime.system.DefaultWebView;
import com.maomao.buluosdk.BuLuo;
import com.maomao.buluosdk.OpenUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsWebViewActivity extends JsActivity {
    /**
     * Read before super.onCreate, so getLayoutId and onDestroy can compare it with "80009".
     */
    private String appId;
    private String networkId;
    String url;
    String titleName;

  public WaterMarkLayout waterMarkLayout;
    String extraTag;
    private String backName;
    ChatMessage recMessageItem = null;
    GroupInfo group = null;
    Activity activity = this;
    /**
     * Set to "invalid" in onDestroy; it stays "valid" for as long as the activity has not been
     * destroyed.
     */
    String status = "valid";
    private boolean merge = false;
    boolean flag = false;
    // 网络变化广播接受者
    private BroadcastReceiver myBroadcastReceiver = new ConnectivityReceiver(this);
    private LinearLayout webViewLayout;
    private ActionSheetDialog longClickDialog = null;

    private LinkShareDialog shareDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate so that getAppId(), which getLayoutId consults, already has
        // a value if the base class asks for it during its own setup.
        appId = getIntent().getStringExtra("appId");
        super.onCreate(savedInstanceState);
        initWindow(this);

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 监控调用此应用的分享事件
        myIntentFilter.addAction("light_app_share");
        // One receiver handles both actions: connectivity changes and "light_app_share"
        // broadcasts.
        registerReceiver(myBroadcastReceiver, myIntentFilter);
        initView();
        // Must run after initView, because it reads webViewLayout and progressBar, which initView
        // looks up.
        initSystemStatusBg();
        jsImpl.setTitleBgColor(getTitleBgColor());
        initListeners();
        // A missing intent or missing "webviewUrl" extra both give an empty string, which lets the
        // data-URI fallback below take over.
        url = getIntent() == null ? "" : (getIntent().getStringExtra("webviewUrl") == null ? "" : getIntent().getStringExtra("webviewUrl"));

        if ((url == null || "".equals(url)) && getIntent().getData() != null) {
            // The URI path keeps its leading slash, so the first character is dropped, e.g.
            // "/news/a.html" becomes "news/a.html"; the right title button is hidden for links
            // opened this way.
            url = getIntent().getData().getPath();
            url = TextUtils.isEmpty(url) ? "" : url.substring(1, url.length());
            mTitleBar.setRightBtnStatus(View.INVISIBLE);

        }
        Logger.d("webview", "URL:" + url);


        backName = getIntent().getStringExtra("backName");
        titleName = getIntent().getStringExtra("titleName");
        recMessageItem = (ChatMessage) getIntent().getSerializableExtra(
                "RecMessageItem");
        group = (GroupInfo) getIntent().getSerializableExtra(
                "Group");
        networkId = getIntent().getStringExtra("buluoNetworkId");
        merge = getIntent().getBooleanExtra("merge", false);
        // hasMark true means the local watermark is hidden; it becomes true for a message whose
        // paramJson holds a non-empty lightAppId, for a group that is not a public account, or
        // when there is neither message nor group and merge is false.
        boolean hasMark = false;
        if (recMessageItem != null) {
            String paramJson = recMessageItem.paramJson;
            if (!TextUtils.isEmpty(paramJson)) {
                String openId = "";
                try {
                    JSONObject jsonObject = new JSONObject(paramJson);
                    openId = jsonObject.optString("lightAppId");
                    if (!TextUtils.isEmpty(openId)) {
                        hasMark = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (group != null) {
            if (group.isPublicAccount()) {///是公共号

            } else {
                hasMark = true;
            }
        } else if (group == null && !merge) {
            hasMark = true;
        }

        // The same flag is passed to the background request, whose callback applies its own
        // handling on top of the local decision below.
        checkWaterMark(hasMark);

        // The watermark is shown only when hasMark is false and the user preference enables it;
        // otherwise it is hidden.
        if (hasMark || !(AppGlobals.PreferenceUtils.isWaterMarkEnabled())) {
            waterMarkLayout.setIsShowWaterMark(false);
        } else {
            waterMarkLayout.setIsShowWaterMark(true);
        }

        if (!TextUtil.isEmpty(titleName)) {
            mTitleBar.setTopTitle(titleName);
        }

        // When appId is "80009" and the view is a DefaultWebView, the community SDK drives the
        // page, so the URL is never loaded directly.
        if (webView instanceof DefaultWebView && "80009".equals(appId)) {
            OpenUser user = new OpenUser();
            // The SDK user id joins the current user's open_eid and oId with an underscore.
            user.setId(CurrentUser.get().open_eid + "_" + CurrentUser.get().oId);
            user.setNetworkId(networkId);
            BuLuo.openCommunity(this, ((DefaultWebView) webView).getWebView(), user,
                    new CommunityCallback(this),
                    new CommunityErrorCallback(this));
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * 发起后台请求，由回调根据 isMark 处理水印
     *
     * @param isMark
     */
    private void checkWaterMark(boolean isMark) {
        // The request is sent with a null first argument; the result arrives later in
        // CheckWaterMarkCallback, not in this method.
        ApiRequester.execute(null, new CheckWaterMarkCallback(this, isMark), this);
    }

    /**
     * 更新底层的导航按钮,左向导航按钮，右向导航按钮
     */
    final void updateNavButtons() {
        // A page with no history shows a disabled back image and ignores taps; forward is hidden
        // entirely rather than disabled.
        if (webView.canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }

        if (webView.canGoForward()) {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);
        } else {
            forwardButton.setVisibility(View.GONE);
        }
    }



    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private ProgressBar progressBar;

    /**
     * Bottom buttons and the page listener must be attached after initView has found the views, or
     * these calls would dereference null fields.
     */
    private void initListeners() {
        backButton.setOnClickListener(new ScreenOnReceiver(this));
        forwardButton.setOnClickListener(new ScreenOffReceiver(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        // The page listener type follows the same X5 switch that getLayoutId uses to choose the
        // layout.
        if (AutoLoadManager.getInstance().isX5Enabled()) {
            webView.setWebViewListener(new X5PageListener(this));

        } else {
            webView.setWebViewListener(new SystemPageListener(this));
        }
        webView.setOnLongClickListener(new LongClickListener(this));
    }



    private void initView() {
        webViewLayout = (LinearLayout) findViewById(R.id.layout_webview);
        backButton = (ImageView) findViewById(R.id.bottom_back_imageview);
        forwardButton = (ImageView) findViewById(R.id.bottom_ahead_imageview);
        refreshButton = (ImageView) findViewById(R.id.bottom_refresh_imageview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progressbar);


        // 本地水印布局初始化
        waterMarkLayout = (WaterMarkLayout) findViewById(R.id.webview_watermarkview);
        // The watermark text is the screen name, plus the last four digits of the phone number
        // when it has more than four characters.
        String userName = AppGlobals.AccountInfo.getUser().getScreenName();
        String userInfo = AppGlobals.AccountInfo.getPhoneNumber();
        String waterMarkName = userName;
        if (userInfo != null && userInfo.length() > 4) {
            // Example: a phone number of 11 characters keeps characters 7 to 10, its last four
            // digits; a phone of exactly four characters adds nothing.
            userInfo = userInfo.substring(userInfo.length() - 4, userInfo.length());
            waterMarkName = userName + userInfo;
        }
        waterMarkLayout.setWaterMarkUserName(waterMarkName);
        waterMarkLayout.setIsShowWaterMark(AppGlobals.PreferenceUtils.isWaterMarkEnabled());
        waterMarkLayout.setWaterMarkCompanyName(getResources().getString(R.string.app_name));
    }

    /**
     * The first block checks the field, the second block checks the parameter; onResume passes the
     * field, so both see the same group.
     */
    private void updateRightButton(GroupInfo group) {
        // Group types 3 through 8 follow the first participant's share flag; every other case
        // follows the global share mode, where "1" hides the button.
        if (this.group != null && this.group.groupType >= 3 && this.group.groupType <= 8) {
            List<Person> list = this.group.paticipant;
            if (list != null && list.size() > 0 && list.get(0).share == 1) {
                mTitleBar.setRightBtnStatus(View.GONE);
                return;
            }
        } else {
            if ("1".equals(AutoLoadManager.getInstance().getShareMode())) {
                mTitleBar.setRightBtnStatus(View.GONE);
                return;
            }
        }

        // Even when sharing passes the checks above, a participant who cannot share makes the
        // button invisible, keeping its space; with no group it is removed.
        if (group != null) {
            List<Person> list = group.paticipant;
            if (list != null && !list.isEmpty()) {
                Person partner = list.get(0);
                if (partner != null && !partner.isCanShare()) {
                    mTitleBar.setRightBtnStatus(View.INVISIBLE);
                }
            }
        } else {
            mTitleBar.setRightBtnStatus(View.GONE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-evaluated on every resume, so changes to share settings take effect when the user
        // returns to the page.
        updateRightButton(group);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs out of the community SDK only in the same case where onCreate opened it.
        if (webView instanceof DefaultWebView && "80009".equals(appId)) {
            BuLuo.userLogout(this);
        }

        unregisterReceiver(myBroadcastReceiver);

        status = "invalid";



        // Clears the session manager's callback so it no longer refers to this destroyed activity.
        UserSessionManager.getInstance().setCallback(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the slide-right exit animation on every close path that goes through finish().
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Appends the string for strId to data only when sharing is allowed. For group types 3 to 8
     * the first participant decides: inside sharing needs isCanShareInside, outside sharing needs
     * either flag. Otherwise the share mode decides, and a group is still required.
     */
    public void addMenuItem(List<String> data, int strId, boolean fInside) {
        if (group != null && group.groupType >= 3 && group.groupType <= 8) {
            if (fInside) {
                List<Person> list = group.paticipant;
                if (list != null && list.size() > 0 && list.get(0).isCanShareInside()) {
                    data.add(getResources().getString(strId));
                }
            } else {
                List<Person> list = group.paticipant;
                if (list != null && list.size() > 0 && (list.get(0).isCanShareInside() || list.get(0).isCanShareOutside())) {
                    data.add(getResources().getString(strId));
                }
            }
        } else {
            if (fInside) {
                // For inside sharing outside types 3 to 8, only share modes "0" and "2" add the
                // item, and only when a group exists.
                if (("0".equals(AutoLoadManager.getInstance().getShareMode()) || "2".equals(AutoLoadManager.getInstance().getShareMode())) && this.group != null) {
                    data.add(getResources().getString(strId));
                }
            } else {
                if (!"1".equals(AutoLoadManager.getInstance().getShareMode())) {
                    if (this.group != null) {
                        data.add(getResources().getString(strId));
                    }
                }
            }
        }
    }

    /**
     * 长按服务弹出
     */
    final void showLongClickMenu(ChatMessage chatMessage) {
        // The dialog is created once and reused; the item list is rebuilt on every long press.
        if (longClickDialog == null) {
            longClickDialog = new ActionSheetDialog(this);
        }
        ArrayList<String> data = new ArrayList<String>();

        // Refresh is always the first entry and Cancel the last, so the menu is never empty.
        data.add(getResources().getString(R.string.webview_refresh));

        if (recMessageItem != null) {
            // chatMessage is dereferenced only when a received message exists; message type 14 is
            // never offered for relay.
            if (chatMessage.ifCanRelay() && chatMessage.msgType != 14) {
                addMenuItem(
                        data,
                        R.string.LONGCLICK_MENU_RELAY,
                        true);
            }
        }

        // The share-to-status entry is skipped for partner type 1, and is otherwise subject to the
        // same rules as inside sharing.
        if (AutoLoadManager.getInstance().getPartnerType() != 1) {
            addMenuItem(
                    data,
                    R.string.LONGCLICK_MENU_SHARETOSTATUS,
                    true);
        }

        // Share-to-other is allowed in share modes "0" and "3", while open-in-browser below uses
        // "0" and "2"; both require outside sharing for group types 3 to 8.
        if (group != null && group.groupType >= 3 && group.groupType <= 8) {  // 服务弹出分享到外部弹出菜单条件
            List<Person> list = group.paticipant;
            if (list != null && list.size() > 0 && list.get(0).isCanShareOutside()) {
                data.add(getResources().getString(
                        R.string.LONGCLICK_MENU_SHARETOOTHER));
            }
        } else {
            if ("0".equals(AutoLoadManager.getInstance().getShareMode()) || "3".equals(AutoLoadManager.getInstance().getShareMode())) {
                if (this.group != null) {
                    data.add(getResources().getString(
                            R.string.LONGCLICK_MENU_SHARETOOTHER));
                }
            }
        }

        if (group != null && group.groupType >= 3 && group.groupType <= 8) {
            List<Person> list = group.paticipant;
            if (list != null && list.size() > 0 && list.get(0).isCanShareOutside()) {
                data.add(getResources().getString(R.string.LONGCLICK_MENU_OUTBROSWER));
            }
        } else {
            if ("0".equals(AutoLoadManager.getInstance().getShareMode()) || "2".equals(AutoLoadManager.getInstance().getShareMode())) {
                if (this.group != null) {
                    data.add(getResources().getString(R.string.LONGCLICK_MENU_OUTBROSWER));
                }
            }
        }
        data.add(getResources().getString(R.string.LONGCLICK_MENU_CANCEL));
        // The listener receives the same list shown, so entries can be matched to what the user
        // tapped.
        longClickDialog.show(data, new LongClickMenuListener(this, data, chatMessage));
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new LinkShareDialog(this);
        }
        // The listener is set again on every call even though the dialog itself is reused.
        shareDialog.setListener(new ShareDialogListener(this));
        // Shares the page title and the URL that onCreate resolved, not the address the page may
        // have navigated to since.
        shareDialog.setShareInfo(titleName, url);
        shareDialog.show();

    }


    final void openChatMessage(ChatMessage message) {
        // A null message means the page itself is shared through the link dialog; otherwise the
        // message is passed to the launched screen under the key "recMsg".
        if (message == null) {
            showShareDialog();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("recMsg",
                    message);
            ActivityLauncher.start(this, bundle);

        }
    }

    private ShareDialog mShareOtherDialog = null;

    private void showShareOtherDialog() {
        // Created lazily and cancelable, and shared with the two-argument overload below.
        if (mShareOtherDialog == null) {
            mShareOtherDialog = new ShareDialog(this);
            mShareOtherDialog.setCancelable(true);
        }

        ShareInfo shareMsg = new ShareInfo();
        String shareIcon = "http://cdn.example/images/app/icon.png";
        shareMsg.shareIconUrl = shareIcon;
        // The page title fills both the title and the content of the shared item, with the URL
        // from onCreate as its link.
        shareMsg.shareTitle = titleName;
        shareMsg.shareContent = titleName;
        shareMsg.shareUrl = url;

        mShareOtherDialog.showShareInfo(shareMsg);
    }

    final void showShareOtherDialog(ChatMessage message, GroupInfo group) {
        if (message == null) {
            showShareOtherDialog();
        } else {
            if (mShareOtherDialog == null) {
                mShareOtherDialog = new ShareDialog(this);
                mShareOtherDialog.setCancelable(true);
            }

            // The shared item is built from the message and group; if no item can be made, no
            // dialog appears.
            ShareInfo mediaMsg = ShareInfo.getMediaMsgFromRecMsg(
                    message, group);
            if (mediaMsg != null) {
                mShareOtherDialog.showShareInfo(mediaMsg);
            }
        }
    }



    protected int getTitleBgColor() {
        // -1 marks "no custom color": a blank extra or an unparsable string both return it; an
        // opaque white value also parses to -1 and takes the same path.
        int color = -1;

        String colorStr = getIntent().getStringExtra("titleBgcolor");
        try {
            color = TextUtil.isBlank(colorStr) ? -1 : Color.parseColor(colorStr);
        } catch (Exception e) {
        }
        return color;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // A custom title color switches the title bar to the light back, more and close icons; the
        // default color keeps the dark ones.
        if (getTitleBgColor() != -1) {
            mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_light, "");
            mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_more1);
        } else {
            mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark, "");
            mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_more);
        }

        Drawable drawable = getResources().getDrawable(getTitleBgColor() == -1 ? R.drawable.selector_nav_btn_close : R.drawable.selector_nav_btn_close_white);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTitleBar.getBtn_close().setCompoundDrawables(drawable, null, null, null);
        mTitleBar.getBtn_close().setOnClickListener(new CloseClickListener(this));

        mTitleBar.setTopRightClickListener(new TopRightClickListener(this));
    }

    @SuppressLint("NewApi")
    protected void initSystemStatusBg() {
        if (getTitleBgColor() != -1) {
            // 状态栏颜色更改
            if (Build.VERSION.SDK_INT >= 14) {
                // With a custom color the layout fits the system windows so the colored title bar
                // can sit under a recolored status bar.
                webViewLayout.setFitsSystemWindows(true);
            }
            mTitleBar.setTitleBgARGBColorAndStyle(getTitleBgColor(), false, true);
            mTitleBar.setSystemStatusBg(this);
        }
        // 加载进度
        LayerDrawable ld = (LayerDrawable) progressBar.getProgressDrawable();
        ClipDrawable cd = new ClipDrawable(new ColorDrawable(getProgressColor()),
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Replaces the layer at index 2 of the progress drawable with a left-anchored horizontal
        // clip of the progress color, so the colored part grows with progress; the drawable must
        // have at least three layers.
        ld.setDrawableByLayerId(ld.getId(2), cd);
    }



    @Override
    public int getWebViewId() {
        return R.id.app_detaill_wv;
    }

    @Override
    public int getProgressBarId() {
        return R.id.webview_progressbar;
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public int getWebViewLayoutId() {
        return R.id.layout_webview;
    }

    @Override
    public int getProgressColor() {
        // Defaults to the guide_fc5 resource color; the "prograssBarBgColor" extra overrides it,
        // and an unparsable value keeps the default.
        int color = getResources().getColor(R.color.guide_fc5);
        String colorStr = getIntent().getStringExtra("prograssBarBgColor");
        try {
            color = StringUtils.isBlank(colorStr) ? color
                    : Color.parseColor(colorStr);
        } catch (Exception e) {

        }
        return color;
    }

    @Override
    public int getLayoutId() {
        // The X5 layout is used only when X5 is enabled and the app id is not "80009", whose page
        // needs the DefaultWebView layout.
        return AutoLoadManager.getInstance().isX5Enabled() && !"80009".equals(getAppId()) ? R.layout.fag_xtshell_app_detail_x5 : R.layout.fag_xtshell_app_detail;
    }

    @Override
    public int getBottomOperationLayoutId() {
        return R.id.bottom_operation_layout;
    }

    @Override
    public void onWebTitleReceived(String title) {
        // A title passed in through the intent takes priority; the page's own title is used only
        // when none was given.
        if (StringUtils.isEmpty(getIntent().getStringExtra("titleName"))) {
            mTitleBar.setTopTitle(title);
        }
    }

    @Override
    public void onWebProgressChanged(int progress) {
        findViewById(R.id.webview_progressbar).setVisibility(View.VISIBLE);
        // Values below 0 or at 100 and above hide the bar, e.g. 100 hides it and 45 sets it to 45.
        if (progress < 0 || progress >= 100) {
            findViewById(R.id.webview_progressbar).setVisibility(View.GONE);
        } else {
            ((ProgressBar) findViewById(R.id.webview_progressbar)).setProgress(progress);
        }

    }
}
