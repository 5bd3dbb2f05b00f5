/*
 * Uploads files one at a time through HttpSettings.post, sending each file's whole content
 * Base64-encoded inside a form. It builds new Attachment objects that carry the file ids the
 * server gave. Any read, post or parse failure ends the loop as an ApiException, and the files
 * uploaded before it are not returned.
 */
package com.melvenix.android.network;

import android.content.Context;
import android.util.Base64;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.domain.Attachment;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's calls that carry files; they run off the main thread.
 */
public class BaseApiClient {

    /**
     * Uploads each picture (its bytes in Base64, as the form carries them) and answers the
     * pictures with the ids the server gave them.
     */
    public ArrayList<Attachment> uploadAttachments(Context context, ArrayList<Attachment> attachments)
            throws ApiException {
        // This is a new list, and the input list is left unchanged; an empty input answers an
        // empty list.
        ArrayList<Attachment> uploaded = new ArrayList<>();
        for (Attachment attachment : attachments) {
            try {
                File file = new File(attachment.getPath());
                Map<String, String> form = new LinkedHashMap<>();
                form.put("openToken", HttpSettings.openToken);
                form.put("name", file.getName());
                // The whole file is read into memory, and NO_WRAP keeps the encoded text on one
                // line.
                form.put("data", Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
                JSONObject answer = HttpSettings.post("attachment/upload", form);
                if (!answer.optBoolean("success")) {
                    throw new ApiException(answer.optString("error"));
                }
                Attachment done = new Attachment(attachment.getPath(), file.length());
                // A successful answer without data or fileId throws JSONException, which becomes
                // an ApiException below.
                done.setFileId(answer.getJSONObject("data").getString("fileId"));
                uploaded.add(done);
            } catch (IOException e) {
                throw new ApiException(e.getMessage());
            } catch (org.json.JSONException e) {
                throw new ApiException(e.getMessage());
            } catch (ApiException e) {
                // Rethrown unchanged so that the catch-all below does not wrap the server's error
                // text.
                throw e;
            } catch (Exception e) {
                throw new ApiException(String.valueOf(e.getMessage()));
            }
        }
        return uploaded;
    }
}
