package com.dornemex.eas.eclite.message;

/**
 * The group's settings after the ban changed.
 */
public class GroupBannedResponse extends GroupSettingResponse {
}
