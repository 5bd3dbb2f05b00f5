/*
 * Answers bridge calls made from a fragment-hosted light app. The profile request is built here
 * from the logged-in user model and the shell parameters, while the message, app-list and weibo
 * calls are handed to the request's context with the same request/response pair. Every call is
 * wrapped in begin/end verbose logs under the HomePage: tag.
 */
package com.dornemex.xuntong.lightapp.runtime.provider;

import android.util.Log;

import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.xuntong.lightapp.runtime.FragmentXuntongJSBridge;
import com.dornemex.xuntong.lightapp.runtime.LightAppFragmentNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppFragmentNativeResponse;

import org.json.JSONObject;

public class FragmentXuntongJSBridgeProvider implements FragmentXuntongJSBridge {

    @Override
    public void getPersonInfo(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp) throws Exception {
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-getPersonInfo().begin");
        resp.setSuccess(true);
        JSONObject data = new JSONObject();
        // Email is put unconditionally; with org.json a null value removes the key instead of
        // storing null.
        data.put("email", Me.get().email);
        if (Me.get().open_eid.length() > 0) data.put("eid", Me.get().open_eid);
        //cloudPassPort
        if (!StringUtils.isBlank(Me.get().cloudpassport)) data.put("cloudpassport", Me.get().cloudpassport);
        if (Me.get().open_bizId.length() > 0) data.put("bizId", Me.get().open_bizId);
        if (Me.get().open_name.length() > 0) data.put("name", Me.get().open_name);
        if (Me.get().open_photoUrl.length() > 0) data.put("photoUrl", Me.get().open_photoUrl);
        if (Me.get().open_gender.length() > 0) data.put("gender", Me.get().open_gender);
        if (Me.get().oId.length() > 0) data.put("openId", Me.get().oId);
        // Department is included here but not by the activity-side provider's getPersonInfo.
        if (Me.get().department.length() > 0) {
            data.put("department", Me.get().department);
        }
        String username = ShellContextParamsModule.getInstance().getCurResolvedUserName();
        if (username.length() > 0) data.put("userName", username);
        // 返回结果
        resp.setData(data);
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-getPersonInfo().end");
    }

    @Override
    public void gotoMessage(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp) {
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-gotoAppList().begin");
        req.getContext().gotoMessage(req, resp);
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-gotoAppList().end");
    }

    @Override
    public void gotoAppList(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp) {
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-gotoAppList().begin");
        req.getContext().gotoAppList(req, resp);
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-gotoAppList().end");
    }

    @Override
    public void gotoWeibo(LightAppFragmentNativeRequest req, LightAppFragmentNativeResponse resp) {
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-gotoWeibo().begin");
        req.getContext().gotoWeibo(req, resp);
        Log.v("HomePage:", "FragmentXuntongJSBridgeProvider-gotoWeibo().end");
    }

}
