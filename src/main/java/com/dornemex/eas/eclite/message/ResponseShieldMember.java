package com.dornemex.eas.eclite.message;

/**
 * The group's settings after the members left.
 */
public class ResponseShieldMember extends GroupSettingResponse {
}
