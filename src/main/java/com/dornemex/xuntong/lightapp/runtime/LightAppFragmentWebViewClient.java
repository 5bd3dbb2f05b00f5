/*
 * Bridges a light-app web page to native code by watching the addresses the WebView loads or
 * navigates to. Addresses starting with SCHEMA are bridge calls: they are run on a thread pool
 * only when the page shown has the origin of the first page loaded or of the app's server. process
 * parses each call, sends it to one of four FragmentXuntongJSBridgeProvider handlers by method
 * name, and AsynloadResult posts the encoded answer back into the page as a script call.
 * onPageStarted must run before bridge checks can match the first page, and onDestroy shuts the
 * pool so later calls are dropped.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvenix.android.ui.fragment.JobFragment;
import com.melvenix.android.util.KLog;
import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.dornemex.eas.eclite.ui.portal.CloudAppFragment;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.xuntong.lightapp.runtime.provider.FragmentXuntongJSBridgeProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LightAppFragmentWebViewClient extends WebViewClient {

	/**
	 * Prefix that marks a bridge call; it is public and not final, so a change applies to every
	 * instance and to both onLoadResource and shouldOverrideUrlLoading.
	 */
	public static String SCHEMA = "xuntong:";

	private LightAppListener mLightAppListener;
	protected LightAppFragment lightAppFragment;
	protected WebView webview;
	protected JobFragment jobFragment;
	protected CloudAppFragment cloudAppFragment;
	protected FragmentXuntongJSBridgeProvider jsBridge;

	/**
	 * First non-bridge address passed to shouldOverrideUrlLoading; it is set once and nothing in
	 * this class clears it.
	 */
	private String reDirectedUrl = null;
	private boolean isFirstUrl = true;
	/**
	 * Address of the first page started; it is both an allowed origin for bridge calls and the
	 * page on which a back press may be cancelled.
	 */
	private String mFirstUrl = "";
	/**
	 * Set from outside by setOnKeyBackFlag and cleared by every navigation and page finish, so it
	 * only affects the navigation that directly follows it.
	 */
	private boolean mOnKeyBack = false;
	/**
	 * When true at the end of process, the answer is not posted to the page; process clears it
	 * first, so only a set made during the call suppresses the answer.
	 */
	private boolean isAsynLoadUrl = false;
	protected ExecutorService executorSevice;
	/**
	 * Read only in the constructor, so changing it affects only clients created afterwards.
	 */
	public static int NUM_THREADS = 20;

	public LightAppFragmentWebViewClient(LightAppFragment fragment) {
		lightAppFragment = fragment;
		// lightAppFragment is the only host set here; the jobFragment and cloudAppFragment
		// branches below are reached only while it is null.
		webview = lightAppFragment.getWebview();

		jsBridge = new FragmentXuntongJSBridgeProvider();
		executorSevice = Executors.newFixedThreadPool(NUM_THREADS);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// Bridge calls can arrive as resource loads as well as navigations, so both paths go
		// through the same check.
		paserJSBirdgeSchema(url);
	}

	/**
	 * Hands a bridge call (url starting with SCHEMA) to the executor, when the page shown has the
	 * origin of the light app's own address or of the app's server; other pages get no answer.
	 * 
	 * @param url
	 * @return true if the url is a bridge call
	 */
	private boolean paserJSBirdgeSchema(final String url) {
		if (!url.startsWith(SCHEMA)) {
			return false;
		}
		KLog.d("LightAppWebViewClient", "onLoadResource url:" + url);
		String page = origin(webview.getUrl());
		if (page == null || !(page.equals(origin(mFirstUrl)) || page.equals(origin(HttpSettings.getBaseUrl())))) {
			return true;
		}
		try {
			// A call is queued only while the pool accepts tasks and the host is attached or its
			// activity is not finishing; otherwise it is silently dropped but still reported as a
			// bridge call.
			if (lightAppFragment != null) {
				if (!executorSevice.isShutdown()
						&& !lightAppFragment.isDetached()) {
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
			// Any exception while queueing, such as a rejected task or a host without an activity,
			// is only logged.
			LogUtil.e("LightAppWebViewClient",
					"LightAppWebViewClient:" + e.getMessage());
		}
		return true;
	}

	/** The address's scheme, host and port, or null for an address without a scheme. */
	private static String origin(String url) {
		Uri uri = url == null ? null : Uri.parse(url);
		return uri == null || uri.getScheme() == null ? null
				: uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		KLog.d("LightAppWebViewClient", "shouldOverrideUrlLoading url:" + url);
		if (paserJSBirdgeSchema(url)) {
			return true;
		}

		// When a back press lands on the first page and the WebView then tries to go to the first
		// redirect target again, the load is stopped so back does not bounce forward.
		if (url != null && url.equals(reDirectedUrl)
				&& mFirstUrl.equals(view.getUrl()) && mOnKeyBack) {
			view.stopLoading();
			mOnKeyBack = false;
			return true;
		}

		mOnKeyBack = false;
		// Only the first ordinary address is remembered as the redirect target.
		if (!url.startsWith(SCHEMA) && reDirectedUrl == null) {
			reDirectedUrl = url;
		}

		// Dial, message and mail addresses open in another app by ACTION_VIEW and return true so
		// the WebView does not try to load them; a failed start is only logged.
		if (url.startsWith("tel:") || url.startsWith("sms:")
				|| url.startsWith("smsto:") || url.startsWith("mailto:")) {

			try {
				// 可以跳转拨号、短信、或者发送邮件
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				if (lightAppFragment != null) {
					lightAppFragment.startActivity(i);
				} else if (jobFragment != null) {
					jobFragment.getActivity().startActivity(i);
				} else if (cloudAppFragment != null) {
					cloudAppFragment.getActivity().startActivity(i);
				}

			} catch (Exception e) {
				Log.e("LightAppWebViewClient", e.getMessage());
			}
			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * 处理请求
	 * 
	 * @param reqString
	 */
	private void process(final String reqString) {
		Log
				.v("HomePage:",
						"LightAppFragmentWebViewClient-process().begin");

		// Runs on a pool thread, so the flag is shared with other calls running at the same time.
		setAsynLoadUrl(false);

		LightAppFragmentNativeRequest req = new LightAppFragmentNativeRequest();
		LightAppFragmentNativeResponse resp = new LightAppFragmentNativeResponse();
		// Only the LightAppFragment host is passed to the request as context.
		if (lightAppFragment != null) {
			req.setContext(lightAppFragment);
		}
		try {
			req.parse(reqString);
			Log.v("HomePage:", "process()XreqString:" + reqString);
			Log.v("HomePage:", "process()Xreq.getMethod():" + req.getMethod());
			// getPersonInfo

			if ("getPersonInfo".equals(req.getMethod())) {
				Log
						.v("HomePage:",
								"LightAppFragmentWebViewClient-process()-getPersonInfo");
				jsBridge.getPersonInfo(req, resp);
			}
			else if ("gotoMessage".equals(req.getMethod())) {
				Log
						.v("HomePage:",
								"LightAppFragmentWebViewClient-process()-gotoMessage");
				jsBridge.gotoMessage(req, resp);
			} else if ("gotoAppList".equals(req.getMethod())) {
				Log
						.v("HomePage:",
								"LightAppFragmentWebViewClient-process()-gotoAppList");
				jsBridge.gotoAppList(req, resp);
			} else if ("gotoWeibo".equals(req.getMethod())) {
				Log
						.v("HomePage:",
								"LightAppFragmentWebViewClient-process()-gotoWeibo");
				jsBridge.gotoWeibo(req, resp);
			}

		} catch (Exception e) {
			// A parse or handler exception becomes a failed response instead of ending the task,
			// so the page still gets an answer.
			resp.fail(e.getMessage());
		}
		// Method names other than the four above leave resp as constructed, and it is still sent
		// back.
		AsynloadResult(req, resp, isAsynLoadUrl() ? false : true);
		Log.v("HomePage:", "LightAppFragmentWebViewClient-process().end");
	}

	public void AsynloadResult(final LightAppFragmentNativeRequest req,
			final LightAppFragmentNativeResponse resp, boolean isLoad) {
		Log.v("HomePage:",
				"LightAppFragmentWebViewClient-AsynloadResult().begin");

		if (isLoad) {
			final String callbackId = req.getCallbackId();
			Log.v("HomePage:",
					"LightAppFragmentWebViewClient-AsynloadResult()XcallbackId:"
							+ callbackId);
			final String data = resp.encode();
			Log.v("HomePage:",
					"LightAppFragmentWebViewClient-AsynloadResult()Xdata:"
							+ data);

			// process runs on a pool thread and loadUrl must run on the WebView's thread, so the
			// script call is posted; callbackId and data are inserted unquoted, e.g. callbackId 7
			// gives handleMessageFromXT(7,<encoded response>).
			webview.post(new Runnable() {
				@Override
				public void run() {
					String ret = String.format(
							"javascript:XuntongJSBridge.handleMessageFromXT(%s,%s)",
							callbackId, data);
					Log
							.v("HomePage:",
									"LightAppFragmentWebViewClient-AsynloadResult()Xret:"
											+ ret);
					webview.loadUrl(ret);
				}
			});
		}
		Log.v("HomePage:", "LightAppFragmentWebViewClient-AsynloadResult().end");
	}

	public void onDestroy() {
		if (executorSevice != null) {
			// Stops new tasks; tasks already queued still run and may still post results to the
			// WebView.
			executorSevice.shutdown();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Only the first page started in this client's life is recorded.
		if (isFirstUrl) {
			mFirstUrl = url;
			isFirstUrl = false;
		}

		super.onPageStarted(view, url, favicon);
		if (mLightAppListener != null)
			mLightAppListener.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mOnKeyBack = false;
		if (mLightAppListener != null)
			mLightAppListener.onPageFinished(view, url);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Every TLS error cancels the load, so a page with a certificate error is never shown.
		handler.cancel();
	}

	public LightAppListener getmLightAppListener() {
		return mLightAppListener;
	}

	public void setmLightAppListener(LightAppListener mLightAppListener) {
		this.mLightAppListener = mLightAppListener;
	}

	public void setOnKeyBackFlag(boolean flag) {
		mOnKeyBack = flag;
	}

	public boolean isAsynLoadUrl() {
		return isAsynLoadUrl;
	}

	public void setAsynLoadUrl(boolean isAsynLoadUrl) {
		this.isAsynLoadUrl = isAsynLoadUrl;
	}

	public interface LightAppListener {
		public void onPageStarted(WebView view, String url, Bitmap favicon);

		public void onPageFinished(WebView view, String url);
	}

}
