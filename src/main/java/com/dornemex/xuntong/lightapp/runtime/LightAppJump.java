/*
 * Opens light apps and plain web pages in NewsWebViewActivity through static helpers. Menu items
 * with an appid first ask the server, with LightAppURLRequest and the user's open_eid, for the
 * launch address and optional title and progress bar colors, then start the activity from the
 * asynchronous callback. Items without an appid open their own address at once. Each start packs a
 * Bundle under fixed keys such as "webviewUrl", "backName" and "titleName", which
 * NewsWebViewActivity must read under the same names.
 */
package com.dornemex.xuntong.lightapp.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.LightAppInfo;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.NewsWebViewActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.net.message.mcloud.LightAppURLRequest;
import com.dornemex.emp.net.message.mcloud.LightAppURLResponse;

public class LightAppJump {

	public static final String SCHEMA_LAUNCH_URL = "qing";
	public static final String SCHEMA_LAUNCH_FROM = "from";

	public static void gotoNewsWebViewActivity(Activity that, XtMenu xtmenu,
			String backName, RecMessageItem recMsg, Group group) {
		// If isStickBlank is false for the appid, the address comes from the server; otherwise the
		// menu's own url opens directly with no server call.
		if (!StringUtils.isStickBlank(xtmenu.getAppid())) {
			getLightAppTicketAndJump(that, xtmenu, backName, recMsg, 0, group,
					null);
		} else {
			gotoNewsWebViewActivity(that, xtmenu.getUrl(), backName, xtmenu
					.getName(), recMsg, group);
		}
	}

	public static void gotoNewsWebViewActivityWithAppinfo(final Activity that,
			final LightAppInfo lightAppInfo, String backName,
			final RecMessageItem recMsg, final Group group) {
	}

	public static void gotoNewsWebViewActivity(Activity that, XtMenu xtmenu,
			String backName) {
		// Same choice as the five-argument form, but without a message or group, so nothing of
		// either is passed on.
		if (!StringUtils.isStickBlank(xtmenu.getAppid())) {
			getLightAppTicketAndJump(that, xtmenu, backName, null, 0, null,
					null);
		} else {
			gotoNewsWebViewActivity(that, xtmenu.getUrl(), backName,
					xtmenu.getName());
		}
	}

