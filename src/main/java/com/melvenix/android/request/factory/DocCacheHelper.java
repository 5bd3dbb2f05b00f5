package com.melvenix.android.request.factory;

/**
 * The account and company requests that the screens send (helper.cache.DocCacheHelper) under the
 * name the quit screen imports.
 */
public class DocCacheHelper extends com.melvenix.android.helper.cache.DocCacheHelper {
}
