/*
 * Base activity that hosts a WebView for light apps and answers their native requests. onCreate
 * inflates the subclass layout and finds every view through the abstract id getters. It then
 * configures the WebView (JavaScript, DOM storage, zoom, fonts, an extended user agent), adds a
 * long-press menu for copying links and saving images, and sets up the watermark. Last,
 * initViewsEvent wires the bottom back/forward/refresh bar and a page listener. The WebView, its
 * clients and the pending file-chooser callbacks are shared by these steps and the request
 * handlers, most of which are abstract. The back key either resolves a stored back request or
 * walks the WebView history.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.UserPrefs;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.view.WaterMarkLayout;
import com.melvenix.android.util.ActivityUtils;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.Base64;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

/**
 * KDQing加载webview访问h5公共父类
 */
public abstract class LightAppActivity extends SwipeBackActivity2 {

    /**
     * Prefix of a PNG data URI; downloadImage checks for and strips the same text when the image
     * loader cannot fetch such a URL.
     */
    private static final String BASE64_IMAGE_HEADER = "data:image/png;base64,";
    public static final String TAG_WEB_UPLOADFILE = "yzj_webview_upload_";
    /**
     * Opaque white, used as the default title bar colour and, in initSystemStatusBg, as the marker
     * meaning no custom colour was passed in.
     */
    public static final int QINGTITLEBARDEFAULTCOLOR = 0xFFFFFFFF;


    protected WebView webview;
    protected LightAppWebViewClient webviewClient;
    protected LightAppWebViewChromeClient webviewChromeClient;


    protected String prograssBgColor;//加载进度条的背景色


    /**
     * 网页选择文件的回调
     */
    protected ValueCallback<Uri> mUploadFileCallBack;
    /**
     * Pending callback for the chooser opened through onShowFileChooser; the single-Uri field
     * above holds the one from the openFileChooser path.
     */
    protected ValueCallback<Uri[]> mUploadFileCallBack_v500;

    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView refreshButton;
    private RelativeLayout bottom_operation_layout;
    private LinearLayout layout_webview;
    private ProgressBar loadingProgressBar;
    /**
     * URL of the most recently finished page, written in onPageFinished and copied into
     * historyUrls by onPageStarted when a touch led to navigation.
     */
    private String mLastUrl;
    /**
     * 记录hitTestResult不为空的历史值url
     */
    private List<String> historyUrls = new ArrayList<String>();

    public abstract String getStartUrl();

    /**
     * onCreate looks up these ids right after setContentView(getLayoutId()) and casts the views,
     * so each id must exist in that layout as a LinearLayout root, WebView, RelativeLayout bar,
     * ImageView buttons, ProgressBar and WaterMarkLayout respectively.
     */
    public abstract int getLayoutId();

    public abstract int getPrograssBgColor();

    public abstract int getWebViewId();

    public abstract int getLoadingProgressBar();

    public abstract int getWaterMarkView();

    public abstract int getRootViewId();

    public abstract int getBottomOperationLayoutId();

    public abstract int getBottomBackImageId();

    public abstract int getBottomAheadImageId();

    public abstract int getBottomRefreshImageId();

    /**
     * Receives either a ValueCallback<Uri> or a ValueCallback<Uri[]> depending on which chooser
     * entry point fired, hence the wildcard type.
     */
    public abstract void selectPicFile(final ValueCallback<?> uploadFile);

    public WaterMarkLayout webview_watermarkview;
    /**
     * Set by the WebView touch listener and cleared in onPageStarted, so only navigation that
     * follows a touch is recorded in historyUrls.
     */
    private boolean isUserClicked = false;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        layout_webview = (LinearLayout) findViewById(getRootViewId());
        webview = (WebView) findViewById(getWebViewId());
        // Passing true drops cached files on disk as well as in memory, so each new activity
        // starts without cached page resources.
        webview.clearCache(true);
        bottom_operation_layout = (RelativeLayout) findViewById(getBottomOperationLayoutId());
        backButton = (ImageView) findViewById(getBottomBackImageId());
        forwardButton = (ImageView) findViewById(getBottomAheadImageId());
        refreshButton = (ImageView) findViewById(getBottomRefreshImageId());
        loadingProgressBar = (ProgressBar) findViewById(getLoadingProgressBar());
        webview_watermarkview = (WaterMarkLayout) findViewById(getWaterMarkView());

