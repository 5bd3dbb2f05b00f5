/*
 * Implements the JS bridge by answering two calls itself and dispatching the rest to host objects
 * reachable from the request. getPersonInfo and getNetworkType build a JSON object and store it on
 * the response synchronously. Most other calls forward the same request and response to a
 * same-named method on req.getContext(), and the three cloud-app calls go to
 * req.getCloudAppFragment(). The title, navigation bar, option menu, viewport and localFunction
 * calls are wrapped in runOnUiThread, so the bridge method may return before the work is applied,
 * and any result on resp is set by the target method.
 */
package com.dornemex.xuntong.lightapp.runtime.provider;

import android.util.Log;
import android.view.View;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.XuntongJSBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class XuntongJSBridgeProvider implements XuntongJSBridge {

	@Override
	public void getPersonInfo(LightAppNativeRequest req, LightAppNativeResponse resp) throws Exception {
		Log.v("HomePage:", "XuntongJSBridgeProvider-getPersonInfo().begin");
        resp.setSuccess(true);
        JSONObject data = new JSONObject();
		// Put without a check; org.json drops the key when the value is null rather than storing
		// null.
		data.put("email", Me.get().email);
		if (Me.get().open_eid.length() > 0) data.put("eid", Me.get().open_eid);
		//cloudPassPort
		if (!StringUtils.isBlank(Me.get().cloudpassport)) data.put("cloudpassport", Me.get().cloudpassport);
		if (Me.get().open_bizId.length() > 0) data.put("bizId", Me.get().open_bizId);
		if (Me.get().open_name.length() > 0) data.put("name", Me.get().open_name);
		if (Me.get().open_photoUrl.length() > 0) data.put("photoUrl", Me.get().open_photoUrl);
		if (Me.get().open_gender.length() > 0) data.put("gender", Me.get().open_gender);
		if (Me.get().oId.length() > 0) data.put("openId", Me.get().oId);
		// The user name comes from the shell's context parameters rather than Me; the length call
		// requires it to be non-null.
		String username = ShellContextParamsModule.getInstance().getCurResolvedUserName();
		if (username.length() > 0) data.put("userName", username);
		// 返回结果
        resp.setData(data);
		Log.v("HomePage:", "XuntongJSBridgeProvider-getPersonInfo().end");
	}

	@Override
	public void setWebViewTitle(final LightAppNativeRequest req, LightAppNativeResponse resp) throws Exception {
		req.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					req.getContext().getTitleBar().setTopTitle(req.getParams().getString("title"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void hideWebViewTitle(final LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hiding means setting the title text to an empty string; nothing else on the
				// title bar is changed here.
				req.getContext().getTitleBar().setTopTitle("");
			}
		});
	}
	
	@Override
	public void hideOptionMenu(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
		req.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The menu calls pass resp along as well, so the context can answer the page from
				// the UI thread.
				req.getContext().hideOptionMenu(req, resp);
			}
		});
	}
	
	@Override
	public void showOptionMenu(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
		req.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				req.getContext().showOptionMenu(req, resp);
			}
		});
	}

	@Override
	public void getNetworkType(LightAppNativeRequest req, LightAppNativeResponse resp) throws Exception {
		// Success is set before the type is looked up; JSON errors from put leave through the
		// throws clause.
		resp.setSuccess(true);
		JSONObject data = new JSONObject();
		// The value under network_type is whatever ECUtils.getNetworkType reports for the
		// request's context; its format is defined there.
		data.put("network_type", ECUtils.getNetworkType(req.getContext()));
		resp.setData(data);
	}

	@Override
	public void gotoApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
		// Plain forwarders like this one run on the caller's thread and leave threading and the
		// response entirely to the context's method of the same name.
		req.getContext().gotoApp(req, resp);
	}

	@Override
	public void gotoShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().gotoShare(req, resp);
	}
	
	@Override
	public void showNavigationBar(LightAppNativeRequest req, LightAppNativeResponse resp) {
		// Showing and hiding the bar share switchNavigationBar and differ only in the View
		// constant: VISIBLE here and GONE below, which also removes the bar from layout instead of
		// only making it invisible.
		req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().switchNavigationBar(View.VISIBLE);
            }
        });
	}

	@Override
	public void hideNavigationBar(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                req.getContext().switchNavigationBar(View.GONE);
            }
        });
	}
	
	@Override
	public void phoneCall(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().phoneCall(req, resp);
	}
	
	@Override
	public void gotoChat(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().gotoChat(req, resp);
	}
	
	@Override
	public void gotoSwitchCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().gotoSwitchCompany(req, resp);
	}
	
	@Override
	public void disableUseWideViewPort(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
		// Passed through runOnUiThread like the other view calls; the context also gets resp.
		req.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				req.getContext().disableUseWideViewPort(req, resp);
			}
		});
	}
	
	@Override
	public void personInfo(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().personInfo(req, resp);
	}
	
	@Override
	public void chat(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().chat(req, resp);
	}
	@Override
	public void close(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().close(req, resp);
	}
	@Override
	public void selectPerson(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectPerson(req, resp);
	}
	@Override
	public void fetchAvatar(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().fetchAvatar(req, resp);
	}
	@Override
	public void joinCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().joinCompany(req, resp);
	}
	@Override
	public void weChatShare(LightAppNativeRequest req, LightAppNativeResponse resp) {
		// Note the capitalised WeChatShare on the context side; the bridge name and the context
		// name differ only in case.
		req.getContext().WeChatShare(req, resp);
	}
	
	@Override
	public void closeWebView(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().closeWebView(req, resp);
	}

	@Override
	public void localFunction(final LightAppNativeRequest req, final LightAppNativeResponse resp) {
		// Unlike the plain forwarders around it, localFunction is dispatched through
		// runOnUiThread, so the page's call can return before the context handles it.
		req.getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				req.getContext().localFunction(req, resp);
			}
		});
	}

	@Override
	public void selectFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectFile(req, resp);
	}
	@Override
	public void showFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().showFile(req, resp);
	}

	@Override
	public void scanQRCode(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().scanQRCode(req, resp);
	}

	@Override
	public void selectOrg(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectOrg(req, resp);
	}

	@Override
	public void selectPic(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectPic(req, resp);
	}

	@Override
	public void selectPersons(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectPersons(req, resp);
	}
	@Override
	public void selectDepts(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectDepts(req, resp);
	}
	@Override
	public void getCurrentPosition(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getCurrentPosition(req, resp);
	}

	@Override
	public void getCurrentLatLon(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getCurrentLatLon(req, resp);
	}
	@Override
	public void quitCompany(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().quitCompany(req, resp);
	}

	@Override
	public void gotoMyFile(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().gotoMyFile(req, resp);
	}

	@Override
	public void createPop(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().createPop(req, resp);
	}

	@Override
	public void closePop(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().closePop(req, resp);
	}

	@Override
	public void getPersonDepartment(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getPersonDepartment(req, resp);
	}

	@Override
	public void getAdminOpenId(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getAdminOpenId(req, resp);
	}

	@Override
	public void setWebViewTitleBar(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().setWebViewTitleBar(req, resp);
	}

	@Override
	public void getLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getLocation(req, resp);
	}

	@Override
	public void selectLocation(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().selectLocation(req, resp);
	}

	@Override
	public void defback(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().defback(req, resp);
	}

	@Override
	public void setDepartmentHeader(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().setDepartmentHeader(req, resp);
	}

	@Override
	public void getExistApps(LightAppNativeRequest req, LightAppNativeResponse resp) {
		// Cloud-app calls use the request's cloud-app fragment instead of its context; a null
		// fragment here would throw NullPointerException.
		req.getCloudAppFragment().getExistApps(req, resp);
	}

	@Override
	public void addCloudApp(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getCloudAppFragment().addCloudApp(req, resp);
	}

	@Override
	public void openCloudAPP(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getCloudAppFragment().openCloudAPP(req, resp);
	}

	@Override
	public void previewImage(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().previewImage(req, resp);
	}

	@Override
	public void getMessageByMsgId(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getMessageByMsgId(req, resp);
	}
	
	@Override
	public void getPhoneInfo(LightAppNativeRequest req, LightAppNativeResponse resp) {
		req.getContext().getPhoneInfo(req, resp);
	}
}
