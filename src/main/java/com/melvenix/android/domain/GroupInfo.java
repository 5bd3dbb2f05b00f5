package com.melvenix.android.domain;

/**
 * A chat group (the chat's GroupInfo) under the package name the sharing-scope screen imports.
 */
public class GroupInfo extends com.dornemex.eas.eclite.model.GroupInfo {
}