        // Must be created here because initViewsEvent, at the end of onCreate, registers the page
        // listener on this same instance.
        webviewClient = new LightAppWebViewClient(this);
        // 启用js功能
        webview.getSettings().setJavaScriptEnabled(true);

        // 设置WebView本地调用监听者
        webview.setWebViewClient(webviewClient);

        // initViewsEvent calls getWebViewChromeClient again, so this instance is later replaced
        // and webviewChromeClient ends up pointing at the second one.
        webview.setWebChromeClient(getWebViewChromeClient());
        String xtUrl = MelvenixConfiguration.getXtHttpUrl();
        String projectCode = "tongjidaxue";
        // Read before setUserAgentString so the platform agent can be kept as the last segment of
        // the new one.
        String userAgentSource = webview.getSettings().getUserAgentString();
        // Segments are joined with semicolons, e.g. Qing/0.9.6;Android
        // 9;brand;projectCode:...;xtUrl:...;model;followed by the original agent string.
        StringBuffer userAgent = new StringBuffer();
        userAgent.append("Qing");
        userAgent.append("/");
        userAgent.append("0.9.6");
        userAgent.append(";");
        userAgent.append("Android " + Build.VERSION.RELEASE);
        userAgent.append(";");
        userAgent.append(Build.BRAND);
        userAgent.append(";");
        userAgent.append("projectCode:" + projectCode);
        userAgent.append(";");
        userAgent.append("xtUrl:" + xtUrl);
        userAgent.append(";");
        userAgent.append(Build.MODEL);
        userAgent.append(";");
        userAgent.append(userAgentSource);
        webview.getSettings().setUserAgentString(userAgent.toString());
        // 支持网页放大
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);

        // A bridge call to disableUseWideViewPort can switch this off again for the current page.
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // 隐藏zoom control
        if (android.os.Build.VERSION.SDK_INT > 10) {
            // setDisplayZoomControls needs API 11, so the check is SDK > 10; pinch zoom stays
            // enabled, only the on-screen buttons are hidden.
            webview.getSettings().setDisplayZoomControls(false);
        }

        // Mixed-content settings exist from API 21; compatibility mode lets an HTTPS page load
        // some HTTP content instead of blocking all of it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // This setting needs API 17, hence SDK > 16; it allows media to start without a user tap.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener is only attached to webview, so the cast holds.
                WebView wv = (WebView) v;
                WebView.HitTestResult hitTestResult = wv.getHitTestResult();
                // Only link and image types produce menu items; every other type leaves the list
                // empty and no dialog is shown.
                int type = hitTestResult.getType();

                List<Integer> items = new ArrayList<Integer>();
                switch (type) {
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        // 编辑文字
                        break;
                    case WebView.HitTestResult.PHONE_TYPE:
                        // 电话号码
                        break;
                    case WebView.HitTestResult.EMAIL_TYPE:
                        // 邮址
                        break;
                    case WebView.HitTestResult.GEO_TYPE:
                        // 当getType 属性为GEO_TYPE时，即 X文本，该类型的元素将触发启动地址应用程序定位的地址;
                        break;
                    case WebView.HitTestResult.ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                        // 长按html 超链接类型,复制链接
                        items.add(R.string.webview_copy_link);
                        // For link types getExtra is the link target; for image types it is the
                        // image source, which is what the copy and save actions receive.
                        showSaveDialog(items, hitTestResult.getExtra());
                        break;
                    case WebView.HitTestResult.IMAGE_TYPE:
                        // 处理长按图片的菜单项
                        items.add(R.string.webview_save_image);
                        showSaveDialog(items, hitTestResult.getExtra());
                        break;
                    case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        // 带有链接的图像类型 长按复制链接 保存到手机
                        items.add(R.string.webview_save_image);
                        items.add(R.string.webview_copy_image_url);
                        showSaveDialog(items, hitTestResult.getExtra());
                        break;
                    case WebView.HitTestResult.UNKNOWN_TYPE:// 未知
                        break;
                }

                // Returning false leaves the long press unconsumed, so the WebView's own handling
                // still runs alongside the dialog.
                return false;
            }
        });

        //设置字体
        int minimumFontSize = 8;
        int minimumLogicalFontSize = 8;
        int defaultFontSize = 16;
        int defaultFixedFontSize = 13;

        WebSettings settings = webview.getSettings();
        settings.setMinimumFontSize(minimumFontSize);
        settings.setMinimumLogicalFontSize(minimumLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        // DOM storage has to be on for pages that use localStorage or sessionStorage.
        settings.setDomStorageEnabled(true);

        // The watermark shows the user's screen name plus the last four digits of the phone
        // number, e.g. an 11-digit number ending 6789 appends 6789.
        String waterMarkName = UserPrefs.getUser().getScreenName();
        String waterPhoneNumber = UserPrefs.getPhoneNumber();
        // A number of exactly four characters or fewer is not appended, because of the length > 4
        // test.
        if (!"".equals(waterPhoneNumber) && waterPhoneNumber != null && waterPhoneNumber.length() > 4) {
            waterPhoneNumber = waterPhoneNumber.substring(waterPhoneNumber.length() - 4);
            waterMarkName = waterMarkName + waterPhoneNumber;
        }
        webview_watermarkview.setWaterMarkUserName(waterMarkName);
        // Visibility comes from app preferences, while the name and company text are set
        // regardless.
        webview_watermarkview.setIsShowWaterMark(AppPrefs.getWebViewWaterMarkVis());
        webview_watermarkview.setWaterMarkCompanyName(getResources().getString(com.melvenix.lib.R.string.app_name));

        initViewsEvent();
    }


    /**
     * Item i of the dialog shows the string for datas.get(i), so the click index maps straight
     * back to the resource id that picks the action.
     */
    private void showSaveDialog(final List<Integer> datas, final String extral) {
        final String[] items = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            items[i] = getResources().getString(datas.get(i));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both copy actions copy the same text: the hit-test extra passed in from the
                // long-press handler.
                switch (datas.get(which)) {
                    case R.string.webview_copy_image_url:
                        ActivityUtils.copyText(LightAppActivity.this, extral);
                        break;
                    case R.string.webview_copy_link:
                        ActivityUtils.copyText(LightAppActivity.this, extral);
                        break;
                    case R.string.webview_save_image:
                        downloadImage(extral);
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Tries the image loader first; a PNG data URI it cannot load is decoded by hand in onError.
     */
    private void downloadImage(final String url) {

        ImageLoaderUtils.downloadOnly(url, new ImageLoaderUtils.ILoadBitmapListener() {
            @Override
            public void onSuccess(Bitmap bp) {
                // The saved file is the image loader's disk-cache entry for this URL, not the
                // decoded Bitmap; if no cache file exists nothing is saved and no message is
                // shown.
                File file = ImageLoader.getInstance().getDiskCache().get(url);
                if (file != null && file.exists()) {
                    String saveName = String.format("%s.png", DateUtil.getCurrentDateTimeAsString());
                    saveImage(saveName, file);
                }
            }

            @Override
            public void onError(String errMsg) {
                // Only PNG data URIs are recovered here; any other failed URL just shows the
                // save-failed toast.
                if (url != null && url.startsWith("data:image/png;base64,")) {
                    try {
                        // 将传过来的字符串base64转码成Byte数据 生成file 保存本地
                        String saveName = String.format("%s.png", DateUtil.getCurrentDateTimeAsString());
                        // replace removes every occurrence of the prefix, leaving only the Base64
                        // payload to decode.
                        byte[] pic = Base64.decode(url.replace("data:image/png;base64,", ""));
                        // The decoded bytes are first written under the app's cache path, then
                        // copied to the gallery folder by saveImage like a downloaded image.
                        String filePath = ImageUitls.Cache.cachePathAppLogo + saveName;
                        File file = new File(filePath);
                        FileUtils.writeByteArrayToFile(file, pic);
                        saveImage(saveName, file);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showMessage(LightAppActivity.this, "保存失败");
                    }

                } else {
                    ToastUtils.showMessage(LightAppActivity.this, "保存失败");
                }
            }
        });
    }

    /**
     * Copies the file into DCIM/Camera on external storage under saveName, which is the current
     * date-time plus .png.
     */
    private void saveImage(String saveName, File file) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            ToastUtils.showMessage(this, "检测到sd卡不存在或只读，无法保存图片");
        } else {
            // The target directory is built from the external storage root each time, so nothing
            // is written when the storage is not mounted.
            File toCamera = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera" + File.separator, saveName);
            boolean success = com.melvenix.android.util.FileUtils.copyFile(file.getAbsolutePath(), toCamera.getAbsolutePath(), true);
            if (success) {
                ToastUtils.showMessage(LightAppActivity.this, "图片已保存到 " + toCamera.getAbsolutePath());
                ImageUtils.scanMediaFile(LightAppActivity.this, toCamera);
            } else {
                ToastUtils.showMessage(LightAppActivity.this, "保存失败");
            }
        }
    }


    /**
     * Reads the titleBgcolor intent extra; e.g. "#FF0000" yields 0xFFFF0000, while a missing,
     * blank or unparsable value leaves the default white.
     */
    protected int getTitleBgColor() {
        //title 默认背景色
        int titleBgColorARGB = QINGTITLEBARDEFAULTCOLOR;
        String titleBgcolor = getIntent().getStringExtra("titleBgcolor");
        try {
            if (!StringUtils.isStickBlank(titleBgcolor)) {
                // Color.parseColor throws IllegalArgumentException for bad input, which the empty
                // catch turns into the default colour.
                titleBgColorARGB = Color.parseColor(titleBgcolor);
            }
        } catch (Exception e) {
        }

        return titleBgColorARGB;
    }

    /**
     * These handlers are implemented here; the abstract ones below share the same request/response
     * signature and are left to subclasses.
     */
    public void close(LightAppNativeRequest req, LightAppNativeResponse resp){
        finish();
    }

    public void disableUseWideViewPort(LightAppNativeRequest req, LightAppNativeResponse resp){
        if(webview != null){
            webview.getSettings().setUseWideViewPort(false);
        }
    }

    public void hideOptionMenu(LightAppNativeRequest req, LightAppNativeResponse resp){
        // INVISIBLE hides the title bar's right button but keeps its space in the layout.
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }

    public void showOptionMenu(LightAppNativeRequest req, LightAppNativeResponse resp){
        mTitleBar.setRightBtnStatus(View.VISIBLE);
    }

    /**
     * Each abstract handler receives the request and the response to fill in; callBackByData shows
     * how a response is sent back through the web view client.
     */
    public abstract void setDepartmentHeader(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoChat(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void joinCompany(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void quitCompany(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void fetchAvatar(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoMyFile(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectPic(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectFile(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getCurrentPosition(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void previewImage(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getPhoneInfo(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoShare(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void localFunction(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getCurrentLatLon(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void scanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoSwitchCompany(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void personInfo(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void chat(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getPersonDepartment(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void showFile(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void gotoApp(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void WeChatShare(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void closePop(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void getLocation(LightAppNativeRequest req, LightAppNativeResponse resp);
    public abstract void selectLocation(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void closeWebView(LightAppNativeRequest req,  LightAppNativeResponse resp);

    public abstract void getAdminOpenId(LightAppNativeRequest req,  LightAppNativeResponse resp);

    public abstract void selectPerson(LightAppNativeRequest req,  LightAppNativeResponse resp);

    public abstract void selectPersons(LightAppNativeRequest req,  LightAppNativeResponse resp);

    public abstract void getMessageByMsgId(LightAppNativeRequest req,  LightAppNativeResponse resp);

    public abstract void createPop(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void defback(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectDepts(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void selectOrg(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void phoneCall(LightAppNativeRequest req, LightAppNativeResponse resp);

    public abstract void setWebViewTitleBar(LightAppNativeRequest req, LightAppNativeResponse resp);

    public WebView getWebview() {
        return webview;
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE for the bottom
     * navigation bar.
     */
    public void switchNavigationBar(int visibility) {
        bottom_operation_layout.setVisibility(visibility);
    }

    public LightAppWebViewClient getWebViewClient() {
        return webviewClient;
    }

    /**
     * Each call builds a new chrome client and overwrites webviewChromeClient, so the field tracks
     * the most recent instance.
     */
    public LightAppWebViewChromeClient getWebViewChromeClient() {
        webviewChromeClient = new LightAppWebViewChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 to 99 shows the bar and updates it; 100 or any value outside that
                // range hides it again.
                loadingProgressBar.setVisibility(View.VISIBLE);
                if (newProgress >= 0 && newProgress < 100) {
                    loadingProgressBar.setProgress(newProgress);
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }


            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // All openFileChooser overloads funnel into the single-argument one, ignoring the
                // accept type and capture hints.
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                openFileChooser(uploadFile);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                // Kept in the activity field so the chosen file can be delivered to the page after
                // selectPicFile finishes.
                mUploadFileCallBack = uploadFile;
                selectPicFile(uploadFile);
            }

            // Android 5.0以上版本采用这个方法
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Any earlier request still waiting is answered with null before being replaced,
                // so the page is not left with an open chooser request.
                if (mUploadFileCallBack_v500 != null) {
                    mUploadFileCallBack_v500.onReceiveValue(null);
                }
                mUploadFileCallBack_v500 = filePathCallback;
                selectPicFile(filePathCallback);
                // Returning true tells the WebView this class now owns filePathCallback and will
                // deliver its result.
                return true;
            }

        };
        return webviewChromeClient;
    }


    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        initSystemStatusBg();
    }

    protected void initSystemStatusBg() {
        int titleBgColor = getTitleBgColor();
        // A colour equal to the default (including an explicit "#FFFFFF") skips the title bar and
        // status bar styling entirely.
        if (titleBgColor != QINGTITLEBARDEFAULTCOLOR) {

            if (android.os.Build.VERSION.SDK_INT >= 14) {
                // setFitsSystemWindows needs API 14; it keeps the content below the coloured
                // status bar.
                layout_webview.setFitsSystemWindows(true);
            }
            mTitleBar.setTitleBgARGBColorAndStyle(getTitleBgColor(), false, true);
            mTitleBar.setSystemStatusBg(this);
        }

        //设置加载进度的背景色
        LayerDrawable layerDrawable = (LayerDrawable) loadingProgressBar.getProgressDrawable();
        // The progress drawable must be a LayerDrawable with at least three layers; the layer at
        // index 2 is replaced by a horizontal ClipDrawable of getPrograssBgColor that fills from
        // the left as progress grows.
        layerDrawable.setDrawableByLayerId(layerDrawable.getId(2), new ClipDrawable(new ColorDrawable(getPrograssBgColor()), Gravity.LEFT, ClipDrawable.HORIZONTAL));

    }


    @Override
    protected void onDestroy() {
        // The page listener and the WebView are released only after the activity's own teardown.
        super.onDestroy();
        webviewClient.onDestroy();
        webviewClient.onDestroy();

        // 如果先调用destroy()方法，则会命中if (isDestroyed())这个返回语句，webView就会无法释放。
        ViewParent parent = webview.getParent();
        // The WebView is detached from its parent before destroy so it can actually be released.
        if (parent != null) {
            ((ViewGroup) parent).removeView(webview);
        }

        // History is cleared while the WebView is still usable, before destroy.
        webview.clearHistory();

        webview.destroy();

        webviewClient.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // historyUrls size and the start URL are read here, but the decision below depends only on
        // canGoBack and the back-override flag.
        int itemNum = historyUrls.size();
        String startUrl = getStartUrl();
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            // When a page has registered its own back handling, the stored back request is
            // resolved instead of navigating, with settedErrRep true so it is not marked as a
            // failure.
            if (isBackDefined) {
                callBackByData(null, backReq, backResp, true);
            } else {
                // Flags the client that the coming navigation came from the back key.
                if (webviewClient != null)
                    webviewClient.setOnKeyBackFlag(true);
                // A full-screen video is closed first; a second back press then goes back in
                // history.
                if (webviewChromeClient != null && webviewChromeClient.getVideoView() != null) {
                    webviewChromeClient.onHideCustomView();
                } else {
                    webview.goBack();
                }

            }
            // The key is consumed whenever the WebView had history; otherwise the activity's
            // default back handling runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Request and response saved for the page's custom back handler; they are used only while
     * isBackDefined is true.
     */
    public LightAppNativeRequest backReq;
    public LightAppNativeResponse backResp;

    /**
     * Public flag set when a page takes over the back key; onKeyDown checks it before using the
     * WebView history.
     */
    public boolean isBackDefined = false;

    /**
     * 定义返回键值
     *
     * @param jsonObject
     * @param req
     * @param resp
     * @param settedErrRep 如果设置过错误信息，就不在设置了。
     */
    public void callBackByData(JSONObject jsonObject, LightAppNativeRequest req, LightAppNativeResponse resp, boolean settedErrRep) {
        // Nothing is sent unless both the request and the response exist.
        if (resp != null && req != null) {
            if (jsonObject != null) {
                resp.setData(jsonObject);
            } else {
                // With no data and no earlier error, the response is marked unsuccessful with a
                // user-cancelled message.
                if (!settedErrRep) {
                    resp.setSuccess(false);
                    resp.setError("用户取消操作");
                }
            }
            ((LightAppWebViewClient) getWebViewClient()).AsynloadResult(req, resp, true);
        }
    }

    /**
     * 设置底部状态栏操作值
     */
    private void setOperationImageStatus() {
        // Back stays visible but switches to a disabled image and ignores taps when there is no
        // history, while forward is hidden entirely without forward history.
        if (getWebview().canGoBack()) {
            backButton.setImageResource(R.drawable.selector_common_btn_back);
            backButton.setEnabled(true);
        } else {
            backButton.setImageResource(R.drawable.common_btn_back_disable);
            backButton.setEnabled(false);
        }

        if (getWebview().canGoForward()) {
            forwardButton.setImageResource(R.drawable.selector_common_btn_ahead);
            forwardButton.setVisibility(View.VISIBLE);

        } else {
            forwardButton.setVisibility(View.GONE);


        }
    }

    private void initViewsEvent() {
        // Each button refreshes the bar right after navigating, and onPageFinished refreshes it
        // again once the new page has loaded.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebview().canGoBack()) {
                    getWebview().goBack();
                    setOperationImageStatus();
                }
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getWebview().canGoForward()) {
                    getWebview().goForward();
                    setOperationImageStatus();
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload needs no button refresh because it does not change the back or forward
                // history.
                getWebview().reload();
            }
        });

        // The listener relies on webviewClient created in onCreate, and it keeps historyUrls and
        // mLastUrl in step with page loads.
        webviewClient.setmLightAppListener(new LightAppWebViewClient.LightAppListener() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // UNKNOWN_TYPE is 0, so type > 0 below means the touch hit a recognised element
                // such as a link or image.
                int type = WebView.HitTestResult.UNKNOWN_TYPE;
                WebView.HitTestResult hr = view.getHitTestResult();
                if (hr != null)
                    type = hr.getType();
                if (isUserClicked && type > 0) {
                    // The previous page URL is appended only if it differs from the last entry, so
                    // repeated loads of one page add it once.
                    if (hr != null && mLastUrl != null && (historyUrls.isEmpty() || !historyUrls.get(historyUrls.size() - 1).equals(mLastUrl))) {
                        historyUrls.add(mLastUrl);
                    }
                    isUserClicked = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                setOperationImageStatus();
                // Stored after the bar refresh so the next onPageStarted can record the page being
                // left.
                mLastUrl = url;
            }
        });

        webview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the WebView still handle the touch; the flag only marks
                // that the user interacted.
                isUserClicked = true;
                return false;
            }
        });
        // Installs a fresh chrome client, replacing the one set in onCreate; its progress and
        // file-chooser behaviour are the same.
        webview.setWebChromeClient(getWebViewChromeClient());
    }

    /**
     * Opens the current page in an external app via ACTION_VIEW, with the ticket parameter removed
     * from the URL.
     */
    public void openBrowser() {
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_VIEW);
        String url_browser = webview.getUrl();
        url_browser = removeTicketParam(url_browser);
            Uri content_url = Uri.parse(url_browser);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception e) {
            // startActivity throws when no app can handle the view intent, and that case shows a
            // toast asking the user to install a browser.
            ToastUtils.showMessage(this, "请安装第三方浏览器后打开!");
        }
    }

    /**
     * 针对带ticket参数，去掉ticket值
     *
     * @param url
     */
    private String removeTicketParam(String url) {
        // A null URL returns an empty string.
        String temp = "";
        if (url != null) {
            int lastIndex = url.lastIndexOf("ticket=");
            // The test is > 0, so a URL starting with "ticket=" is returned unchanged.
            if (lastIndex > 0) {
                // Cuts from the character before "ticket=" to the end, e.g. "p?a=1&ticket=x"
                // becomes "p?a=1"; any parameters after the ticket are dropped too.
                temp = url.substring(0, lastIndex - 1);
            } else {
                temp = url;
            }

        }
        return temp;
    }
}
