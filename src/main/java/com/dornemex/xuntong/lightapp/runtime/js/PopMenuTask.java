/*
 * Builds and installs the title bar's pop-up menu from the page's request. Page entries come from
 * "items", then up to three built-ins named in "menuList", with seven entries at most in all. It
 * labels the pop-up button with popTitle or a "more" icon and hides the right button. It wires
 * PopMenuClickListener to the button and PopMenuItemClickListener to the entries. All of this runs
 * only when the pop-up button is a TextView.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.ui.baseview.impl.PopUpItem;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.DialogHelper;
import com.dornemex.eas.eclite.ui.utils.ImageCodec;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理弹出菜单逻辑
 */
class PopMenuTask implements Runnable {
    final JsImpl jsImpl;
    final JSONObject json;
    /**
     * popTitle is the button label, and popTitleCallBackId is the id sent back when the button is
     * clicked.
     */
    final String popTitle;
    final String popTitleCallBackId;
    final JsRequest req;
    final JsResponse resp;
    PopMenuTask(JsImpl jsImpl, JSONObject json, String popTitle, String popTitleCallBackId, JsRequest req, JsResponse resp){
        this.jsImpl = jsImpl;
        this.json = json;
        this.popTitle = popTitle;
        this.popTitleCallBackId = popTitleCallBackId;
        this.req = req;
        this.resp = resp;
    }

    @Override
    public void run() {

        // Any other button type leaves the title bar and menu untouched.
        if (jsImpl.titleBar.getPopUpBtn() instanceof TextView) {

            List<PopUpItem> list = new ArrayList<PopUpItem>();
            if(json.optJSONArray("items") != null) {
                // The items array is read again on each pass. Entries that are not objects are
                // skipped.
                for (int i = 0; i < json.optJSONArray("items").length(); ++i) {
                    JSONObject item = json.optJSONArray("items").optJSONObject(i);
                    if (item != null) {
                        String icon = item.optString("image");
                        String callbackId = item.optString("callBackId");
                        String text = "";
                        // A blank or missing text gives an empty title.
                        if (StringUtils.isBlank(item.optString("text")) == false) {
                            text = item.optString("text");
                        }
                        PopUpItem item1 = new PopUpItem();
                        item1.callBackId = callbackId;
                        // Titles over six characters are cut to their first six plus "...". For
                        // example, "Approvals" becomes "Approv...".
                        if (text.length() > 6) {
                            text = text.substring(0, 6) + "...";
                        }
                        item1.mTitle = text;
                        if (!StringUtils.isBlank(icon)) {
                            // A non-blank image string is decoded by ImageCodec into a bitmap
                            // icon. A blank one leaves the entry without an icon.
                            item1.mDrawable = new BitmapDrawable(DialogHelper.BitmapHelper.toBitmap(ImageCodec.decode(icon)));
                        }
                        // Type 0 marks a page entry whose taps report its callBackId.
                        item1.type = 0;
                        list.add(item1);
                    }
                }
            }
            JSONArray menuList = json.optJSONArray("menuList");
            // Maps menuList keys to localized titles. Each key is removed once it is used, so a
            // repeated key adds only one entry.
            HashMap<String,String> menuMap=new HashMap<String,String>();
            menuMap.put("refresh",jsImpl.context.getResources().getString(R.string.webview_refresh));
            menuMap.put("share",jsImpl.context.getResources().getString(R.string.webview_share));
            menuMap.put("openWithBrowser",jsImpl.context.getResources().getString(R.string.webview_open_browser));
            if (menuList != null && menuList.length() > 0) {
                // Only the first three menuList entries are read, and unknown keys are skipped.
                // For example, ["share","share","refresh","openWithBrowser"] adds share, skips the
                // second share because its key is gone, adds refresh, and never reads
                // openWithBrowser.
                for(int m=0;m<menuList.length() && m<3;m++){
                    String menuTitle = menuMap.get(menuList.optString(m));
                    if(!StringUtils.isEmpty(menuTitle)){
                        menuMap.remove(menuList.optString(m));
                        PopUpItem menuPopUpItem = new PopUpItem();
                        menuPopUpItem.mTitle = menuTitle;
                        menuPopUpItem.type = 1;
                        list.add(menuPopUpItem);
                    }
                }
            }
            // Page entries come first, so with eight page entries and two built-ins, only the
            // first seven page entries remain. subList returns a view over the original list.
            if (!list.isEmpty() && list.size() > 7) {
                list = list.subList(0, 7);
            }
            if (StringUtils.isNotEmpty(popTitle)) {
                String title = popTitle;
                // A label over four characters becomes its first four plus "...".
                if (title.length() > 4) {
                    title = title.substring(0, 4) + "...";
                }
                ((TextView) jsImpl.titleBar.getPopUpBtn()).setCompoundDrawables(null, null, null, null);
                ((TextView) jsImpl.titleBar.getPopUpBtn()).setBackgroundResource(0);
                ((TextView) jsImpl.titleBar.getPopUpBtn()).setText(title);
                jsImpl.titleBar.setPopUpBtnStatus(View.VISIBLE);
            } else {
                // A title background of -1 selects the default more icon. Any other value selects
                // the white variant.
                if ((jsImpl.getTitleBgColor() != -1)) {
                    jsImpl.titleBar.setPopUpBtnIcon(R.drawable.selector_nav_white_btn_more);
                } else {
                    jsImpl.titleBar.setPopUpBtnIcon(R.drawable.selector_nav_btn_more);
                }

            }
            // The pop-up button ends up visible in both branches.
            jsImpl.titleBar.setPopUpBtnStatus(View.VISIBLE);
            jsImpl.titleBar.setRightBtnStatus(View.INVISIBLE);
            //弹出按钮
            jsImpl.titleBar.setTopPopClickListener(new PopMenuClickListener(this));
            //弹出框选项点击执行
            if (!list.isEmpty()) {
                // The list and the item listener are handed to the pop-up window. An empty list
                // gets the window's empty tip instead.
                jsImpl.titleBar.getPopUpWindow().show(jsImpl.activity, list, new PopMenuItemClickListener(this));
            } else {
                jsImpl.titleBar.getPopUpWindow().showEmptyTip();
            }

        }
    }
}
