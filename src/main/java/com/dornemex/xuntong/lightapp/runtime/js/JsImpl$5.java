/*
 * Shows the share dialog for a light app, built from the fields of val$json, and routes the
 * channel the user picks. "shareContent" is itself a JSON string, parsed for text, image, title,
 * description, thumbnail and web page URL. Text, title, description and URL are stored on this$0,
 * where the "buluo" channel reads title, text and URL later. "shareType" picks what goes into
 * ShareInfo: 1 is plain text with the dialog set to text only, 2 an image decoded from Base64 and
 * written to the image cache, and 3 a web page with title, description, thumbnail and URL. Any
 * other value shares a ShareInfo with only its type set.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import android.os.Bundle;
import android.text.TextUtils;

import com.melvenix.android.domain.ShareInfo;
import com.melvenix.android.dailog.ShareDialog;
import com.melvenix.android.util.ActivityLauncher;
import com.dornemex.eas.eclite.ui.utils.Base64Codec;
import com.dornemex.eas.eclite.ui.utils.ImageUtils;
import com.dornemex.eas.eclite.ui.image.loader.ImageUrlChecker;
import com.dornemex.xuntong.lightapp.runtime.JsRequest;
import com.dornemex.xuntong.lightapp.runtime.JsResponse;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

class JsImpl$5 implements Runnable {
    final JsImpl this$0;
    final JSONObject val$json;
    final JsRequest val$req;
    final JsResponse val$resp;

    JsImpl$5(final JsImpl impl, final JSONObject json, final JsRequest request, final JsResponse response) {
        this.this$0 = impl;
        this.val$json = json;
        this.val$req = request;
        this.val$resp = response;
    }

    @Override
    public void run() {
        String shareWay = this.val$json.optString("shareWay");
        int shareType = this.val$json.optInt("shareType");
        String shareContent = this.val$json.optString("shareContent");
        // Stays null when the "thumbData" string fails to decode, because that decode has its own
        // catch and the share goes on.
        byte[] thumbData = null;
        // The dialog is built once and reused. The listener, share way and text-only flag are set
        // again on every call, so clicks answer this call's req and resp with this call's content.
        if (this.this$0.mShareOtherDialog == null) {
            this.this$0.mShareOtherDialog = new ShareDialog(this.this$0.activity);
        }
        this.this$0.mShareOtherDialog.setOnItemClickListener(new ShareDialog.OnItemClickListener() {
            @Override
            public void onItemClicked(String channel) {
                // An empty channel does nothing. "buluo" launches an activity with the stored
                // title, text, URL and from_where "light_app" instead of answering the JS caller;
                // every other channel goes to callBackShare.
                if (!TextUtils.isEmpty(channel)) {
                    if (channel.equals("buluo")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", this$0.title);
                        bundle.putString("text", this$0.text);
                        bundle.putString("webpageUrl", this$0.webpageUrl);
                        bundle.putString("from_where", "light_app");
                        ActivityLauncher.start(this$0.activity, bundle);
                        return;
                    }
                    this$0.callBackShare(channel, val$req, val$resp);
                }
            }
        });
        this.this$0.mShareOtherDialog.setShareWay(shareWay);
        // Reset on every call so a previous text-only share does not carry over; case 1 sets it
        // back to true.
        this.this$0.mShareOtherDialog.setTextOnly(false);
        ShareInfo shareInfo = new ShareInfo();
        try {
            // If shareContent is not valid JSON, or the image decode or the file write throws, the
            // outer catch prints the trace and share is never called.
            JSONObject content = new JSONObject(shareContent);
            this.this$0.text = content.optString("text");
            byte[] imageData = Base64Codec.decode(content.optString("imageData"));
            this.this$0.title = content.optString("title");
            this.this$0.description = content.optString("description");
            String thumbString = content.optString("thumbData");
            try {
                thumbData = Base64Codec.decode(thumbString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.this$0.webpageUrl = content.optString("webpageUrl");
            shareInfo.shareType = shareType;
            switch (shareType) {
                case 1:
                    shareInfo.shareContent = this.this$0.text;
                    this.this$0.mShareOtherDialog.setTextOnly(true);
                    break;
                case 2: {
                    shareInfo.thumbData = imageData;
                    // The decoded image is written under ImageUrlChecker.ImageCache.cacheDir with
                    // a name from ImageUtils.getImageFileName. That file path becomes
                    // sharePhotoUrl, and the same bytes serve as thumbData.
                    String fileName = ImageUtils.getImageFileName(content.optString("imageData"));
                    String path = ImageUrlChecker.ImageCache.cacheDir + fileName;
                    FileUtils.writeByteArrayToFile(new File(path), imageData);
                    shareInfo.sharePhotoUrl = path;
                    break;
                }
                case 3:
                    shareInfo.shareTitle = this.this$0.title;
                    shareInfo.shareContent = this.this$0.description;
                    shareInfo.thumbData = thumbData;
                    shareInfo.shareUrl = this.this$0.webpageUrl;
                    break;
                default:
                    break;
            }
            this.this$0.mShareOtherDialog.share(shareInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
