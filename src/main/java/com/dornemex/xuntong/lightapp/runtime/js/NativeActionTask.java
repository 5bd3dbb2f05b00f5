/*
 * Opens a native screen chosen by the page. It reads "name" and an optional "param" from the
 * request JSON, then starts check-in, chat creation, invitation, a voice meeting or search. Bad
 * input sets success=false and a parse-error message on the response, but this task sends no
 * callback itself. An unknown name does nothing.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.content.Intent;

import com.zenleMex.checkin.activity.MobileCheckInActivity;
import com.zenleMex.checkin.activity.MobileCheckInManageActivity;
import com.melvenix.android.util.ActivityLauncher;
import com.melvenix.android.util.Analytics;
import com.melvenix.android.ui.activity.SearchCommonActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import org.json.JSONObject;

/**
 * 应用内跳转处理
 */
class NativeActionTask implements Runnable {
    final JsImpl jsImpl;
    final JsRequest req;
    final JsResponse resp;
    NativeActionTask(JsImpl jsImpl, JsRequest req, JsResponse resp){
        this.jsImpl = jsImpl;
        this.req = req;
        this.resp = resp;
    }

    @Override
    public void run() {
        JSONObject jsonObject = req.getJson();
        // A null JSON fails the request before the activity is checked.
        if(jsonObject == null){
            resp.setSuccess(false);
            resp.setMessage("解析参数异常");
            return;
        }
        String actionName = jsonObject.optString("name");
        JSONObject param = jsonObject.optJSONObject("param");
        // A missing or finishing activity returns silently and leaves the response untouched.
        if(jsImpl.activity == null || jsImpl.activity.isFinishing()){
            return;
        }
        // An empty name is treated as a parse error.
        if(StringUtils.isEmpty(actionName)){
            resp.setSuccess(false);
            resp.setMessage("解析参数异常");
            return;
        }
        if(actionName.equals("signin")){
            // With a "type", autosign opens check-in with the autosign extra and pointlist opens
            // the check-in management screen. Any other type opens nothing. Without a param or a
            // type, check-in opens with no extras.
            if(param != null && param.has("type")){
                String type = param.optString("type");
                if("autosign".equals(type)){
                    Intent checkInIntent = new Intent(jsImpl.activity, MobileCheckInActivity.class);
                    checkInIntent.putExtra("autosign", true);
                    jsImpl.activity.startActivity(checkInIntent);
                }
                else if("pointlist".equals(type)){
                    MobileCheckInManageActivity.c(jsImpl.activity, "fromLightApp", true);
                }
            }else {
                Intent checkInIntent = new Intent(jsImpl.activity, MobileCheckInActivity.class);
                jsImpl.activity.startActivity(checkInIntent);
            }
        }else if(actionName.equals("createChat")){
            ActivityLauncher.openCreateChat(jsImpl.activity);
        }else if(actionName.equals("invite")){
            ActivityLauncher.startActivity(jsImpl.activity, InvitesColleaguesActivity.class);
        } else if("createvoicemeeting".equals(actionName)){
            // isShowExt is false when param is absent or lacks the key.
            boolean isShowExt = param != null && param.optBoolean("isShowExt" , false);
            // The analytics event is recorded before the meeting screen starts.
            Analytics.trackEvent(jsImpl.activity,"app_new_voicemeeting");
            ActivityLauncher.startVoiceMeeting(jsImpl.activity, isShowExt , true);
        } else if ("search".equals(actionName)) {
            Intent searchIntent = new Intent();
            searchIntent.setClass(jsImpl.activity, SearchCommonActivity.class);
            searchIntent.putExtra("BUNDLE_SEARCH_LIMITCOUNT", 3);//展示在界面的数量
            jsImpl.activity.startActivity(searchIntent);
            // The fade transition is set right after startActivity so it applies to this launch.
            jsImpl.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
