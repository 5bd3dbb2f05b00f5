package com.melvenix.android.request;

import com.melvenix.android.network.CheckPointDetailRequest;

import java.io.File;

/**
 * Uploads a file (file/upload): the network layer posts forms only, so it sends the file's name,
 * type and size; the answer's "id" is the file's id.
 */
public class FileUploadRequest extends CheckPointDetailRequest {

    public FileUploadRequest(oauth.signpost.c.a_2.b_2 upload) {
        super("file/upload");
        File file = new File(upload.path);
        param("openToken", com.melvenix.android.data.prefs.UserPrefs.getToken());
        param("name", file.getName());
        param("contentType", upload.cPQ);
        param("size", String.valueOf(file.length()));
    }

    /** The uploaded file's id, or null before an answer. */
    public String getFileId() {
        return getData() == null ? null : getData().optString("id", null);
    }
}
