/*
 * Handles a tap on a pop-up menu entry. It closes the menu first. A page-defined entry then sends
 * its callBackId back to JS, and a built-in entry runs the action that matches its title.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.melvenix.android.dailog.PopUpWindow;
import com.melvenix.android.ui.baseview.impl.PopUpItem;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.ChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出菜单选项点击监听器
 */
class PopMenuItemClickListener implements PopUpWindow.ItemClickListener<PopUpItem> {
    final PopMenuTask task;
    PopMenuItemClickListener(PopMenuTask task){
        this.task = task;
    }

    @Override
    public void onitemclick(PopUpItem item) {
        try {
            // Dismissing first closes the menu whichever branch follows.
            task.jsImpl.titleBar.getPopUpWindow().dismiss();
            JSONObject json = new JSONObject();
            //如果是未封装菜单
            if(item.type == 0){
                // Type 0 entries come from the page's items. Type 1 entries are the built-ins from
                // PopMenuTask and are matched by comparing their title with the localized refresh,
                // share and open-in-browser strings. Those strings must therefore match the ones
                // PopMenuTask used.
                json.put("callBackId",item.callBackId);
                task.jsImpl.callBackByData(json, task.req, task.resp, false);
            }else{
                //如果是封装的菜单
                if(task.jsImpl.context.getResources().getString(R.string.webview_refresh).equals(item.mTitle)){
                    //刷新页面
                    task.jsImpl.iWebView.reload();
                }else if(task.jsImpl.context.getResources().getString(R.string.webview_share).equals(item.mTitle)){
                    //分享
                    ChatMessage msg = (ChatMessage)task.jsImpl.activity.getIntent().getSerializableExtra("RecMessageItem");
                    // Share passes the message and group from the activity's intent extras. Either
                    // is null when its extra is absent.
                    GroupInfo group = (GroupInfo)task.jsImpl.activity.getIntent().getSerializableExtra("Group");
                    task.jsImpl.showShareOtherDialog(msg,group);

                }else if(task.jsImpl.context.getResources().getString(R.string.webview_open_browser).equals(item.mTitle)){
                    //使用浏览器打开
                    task.jsImpl.openBrowser();
                }
            }
        } catch (JSONException e) {
            // A JSON error reports null data to the page.
            task.jsImpl.callBackByData(null, task.req, task.resp, false);
        }
    }
}
