package com.melvenix.android.request.factory;

import com.dornemex.eas.eclite.support.net.HttpSettings;
import com.melvenix.android.network.NetworkRequest;
import com.melvenix.android.network.PostRequest;

/**
 * The account and company requests that the screens send (helper.cache.DocCacheHelper) under the
 * name the quit screen imports.
 */
public class DocCacheHelper extends com.melvenix.android.helper.cache.DocCacheHelper {

    /** The user's details: data.user with their counts, department and job. */
    public static NetworkRequest getUserDetail(String userId) {
        NetworkRequest request = new NetworkRequest("user/show");
        request.param("openToken", HttpSettings.openToken).param("user_id", userId);
        return request;
    }

    /** Changes the user's name (and, when given, English name, department, job and birthday). */
    public static PostRequest updateProfile(String name, String eName, String department, String jobTitle,
                                            String birthday) {
        PostRequest request = new PostRequest("user/profile/update");
        request.param("openToken", HttpSettings.openToken).param("name", name).param("eName", eName)
                .param("department", department).param("jobTitle", jobTitle).param("birthday", birthday);
        return request;
    }

    /**
     * Uploads the picture file (params.path, of the type params.cPQ, its bytes in Base64) as the
     * user's picture; data.url is its address.
     */
    public static PostRequest uploadAvatar(oauth.signpost.c.a_2.b_2 params) {
        PostRequest request = new PostRequest("user/avatar");
        request.param("openToken", HttpSettings.openToken).param("fileName", new java.io.File(params.path).getName())
                .param("contentType", params.cPQ)
                .param("data", com.melvenix.android.request.FileUploadRequest.contents(new java.io.File(params.path)));
        return request;
    }
}
