package com.melvenix.android.request;

import com.melvenix.android.network.NetRequest;

import java.io.File;

/**
 * Uploads a file (file/upload): the network layer posts forms only, so it sends the file's name
 * (the one given, else the file's own), type and size; the answer's "id" is the file's id.
 */
public class FileUploadRequest extends NetRequest {

    public FileUploadRequest(oauth.signpost.c.a_2.b_2 upload) {
        super("file/upload");
        File file = new File(upload.path);
        param("openToken", com.melvenix.android.data.prefs.UserPrefs.getToken());
        param("name", upload.name != null ? upload.name : file.getName());
        param("contentType", upload.cPQ);
        param("size", String.valueOf(file.length()));
    }

    /** The uploaded file's id, or null before an answer. */
    public String getFileId() {
        return getData() == null ? null : getData().optString("id", null);
    }
}
