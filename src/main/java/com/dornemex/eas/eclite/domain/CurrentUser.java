package com.dornemex.eas.eclite.domain;

/**
 * The signed-in user, under the package name some callers use: the same user as
 * com.dornemex.eas.eclite.model.CurrentUser, whose get() it hands on.
 */
public class CurrentUser extends com.dornemex.eas.eclite.model.CurrentUser {
}
