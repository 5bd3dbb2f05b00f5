/*
 * Hosts light-app web pages inside an activity or one of two fragment types, and turns special
 * URLs into native actions. URLs that start with SCHEMA are treated as bridge calls, whether they
 * arrive through resource loads or navigation. Each call is queued on a thread pool, where process
 * parses the request and routes it by method name to the bridge provider. The encoded reply is
 * then posted back to the page as a javascript: call. Navigation also handles WeChat, Alipay and
 * H5 payment URLs, tel/sms/mail intents, and a back-key exit check built from the first page URL,
 * the first redirect and a back flag. Page start and finish are forwarded to an optional listener,
 * and onDestroy stops the pool so that later bridge calls are dropped.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cmb.pb.util.CMBKeyboardFunc;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.melvenix.android.ui.fragment.JobFragment;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.ui.portal.CloudAppFragment;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.xuntong.lightapp.runtime.provider.XuntongJSBridgeProvider;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LightAppWebViewClient extends WebViewClient {

    /**
     * Read by each constructor when it builds its pool, so changing it only affects clients
     * created afterwards.
     */
    public static int NUM_THREADS = 20;
    /**
     * Prefix that marks a bridge call, checked in both onLoadResource and
     * shouldOverrideUrlLoading.
     */
    public static String SCHEMA = "xuntong:";

    /**
     * The what code the Alipay worker thread uses when it hands the payment result to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Each constructor sets exactly one of the three host fields below; the other two stay null,
     * and the host-dependent branches test them in the order activity, job fragment, cloud
     * fragment.
     */
    protected WebView webview;
    protected LightAppActivity lightAppActivity;
    protected JobFragment jobFragment;
    protected CloudAppFragment cloudAppFragment;
    protected XuntongJSBridgeProvider jsBridge;
    /**
     * Fixed pool of NUM_THREADS threads; process runs here off the UI thread, so every reply must
     * be posted back to webview.
     */
    protected ExecutorService executorSevice;
    private LightAppListener mLightAppListener;
    /**
     * First non-bridge URL that reaches the final navigation branch; it is set once and is not
     * reset anywhere in this class.
     */
    private String reDirectedUrl = null;
    /**
     * Makes onPageStarted record only the very first URL it sees into mFirstUrl.
     */
    private boolean isFirstUrl = true;
    private String mFirstUrl = "";//记录首次加载页面的url 来和返回的reDirectedUrl进行比较；此逻辑适应于返回不刷新页面的情景
    /**
     * Set by setOnKeyBackFlag and cleared by onPageFinished and by any navigation that is not the
     * back-loop exit.
     */
    private boolean mOnKeyBack = false;//标志返回键的状态
    /**
     * Reset to false at the start of each process call; when it is true after dispatch, process
     * posts no immediate reply.
     */
    private boolean isAsynLoadUrl = false;

    /**
     * Takes the fragment's WebView at construction time, so the fragment must already have created
     * it; each constructor builds its own bridge provider and pool.
     */
    public LightAppWebViewClient(JobFragment context) {
        jobFragment = context;
        webview = context.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }

    public LightAppWebViewClient(CloudAppFragment context) {
        cloudAppFragment = context;
        webview = context.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }

    /**
     * Activity host; this is the only host whose field the payment and keyboard paths pass
     * directly as a context.
     */
    public LightAppWebViewClient(LightAppActivity context) {
        lightAppActivity = context;
        webview = lightAppActivity.getWebview();
        jsBridge = new XuntongJSBridgeProvider();
        executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // The boolean result is ignored here; a bridge URL loaded as a resource is still queued
        // for process.
        paserJSBirdgeSchema(url);
    }

    /**
     * 是否为jsbirdge协议执行调用
     */
    private boolean paserJSBirdgeSchema(final String url) {
        // Returns true for any SCHEMA URL, even when nothing was queued because the pool is shut
        // down, the host is finishing or an exception occurred, so callers always treat such a URL
        // as consumed.
        if (url.startsWith(SCHEMA)) {
            KLog.d("LightAppWebViewClient", "onLoadResource url:" + url);
            try {
                // Each host branch skips queuing once onDestroy has shut the pool down or the host
                // activity is finishing.
                if (lightAppActivity != null) {
                    if (!executorSevice.isShutdown()
                            && !lightAppActivity.isFinishing()) {
                        executorSevice.execute(new Runnable() {

                            @Override
                            public void run() {
                                process(url);
                            }
                        });
                    }
                } else if (jobFragment != null) {
                    if (!executorSevice.isShutdown()
                            && !jobFragment.getActivity().isFinishing()) {
                        executorSevice.execute(new Runnable() {

                            @Override
                            public void run() {
                                process(url);
                            }
                        });
                    }
                } else if (cloudAppFragment != null) {
                    if (!executorSevice.isShutdown()
                            && !cloudAppFragment.getActivity().isFinishing()) {
                        executorSevice.execute(new Runnable() {

                            @Override
                            public void run() {
                                process(url);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                // Catches failures such as a rejected execute after shutdown, or a fragment whose
                // getActivity() returns null when it is detached.
                LogUtil.e("LightAppWebViewClient", "LightAppWebViewClient:" + e.getMessage());
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        KLog.d("LightAppWebViewClient", "shouldOverrideUrlLoading url:" + url);
        boolean bret = false;
        //招行键盘
        CMBKeyboardFunc kbFunc = new CMBKeyboardFunc(lightAppActivity);
        // The keyboard helper gets the first chance at every URL, before any payment or bridge
        // check.
        if (kbFunc.HandleUrlCall(webview, url)) {
            bret = true;
        } else if (url.startsWith("weixin://")) {
            Map<String, String> mapParams = new HashMap<String, String>();
            String[] strss;
            String returnUrl = "";
            strss = url.substring(url.indexOf('?') + 1).split("&");
            // Only a query with exactly 8 parameters is built into a pay request; any other count
            // opens the URL with ACTION_VIEW through the host activity.
            if (strss.length != 8) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getHostActivity().startActivity(intent);
                bret = true;
            } else {
                IWXAPI api = WXAPIFactory.createWXAPI(lightAppActivity, null);
                // The API is registered first with a fixed id, and registered again with the URL's
                // appid when that key is present.
                api.registerApp("YOUR_WECHAT_APP_ID");
                if (api.isWXAppInstalled()) {
                    PayReq req = new PayReq();
                    // Each segment is split at its first '=' and its value is used as-is, with no
                    // URL decoding; for example "prepayid=wx1" sets req.prepayId to "wx1".
                    // Unlisted keys are kept only in mapParams, and a segment with no '=' throws
                    // StringIndexOutOfBoundsException.
                    for (int i = 0; i < strss.length; i++) {
                        mapParams.put(strss[i].substring(0, strss[i].indexOf('=')), strss[i].substring(strss[i].indexOf('=') + 1));
                        if ("appid".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            api.registerApp(strss[i].substring(strss[i].indexOf('=') + 1));
                            req.appId = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("partnerid".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            req.partnerId = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("prepayid".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            req.prepayId = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("package".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            req.packageValue = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("noncestr".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            req.nonceStr = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("timestamp".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            req.timeStamp = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("sign".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            req.sign = strss[i].substring(strss[i].indexOf('=') + 1);
                        } else if ("return_url".equals(strss[i].substring(0, strss[i].indexOf('=')))) {
                            returnUrl = strss[i].substring(strss[i].indexOf('=') + 1);
                        }
                    }
                    api.sendReq(req);
                    // The return URL and the WebView are stored through static PayResult setters
                    // after the request is sent.
                    PayResult.setReturnUrl(returnUrl);
                    PayResult.setViewPay(view);
                    bret = true;
                } else {
                    // When WeChat is not installed, the URL is still consumed and the page
                    // navigates back.
                    bret = true;
                    Toast.makeText(lightAppActivity, "请安装微信APP", Toast.LENGTH_SHORT).show();
                    view.goBack();
                }
            }
        } else if (url.startsWith("tongjipay://")) {
            final String payInfo = url.substring(12);
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(lightAppActivity);
                    //调用支付接口，获取支付结果
                    String result = alipay.pay(payInfo, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            bret = true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                lightAppActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                bret = true;
            } catch (Exception e) {
                bret = true;
            }
        } else {
            final PayTask task = new PayTask(lightAppActivity);
            // Any other URL is checked for H5 payment order info; a non-empty result means the
            // page is replaced by native payment.
            final String ex = task.fetchOrderInfoFromH5PayUrl(url);
            if (!TextUtils.isEmpty(ex)) {
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // h5Pay blocks, so it runs on a background thread; a non-empty return URL
                        // is loaded through view.post because loadUrl must run on the UI thread.
                        final H5PayResultModel result = task.h5Pay(ex, true);
                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(result.getReturnUrl());
                                }
                            });
                        }
                    }
                });
                th.start();
                bret = true;
            } else if (paserJSBirdgeSchema(url)) {
                bret = true;
            } else if (url != null && url.equals(reDirectedUrl) && mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
                //1,防止重定向后再次重定向至源页面造成循环加载，进入页面之初是进行判断的，而后则不再判断
                //2，同时判断是否点击返回键，为兼容当返回的目标界面不刷新时退出本轻应用的操作
                view.stopLoading();
                if (lightAppActivity != null) {
                    lightAppActivity.finish();
                }
                mOnKeyBack = false;
                bret = true;
            } else {
                // Clearing the flag here means only the navigation right after a back press can
                // trigger the exit.
                mOnKeyBack = false;
                //记录首次重定向的url
                if (!url.startsWith(SCHEMA) && reDirectedUrl == null) {
                    reDirectedUrl = url;
                }

                // Phone, SMS and mail URLs go to system apps through whichever host exists; a
                // failure such as no handling app is logged, and the URL is still consumed.
                if (url.startsWith("tel:") || url.startsWith("sms:")
                        || url.startsWith("smsto:") || url.startsWith("mailto:")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        if (lightAppActivity != null) {
                            lightAppActivity.startActivity(i);
                        } else if (jobFragment != null) {
                            jobFragment.getActivity().startActivity(i);
                        } else if (cloudAppFragment != null) {
                            cloudAppFragment.getActivity().startActivity(i);
                        }
                    } catch (Exception e) {
                        Log.e("LightAppWebViewClient", e.getMessage());
                    }
                    bret = true;
                } else {
                    // The default WebViewClient implementation returns false, so ordinary pages
                    // load in this WebView.
                    bret = super.shouldOverrideUrlLoading(view, url);
                }
            }
        }

        return bret;
    }

    /**
     * Runs on a pool thread and receives the full bridge URL, which req.parse decodes. The host is
     * attached before parsing, and the first matching method name picks the handler. An unknown
     * name leaves resp untouched, yet a reply is still sent, and any exception from parsing or a
     * handler becomes resp.fail with its message.
     */
    private void process(String json) {
    	Log.v("HomePage:", "LightAppWebViewClient-process().begin");
    	//初始化异步更新标志
    	setAsynLoadUrl(false);
    	
        final LightAppNativeRequest req = new LightAppNativeRequest();
        final LightAppNativeResponse resp = new LightAppNativeResponse();
        if (lightAppActivity != null) {
            req.setContext(lightAppActivity);
        }
        if (cloudAppFragment != null){
            req.setCloudAppFragment(cloudAppFragment);
        }
        try {
            req.parse(json);

            // Several bridge names map to differently named provider methods: share→gotoShare,
            // switchCompany→gotoSwitchCompany, joinBandCallback→joinCompany,
            // socialShare→weChatShare and getMessageById→getMessageByMsgId.
            if ("getPersonInfo".equals(req.getMethod())) {
            	Log.v("HomePage:", "LightAppWebViewClient-process()");
                jsBridge.getPersonInfo(req, resp);
            } else if ("setWebViewTitle".equals(req.getMethod())) {
                jsBridge.setWebViewTitle(req, resp);
            } else if ("hideWebViewTitle".equals(req.getMethod())) {
                jsBridge.hideWebViewTitle(req, resp);
            } else if ("hideOptionMenu".equals(req.getMethod())) {
                jsBridge.hideOptionMenu(req, resp);
            } else if ("showOptionMenu".equals(req.getMethod())) {
                jsBridge.showOptionMenu(req, resp);
            } else if ("getNetworkType".equals(req.getMethod())) {
                jsBridge.getNetworkType(req, resp);
            } else if ("gotoApp".equals(req.getMethod())) {
                jsBridge.gotoApp(req, resp);
            } else if ("share".equals(req.getMethod())) {
                jsBridge.gotoShare(req, resp);
            } else if ("phoneCall".equals(req.getMethod())) {
                jsBridge.phoneCall(req, resp);
            } else if ("gotoChat".equals(req.getMethod())) {
                jsBridge.gotoChat(req, resp);
            } else if ("switchCompany".equals(req.getMethod())) {
                jsBridge.gotoSwitchCompany(req, resp);
            } else if ("disableUseWideViewPort".equals(req.getMethod())) {
                jsBridge.disableUseWideViewPort(req, resp);
            } else if ("personInfo".equals(req.getMethod())) {
                jsBridge.personInfo(req, resp);
            } else if ("chat".equals(req.getMethod())) {
                jsBridge.chat(req, resp);
            } else if ("close".equals(req.getMethod())) {
                jsBridge.close(req, resp);
            } else if ("selectPerson".equals(req.getMethod())) {
                jsBridge.selectPerson(req, resp);
            } else if ("fetchAvatar".equals(req.getMethod())) {
                jsBridge.fetchAvatar(req, resp);
            } else if ("joinBandCallback".equals(req.getMethod())) {
                jsBridge.joinCompany(req, resp);
            } else if ("socialShare".equals(req.getMethod())) {
            	jsBridge.weChatShare(req, resp);
            } else if ("close".equals(req.getMethod())) {
                jsBridge.closeWebView(req, resp);
            } else if ("localFunction".equals(req.getMethod())) {
                jsBridge.localFunction(req, resp);
            } else if ("selectFile".equals(req.getMethod())) {
                jsBridge.selectFile(req, resp);
            } else if ("showFile".equals(req.getMethod())) {
                jsBridge.showFile(req, resp);
            } else if ("scanQRCode".equals(req.getMethod())) {
                jsBridge.scanQRCode(req, resp);
            }else if ("selectOrg".equals(req.getMethod())) {
                jsBridge.selectOrg(req, resp);
            } else if ("selectPic".equals(req.getMethod())) {
                jsBridge.selectPic(req, resp);
            } else if ("selectPersons".equals(req.getMethod())) {
                jsBridge.selectPersons(req, resp);
            } else if ("selectDepts".equals(req.getMethod())) {
                jsBridge.selectDepts(req, resp);
            } else if ("getCurrentPosition".equals(req.getMethod())) {
                jsBridge.getCurrentPosition(req, resp);
            } else if ("getCurrentLatLon".equals(req.getMethod())) {
                jsBridge.getCurrentLatLon(req, resp);
            } else if ("quitCompany".equals(req.getMethod())) {
                jsBridge.quitCompany(req, resp);
            } else if ("gotoMyFile".equals(req.getMethod())) {
                jsBridge.gotoMyFile(req, resp);
            } else if ("createPop".equals(req.getMethod())) {
                jsBridge.createPop(req, resp);
            } else if ("closePop".equals(req.getMethod())) {
                jsBridge.closePop(req, resp);
            } else if ("getPersonDepartment".equals(req.getMethod())) {
                jsBridge.getPersonDepartment(req, resp);
            } else if ("getAdminOpenId".equals(req.getMethod())) {
                jsBridge.getAdminOpenId(req, resp);
            } else if ("setWebViewTitleBar".equals(req.getMethod())) {
                jsBridge.setWebViewTitleBar(req, resp);
            } else if ("getLocation".equals(req.getMethod())) {
                jsBridge.getLocation(req, resp);
            } else if ("selectLocation".equals(req.getMethod())) {
                jsBridge.selectLocation(req, resp);
            } else if ("defback".equals(req.getMethod())) {
                jsBridge.defback(req, resp);
            } else if ("setDepartmentHeader".equals(req.getMethod())) {
                jsBridge.setDepartmentHeader(req, resp);
            } else if ("showNavigationBar".equals(req.getMethod())) {
                jsBridge.showNavigationBar(req, resp);
            } else if ("hideNavigationBar".equals(req.getMethod())) {
                jsBridge.hideNavigationBar(req, resp);
            } else if ("closeWebView".equals(req.getMethod())) {
                jsBridge.closeWebView(req, resp);
            } else if ("getExistApps".equals(req.getMethod())) {
                jsBridge.getExistApps(req, resp);
            } else if ("addCloudApp".equals(req.getMethod())) {
                jsBridge.addCloudApp(req, resp);
            }else if("openCloudApp".equals(req.getMethod())){
                jsBridge.openCloudAPP(req,resp);
            }else if("previewImage".equals(req.getMethod())){
                jsBridge.previewImage(req,resp);
            }else if("getMessageById".equals(req.getMethod())){
                jsBridge.getMessageByMsgId(req,resp);
            }else if("getPhoneInfo".equals(req.getMethod())){
                jsBridge.getPhoneInfo(req,resp);
            }
        } catch (Exception e) {
            // The message passed to resp.fail may be null for exceptions that carry none.
            resp.fail(e.getMessage());
        }
      //若不为异步请求返回true否则为false(此处由于异步解析的方法原因，所对于普通的方法也统一为异步返回，即使其非异步）
        AsynloadResult(req, resp, !isAsynLoadUrl()? true : false);
        Log.v("HomePage:", "LightAppWebViewClient-process().end");
    }
    
    /**
     * callbackId and the encoded data are read on the calling thread and inserted raw with %s, so
     * both must already be valid JavaScript. For example, callbackId 3 and data {"success":true}
     * give javascript:XuntongJSBridge.handleMessageFromXT(3,{"success":true}). The script is
     * loaded on the UI thread through webview.post.
     */
    public void AsynloadResult(LightAppNativeRequest req, LightAppNativeResponse resp, boolean isLoad){
    	Log.v("HomePage:", "LightAppWebViewClient-AsynloadResult().begin");
    	// With isLoad false the call only logs.
    	if(isLoad){
    		final String callbackId = req.getCallbackId();
    		Log.v("HomePage:", "LightAppWebViewClient-AsynloadResult()XcallbackId:"+callbackId);
    		final String data = resp.encode();
    		Log.v("HomePage:", "LightAppWebViewClient-AsynloadResult()Xdata:"+data);
    		webview.post(new Runnable() {
    			@Override
    			public void run() {
    				String ret = String.format("javascript:XuntongJSBridge.handleMessageFromXT(%s,%s)",callbackId,data);
    				Log.v("HomePage:", "LightAppWebViewClient-AsynloadResult()Xret:"+ret);
    				webview.loadUrl(ret);
    			}
    		});
    	}
    	Log.v("HomePage:", "LightAppWebViewClient-AsynloadResult().end");
    }

    /**
     * Returns the first host that exists, in the order activity, job fragment, cloud fragment; the
     * result is null with no host, or when the fragment's getActivity() returns null.
     */
    private Activity getHostActivity() {
        if (lightAppActivity != null) {
            return lightAppActivity;
        }
        if (jobFragment != null) {
            return jobFragment.getActivity();
        }
        return cloudAppFragment != null ? cloudAppFragment.getActivity() : null;
    }

    /**
     * shutdown lets queued calls finish, but afterwards paserJSBirdgeSchema skips new ones;
     * nothing in this class calls this method, so the owner must.
     */
    public void onDestroy() {
        if (executorSevice != null) {
            executorSevice.shutdown();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Only the first page started is recorded; later pages and redirects do not change
        // mFirstUrl.
        if (isFirstUrl) {
            mFirstUrl = url;
            isFirstUrl = false;
        }
        super.onPageStarted(view, url, favicon);
        if (mLightAppListener != null) {
            mLightAppListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A finished page ends the back-press window, so a back press counts only until the next
        // page completes.
        mOnKeyBack = false;
        if (mLightAppListener != null) {
            mLightAppListener.onPageFinished(view, url);
        }
    }

    /**
     * Host callback invoked after the superclass handling of page start and page finish.
     */
    public interface LightAppListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon);

        public void onPageFinished(WebView view, String url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // 证书校验失败时拒绝加载
        handler.cancel();
    }

    public LightAppListener getmLightAppListener() {
        return mLightAppListener;
    }

    public void setmLightAppListener(LightAppListener mLightAppListener) {
        this.mLightAppListener = mLightAppListener;
    }

    /**
     * Intended for the host's back-key handling; the flag is read only by the exit check in
     * shouldOverrideUrlLoading.
     */
    public void setOnKeyBackFlag(boolean flag) {
        mOnKeyBack = flag;
    }
    /**
     * 获取是否异步更新标志
     */
    public boolean isAsynLoadUrl() {
		return isAsynLoadUrl;
	}
    /**
     * 设置异步更新标志
     */
	public void setAsynLoadUrl(boolean isAsynLoadUrl) {
		// A true value set while process is running suppresses that call's immediate reply.
		this.isAsynLoadUrl = isAsynLoadUrl;
	}
    
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();

                    // TextUtils.equals accepts null, so a missing status falls through to the
                    // failure toast.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(lightAppActivity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(lightAppActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(lightAppActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
