package com.melvenix.android.api.request;

/**
 * The account requests the screens send, under the name of the request package: the same
 * builders as helper.cache.DocCacheHelper.
 */
public class DocCacheHelper extends com.melvenix.android.helper.cache.DocCacheHelper {
}
