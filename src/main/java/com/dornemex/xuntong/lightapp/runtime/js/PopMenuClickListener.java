/*
 * Handles clicks on the title bar's pop-up button. It shows the menu that PopMenuTask built, but
 * only when the menu has items. It then reports the task's popTitleCallBackId to the page.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.os.Build;
import android.view.Gravity;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹出菜单"更多"按钮单击监听器
 */
class PopMenuClickListener implements View.OnClickListener {
    final PopMenuTask task;
    PopMenuClickListener(PopMenuTask task){
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject json = new JSONObject();
            // The page gets the callBackId on every click, even when the menu is empty and nothing
            // is shown.
            json.put("callBackId",task.popTitleCallBackId);
            //显示菜单
            if (task.jsImpl.titleBar.getPopUpWindow().getListView().getAdapter().getCount() > 0) {
                //android7.0系统解决方案
                if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    // On API 24 the window is placed by screen coordinates, at the left edge just
                    // below the button. For example, a button at screen y 100 with height 48 puts
                    // the menu at y 148.
                    task.jsImpl.titleBar.getPopUpBtn().getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    task.jsImpl.titleBar.getPopUpWindow().
                            showAtLocation(task.jsImpl.titleBar.getPopUpBtn(), Gravity.NO_GRAVITY, 0, y + task.jsImpl.titleBar.getPopUpBtn().getHeight());
                } else {
                    // Other API levels anchor the drop-down to the button.
                    task.jsImpl.titleBar.getPopUpWindow().showDropDown(task.jsImpl.titleBar.getPopUpBtn());
                }
            }
            task.jsImpl.callBackByData(json, task.req, task.resp, false);
        } catch (JSONException e) {
            e.printStackTrace();
            task.jsImpl.callBackByData(null, task.req, task.resp, false);
        }
    }
}
