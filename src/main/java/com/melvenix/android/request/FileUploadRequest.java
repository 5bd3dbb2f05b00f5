package com.melvenix.android.request;

import android.util.Base64;

import com.melvenix.android.network.NetRequest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads a file (file/upload): its name (the one given, else the file's own), type and bytes,
 * in Base64 as the form carries them; the answer's "id" is the file's id.
 */
public class FileUploadRequest extends NetRequest {

    public FileUploadRequest(oauth.signpost.c.a_2.b_2 upload) {
        super("file/upload");
        File file = new File(upload.path);
        param("openToken", com.melvenix.android.data.prefs.UserPrefs.getToken());
        param("name", upload.name != null ? upload.name : file.getName());
        param("contentType", upload.cPQ);
        param("data", contents(file));
    }

    /** The file's bytes in Base64, as an upload's form carries them; none when it can't be read. */
    public static String contents(File file) {
        try {
            return Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    /** The uploaded file's id, or null before an answer. */
    public String getFileId() {
        return getData() == null ? null : getData().optString("id", null);
    }
}
