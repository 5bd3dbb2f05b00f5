package com.dornemex.eas.eclite.ui;

import com.dornemex.eas.eclite.domain.SendMessageItem;
import com.melvenix.android.domain.ShareFileItem;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Files handed to the chat to send: each picture (by its name) goes as an image message, any other
 * file as a file message (uploaded, then sent). Files that are not on the device are left out.
 */
class SendImagesTask extends ApiRequester.TaskCallback<Object> {

    private final ChatActivity activity;
    private final List<ShareFileItem> files;
    private final List<ShareFileItem> pictures = new ArrayList<>();
    private final List<ShareFileItem> others = new ArrayList<>();

    SendImagesTask(ChatActivity activity, List<ShareFileItem> files, SendMessageItem sMessage) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void run(Object input) throws AbsException {
        for (ShareFileItem file : files) {
            String path = file.getThumbUrl();
            if (path == null || !new File(path).isFile()) {
                continue;
            }
            boolean picture = FileTypeUtils.isFilterableImage(path) || path.toLowerCase(Locale.US).endsWith(".gif");
            (picture ? pictures : others).add(file);
        }
    }

    @Override
    public void success(Object input) {
        for (ShareFileItem picture : pictures) {
            ChatActivity.access$10700(activity, picture.getThumbUrl(), picture.isSendOriginPic(),
                    picture.getThumbUrl(), false);
        }
        for (ShareFileItem file : others) {
            activity.sendFileShare(file.getThumbUrl(), 8);
        }
    }

    @Override
    public void fail(Object input, AbsException exception) {
    }
}
