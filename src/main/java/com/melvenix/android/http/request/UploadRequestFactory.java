package com.melvenix.android.http.request;

import com.melvenix.android.network.NetRequest;
import com.melvenix.android.request.FileUploadRequest;

/**
 * Makes the request that uploads a file: a FileUploadRequest, whose answer gives the file's id.
 */
public class UploadRequestFactory {

    public static NetRequest create(oauth.signpost.c.a_2.b_2 param) {
        return new FileUploadRequest(param);
    }
}
