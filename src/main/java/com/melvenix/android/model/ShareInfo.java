package com.melvenix.android.model;

/**
 * What is shared out of the app (domain.ShareInfo) under the package name some screens import.
 */
public class ShareInfo extends com.melvenix.android.domain.ShareInfo {
}