	public static void getLightAppTicketAndJump(final Activity that,
			final XtMenu xtmenu, final String backName,
			final RecMessageItem recMsg, final int attachIndex,
			final Group group, final String querypparams) {
		// The request names the user, the app and, when present, the menu's url as a parameter;
		// the answer arrives later in the callback, not on return.
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(xtmenu.getAppid());
		if (!TextUtils.isEmpty(xtmenu.getUrl())) {
			req.setUrlParam(xtmenu.getUrl());
		}

		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						String url = resp.getLightAppURL();

						String titleColor = resp.getTitleBgColor();
						String prograssBarBgColor = resp
								.getPrograssBarBgColor();

						if (!TextUtils.isEmpty(querypparams)
								&& !TextUtils.isEmpty(url)) {
							if (url.indexOf("?") > 0) {
								url = url + "&" + querypparams;
							} else {
								url = url + "?" + querypparams;
							}
						}

						// Title and progress bar colors from the server are passed on as given,
						// even when empty.
						gotoNewsWebViewActivityWithTitleColor(that, url,
								backName, xtmenu.getName(), recMsg,
								attachIndex, group, titleColor,
								prograssBarBgColor);
					}
				});
	}

	public static void getLightAppURL(final Activity that, final XtMenu xtmenu) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(xtmenu.getAppid());
		// Unlike the other server lookups, the url parameter is set even when the menu's url is
		// empty or null.
		req.setUrlParam(xtmenu.getUrl());

		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						String url = resp.getLightAppURL();
						String titleBgColor = resp.getTitleBgColor();
						// The title shown is the server's name for the app, not the menu's, and
						// the back label comes from resources; no progress bar color is passed.
						gotoNewsWebViewActivityBgColor(that, url, that
								.getResources().getString(
										R.string.btn_back), resp.getName(),
								null, null, titleBgColor);
					}
				});
	}

	public static void getTicketAndJumpFromPublic(final Activity that,
			final XtMenu xtmenu, final String backName,
			final RecMessageItem recMsg, final Group group) {
		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		req.setAppid(xtmenu.getAppid());
		if (!TextUtils.isEmpty(xtmenu.getUrl())) {
			req.setUrlParam(xtmenu.getUrl());
		}

		NetInterface.doHttpRemote(that, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						String url = resp.getLightAppURL();
						// Server colors are ignored here, so the page opens with the activity's
						// own defaults.
						gotoNewsWebViewActivity(that, url, backName, xtmenu
								.getName(), recMsg, group);
					}
				});
	}

	public static void gotoNewsWebViewActivityWithTitleColor(Activity that,
			String url, String backName, String titleName,
			RecMessageItem recMsg, int attachIndex, Group group,
			String titleBgcolor, String prograssBarBgColor) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putString("titleBgcolor", titleBgcolor);
		bundle.putString("prograssBarBgColor", prograssBarBgColor);
		bundle.putSerializable("RecMessageItem", recMsg);
		// The attachment index is stored only alongside a message; message and group are stored
		// even when null.
		if (recMsg != null)
			bundle.putInt("RecMessageItem_IndexAttach", attachIndex);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoNewsWebViewActivityBgColor(Activity that,
			String url, String backName, String titleName,
			RecMessageItem recMsg, Group group, String titleBgcolor) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putString("titleBgcolor", titleBgcolor);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoNewsWebViewActivity(Activity that, String url,
			String backName, String titleName, RecMessageItem recMsg,
			Group group) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoNewsWebViewActivity(Context that, String url,
			String backName, String titleName, RecMessageItem recMsg,
			Group group) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		bundle.putSerializable("RecMessageItem", recMsg);
		bundle.putSerializable("Group", group);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoNewsWebViewActivity(Activity that, String url,
			String backName, String titleName) {
		// Passes no message or group, so both keys hold null in the Bundle.
		gotoNewsWebViewActivity(that, url, backName, titleName, null, null);
	}

	public static void gotoNewsWebViewActivity(Context that, String url,
			String backName, String titleName) {
		gotoNewsWebViewActivity(that, url, backName, titleName, null, null);
	}

	public static void openOnlyUrlInWebView(Activity that, String url,
			String backName, String titleName) {
		openUrlInWebView(that, url, backName, titleName, true);
	}

	private static void openUrlInWebView(Activity that, String url,
			String backName, String titleName, boolean showMenu) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("backName", backName);
		bundle.putString("titleName", titleName);
		// Unlike the other helpers, no message or group is stored; the public callers always pass
		// true for the menu flag.
		bundle.putBoolean("should_show_menu", showMenu);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void openOnlyUrlInWebView(Activity that, String url,
			String titleName) {
		openUrlInWebView(that, url, titleName, true);
	}

	private static void openUrlInWebView(Activity that, String url,
			String titleName, boolean showMenu) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("webviewUrl", url);
		bundle.putString("titleName", titleName);
		bundle.putBoolean("should_show_menu", showMenu);
		intent.putExtras(bundle);
		intent.setClass(that, NewsWebViewActivity.class);
		that.startActivity(intent);
	}

	public static void gotoGroupManage(Activity that) {
		// The appid is read from app config and the title from resources; with a null url,
		// getLightAppURL sends a null url parameter.
		String appid = AppOperationsUtil.getAppConfig("groupManageAppID");
		String name = that.getResources().getString(
				R.string.set_organizational_structure);
		gotoLightApp(that, appid, name, null);
	}

	public static void gotoMySignRecords(final Activity activity, String url) {
		String appid = AppOperationsUtil.getAppConfig("mySignAppID");

		LightAppURLRequest req = new LightAppURLRequest();
		req.setMid(Me.get().open_eid);
		// Falls back to a fixed appid when the config value is empty.
		req.setAppid(TextUtils.isEmpty(appid) ? "10097" : appid);
		req.setUrlParam(url);
		NetInterface.doHttpRemote(activity, req, new LightAppURLResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response r) {
						LightAppURLResponse resp = (LightAppURLResponse) r;
						String url = resp.getLightAppURL();
						// Colors are fixed here rather than taken from the server answer, and the
						// back label is a literal string.
						String titleColor = "#3cbaff";
						String prograssBarBgColor = "#46e7ff";

						gotoNewsWebViewActivityWithTitleColor(activity, url,
								"返回", activity.getResources().getString(
										R.string.attendance_record), null, 0,
								null, titleColor, prograssBarBgColor);
					}
				});

	}

	public static void gotoLightApp(final Activity that, final String appid,
			final String name, final String url) {
		final XtMenu xtmenu = new XtMenu();
		xtmenu.setAppid(appid);
		xtmenu.setName(name);
		xtmenu.setUrl(url);
		// Always goes through the server lookup, even when the appid is empty, unlike the menu
		// helpers above.
		getLightAppURL(that, xtmenu);
	}

}
