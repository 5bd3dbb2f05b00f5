package com.dornemex.eas.eclite.message;

/**
 * The group's settings with its new managers.
 */
public class AddGroupManagersResponse extends GroupSettingResponse {
}
